/*
 * Opens the currency choice that starts the donate dialogs through MySettings, and reports the
 * click as handled.
 */
package com.braretec.sdbench;

import android.preference.Preference;

/**
 * "Donate" asks for the currency.
 */
class DonateClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    DonateClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.showDonateDialog();
        return true;
    }
}
