/*
 * Hosts the main screen as a three-tab activity whose tabs launch BenchmarkActivity,
 * ResultsActivity and AboutActivity, with a banner ad either loaded or removed. onCreate registers
 * itself on the shared MyApplication object, inflates the layout, decides on the ad and then
 * builds the tabs. The pause, resume and destroy callbacks forward to the same AdView so the
 * banner follows the activity's lifecycle.
 */
package com.braretec.sdbench;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class A1SDBenchStart extends TabActivity{

    /**
     * Set once in onCreate after setContentView; the lifecycle callbacks below call it directly.
     */
    AdView adView;

    /**
     * Detaches the banner from its parent so it no longer takes layout space; does nothing when
     * the layout has no view with that id.
     */
    public void removeAdView() {
        AdView adView = (AdView) this.findViewById(R.id.adView);
        if (adView != null) {
            ((ViewGroup) this.adView.getParent()).removeView(this.adView);
        }
    }

    public void loadAd() {
        AdView adView = (AdView) this.findViewById(R.id.adView);
        if (adView != null) {
            // Marks the emulator and one listed device as test devices before the banner fetches
            // an ad.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("TEST_DEVICE_ID")
                    .build();
            this.adView.loadAd(adRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the screen lit as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        MyApplication myApplication = (MyApplication) getApplication();
        // Stores this activity on the application object before any tab is created, so other code
        // can reach it.
        myApplication.benchmarkActivity=this;
        setContentView(R.layout.my_main_activity2);

        // Must follow setContentView, or the lookup finds nothing.
        adView = (AdView) this.findViewById(R.id.adView);

        // When isRatingDue returns false the banner is removed; otherwise an ad is requested.
        if (!myApplication.isRatingDue()) {
            removeAdView();
        }   else {
            loadAd();
        }

        Resources res = getResources();
        TabHost tabHost = getTabHost();

        Intent intentBenchmark = new Intent().setClass(this, BenchmarkActivity.class);
        tabHost.addTab(tabHost.newTabSpec("benchmark")
                .setIndicator("测试", res.getDrawable(R.drawable.ic_tab_benchmark))
                .setContent(intentBenchmark));

        Intent intentResults = new Intent().setClass(this, ResultsActivity.class);
        tabHost.addTab(tabHost.newTabSpec("results")
                .setIndicator("结果", res.getDrawable(R.drawable.ic_tab_results))
                .setContent(intentResults));

        Intent intentAbout = new Intent().setClass(this, AboutActivity.class);
        tabHost.addTab(tabHost.newTabSpec("about")
                .setIndicator("关于", res.getDrawable(R.drawable.ic_tab_about))
                .setContent(intentAbout));

        // Opens on the benchmark tab, the first one added.
        tabHost.setCurrentTab(0);

    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass call; onResume does the reverse order.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

}
