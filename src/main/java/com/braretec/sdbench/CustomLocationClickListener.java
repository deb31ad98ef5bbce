/*
 * When its preference is clicked, asks MySettings to update whether the custom path field is
 * enabled, and reports the click as handled.
 */
package com.braretec.sdbench;

import android.preference.Preference;

/**
 * Ticking "Custom location" enables or disables its path field.
 */
class CustomLocationClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    CustomLocationClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.updateCustomLocationEnabled();
        // Returning true tells the preference framework that the click has been handled.
        return true;
    }
}
