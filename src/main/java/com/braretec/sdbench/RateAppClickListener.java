/*
 * Opens the app's store listing through a market: URI and falls back to the https store page if
 * starting that activity throws.
 */
package com.braretec.sdbench;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * "Rate this app" opens the store page: the store app first, then the web page.
 */
class RateAppClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    RateAppClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // With no activity that handles market: URIs, startActivity throws and the web
            // fallback runs.
            settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.braretec.sdbench")));
        } catch (Exception e) {
            try {
                // If the web page cannot be opened either, the failure is ignored, and the click
                // is still reported as handled.
                settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braretec.sdbench")));
            } catch (Exception e2) {
            }
        }
        return true;
    }
}
