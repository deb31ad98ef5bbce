/*
 * Starts the SendFeedback activity, using the settings screen as the launching context, and
 * reports the click as handled.
 */
package com.braretec.sdbench;

import android.content.Intent;
import android.preference.Preference;

/**
 * "Send feedback" opens the feedback page.
 */
class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    private final MySettings settings;

    FeedbackClickListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The explicit intent names the target class, so no other app is offered.
        settings.startActivity(new Intent(settings, SendFeedback.class));
        return true;
    }
}
