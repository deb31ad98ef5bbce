/*
 * Saves the current time in milliseconds under a fixed preference key through MyApplication each
 * time the preference is clicked.
 */
package com.braretec.sdbench;

import android.preference.Preference;

import java.util.Date;

/**
 * "Hide ads for 3 hours" stores the time, which MyApplication.isRatingDue reads.
 */
class HideAdsClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    HideAdsClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((MyApplication) settings.getApplication()).savePrefLong("IamSoProudThatIFoundThis", new Date().getTime());
        // Each click writes a new time over the one stored before.
        return true;
    }
}
