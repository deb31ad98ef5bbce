package b.a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an analytics tracker (the service is not served here): logs each event and screen.
 */
public class i {
    private static final i instance = new i();

    /** The one tracker. */
    public static i h() {
        return instance;
    }

    /** Starts tracking for the property id, dispatching every period seconds. */
    public void p(String trackingId, int period, Context context) {
        Log.i("Tracker", "start " + trackingId);
    }

    /** Sends an event. */
    public void s(String category, String action, String label, long value) {
        Log.i("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Sends a screen view. */
    public void t(String page) {
        Log.i("Tracker", "screen " + page);
    }

    /** Stops tracking. */
    public void r() {
        Log.i("Tracker", "stop");
    }
}
