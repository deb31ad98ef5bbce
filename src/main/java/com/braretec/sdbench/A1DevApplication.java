/*
 * Holds state shared across the whole app. onCreate builds the settings, the preference store, the
 * device identity and the score submitter, starts analytics, then starts a background thread that
 * may download an exit prompt. Activities reach this object through the static instance or
 * getApplication(), and pass requests between screens by reading and setting its public flags,
 * such as settingsChanged, refreshRequested, overrideUrl and openStatsMode. Every analytics call
 * depends on the auto-submit-stats setting. showPromptOrFinish uses the downloaded prompt data, if
 * there is any, to decide whether going back closes the screen at once or shows a dialog first.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class A1DevApplication extends MyApplication {
	private static final String GA_TRACKING_ID = "UA-00000000-0";

	public TestMode speedMode;
	public float savedWriteSpeed;

	/**
	 * Reads the stored state string under the key State77. PrefsStore returns an empty string for
	 * a missing key, so isSavedState never compares against null.
	 */
	protected String getSavedState() {
		return prefs.getStringPref("State77");
	}

	/**
	 * Set only by the positive button of the exit prompt. Once set, showPromptOrFinish finishes at
	 * once for the rest of the process.
	 */
	private boolean rated = false;
	/**
	 * Becomes true only after every prompt field below has been parsed from the download. Until
	 * then showPromptOrFinish ignores those fields.
	 */
	private boolean remoteLoaded = false;
	/**
	 * The prompt's chance in percent. It is compared against a random 0 to 99, and a value of 0
	 * disables the prompt.
	 */
	private int savedChance = 0;
	private String savedTitle = "";
	private String savedMessage = "";
	private String savedOK = "";
	private String savedCancel = "";
	private String savedURL = "";

	public boolean settingsChanged = false;
	public boolean refreshRequested = false;
	public boolean memoryCardMode = false;
	public volatile boolean initialized = false;
	public boolean longerTest = false;
	public DecimalFormat decimalFormat;

	// Loads the optional exit prompt (chance, title, message, buttons, link) in the background.
	private void fetchRemotePrompt() {
		// The network read runs on its own thread. The one-second sleep delays the request, and an
		// interrupt only cuts that delay short.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
				}
				// The server base can be overridden with the sdbench.server system property. A
				// null response, meaning the fetch failed, leaves the prompt unloaded.
				String response = UrlReader.fetchText(System.getProperty("sdbench.server", "http://benchmark.example/") + "sd-bench/get/more.txt");
				if (response == null) {
					return;
				}
				String[] lines = response.split("\n");
				if (lines.length != 7) {
					return;
				}
				// The chance is parsed first. If it is not an integer, none of the other fields
				// are assigned and remoteLoaded stays false.
				try {
					savedChance = Integer.parseInt(lines[1]);
					savedTitle = lines[2];
					savedMessage = lines[3];
					savedOK = lines[4];
					savedCancel = lines[5];
					savedURL = lines[6];
					remoteLoaded = true;
				} catch (NumberFormatException e) {
				}
			}
		}.start();
	}

	public int counter = 0;
	public boolean lowSpaceWarning = false;
	public boolean rebootSkipped = false;

	public BenchmarkSettings settings;
	public ScoreSubmitter scoreSubmitter;
	public DeviceIdProvider deviceIdentity;
	public PrefsStore prefs;
	public boolean overrideUrlSet = false;
	public String overrideUrl = "";
	public int openStatsMode = 0;


	static void openNotes(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://benchmark.example/sd-bench/notes/"));
		activity.startActivity(intent);
	}

	protected void onRefreshClicked(Activity activity) {
		Toast.makeText(activity, "Refresh", Toast.LENGTH_SHORT).show();
		trackEvent("Clicks", "Action", "refresh", 1);
	}

	/**
	 * Handles the back button for activities. It finishes at once unless a prompt was downloaded
	 * and the user has not yet accepted it.
	 */
	protected void showPromptOrFinish(final Activity activity) {
		if (!remoteLoaded || rated) {
			activity.finish();

			return;
		}

		// rnd is 0 to 99, and the dialog appears only when savedChance is greater than rnd. For
		// example, a chance of 30 shows it for rnd 0 to 29, about 30% of calls, and a chance of
		// 100 or more shows it every time.
		int rnd = (int) (Math.random() * 100.0);
		if (savedChance == 0 || savedChance <= rnd) {
			activity.finish();
		} else {
			// The link is copied into a final local so the click listener keeps the value it had
			// when the dialog was built.
			final String url = savedURL;

			new AlertDialog.Builder(activity)
					.setIcon(android.R.drawable.star_big_on)
					.setTitle(savedTitle)
					.setMessage(savedMessage)
					.setPositiveButton(savedOK, new DialogInterface.OnClickListener() {

						// Accepting sets rated and opens the link but does not finish the
						// activity. If no app can open the link, the exception is swallowed.
						public void onClick(DialogInterface dialog, int which) {
							rated = true;
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								activity.startActivity(i);
							} catch (Exception e) {
							}
						}

					})
					.setNegativeButton(savedCancel, new DialogInterface.OnClickListener() {

						// Only the negative button finishes the activity.
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}

					}).show();
		}
	}

	@Override
	public void onCreate() {
		// instance is assigned first, so static lookups work during the rest of startup.
		instance = this;

		// The helpers are built in dependency order: the device identity needs the preference
		// store, and the submitter needs the settings and the identity.
		settings = new BenchmarkSettings(getApplicationContext());
		prefs = new PrefsStore(getApplicationContext());
		deviceIdentity = new DeviceIdProvider(prefs);
		scoreSubmitter = new ScoreSubmitter(getApplicationContext(), settings, deviceIdentity);
		super.onCreate();

		// With false, defaults from the settings XML are applied only if they have not been
		// applied before, so existing user choices are kept.
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);

		// Clearing the tracker makes initTracker start a fresh session, but only if stats
		// submission is enabled.
		tracker = null;
		initTracker();

		trackEvent("Startup", DeviceInfo2.getManufacturer(), DeviceInfo2.getModel(), 1);
		fetchRemotePrompt();
	}

	public static A1DevApplication instance;

	protected boolean isSavedState(String s) {
		return getSavedState().equals(s);
	}

	protected boolean isLongerTest() {
		return longerTest;
	}

	protected static enum TestMode {
		Standard, Accurate, Random
	}

	protected void openFeedback(Activity activity) {
		Intent intent = new Intent(activity, SendFeedback.class);
		activity.startActivity(intent);
	}

	protected void openSettings(Activity activity) {
		activity.startActivityForResult(new Intent(activity, MySettings.class), 777);
	}

	public GoogleAnalyticsTracker tracker;

	/**
	 * Returns without sending anything when auto-submit is off. Otherwise it lazily starts a
	 * session, so it still works after releaseTracker.
	 */
	protected void trackEvent(String category, String action, String opt_label, int value) {
		if (!settings.isAutoSubmitStats()) return;

		initTracker();
		tracker.trackEvent(category, action, opt_label, value);
	}

	protected void trackScreen(String page) {
		if (!settings.isAutoSubmitStats()) return;

		initTracker();
		tracker.trackPageView(page);
	}

	protected void initTracker() {
		if (!settings.isAutoSubmitStats()) return;

		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(GA_TRACKING_ID, 5, this);
		}
	}

	/**
	 * When auto-submit is off this returns before stopping the session.
	 */
	protected void releaseTracker() {
		if (!settings.isAutoSubmitStats()) return;

		if (tracker != null) {
			tracker.stopSession();
			tracker = null;
		}
	}

	protected void setSavedState(String s) {
		prefs.putString("State77", s);
	}

	/**
	 * Reads the app's default shared preferences, not the MyPrefsFile store that PrefsStore uses.
	 */
	protected boolean isMoreTestsChecked() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkBoxMoreTests", false);
	}

	/**
	 * A fixed US locale means the decimal separator is always a dot, whatever the device locale
	 * is. The cast relies on getInstance returning a DecimalFormat.
	 */
	protected void initDecimalFormat() {
		decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
	}
}
