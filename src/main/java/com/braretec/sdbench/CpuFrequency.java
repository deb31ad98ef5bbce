/*
 * Reports the maximum clock of the first CPU core as a display string. It runs cat on the kernel's
 * cpufreq sysfs files and keeps the result in a static field for later calls. The hardware limit
 * file is read first, and the scaling limit is read only when that output is empty. A reading that
 * does not parse is stored as an empty string, so it is not retried.
 */
package com.braretec.sdbench;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CpuFrequency {

    private static final String TAG = "CpuFrequency";
    private static String cachedFrequency;

    public static String getCpuFrequency() {
        if (cachedFrequency != null) {
            return cachedFrequency;
        }

        try {
            cachedFrequency = formatFrequency(Integer.parseInt(readMaxFrequency()));
        } catch (NumberFormatException e) {
            cachedFrequency = "";
        }
        return cachedFrequency;
    }

    private static String formatFrequency(int value) {
        // The sysfs value is in kHz, so 1800000 becomes 1800.0 MHz, which is at least 1000 and
        // prints as "1.80 GHz", while 800000 prints as "800 MHz".
        double freqDouble = value / 1000d;
        if (freqDouble < 1000) {
            return String.format(Locale.US, "%.0f", freqDouble) + " MHz";
        } else {
            return String.format(Locale.US, "%.2f", freqDouble / 1000) + " GHz";
        }
    }

    private static String readMaxFrequency() {
        String result = execCommand(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"});

        if (TextUtils.isEmpty(result)) {
            result = execCommand(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"});
        }
        return result;
    }


    private static String execCommand(String[] cmd) {
        StringBuilder out = new StringBuilder("");
        InputStream is;
        ProcessBuilder pb = new ProcessBuilder(cmd);
        Process pr = null;
        try {
            pr = pb.start();
            is = pr.getInputStream();
            byte[] buff = new byte[1024];
            while (is.read(buff) != -1) {
                out.append(new String(buff));
            }
            is.close();
        } catch (IOException e) {
            Log.e(TAG, "execCmd: ", e);
        } finally {
            // destroy() also closes the process's streams
            if (pr != null) pr.destroy();
        }
        // A process that cannot start leaves the builder empty, so an empty string comes back, and
        // readMaxFrequency treats that as a miss.
        return out.toString().trim();
    }

}
