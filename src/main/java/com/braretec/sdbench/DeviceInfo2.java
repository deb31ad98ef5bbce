/*
 * Static device helpers for the benchmark. It builds manufacturer and model names lazily from
 * Build and normalises them through DeviceModelNames. It also provides a shared 2 MB random
 * buffer, shuffled index arrays, the app version and two-decimal formatting. An empty name field
 * means "not yet computed", so either getter fills both fields.
 */
package com.braretec.sdbench;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.Random;

class DeviceInfo2 {
	
	public static String manufacturer = "";
	public static String model = "";
	
	static String formatFloat(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static String getManufacturer() {
		if (manufacturer.length() == 0) {
			initDeviceInfo();
		}
		return manufacturer;
	}

	static String getModel() {
		if (model.length() == 0) {
			initDeviceInfo();
		}
		return model;
	}

	private static byte[] randomBuffer;

	protected static byte[] getRandomBuffer() {
		if (randomBuffer == null) {
			final int MB = 1024 * 1024;

			// The buffer is created once and reused by every caller, so each call returns the same
			// random contents.
			randomBuffer = new byte[2 * MB];
			Random r = new Random();
			r.nextBytes(randomBuffer);
		}
		return randomBuffer;
	}

	protected static int[] shuffledIndices(int length) {
		int[] res = new int[length];
		for (int i = 0; i < length; i++) res[i] = i;

		shuffle(res);

		return res;
	}

	private static void initDeviceInfo() {
		manufacturer = capitalize(Build.MANUFACTURER);
		model = Build.MODEL;

		manufacturer = DeviceModelNames.normalizeManufacturer(manufacturer);
		model = DeviceModelNames.removeBrandPrefix(model, manufacturer);
		DeviceModelNames.getMarketingName(model, manufacturer);
	}

	private static String capitalize(String s) {
		if (s.length() <= 1) {
			return s;
		}
		// Capitalises only when the first two characters are both lowercase, so "samsung" becomes
		// "Samsung" while "LGE" stays unchanged.
		if (!Character.isLowerCase(s.charAt(0)) || !Character.isLowerCase(s.charAt(1))) {
			return s;
		}
		return ("" + s.charAt(0)).toUpperCase() + s.substring(1);
	}

	static String getAppVersion(Context context) {
		// This value is returned when the package lookup fails.
		String version = "-";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;		
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	static void shuffle(int[] a) {
		int index, tmp;
		Random random = new Random();

		// Fisher–Yates shuffle: each position, starting from the end, swaps with a random index at
		// or below it, so every permutation is equally likely.
		for (int i = a.length - 1; i > 0; i--) {
			index = random.nextInt(i + 1);
			tmp = a[index];
			a[index] = a[i];
			a[i] = tmp;
		}
	}
	
	
	
}
