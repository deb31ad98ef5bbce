/*
 * Holds the app-wide state and helpers for a storage and RAM speed benchmark. onCreate reads the
 * consent preferences, starts an analytics session, logs a startup event and launches a
 * StartupWorker thread. scanStorage rebuilds storageList by probing many fixed mount paths and the
 * app's own directories with StatFs, hiding empty or duplicate mounts, then adding RAM, options,
 * optional cached and custom entries, sorting them and attaching stored speeds. submitResults
 * either parks a finished result in the pending fields or checksums it and passes it to a
 * SubmitThread. Device name and CPU frequency strings are static, filled lazily on first use and
 * then reused.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MyApplication extends Application {

	/**
	 * Shared 2 MiB buffer of random bytes, created on the first getRandomData call and reused
	 * after that.
	 */
	protected static byte[] randomData;
	/**
	 * The value "xxx" means the frequency has not been read yet, and an empty string means reading
	 * or parsing failed; getCpuMaxFreq checks for this value.
	 */
	static String cpuFreqCache = "xxx";

	/**
	 * Replaced with a new list on every scanStorage call, so a reference kept from an earlier scan
	 * goes stale.
	 */
	protected List<StorageItem> storageList;

	/**
	 * Counts the visible ExternalSD and InternalSD items that scanStorage finds; it is set before
	 * the ExternalSD relabelling pass runs.
	 */
	protected int sdCardCount;

	protected boolean dirtyFlag = false;

	protected boolean checkedFlag = false;

	protected boolean autoSubmit = true;

	protected boolean autoSubmitStats = true;

	protected boolean exitPromptEnabled = false;

	/**
	 * Percentage from 0 to 100 used by exitActivity; 0 never shows the prompt.
	 */
	protected int exitPromptChance = 0;

	protected String dialogTitle = "";

	protected String dialogMessage = "";

	protected String positiveButtonText = "";

	protected String negativeButtonText = "";

	protected String dialogUrl = "";
	
	protected boolean customFlagB;

	protected boolean feedbackSent = false;

	/**
	 * Marked volatile so that a write from one thread is seen by the others.
	 */
	protected volatile boolean submitting = false;

	/**
	 * Set by submitResults when consent is off; the pending fields below then hold that withheld
	 * result.
	 */
	protected boolean submissionPending = false;

	protected float pendingReadSpeed;

	protected float pendingWriteSpeed;

	protected String pendingNote;

	protected String pendingTestType;

	protected String pendingType;

	protected long pendingMemory;

	protected DecimalFormat decimalFormat;

	protected A1SDBenchStart benchmarkActivity;

	protected boolean cacheEnabled = false;

	protected boolean running = false;

	protected int errorCount = 0;

	protected boolean configChanged = false;

	protected AppHelper helper;

	protected boolean ramInfoShown = false;

	protected boolean wasPaused = false;

	protected float cachedSpeed;

	protected String lastResult = "";

	protected int lastResultCode = 0;
	
	protected GoogleAnalyticsTracker tracker;
	
	/**
	 * Bytes of available memory reported by ActivityManager during the last scanStorage.
	 */
	protected long availableMemBytes = 0;

	protected static String manufacturer = "";

	protected static String model = "";

	protected static String deviceName = "";

	/**
	 * The US locale keeps the decimal point a dot whatever the device locale is, so 12.345f
	 * becomes "12.35".
	 */
	static String formatSpeed(float speed) {
		return String.format(java.util.Locale.US, "%.2f", speed);
	}

	/**
	 * Runs cat as a child process and collects its standard output in 1024-byte chunks; false
	 * reads scaling_max_freq and true reads cpuinfo_max_freq. An IOException leaves the result
	 * empty, and trim drops the trailing newline.
	 */
	private static String readCpuFreq(boolean useCpuinfo) {
		String cpu = "";
		String[] cmd = useCpuinfo ? new String[]{
			"/system/bin/cat",
			"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"} : new String[]{
			"/system/bin/cat",
			"/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"};
		try {
			ProcessBuilder processBuilder = new ProcessBuilder(cmd);
			Process process = processBuilder.start();
			InputStream stdout = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (stdout.read(buffer) != -1) {
				cpu += new String(buffer);
			}
			stdout.close();
		} catch (IOException e) {
		}
		return cpu.trim();
	}

	/**
	 * ACTION_VIEW lets the system choose which app handles the URL.
	 */
	static void openUrl(Activity activity, String url) {
		Intent caller = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(caller);
	}

	/**
	 * The product is computed as a double because blocks times block size can exceed int range;
	 * for example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which rounds to 3906 MB.
	 * Any exception from StatFs, such as for a path that is not mounted, marks the item hidden so
	 * it drops out of the list.
	 */
	private void fillStorageInfo(String path, StorageItem loc) {
		try {
			StatFs stat = new StatFs(path);
			long availableMegaBytes = Math.round(stat.getAvailableBlocks() * (double) stat.getBlockSize() / 1024. / 1024.);
			long totalMegaBytes = Math.round(stat.getBlockCount() * (double) stat.getBlockSize() / 1024. / 1024.);
			loc.freeMb = availableMegaBytes;
			loc.totalMb = totalMegaBytes;
			loc.availableBlocks = stat.getAvailableBlocks();
			loc.blockCount = stat.getBlockCount();
			loc.blockSize = stat.getBlockSize();
		} catch (Exception e) {
			loc.hidden = true;
		}
	}

	/**
	 * Fisher-Yates shuffle: each position i, walking down from the end, swaps with a random index
	 * in 0..i. Arrays of length 0 or 1 are left unchanged.
	 */
	static void shuffle(int[] array) {
		Random rnd = new Random();
		for (int i = array.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			int a = array[index];
			array[index] = array[i];
			array[i] = a;
		}
	}

	/**
	 * Returns the indices 0..size-1 in random order; for example, size 4 could give {2,0,3,1}. A
	 * size of 0 gives an empty array.
	 */
	protected static int[] randomPermutation(int size) {
		int[] indexArray = new int[size];
		for (int i = 0; i < size; i++) {
			indexArray[i] = i;
		}
		shuffle(indexArray);
		return indexArray;
	}

	/**
	 * Looks for the temporary file that a benchmark writes under the given path. The method
	 * returns true only when that file existed and a delete was attempted; scanStorage uses the
	 * result to decide whether to show a toast.
	 */
	private boolean deleteTestFile(String path) {
		try {
			String fileName = path + "/SDbench-test-file-83742834.tmp";
			File file = new File(fileName);
			if (file != null) {
				if (file.exists()) {
					file.delete();
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Capitalizes only when the first two characters are both lowercase: "samsung" becomes
	 * "Samsung", while "LGE", "a" and "" are returned unchanged.
	 */
	private static String capitalizeFirst(String str) {
		if (str.length() > 1 && Character.isLowerCase(str.charAt(0)) && Character.isLowerCase(str.charAt(1))) {
			return ("" + str.charAt(0)).toUpperCase() + str.substring(1);
		} else {
			return str;
		}
	}

	/**
	 * Filled once with java.util.Random bytes, and every caller then shares the same array.
	 */
	protected static byte[] getRandomData() {
		if (randomData == null) {
			randomData = new byte[2048 * 1024];
			Random rnd = new Random();
			rnd.nextBytes(randomData);
		}
		return randomData;
	}

	/**
	 * An empty manufacturer string triggers loadDeviceNames, which fills all three static name
	 * fields at once.
	 */
	protected static String getManufacturer() {
		if (manufacturer.length() == 0) {
			loadDeviceNames();
		}
		return manufacturer;
	}

	protected static String getModel() {
		if (model.length() == 0) {
			loadDeviceNames();
		}
		return model;
	}

	/**
	 * Loads the names when model is still empty, since deviceName may legitimately stay empty
	 * after loading.
	 */
	protected static String getDeviceName() {
		if (model.length() == 0) {
			loadDeviceNames();
		}
		return deviceName;
	}

	protected static String getCpuFrequency() {
		return getCpuMaxFreq();
	}

	/**
	 * Adds the release name after a middle dot only when DeviceModelNames has one for this release
	 * string.
	 */
	protected static String getAndroidVersion() {
		String str = "Android " + android.os.Build.VERSION.RELEASE;
		String marketingName = DeviceModelNames.getReleaseName(android.os.Build.VERSION.RELEASE);
		if (marketingName.length() > 0) {
			str += " · " + marketingName;
		}
		return str;
	}

	/**
	 * Joins manufacturer, device name, model and CPU frequency, skipping parts that are empty.
	 * With manufacturer "Maker", device name "Phone", model "X1" and CPU "1.00 GHz", the result is
	 * "Maker Phone X1 · 1.00 GHz". When the model equals the manufacturer and there is no device
	 * name, the model is dropped, giving "Maker · 1.00 GHz".
	 */
	protected static String getDeviceSummary() {
		String value = getCpuMaxFreq();
		String deviceNameValue = getDeviceName();
		String manufacturerValue = getManufacturer();
		String modelValue = getModel();
		if (modelValue.equals(manufacturerValue) && deviceNameValue.length() == 0) {
			modelValue = "";
		}
		if (deviceNameValue.length() > 0) {
			manufacturerValue += " " + deviceNameValue;
		}
		String line = modelValue.length() > 0 ? manufacturerValue + " " + modelValue : manufacturerValue;
		if (value.length() > 0) {
			line += " · " + value;
		}
		return line;
	}

	private void startWorker() {
		Thread workerThread = new StartupWorker(this);
		workerThread.start();
	}

	/**
	 * Joins the first two lines of /proc/meminfo behind a leading space. Splitting on whitespace
	 * then gives ["", "MemTotal:", total, "kB", "MemFree:", free, "kB"], so the numbers sit at
	 * indices 2 and 5. Values in kB are divided by 1024, so "MemTotal: 2048000 kB" becomes 2000
	 * MB. If an IOException occurs, the result is zero.
	 */
	private long[] readMemInfo() {
		long total = 0;
		long free = 0;
		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			String lines = "";
			for (int count = 0; count < 2; count++) {
				lines = lines + " " + in.readLine();
			}
			String[] all = lines.split("\\s+");
			total = Long.valueOf(all[2]).intValue();
			free = Long.valueOf(all[5]).intValue();
			in.close();
		} catch (IOException e) {
		}
		long[] result = {
			total / 1024,
			free / 1024};
		return result;
	}

	/**
	 * The order matters: the manufacturer is normalized before it is used to strip the brand
	 * prefix from the model, and the marketing-name lookup uses that stripped model.
	 */
	private static void loadDeviceNames() {
		manufacturer = capitalizeFirst(android.os.Build.MANUFACTURER);
		model = android.os.Build.MODEL;
		manufacturer = DeviceModelNames.normalizeManufacturer(manufacturer);
		model = DeviceModelNames.removeBrandPrefix(model, manufacturer);
		deviceName = DeviceModelNames.getMarketingName(model, manufacturer);
	}

	/**
	 * Tries scaling_max_freq first and falls back to cpuinfo_max_freq when that returns nothing.
	 * The kHz value is shown in MHz below 1000 MHz, so 800000 becomes "800 MHz", and in GHz above
	 * that, so 1512000 becomes "1.51 GHz". A parse failure caches an empty string, so the read is
	 * not tried again.
	 */
	private static String getCpuMaxFreq() {
		if (cpuFreqCache.compareTo("xxx") == 0) {
			int cpuInt = 0;
			try {
				String cpu = readCpuFreq(false);
				if (cpu.length() == 0) {
					cpu = readCpuFreq(true);
				}
				cpuInt = Integer.parseInt(cpu);
			} catch (java.lang.NumberFormatException e) {
				cpuFreqCache = "";
				return cpuFreqCache;
			}
			double mhz = cpuInt / 1000.0;
			if (mhz < 1000) {
				cpuFreqCache = String.format(java.util.Locale.US, "%.0f", mhz) + " MHz";
			} else {
				cpuFreqCache = String.format(java.util.Locale.US, "%.2f", mhz / 1000.00) + " GHz";
			}
		}
		return cpuFreqCache;
	}

	protected String getStoredState() {
		return getPrefString("State77");
	}

	/**
	 * Speeds arrive in MB/s and memory in MB, and both are converted to bytes; for example, 10.5
	 * MB/s becomes 11010048 bytes/s. If auto-submit consent is off and the result has no
	 * annotation, it is only stored as pending. Otherwise device details are gathered, the test
	 * letter is mapped to a label, a checksum is built and a SubmitThread sends everything in the
	 * background.
	 */
	public void submitResults(float readSpeed, float writeSpeed, String note, long availableMem, String type, String testType, boolean haveAnnotation) {
		String readBytesPerSec = Long.toString((long) (readSpeed * 1024f * 1024f));
		String writeBytesPerSec = Long.toString((long) (writeSpeed * 1024f * 1024f));
		String availableBytes = Long.toString(availableMem * 1024L * 1024L);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String manufacturerPriv = preferences.getString("listManufacturer", "");
		String classPriv = preferences.getString("listClass", "");
		boolean consent = preferences.getBoolean("checkBoxAutoSubmit", true);
		if (!consent && !haveAnnotation) {
			submissionPending = true;
			pendingReadSpeed = readSpeed;
			pendingWriteSpeed = writeSpeed;
			pendingNote = note;
			pendingMemory = availableMem;
			pendingType = type;
			pendingTestType = testType;
		} else {
			final String appVersion = getVersionName();
			final String systemVersion = android.os.Build.VERSION.RELEASE;
			final String deviceManufacturer = getManufacturer();
			final String deviceModel = getModel();
			final String cpuMaxFreq = getCpuFrequency();
			// Any test letter other than Q, L, R or A keeps the label "bug".
			String benchmarkType = "bug";
			if (testType.equals("Q")) {
				benchmarkType = "standard test";
			} else if (testType.equals("L")) {
				benchmarkType = "longer test";
			} else if (testType.equals("R")) {
				benchmarkType = "random io test";
			} else if (testType.equals("A")) {
				benchmarkType = "accurate test";
			}
			String hash = "-";
			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar months start at 0, so 1 is added. Year, month and day are joined without
			// padding.
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			// SHA-256 checksum over the date and the submitted values
			String hs = Integer.toString(year) + Integer.toString(month) + Integer.toString(day) + "SALT_PLACEHOLDER" + type + readBytesPerSec + writeBytesPerSec + note;
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				byte[] data = md.digest(hs.getBytes());
				StringBuffer sb = new StringBuffer();
				// Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 result
				// gives 64 characters. If the algorithm is unavailable, the hash stays "-".
				for (byte b : data) {
					sb.append(String.format("%02x", b));
				}
				hash = sb.toString();
			} catch (NoSuchAlgorithmException e) {
				Log.w("Submit", "Unexpected error 02" + e);
			}
			Thread submitterThread = new SubmitThread(this,
					  cpuMaxFreq,
					  note,
					  type,
					  readBytesPerSec,
					  writeBytesPerSec,
					  deviceManufacturer,
					  deviceModel,
					  manufacturerPriv,
					  classPriv,
					  appVersion,
					  systemVersion,
					  availableBytes,
					  calendar.getTime(),
					  benchmarkType,
					  hash);
			submitterThread.start();
		}
	}

	/**
	 * Rescans storage first and then reloads both consent flags from the default preferences.
	 */
	protected void loadAutoSubmitPrefs(final Activity activity) {
		scanStorage(activity);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		autoSubmit = preferences.getBoolean("checkBoxAutoSubmit", true);
		autoSubmitStats = preferences.getBoolean("checkBoxAutoSubmitStats", true);
	}

	protected void saveState(String state) {
		savePrefString("State77", state);
	}

	/**
	 * Every savePref* and getPref* helper uses the private MyPrefsFile store, and commit writes
	 * synchronously before returning.
	 */
	protected void savePrefFloat(String name, float value) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putFloat(name, value);
		ed.commit();
	}

	protected void savePrefLong(String name, long value) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putLong(name, value);
		ed.commit();
	}

	protected void savePrefString(String name, String value) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(name, value);
		ed.commit();
	}

	/**
	 * Does nothing when statistics consent is off; otherwise it starts the tracker session on
	 * demand before logging.
	 */
	protected void trackEvent(String category, String action, String label, int value) {
		if (autoSubmitStats) {
			initTracker();
			tracker.trackEvent(category, action, label, value);
		}
	}

	/**
	 * Creates the tracker only once per session. After stopTracker clears it, the next call starts
	 * a new session.
	 */
	protected void initTracker() {
		if (autoSubmitStats) {
			if (tracker == null) {
				tracker = GoogleAnalyticsTracker.getInstance();
				tracker.startNewSession("UA-00000000-0", 5, this);
			}
		}
	}

	/**
	 * Written to a separate world-readable store named a1dev_public, not to MyPrefsFile.
	 */
	public void saveRamSpeed(float ramSpeed) {
		SharedPreferences preferences = getSharedPreferences("a1dev_public", MODE_WORLD_READABLE);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putFloat("ram_speed", ramSpeed);
		ed.commit();
	}

	protected void openFeedback(Activity activity) {
		Intent i = new Intent(activity, SendFeedback.class);
		activity.startActivity(i);
	}

	/**
	 * A missing state reads as an empty string, so matchesState("") is true before any saveState.
	 */
	protected boolean matchesState(String s) {
		String stored = getStoredState();
		return stored.equals(s);
	}

	/**
	 * Clearing the field lets initTracker start a new session later.
	 */
	protected void stopTracker() {
		if (autoSubmitStats) {
			if (tracker != null) {
				tracker.stopSession();
				tracker = null;
			}
		}
	}

	/**
	 * Request code 777 is what the calling activity sees in onActivityResult.
	 */
	protected void openSettings(Activity activity) {
		Intent i = new Intent(activity, MySettings.class);
		activity.startActivityForResult(i, 777);
	}

	protected void trackScreen(String screen) {
		if (autoSubmitStats) {
			initTracker();
			tracker.trackPageView(screen);
		}
	}

	/**
	 * Returns an empty string when the key is absent.
	 */
	protected String getPrefString(String name) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		String value = prefs.getString(name, "");
		return value;
	}

	protected void onRefreshClicked(Activity activity) {
        Toast.makeText(activity, "刷新", Toast.LENGTH_SHORT).show();
		trackEvent("Clicks", "Action", "refresh", 1);
	}

	protected boolean isRunning() {
		return running;
	}

	/**
	 * Returns -1 when the key is absent; isRatingDue relies on this.
	 */
	protected long getPrefLong(String name) {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		return prefs.getLong(name, -1);
	}

	/**
	 * Each fixed entry pairs a tag with a path: "s" marks a candidate SD card mount and "u" a
	 * candidate USB drive mount. Paths that do not exist fail in StatFs and become hidden.
	 */
	protected void scanStorage(Activity activity) {
		final String[][] locations = new String[][]{
			{
				"s",
				"/mnt/sdcard"},
			{
				"s",
				"/mnt/sdcard-ext"},
			{"s", "/emmc"},
			{"s", "/sdcard/external_sd"},
			{
				"s",
				"/mnt/sdcard/external_sd"},
			{
				"s",
				"/mnt/external_sd"},
			{"s", "/sdcard/sd"},
			{
				"s",
				"/mnt/sdcard/_ExternalSD"},
			{
				"s",
				"/mnt/Removable/MicroSD"},
			{
				"s",
				"/Removable/MicroSD"},
			{"s", "/mnt/external1"},
			{"s", "/mnt/external2"},
			{"s", "/sdcard/sdcard"},
			{"s", "/mnt/extSdCard"},
			{"s", "/storage/extSdCard"},
			{"s", "/mnt/extsd"},
			{"s", "/mnt/ext_sdcard"},
			{"s", "/mnt/emmc"},
			{"s", "/mnt/_ext_sdcard_mnt"},
			{"s", "/mnt/sdcard/extstorages/sdcard"},
			{"s", "/mnt/sdcard/Removable/MicroSD"},
			{"s", "/storage/sdcard1"},
			{"s", "/storage/sdcard2"},
			{"s", "/mnt/sdcard1"},
			{"s", "/mnt/sdcard/sdcard1"},
			{"s", "/mnt/sdcard2"},
			{"s", "/mnt/sdcard/sdcard2"},
			{"s", "/mnt/sdcard/ext_sd"},
			{"s", "/mnt/ext_card"},
			{"s", "/storage/external_SD"},
			{"s", "/storage/external_sd"},
			{"s", "/storage/sdcard_ext"},
			{"s", "/Removable/SD"},
			{"s", "/mnt/extra-sd"},
			{"s", "/sdcard1"},
			{"s", "/storage/ext_sd"},
			{"s", "/sdcard/extStorages/SdCard"},
			{"s", "/storage/sdcard0"},
			{"s", "/data/sdext2"},
			{"s", "/sdcardi/0"},
			{"s", "/mnt/ved1a"},
			{
				"u",
				"/sdcard/usb_host"},
			{
				"u",
				"/Removable/USBdisk1"},
			{
				"u",
				"/Removable/USBdisk2"},
			{
				"u",
				"/Removable/USBdisk3"},
			{
				"u",
				"/Removable/USBdisk4"},
			{
				"u",
				"/Removable/USBdisk5"},
			{
				"u",
				"/Removable/USBdisk6"},
			{
				"u",
				"/Removable/USBdisk7"},
			{
				"u",
				"/Removable/USBdisk8"},
			{
				"u",
				"/Removable/USBdisk9"},
			{"u", "/sdcard/Storages/usb/sda"},
			{"u", "/mnt/sdcard/Storages/usb/sda"},
			{"u", "/mnt/UsbDriveA"},
			{"u", "/mnt/UsbDriveB"},
			{"u", "/mnt/UsbDriveC"},
			{"u", "/mnt/UsbDriveD"},
			{"u", "/mnt/UsbDriveE"},
			{"u", "/mnt/UsbDriveF"},
			{"u", "/sdcard/Storages/usb/sdb"},
			{"u", "/mnt/sdcard/Storages/usb/sdb"},
			{"u", "/sdcard/Storages/usb/sdc"},
			{"u", "/mnt/sdcard/Storages/usb/sdc"},
			{"u", "/sdcard/Storages/usb/sdd"},
			{"u", "/mnt/sdcard/Storages/usb/sdd"},
			{"u", "/sdcard/Storages/usb/sde"},
			{"u", "/mnt/sdcard/Storages/usb/sde"},
			{"u", "/sdcard/Storages/usb/sdf"},
			{"u", "/mnt/sdcard/Storages/usb/sdf"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveA"},
			{"u", "/sdcard/extStorages/UsbDriveA"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveB"},
			{"u", "/sdcard/extStorages/UsbDriveB"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveC"},
			{"u", "/sdcard/extStorages/UsbDriveC"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveD"},
			{"u", "/sdcard/extStorages/UsbDriveD"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveE"},
			{"u", "/sdcard/extStorages/UsbDriveE"},
			{"u", "/mnt/sdcard/extStorages/UsbDriveF"},
			{"u", "/sdcard/extStorages/UsbDriveF"},
			{"u", "/mnt/usbdisk"},
			{"u", "/mnt/usb_storage"},
			{"u", "/storage/removable/usbdisk"},
			{"u", "/mnt/usbhost1"},
			{"u", "/mnt/usbhost2"},
			{"u", "/storage/USBstorage"},
			{"u", "/mnt/usbotg"},
			{"u", "/mnt/usb_storage/USB_DISK0"},
			{"u", "/sdcard/usbStorage/sda1"},
			{"u", "/mnt/otg_storage"},
			{"u", "/mnt/usbdrive"},
			{"u", "/storage/usb0"},
			{"u", "/storage/usbdisk0"},
			{"u", "/storage/external_storage_sda1"},
			{"u", "/storage/external_storage_sda2"},
			{"u", "/storage/external_storage_sda3"},
			{
				"u",
				"/storage/usbdisk"}
		};
		List<StorageItem> list = new ArrayList<StorageItem>();
		for (String[] location : locations) {
			StorageItem loc = new StorageItem(location[1]);
			// Any tag other than "s" or "u" gives the kind None.
			if (location[0].equals("s")) {
				loc.type = StorageItem.StorageKind.ExternalSD;
			} else if (location[0].equals("u")) {
				loc.type = StorageItem.StorageKind.USBDrive;
			} else {
				loc.type = StorageItem.StorageKind.None;
			}
			list.add(loc);
		}
		for (StorageItem loc : list) {
			fillStorageInfo(loc.path, loc);
		}
		// The app's internal files directory is always added and marked selected, so it wins
		// duplicate checks against the fixed paths.
		StorageItem loc = new StorageItem(getFilesDir().getAbsolutePath());
		fillStorageInfo(loc.path, loc);
		loc.selected = true;
		loc.type = StorageItem.StorageKind.InternalMem;
		list.add(loc);
		// From KitKat on, getExternalFilesDirs can return null entries for volumes that are
		// unavailable, so those entries are skipped.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			File[] externalDirs = getExternalFilesDirs(null);
			if (externalDirs != null) {
				for (int i = 0; i < externalDirs.length; i++) {
					if (externalDirs[i] != null) {
						loc = new StorageItem(externalDirs[i].getAbsolutePath());
						fillStorageInfo(loc.path, loc);
						loc.selected = true;
						loc.type = StorageItem.StorageKind.ExternalSD;
						list.add(loc);
					}
				}
			}
		} else {
			loc = new StorageItem(Environment.getExternalStorageDirectory().getPath());
			fillStorageInfo(loc.path, loc);
			loc.selected = true;
			loc.type = StorageItem.StorageKind.ExternalSD;
			list.add(loc);
		}
		// locations with identical statistics are the same mount; keep the primary one
		for (int i = 0; i < list.size(); i++) {
			for (int i2 = i + 1; i2 < list.size(); i2++) {
				if (i != i2) {
					// Entries with zero total size are hidden here, before the duplicate
					// comparison.
					if (list.get(i).totalMb == 0) {
						list.get(i).hidden = true;
					}
					if (!list.get(i).hidden && !list.get(i2).hidden) {
						if (list.get(i).totalMb == list.get(i2).totalMb && list.get(i).freeMb == list.get(i2).freeMb) {
							if (list.get(i).availableBlocks == list.get(i2).availableBlocks && list.get(i).blockCount == list.get(i2).blockCount && list.get(i).blockSize == list.get(i2).blockSize) {
								// When two visible entries have identical sizes and block counts,
								// a selected entry hides the other one. If neither is selected,
								// the earlier entry is hidden; for example, two fixed paths on the
								// same mount leave only the later one.
								if (list.get(i).selected) {
									list.get(i2).hidden = true;
								} else {
									list.get(i).hidden = true;
								}
							}
						}
					}
				}
			}
		}
		sdCardCount = 0;
		storageList = new ArrayList<StorageItem>();
		// Walking backwards puts the later-added app directories ahead of the fixed paths before
		// sorting.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (!list.get(i).hidden) {
				storageList.add(list.get(i));
				if (list.get(i).type == StorageItem.StorageKind.ExternalSD
						|| list.get(i).type == StorageItem.StorageKind.InternalSD) {
					sdCardCount++;
				}
			}
		}
		// When a second ExternalSD item is found, the first ExternalSD item found is relabelled
		// InternalSD; later ones keep ExternalSD.
		StorageItem foundExternal = null;
		for (int i = 0; i < storageList.size(); i++) {
			if (storageList.get(i).type == StorageItem.StorageKind.ExternalSD) {
				if (foundExternal == null) {
					foundExternal = storageList.get(i);
				} else {
					foundExternal.type = StorageItem.StorageKind.InternalSD;
				}
			}
		}
		// The RAM entry takes its total from /proc/meminfo and its free amount from
		// ActivityManager, where the availMem bytes are divided by 1024 twice to get MB.
		StorageItem RAMlocation = new StorageItem("");
		RAMlocation.totalMb = readMemInfo()[0];
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		RAMlocation.freeMb = memoryInfo.availMem / 1024 / 1024;
		availableMemBytes = memoryInfo.availMem;
		RAMlocation.selected = true;
		RAMlocation.type = StorageItem.StorageKind.RAM;
		storageList.add(RAMlocation);
		// The options and cached entries have empty paths and no storage statistics.
		StorageItem optionsLocation = new StorageItem("");
		optionsLocation.type = StorageItem.StorageKind.OPTIONS;
		storageList.add(optionsLocation);
		if (cacheEnabled) {
			StorageItem offlineLocation = new StorageItem("");
			offlineLocation.type = StorageItem.StorageKind.InfoCached;
			storageList.add(offlineLocation);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean customFlag = prefs.getBoolean("checkBoxCustomLocation", false);
		// A custom path is added only when the checkbox is set and the path is non-empty; if
		// StatFs fails, the entry is marked hidden but still added.
		if (customFlag) {
			String customLocation = prefs.getString("customLocation", "");
			if (customLocation.length() > 0) {
				StorageItem customLocationLoc = new StorageItem(customLocation);
				fillStorageInfo(customLocationLoc.path, customLocationLoc);
				customLocationLoc.type = StorageItem.StorageKind.CustomLocation;
				storageList.add(customLocationLoc);
			}
		}
		Collections.sort(storageList, new StorageScanner.StorageTypeComparator());
		// Stored speeds are keyed "read:" or "write:" plus the path, with RAM stored under "RAM";
		// the default of -1 and any zero leave the item's speeds unchanged.
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		for (int i = 0; i < storageList.size(); i++) {
			String path = storageList.get(i).path;
			if (storageList.get(i).type == StorageItem.StorageKind.RAM) {
				path = "RAM";
			}
			float readSpeed = prefs.getFloat("read:" + path, -1);
			float writeSpeed = prefs.getFloat("write:" + path, -1);
			if (readSpeed > 0) {
				storageList.get(i).readMbps = readSpeed;
			}
			if (writeSpeed > 0) {
				storageList.get(i).writeMbps = writeSpeed;
			}
			switch (storageList.get(i).type) {
				case ExternalSD:
				case InternalSD:
				case InternalMem:
				case USBDrive:
				case CustomLocation: {
					// For file-backed kinds, if the AutoStartBenchmark state is not "write-done",
					// any leftover test file is deleted and a toast names its path.
					if (!getPrefString("AutoStartBenchmark").equals("write-done") && deleteTestFile(path)) {
						Toast.makeText(activity, "Deleting file from unfinished benchmark: " + path, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		}
	}

	protected boolean isMoreTestsEnabled() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getBoolean("checkBoxMoreTests", false);
	}

	/**
	 * Once the user has pressed the negative button, later exits in this process finish
	 * immediately without the prompt.
	 */
	protected void exitActivity(final Activity activity) {
		if (exitPromptEnabled) {
			if (exitDialogDismissed) {
				activity.finish();
				return;
			}
			double d = Math.random();
			int exitPercent = (int) (d * 100);
			// exitPercent is 0..99, and the dialog shows when it is below the chance. A chance of 30
			// shows it for the 30 values from 0 to 29, so about 30% of exits.
			if (exitPromptChance != 0 && exitPromptChance > exitPercent) {
				final String dialogUrlFinal = dialogUrl;
				new AlertDialog.Builder(activity).setIcon(android.R.drawable.star_big_on).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the URL captured when the dialog was built and then closes the
						// activity.
						openUrl(activity, dialogUrlFinal);
						activity.finish();
					}

				}).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitDialogDismissed = true;
						activity.finish();
					}

				}).show();
			} else {
				activity.finish();
			}
		} else {
			activity.finish();
		}
	}

	/**
	 * Kept only in memory, so it resets when the process restarts.
	 */
	boolean exitDialogDismissed = false;

	/**
	 * Due once at least 3 hours, or 10,800,000 ms, separate now from the stored time. A missing
	 * key gives -1, which makes the gap huge, so the result is true. Taking the absolute value
	 * means a stored time in the future is also judged by its distance.
	 */
	protected boolean isRatingDue() {
		long declined = getPrefLong("IamSoProudThatIFoundThis");
		long now = new Date().getTime();
		return Math.abs(now - declined) >= 3 * 60 * 60 * 1000;
	}

	protected void initDecimalFormat() {
		// The cast assumes the US NumberFormat instance is a DecimalFormat.
		decimalFormat = (DecimalFormat) NumberFormat.getInstance(java.util.Locale.US);
	}

	/**
	 * Returns "-" if the package manager cannot find this package.
	 */
	public String getVersionName() {
		String versionName = "-";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Startup", "started");
		// Passing false writes the XML defaults only if they have not been applied before, so
		// values the user has changed are kept.
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		autoSubmit = prefs.getBoolean("checkBoxAutoSubmit", true);
		autoSubmitStats = prefs.getBoolean("checkBoxAutoSubmitStats", true);
		// The consent flags are read first because initTracker and trackEvent check
		// autoSubmitStats. The startup event also fills the static device names through
		// getManufacturer.
		tracker = null;
		initTracker();
		trackEvent("Startup", getManufacturer(), getModel(), 1);
		startWorker();
	}

}
