package com.braretec.sdbench;

import android.preference.Preference;

/**
 * "View stats": the Results tab shows the stats page when the settings screen closes.
 */
class ViewStatsClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    ViewStatsClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((A1DevApplication) settings.getApplication()).openStatsMode = 1;
        settings.finish();
        return true;
    }
}
