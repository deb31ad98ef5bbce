package com.google.android.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an analytics tracker (the service is not served here): logs each event and screen.
 */
public class j {
    private static final j instance = new j();

    /** The one tracker. */
    public static j a() {
        return instance;
    }

    /** Starts tracking for the property id, dispatching every period seconds. */
    public void a(String trackingId, int period, Context context) {
        Log.i("Tracker", "start " + trackingId);
    }

    /** Sends an event. */
    public void a(String category, String action, String label, long value) {
        Log.i("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Sends a screen view. */
    public void a(String page) {
        Log.i("Tracker", "screen " + page);
    }

    /** Stops tracking. */
    public void d() {
        Log.i("Tracker", "stop");
    }
}
