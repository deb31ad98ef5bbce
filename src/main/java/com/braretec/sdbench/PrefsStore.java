/*
 * Thin wrapper over one private SharedPreferences file, MyPrefsFile, that reads and writes float
 * and string values by key. Each call fetches the file again from the stored context. Writes go
 * through apply(), so they reach disk asynchronously but are visible to later reads at once.
 */
package com.braretec.sdbench;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private Context prefsContext;

	PrefsStore(Context context) {
		this.prefsContext = context;
	}

	public float getFloatPref(String key, float defaultVal) {
		final SharedPreferences settings = prefsContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultVal);
	}

	/**
	 * A missing key reads as an empty string, never null.
	 */
	public String getStringPref(String key) {
		final SharedPreferences settings = prefsContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public void putFloat(String key, float value) {
		final SharedPreferences settings = prefsContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putFloat(key, value);
		ed.apply();
	}

	public void putString(String key, String value) {
		final SharedPreferences settings = prefsContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putString(key, value);
		ed.apply();
	}

}
