/*
 * Preference screen built from the settings XML. It shows current values as summaries and enables
 * the custom path field only while its checkbox is ticked. It talks back to the rest of the app by
 * setting flags on the application object and finishing. Buttons request a refresh, open feedback,
 * ask for the stats view, or open the app's store page. A change listener, registered in onResume
 * and removed in onPause, refreshes summaries and marks settingsChanged for custom-location
 * changes.
 */
package com.braretec.sdbench;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private CheckBoxPreference customLocationCheck;
	private EditTextPreference customLocationPref;
	private ListPreference manufacturerPref;
	private ListPreference classPref;

	/**
	 * Sets both flags and closes the screen. The flags, read later through the application object,
	 * are its only output.
	 */
	public Preference.OnPreferenceClickListener customRefreshListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			final A1DevApplication mApp = (A1DevApplication) getApplication();
			mApp.settingsChanged = true;
			mApp.refreshRequested = true;
			finish();
			return true;
		}
	};

	public Preference.OnPreferenceClickListener feedbackListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent(SettingsActivity.this, SendFeedback.class);
			SettingsActivity.this.startActivity(intent);
			return true;
		}
	};

	/**
	 * The stats request leaves this screen only as openStatsMode = 1 followed by finish.
	 */
	public Preference.OnPreferenceClickListener statsListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			final A1DevApplication mApp = (A1DevApplication) getApplication();
			mApp.openStatsMode = 1;
			finish();
			return true;
		}
	};

	public Preference.OnPreferenceClickListener rateListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			try {
				// Tries the market: scheme first. If no app handles it, startActivity throws and
				// the store's web page is tried. If that also fails, nothing happens.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.braretec.sdbench"));
				SettingsActivity.this.startActivity(goToMarket);
			} catch (Exception e) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braretec.sdbench"));
					SettingsActivity.this.startActivity(i);
				} catch (Exception e2) {
				}
			}
			return true;
		}
	};

	/**
	 * The text field is usable only while the checkbox is ticked.
	 */
	private void updateCustomLocationEnabled() {
		customLocationPref.setEnabled(customLocationCheck.isChecked());
	}

	private Preference.OnPreferenceClickListener customLocationToggleListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			updateCustomLocationEnabled();
			return true;
		}
	};

	/**
	 * Strips CR and LF from the stored path and, if anything changed, writes the cleaned value
	 * back with a synchronous commit. For example, "/mnt/usb/\n" becomes "/mnt/usb/". While the
	 * listener is registered, that write fires onSharedPreferenceChanged for customLocation, which
	 * calls this method again; the second pass finds nothing to strip, so it stops.
	 */
	protected void updateCustomLocationSummary(SharedPreferences sharedPrefs) {
		SharedPreferences prefs = sharedPrefs;
		if (prefs.equals(null)) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}

		final String s = prefs.getString("customLocation", "");
		final String s2 = s.replace("\n", "").replace("\r", "");
		if (!s2.equals(s)) {
			prefs.edit().putString("customLocation", s2).commit();
		}

		// An empty path shows an example as the summary.
		if (s2.length() > 0) {
			customLocationPref.setSummary(s2);
		} else {
			customLocationPref.setSummary("Example: /mnt/external_usb/");
		}
	}

	protected void updateClassSummary(SharedPreferences sharedPrefs) {
		SharedPreferences prefs = sharedPrefs;
		if (prefs.equals(null)) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		// Shows the stored value, or an empty summary if none was chosen.
		classPref.setSummary(prefs.getString("listClass", ""));
	}

	protected void updateManufacturerSummary(SharedPreferences sharedPrefs) {
		SharedPreferences prefs = sharedPrefs;
		if (prefs.equals(null)) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		manufacturerPref.setSummary(prefs.getString("listManufacturer", ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final A1DevApplication mApp = (A1DevApplication) getApplication();
		mApp.trackScreen("/settings/");

		// Preferences must be loaded before the findPreference lookups below, which otherwise find
		// nothing.
		addPreferencesFromResource(R.xml.settings);
		setTheme(R.style.MySettingsTheme);
		setContentView(R.layout.settings);

		Preference customRefreshPref = findPreference("customRefresh");
		customRefreshPref.setOnPreferenceClickListener(customRefreshListener);

		Preference feedbackPref = findPreference("sendFeedback");
		feedbackPref.setOnPreferenceClickListener(feedbackListener);

		Preference statsPref = findPreference("viewStats");
		statsPref.setOnPreferenceClickListener(statsListener);

		Preference ratePref = findPreference("rateThisApp");
		ratePref.setOnPreferenceClickListener(rateListener);

		customLocationCheck = (CheckBoxPreference) getPreferenceScreen().findPreference("checkBoxCustomLocation");
		customLocationPref = (EditTextPreference) getPreferenceScreen().findPreference("customLocation");
		manufacturerPref = (ListPreference) getPreferenceScreen().findPreference("listManufacturer");
		classPref = (ListPreference) getPreferenceScreen().findPreference("listClass");

		customLocationCheck.setOnPreferenceClickListener(customLocationToggleListener);
		// Sets the initial state here; onResume refreshes all three summaries again.
		updateCustomLocationEnabled();
		updateCustomLocationSummary(getPreferenceScreen().getSharedPreferences());
	}

	protected void onPause() {
		super.onPause();
		// Unregistering here means changes made on other screens, such as the feedback page opened
		// from here, do not reach this listener.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		updateCustomLocationSummary(prefs);
		updateManufacturerSummary(prefs);
		updateClassSummary(prefs);
		// The listener is registered after the summaries are refreshed, so those reads do not
		// trigger change callbacks.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		final A1DevApplication mApp = (A1DevApplication) getApplication();
		// Only custom-location changes set settingsChanged. Card manufacturer and class changes
		// only update their summaries.
		if (key.equals("checkBoxCustomLocation")) {
			mApp.settingsChanged = true;
		} else if (key.equals("customLocation")) {
			updateCustomLocationSummary(sharedPreferences);
			mApp.settingsChanged = true;
		} else if (key.equals("listManufacturer")) {
			updateManufacturerSummary(sharedPreferences);
		} else if (key.equals("listClass")) {
			updateClassSummary(sharedPreferences);
		}
	}
}
