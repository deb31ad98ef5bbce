package com.braretec.sdbench;

import android.preference.Preference;

/**
 * "Refresh list": the storage list is scanned again when the settings screen closes.
 */
class RefreshClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    RefreshClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        A1DevApplication app = (A1DevApplication) settings.getApplication();
        app.settingsChanged = true;
        app.refreshRequested = true;
        settings.finish();
        return true;
    }
}
