/*
 * Turns the scanned storage list into list rows, each with an icon, a title, a size line and a
 * speed line. getView reads the item at the given position from StorageScanner.volumes and sets
 * the icon. Settings and info rows get fixed texts and return early. Storage and RAM rows pass
 * their sizes and speeds to bindStats, which formats them with the application's decimalFormat and
 * DeviceInfo2.formatFloat. rowTitle maps a kind to a heading, with "Settings" for OPTIONS and
 * "Info" for the remaining non-storage kinds.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Rows are read from StorageScanner.volumes by position, not from the list given to the constructor,
 * so both must hold the same items in the same order.
 */
public class BenchAdapter extends ArrayAdapter<StorageItem> {
    /**
     * Needed in getView for the layout inflater and for the application object that supplies
     * decimalFormat.
     */
    private final Activity activity;

    BenchAdapter(Activity activity, List<StorageItem> items){
        super(activity, R.layout.bench_row, items);
        this.activity = activity;
    }

    /**
     * Internal and external SD cards share the label "SD card". OPTIONS and None fall to the
     * default and get an empty string, which getView then uses as their title.
     */
    private static String typeLabel(StorageItem.StorageKind type, int externalSdCount) {
        switch (type) {
            case InternalSD:
            case ExternalSD:
                return "SD card";

            case InternalMem:
                return "Internal memory";

            case RAM:
                return "RAM";

            case USBDrive:
                return "USB drive";

            case CustomLocation:
                return "Custom location";

            case InfoCached:
                return "Cached read";

            default:
                return "";
        }
    }

    /**
     * Unlike typeLabel, this gives every kind a heading: InfoCached and None fall through to
     * "Info".
     */
    protected static String rowTitle(StorageItem area, int externalSdCount) {
        switch (area.type) {
            case InternalSD:
            case InternalMem:
            case ExternalSD:
            case RAM:
            case USBDrive:
            case CustomLocation:
                return typeLabel(area.type, externalSdCount);

            case OPTIONS:
                return "Settings";

            default:
                return "Info";
        }
    }

    /**
     * A zero means "not known yet". A totalMb of 0 or less keeps "...", and a read and write speed
     * of both 0 keeps "Tap to benchmark".
     */
    private void bindStats(TextView sizeLabel, TextView speedLabel, A1DevApplication benchApp, long totalMb, long freeMb, float readMbps, float writeMbps, boolean memoryRow) {
        String sizeStr = "...";
        if (totalMb > 0) {
            String totalText = benchApp.decimalFormat.format(totalMb);
            String freeText  = benchApp.decimalFormat.format(freeMb);
            // For totalMb 32000 and freeMb 1500, the line reads "<total>MB total · <free>MB free",
            // where each number is as decimalFormat renders it. Locale.US only governs the
            // pattern, because both numbers are already strings.
            sizeStr = String.format(Locale.US, "%sMB total \u00b7 %sMB free", totalText, freeText);
        }

        String speedStr = "Tap to benchmark";
        if (readMbps != 0 || writeMbps != 0) {
            // RAM rows show only writeMbps, as a copy speed. A RAM row whose readMbps alone is
            // nonzero still takes this branch and shows the write value.
            speedStr = memoryRow
                ? "RAM copy " + DeviceInfo2.formatFloat(writeMbps) + "MB/s"
                : "Read " + DeviceInfo2.formatFloat(readMbps)
                + "MB/s \u00b7 Write " + DeviceInfo2.formatFloat(writeMbps)
                + "MB/s";
        }

        speedLabel.setText(speedStr);
        sizeLabel.setText(sizeStr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = this.activity.getLayoutInflater().inflate(R.layout.bench_row, null, false);
        TextView titleLabel = (TextView) row.findViewById(R.id.firstLine);
        TextView sizeLabel = (TextView) row.findViewById(R.id.secondLine);
        TextView speedLabel = (TextView) row.findViewById(R.id.thirdLine);
        ImageView rowImage = (ImageView) row.findViewById(R.id.icon);
        int externalSdCount = StorageScanner.externalSdCount;
        A1DevApplication benchApp = (A1DevApplication) this.activity.getApplication();

        // A position past the end of the shared static list throws here.
        StorageItem s = StorageScanner.volumes.get(position);

        switch(s.type){
            case InternalSD:
            case ExternalSD:
                rowImage.setImageResource(R.drawable.device_card);
                break;
            case InternalMem:
                rowImage.setImageResource(R.drawable.device_phone);
                break;
            case RAM:
                rowImage.setImageResource(R.drawable.device_memory);
                break;
            case USBDrive:
                rowImage.setImageResource(R.drawable.device_usb);
                break;
            case CustomLocation:
                rowImage.setImageResource(R.drawable.folder);
                break;
            // The settings and info rows fill their second and third lines here, because the
            // second switch returns before bindStats is reached.
            case OPTIONS:
                sizeLabel.setText("Settings");
                speedLabel.setText("");
                rowImage.setImageResource(R.drawable.settings);
                break;
            case InfoCached:
                sizeLabel.setText("Tap for more info");
                speedLabel.setText("");
                rowImage.setImageResource(R.drawable.info);
                break;

            case None:
            default:
                break;
        }

        // OPTIONS rows get an empty title from typeLabel; InfoCached rows get "Cached read".
        titleLabel.setText(typeLabel(s.type, externalSdCount));

        long totalMb;
        long freeMb;
        float readMbps;
        float writeMbps;
        boolean memoryRow;

        // The storage kinds and RAM copy the same fields and differ only in memoryRow, which picks
        // the speed text in bindStats.
        switch(s.type){

        case InternalSD:
        case InternalMem:
        case ExternalSD:
        case USBDrive:
        case CustomLocation:
            totalMb = s.totalMb;
            freeMb = s.freeMb;
            readMbps = s.readMbps;
            writeMbps = s.writeMbps;
            memoryRow = false;
            break;

        case RAM:
            totalMb = s.totalMb;
            freeMb = s.freeMb;
            readMbps = s.readMbps;
            writeMbps = s.writeMbps;
            memoryRow = true;
            break;

        // Rows without storage stats (OPTIONS/InfoCached) are done here
        case OPTIONS:
        case InfoCached:
        case None:
        default:
            // None rows keep the layout's default texts, with an empty title and no icon set here.
            return row;
        }
        this.bindStats(sizeLabel, speedLabel, benchApp, totalMb, freeMb, readMbps, writeMbps, memoryRow);
        return row;
    }
}
