/*
 * Reads benchmark settings from the app's default SharedPreferences, with every key name taken
 * from a string resource. The two auto-submit flags default to true when unset, and the list class
 * and manufacturer default to an empty string.
 */
package com.braretec.sdbench;

import android.content.Context;
import android.preference.PreferenceManager;

public class BenchmarkSettings {

    /**
     * Each getter looks up both the preference store and the key through this context, and nothing
     * is cached, so a changed setting shows at the next call.
     */
    private final Context context;

    BenchmarkSettings(Context context) {
        this.context = context;
    }

    public boolean isAutoSubmit() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_auto_submit), true);
    }

    public boolean isAutoSubmitStats() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_auto_submit_stats), true);
    }

    public String getListClass() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_list_class), "");
    }

    public String getManufacturer() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_manufacturer), "");
    }
}
