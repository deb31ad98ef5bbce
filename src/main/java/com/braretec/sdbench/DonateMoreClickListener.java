package com.braretec.sdbench;

import android.preference.Preference;

/**
 * "Donate more": the Results tab shows the donate page when the settings screen closes.
 */
class DonateMoreClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    DonateMoreClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((A1DevApplication) settings.getApplication()).openStatsMode = 2;
        settings.finish();
        return true;
    }
}
