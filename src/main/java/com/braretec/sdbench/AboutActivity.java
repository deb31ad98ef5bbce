/*
 * Fills the about screen's three text views with the app version, a one-line device summary and
 * the Android version when the activity is created.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The About tab: the app version, the device and the Android version.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because the findViewById calls below would otherwise
        // return null.
        setContentView(R.layout.about_layout);
        ((TextView) findViewById(R.id.appVersion)).setText("Version " + DeviceInfo2.getAppVersion(this));
        ((TextView) findViewById(R.id.deviceSummary)).setText(MyApplication.getDeviceSummary());
        ((TextView) findViewById(R.id.androidVersion)).setText(MyApplication.getAndroidVersion());
    }
}
