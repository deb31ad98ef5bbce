/*
 * Builds the list of storage locations the benchmark can test and publishes it through static
 * fields. scanStorage probes a fixed table of mount paths plus the app's internal and external
 * files directories and measures each with StatFs. It hides unreadable, empty and duplicate
 * volumes, then appends RAM, an options row, an optional cached-info row and a custom folder. The
 * list is then sorted by kind and given any saved speeds, and leftover test files are deleted.
 * Each scan replaces all three published fields.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorageScanner {

    /**
     * Counts the visible ExternalSD and InternalSD entries from the last scan. The count is taken
     * before one ExternalSD entry may be retyped as InternalSD.
     */
    public static int externalSdCount = 0;

    /**
     * Each scan assigns a new list, so a reference held from an earlier scan keeps the old
     * entries.
     */
    public static List<StorageItem> volumes;
    /**
     * Bytes that ActivityManager reported as available during the last scan; stays 0 until a scan
     * runs.
     */
    public static long ramAvailable;

    // when set, an InfoCached entry is appended to the volume list
    public static boolean showCachedInfo;

    static  {
        showCachedInfo = false;
        volumes = new ArrayList<StorageItem>();
        ramAvailable = 0;
    }


    /**
     * Returns true only when the leftover test file existed under p and was deleted. A missing
     * file or any exception gives false, and false suppresses the toast in scanStorage.
     */
    private static boolean deleteTestFile(String p) {
        try {
            String filename = p + "/SDbench-test-file-83742834.tmp";
            File f1 = new File(filename);
            if (f1.exists()) {
                return f1.delete();
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }


    /**
     * Fills free and total sizes in MB from StatFs block counts. For example, 1,000,000 blocks of
     * 4096 bytes are 4,096,000,000 bytes, which is 3906.25 MB and rounds to 3906. If StatFs
     * throws, the item is hidden and its size fields are left as they were.
     */
    private static void fillVolumeInfo(String p, StorageItem si) {
        double bytesAvailable = 0;
        double bytesTotal = 0;

        StatFs stats;
        try {
            stats = new StatFs(p);
            bytesAvailable = (double) stats.getAvailableBlocks() * (double) stats.getBlockSize();
            bytesAvailable /= 1024;  //kb
            bytesAvailable /= 1024;   //mb
        } catch (Exception ex) {
            si.hidden = true;
            return;
        }

        try {
            long free = Math.round(bytesAvailable);

            bytesTotal = (double) stats.getBlockCount() * (double) stats.getBlockSize();
            bytesTotal /= 1024;  //kb
            bytesTotal /= 1024;   //mb

            long total = Math.round(bytesTotal);
            si.freeMb = free;
            si.totalMb = total;

            // The duplicate check in scanStorage compares the raw block counts and size.
            si.availableBlocks = stats.getAvailableBlocks();
            si.blockCount = stats.getBlockCount();
            si.blockSize = stats.getBlockSize();

        } catch (Exception ex) {
            si.hidden = true;
        }
    }


    /**
     * Returns {total, free} in MB from the first two lines of /proc/meminfo. A space before each
     * line makes split yield an empty first token. So " MemTotal: 3906000 kB MemFree: 512000 kB"
     * puts total at index 2 and free at index 5, and 3906000 kB / 1024 gives 3814 MB. On
     * IOException both values stay 0.
     */
    private static long[] readMemInfo() {
        long value_total_ram = 0;
        long value_free_ram = 0;

        StringBuilder firstLines = new StringBuilder();
        try {
            FileReader meminfoFile = new FileReader("/proc/meminfo");
            BufferedReader meminfoReader = new BufferedReader(meminfoFile, 8192);

            for (int i = 0; i < 2; i++) {
                firstLines.append(" ");
                firstLines.append(meminfoReader.readLine());
            }

            String str = firstLines.toString();
            String[] tokens = str.split("\\s+");

            value_total_ram = Long.valueOf(tokens[2]).intValue();
            value_free_ram = Long.valueOf(tokens[5]).intValue();

            meminfoReader.close();

        } catch (IOException e) {
        }

        value_total_ram /= 1024;
        value_free_ram /= 1024;

        long[] res = new long[2];
        res[0] = value_total_ram;
        res[1] = value_free_ram;

        return res;
    }


    /**
     * Orders entries by the declaration order of StorageKind. Collections.sort is stable, so
     * entries of the same kind keep their scan order.
     */
    public static class StorageTypeComparator implements Comparator<StorageItem> {

        @Override
        public int compare(StorageItem sa, StorageItem sb) {
            return sa.type.compareTo(sb.type);
        }
    }

    public static void scanStorage(Activity activity) {


        // The first column marks the kind: "s" becomes ExternalSD, "u" becomes USBDrive, and any
        // other marker becomes None. Paths that StatFs cannot read end up hidden by
        // fillVolumeInfo.
        String[][] pathsForEmulated = {
                {"s", "/mnt/sdcard"},
                {"s", "/mnt/sdcard-ext"},
                {"s", "/emmc"},
                {"s", "/sdcard/external_sd"},
                {"s", "/mnt/sdcard/external_sd"},
                {"s", "/mnt/external_sd"},
                {"s", "/sdcard/sd"},
                {"s", "/mnt/sdcard/_ExternalSD"},
                {"s", "/mnt/Removable/MicroSD"},
                {"s", "/Removable/MicroSD"},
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

                {"u", "/sdcard/usb_host"},
                {"u", "/Removable/USBdisk1"},
                {"u", "/Removable/USBdisk2"},
                {"u", "/Removable/USBdisk3"},
                {"u", "/Removable/USBdisk4"},
                {"u", "/Removable/USBdisk5"},
                {"u", "/Removable/USBdisk6"},
                {"u", "/Removable/USBdisk7"},
                {"u", "/Removable/USBdisk8"},
                {"u", "/Removable/USBdisk9"},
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
                {"u", "/storage/usbdisk"},

        };

        List<StorageItem> tempSI = new ArrayList<>();

        for (int i = 0; i < pathsForEmulated.length; i++) {
            StorageItem si;
            String[] el = pathsForEmulated[i];
            si = new StorageItem(el[1]);
            if (el[0].equals("s")) {
                si.type = StorageItem.StorageKind.ExternalSD;
            } else if (el[0].equals("u")) {
                si.type = StorageItem.StorageKind.USBDrive;
            } else {
                si.type = StorageItem.StorageKind.None;
            }
            tempSI.add(si);
        }

        for (StorageItem sii : tempSI) {
            fillVolumeInfo(sii.path, sii);
        }

        //INTERNAL MEM
        StorageItem si = new StorageItem(activity.getFilesDir().getAbsolutePath());
        // The internal and external files directories are marked selected, which lets them win
        // over an identical probed path in the duplicate pass.
        fillVolumeInfo(si.path, si);
        si.selected = true;
        si.type = StorageItem.StorageKind.InternalMem;
        tempSI.add(si);

        //EXTERNAL SD CARD
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getExternalFilesDirs returns one directory per external volume and may hold null
            // entries for unavailable ones. Each non-null entry becomes a selected ExternalSD
            // item.
            File pathsFDirs[] = activity.getExternalFilesDirs(null);

            if (pathsFDirs !=null) {
                for (File f : pathsFDirs) {
                    if (f != null) {
                        StorageItem sii2 = new StorageItem(f.getAbsolutePath());
                        fillVolumeInfo(sii2.path, sii2);
                        sii2.selected = true;
                        sii2.type = StorageItem.StorageKind.ExternalSD;
                        tempSI.add(sii2);
                    }
                }
            }
        } else {
            // Below KitKat only the primary external storage directory is added.
            si = new StorageItem(Environment.getExternalStorageDirectory().getPath());
            fillVolumeInfo(si.path, si);
            si.selected = true;
            si.type = StorageItem.StorageKind.ExternalSD;

            tempSI.add(si);
        }

        // Pairwise pass over all entries. An entry that has a later one to compare with is hidden
        // if its total size is zero. Two visible entries that match in every size and block value
        // are treated as one volume reached by two paths. The earlier entry stays if it is
        // selected and is hidden otherwise. So a probed path that mirrors an app directory gives
        // way to it, and of two selected entries the earlier stays.
        for (int i = 0; i < tempSI.size(); i++) {
            for (int k = i + 1; k < tempSI.size(); k++) {
                if (i != k) {
                    if (tempSI.get(i).totalMb == 0) {
                        tempSI.get(i).hidden = true;
                    }

                    //if all sizes are equal, hide one of them
                    if (!tempSI.get(i).hidden &&
                            !tempSI.get(k).hidden &&
                            tempSI.get(i).totalMb == tempSI.get(k).totalMb &&
                            tempSI.get(i).freeMb == tempSI.get(k).freeMb &&
                            tempSI.get(i).availableBlocks == tempSI.get(k).availableBlocks &&
                            tempSI.get(i).blockCount == tempSI.get(k).blockCount &&
                            tempSI.get(i).blockSize == tempSI.get(k).blockSize) {
                        StorageItem si2 = tempSI.get(i);
                        if (si2.selected) {
                            tempSI.get(k).hidden = true;
                        } else {
                            tempSI.get(i).hidden = true;
                        }
                    }
                }
            }
        }

        // Visible entries are copied in reverse, so the app directories added last come ahead of
        // the probed table paths before sorting.
        externalSdCount = 0;
        volumes = new ArrayList<>();
        for (int i = tempSI.size() - 1; i >= 0; i--) {
            if (!tempSI.get(i).hidden) {
                volumes.add(tempSI.get(i));
                if (tempSI.get(i).type == StorageItem.StorageKind.ExternalSD || tempSI.get(i).type == StorageItem.StorageKind.InternalSD) {
                    externalSdCount++;
                }
            }
        }

        // When several ExternalSD entries are visible, the first one in the list is retyped to
        // InternalSD and the later ones keep ExternalSD. With a single ExternalSD entry nothing
        // changes.
        StorageItem firstExtSd = null;
        for (int i = 0; i < volumes.size(); i++) {
            if (volumes.get(i).type == StorageItem.StorageKind.ExternalSD) {
                if (firstExtSd == null) {
                    firstExtSd = volumes.get(i);
                } else {
                    firstExtSd.type = StorageItem.StorageKind.InternalSD;
                }
            }
        }

        //RAM
        {
            // For the RAM row, the total comes from /proc/meminfo and the free amount from
            // ActivityManager, both in MB, while ramAvailable keeps the raw byte count.
            StorageItem si_actual_ram = new StorageItem("");

            long[] memory = readMemInfo();
            si_actual_ram.totalMb = memory[0];

            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long freeRAMBytes = memoryInfo.availMem;

            si_actual_ram.freeMb = freeRAMBytes / 1024 /1024;

            ramAvailable = freeRAMBytes;

            si_actual_ram.selected = true;
            si_actual_ram.type = StorageItem.StorageKind.RAM;
            volumes.add(si_actual_ram);
        }


        {
            // Placeholder row of kind OPTIONS with an empty path, added on every scan.
            StorageItem siZ = new StorageItem("");
            siZ.type = StorageItem.StorageKind.OPTIONS;
            volumes.add(siZ);
        }

        if (showCachedInfo) {
            StorageItem siX = new StorageItem("");
            siX.type = StorageItem.StorageKind.InfoCached;
            volumes.add(siX);
        }

        {
            // The custom folder is added only when the checkbox preference is on and the path is
            // non-empty. It skips the duplicate pass and is not marked selected. If StatFs fails,
            // it stays in the list marked hidden.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            Boolean checkBoxCustomDir = prefs.getBoolean("checkBoxCustomLocation", false);
            if (checkBoxCustomDir) {
                String customDir = prefs.getString("customLocation", "");
                if (customDir.length() > 0) {
                    StorageItem si2 = new StorageItem(customDir);
                    fillVolumeInfo(si2.path, si2);
                    si2.type = StorageItem.StorageKind.CustomLocation;
                    volumes.add(si2);
                }
            }
        }


        // Sorting runs after every row is added, so the RAM, options and custom rows take their
        // place by kind rather than by insertion order.
        Collections.sort(volumes, new StorageTypeComparator());


        // Saved results are keyed "read:" or "write:" plus the path, and the RAM row uses "RAM"
        // because its path is empty. Only stored values above zero are applied, since the -1
        // default means no saved result.
        for (int i = 0; i < volumes.size(); i++) {
            String path = volumes.get(i).path;

            if (volumes.get(i).type == StorageItem.StorageKind.RAM) {
                path = "RAM";
            }

            float readMbps = A1DevApplication.instance.prefs.getFloatPref("read:" + path, -1f);
            float writeMbps = A1DevApplication.instance.prefs.getFloatPref("write:" + path, -1f);
            if (readMbps > 0f) {
                volumes.get(i).readMbps = readMbps;
            }
            if (writeMbps > 0f) {
                volumes.get(i).writeMbps = writeMbps;
            }

            // For file-backed kinds, an AutoStartBenchmark value other than "write-done" leads to
            // removing that path's test file. A toast appears only when a file was actually
            // deleted.
            switch (volumes.get(i).type) {
                case InternalSD:
                case ExternalSD:
                case InternalMem:
                case CustomLocation:
                case USBDrive: {
                    boolean lastFinished = A1DevApplication.instance.prefs.getStringPref("AutoStartBenchmark").equals("write-done");
                    if (!lastFinished) {
                        if (deleteTestFile(path)) {
                            Toast.makeText(activity, "Deleting file from unfinished benchmark: " + path, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }



    }

}
