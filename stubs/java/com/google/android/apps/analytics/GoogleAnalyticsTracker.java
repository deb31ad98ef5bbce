package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker (the service is not served here): logs each event and screen.
 */
public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    /** The one tracker. */
    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    /** Starts tracking for the property id, dispatching every period seconds. */
    public void startNewSession(String trackingId, int period, Context context) {
        Log.i("Tracker", "start " + trackingId);
    }

    /** Sends an event. */
    public void trackEvent(String category, String action, String label, int value) {
        Log.i("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Sends a screen view. */
    public void trackPageView(String page) {
        Log.i("Tracker", "screen " + page);
    }

    /** Stops tracking. */
    public void stopSession() {
        Log.i("Tracker", "stop");
    }
}
