/*
 * Covers the screens and A1DevApplication calls outside a benchmark run: the Results web view and
 * its link handling, the About labels, the feedback page URL, the rating dialog driven by the
 * "apprater" preferences, the A1SDBenchStart tab host with its ad banner, the tab bar of
 * HomeActivity2, result submission and the stored RAM speed. setUp builds a new app and reads its
 * UUID, which the Results URLs and the submitted form carry. TestServer is started once for the
 * class, and the submitted forms are read back through nextSubmission.
 */
package com.braretec.sdbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The Results and About tabs, the feedback page, the rating dialog, the other versions' screens
 * and MyApplication's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private A1DevApplication app;
    private String uuid;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = AppHost.newApp(30);
        // The UUID this app reports, compared with the deviceID in Results URLs and the uuid field
        // of a submission.
        uuid = app.deviceIdentity.getUuid();
    }

    private static String lastLoaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void resultsTabLoadsResultsPageWithDeviceIdAndFollowsLinks() {
        HomeActivity home = AppHost.startHome().get();
        ActivityController<ResultsActivity> results = AppHost.startTab(home, "results", ResultsActivity.class);
        WebView webView = results.get().webView;
        assertEquals("http://benchmark.example/sd-bench/mobile-results/memory-cards?deviceID=" + uuid, lastLoaded(webView));
        // A spinner dialog is shown while the page loads, and onPageFinished hides it.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, lastLoaded(webView));
        assertFalse(spinner.isShowing());

        // A link on the results host is handled by loading it in place with deviceID appended
        // after the query.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://benchmark.example/sd-bench/top/?page=2"));
        assertEquals("http://benchmark.example/sd-bench/top/?page=2&deviceID=" + uuid, lastLoaded(webView));
        // A link to another host is also handled (true) but is not loaded in the web view, so the
        // last URL is unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://results.example/"));
        assertEquals("http://benchmark.example/sd-bench/top/?page=2&deviceID=" + uuid, lastLoaded(webView));
        // A mailto link returns false, which leaves it to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.com"));
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://benchmark.example/");
        // A load error replaces the page with the error page bundled in the app's assets.
        assertEquals("file:///android_asset/myerror.html", lastLoaded(webView));

        // The refresh menu item reloads once and shows the spinner again.
        assertTrue(shadowOf(results.get()).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultsTabShowsTheGeneralPageAfterRamAndThePageChosenElsewhere() {
        // With memoryCardMode on, the Results tab first loads the general mobile-results page,
        // without the memory-cards part.
        app.memoryCardMode = true;
        HomeActivity home = AppHost.startHome().get();
        BenchmarkActivity bench = AppHost.startTab(home, "benchmark", BenchmarkActivity.class).get();
        ActivityController<ResultsActivity> results = AppHost.startTab(home, "results", ResultsActivity.class);
        WebView webView = results.get().webView;
        assertEquals("http://benchmark.example/sd-bench/mobile-results/?deviceID=" + uuid, lastLoaded(webView));

        results.pause();
        // Picking "View results" on the external SD row switches to tab 1, the results tab, while
        // that tab is paused.
        AppHost.choose(AppHost.longPress(bench.getListView(), AppHost.row(StorageItem.StorageKind.ExternalSD)), "View results");
        assertEquals(1, home.getTabHost().getCurrentTab());
        results.resume();
        assertEquals("http://benchmarks.example/sd-bench/mobile-results/memory-cards/", lastLoaded(webView));
        // On resume the tab loads the chosen page and clears overrideUrlSet, so the chosen page is
        // used only once.
        assertFalse(app.overrideUrlSet);
    }

    @Test
    public void aboutTabShowsVersionDeviceAndAndroid() {
        ShadowBuild.setManufacturer("samsung");
        // Fake device values: About capitalizes the manufacturer and puts a model name before the
        // model code.
        ShadowBuild.setModel("SM-N910F");
        HomeActivity home = AppHost.startHome().get();
        AboutActivity about = AppHost.startTab(home, "about", AboutActivity.class).get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        assertEquals("Samsung Galaxy Note 4 SM-N910F", ((TextView) about.findViewById(R.id.deviceSummary)).getText().toString());
        assertEquals("Android 15 \u00b7 Vanilla Ice Cream", ((TextView) about.findViewById(R.id.androidVersion)).getText().toString());
    }

    @Test
    public void feedbackPageCarriesDeviceAndSettingsAndClosesOnCancel() {
        // The two list preferences become the sdman and class parameters of the feedback URL; ghz
        // stays empty here.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("listManufacturer", "Lexar").putString("listClass", "Class 10").commit();
        SendFeedback feedback = Robolectric.buildActivity(SendFeedback.class).setup().get();
        assertEquals("http://benchmark.example/in-app/feedback/?app=sdbench&phman=Robolectric&phmod=robolectric&ghz="
                + "&appver=1.0&modver=15&sdman=Lexar&class=Class 10", lastLoaded(feedback.webView));
        // Cancelling the page's dialog finishes SendFeedback.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.idle();
        assertTrue(feedback.isFinishing());
    }

    private Dialog launchWithRaterState(long launches, long firstLaunchDaysAgo) {
        // Stores a launch count and a first-launch time that many days ago before the benchmark
        // tab starts.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchDaysAgo * DAY).commit();
        int shown = ShadowDialog.getShownDialogs().size();
        AppHost.startTab(AppHost.startHome().get(), "benchmark", BenchmarkActivity.class);
        // Only a dialog shown by this start counts, so one left over from an earlier call gives
        // null here.
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private static void press(Dialog dialog, String button) {
        ArrayList<View> found = new ArrayList<>();
        // The rating dialog's buttons are found by their text in the decor view, and the first
        // match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void ratingDialogButtonsDoWhatTheySay() {
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        Dialog dialog = launchWithRaterState(4, 6);
        assertEquals("Rate A1 SD Bench", shadowOf(dialog).getTitle().toString());
        press(dialog, "Remind me later");
        assertFalse(dialog.isShowing());
        // "Remind me later" sets the launch count back to 0 and the first-launch time to now.
        assertEquals(0, rater.getLong("launch_count", -1));
        assertTrue(System.currentTimeMillis() - rater.getLong("date_firstlaunch", 0) < DAY);

        press(launchWithRaterState(4, 6), "Rate now!");
        assertTrue(rater.getBoolean("dontshowagain", false));
        // "Rate now!" stops the dialog for good and opens the store page for this package.
        assertEquals("market://details?id=com.braretec.sdbench", shadowOf(app).getNextStartedActivity().getDataString());

        rater.edit().putBoolean("dontshowagain", false).commit();
        press(launchWithRaterState(4, 6), "No, thanks");
        assertTrue(rater.getBoolean("dontshowagain", false));
        // "No, thanks" also stops the dialog for good but starts no activity, and after that even
        // a qualifying launch shows nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(launchWithRaterState(4, 6));
    }

    @Test
    public void ratingDialogWaitsForFiveLaunchesAndFiveDays() {
        // A stored count of 3 is too low even after six days, and four days are too few even with
        // a count of 4.
        assertNull(launchWithRaterState(3, 6));
        assertNull(launchWithRaterState(4, 4));
        assertTrue(launchWithRaterState(5, 5) != null);
    }

    @Test
    public void a1sdBenchStartOpensWithTabsAndBannerThatFollowsItsLifecycle() {
        // The log is cleared, so only this activity's AdView events are counted.
        ShadowLog.clear();
        ActivityController<A1SDBenchStart> start = Robolectric.buildActivity(A1SDBenchStart.class).setup();
        assertEquals("测试", shadowOf(shadowOf(start.get().getTabHost()).getSpecByTag("benchmark")).getIndicatorLabel());
        assertEquals("结果", shadowOf(shadowOf(start.get().getTabHost()).getSpecByTag("results")).getIndicatorLabel());
        assertEquals("关于", shadowOf(shadowOf(start.get().getTabHost()).getSpecByTag("about")).getIndicatorLabel());
        assertTrue(start.get().adView.getParent() != null);
        start.pause().resume().destroy();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            // Keeps only the first comma-separated word of each AdView message.
            events.append(item.msg.split(",")[0]).append(' ');
        }
        // setup loads and resumes the banner once, then the controller's pause, resume and destroy
        // each add one event.
        assertEquals("loaded resumed paused resumed destroyed ", events.toString());
    }

    @Test
    public void afterHidingAdsA1sdBenchStartOpensWithoutBanner() {
        MySettings settings = Robolectric.buildActivity(MySettings.class).setup().get();
        // Clicking doHideAds3Hours in MySettings hides the ads, so the next A1SDBenchStart has no
        // banner and logs no "loaded".
        settings.findPreference("doHideAds3Hours").performClick(settings.getPreferenceScreen());
        ShadowLog.clear();
        A1SDBenchStart start = Robolectric.buildActivity(A1SDBenchStart.class).setup().get();
        assertNull(start.adView.getParent());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            assertFalse(item.msg.startsWith("loaded"));
        }
    }

    @Test
    public void adsComeBackThreeHoursAfterHiding() {
        long hour = 60L * 60 * 1000;
        long now = System.currentTimeMillis();
        // The time is saved one minute short of three hours ago, so isRatingDue stays false.
        app.savePrefLong("IamSoProudThatIFoundThis", now - 3 * hour + 60000);
        assertFalse(app.isRatingDue());
        // One minute past three hours makes it true.
        app.savePrefLong("IamSoProudThatIFoundThis", now - 3 * hour - 60000);
        assertTrue(app.isRatingDue());
        // a clock set back by three hours counts too
        app.savePrefLong("IamSoProudThatIFoundThis", now + 3 * hour + 60000);
        // A saved time more than three hours ahead of now also gives true.
        assertTrue(app.isRatingDue());
    }

    @Test
    public void homeActivity2TabBarSelectsOneTabAndKeepsItOnRecreate() {
        ActivityController<HomeActivity2> controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        int[] tabs = {R.id.tab_benchmark, R.id.tab_results, R.id.tab_about};
        assertTrue(controller.get().findViewById(R.id.tab_benchmark).isSelected());
        // Each click selects only the clicked tab; the inner loop checks that all three agree.
        for (int tab : tabs) {
            controller.get().findViewById(tab).performClick();
            for (int other : tabs) {
                assertEquals(other == tab, controller.get().findViewById(other).isSelected());
            }
        }
        // After recreate the last clicked tab, About, is still the only one selected.
        controller.recreate();
        View about = controller.get().findViewById(R.id.tab_about);
        assertTrue(about.isSelected());
        assertFalse(controller.get().findViewById(R.id.tab_benchmark).isSelected());
    }

    @Test
    public void myApplicationSubmitsResultsOrHoldsThem() throws Exception {
        // 12.5 and 3.5 are sent as read and write in bytes: 12.5 * 1,048,576 = 13,107,200 and 3.5
        // * 1,048,576 = 3,670,016; 2048 becomes the total, 2048 * 1,048,576 = 2,147,483,648, and
        // "L" becomes "longer test".
        app.submitResults(12.5f, 3.5f, "/data/x", 2048, "M", "L", false);
        Map<String, String> form = TestServer.nextSubmission(10);
        assertEquals(uuid, form.get("uuid"));
        assertEquals("M", form.get("type"));
        assertEquals("13107200", form.get("read"));
        assertEquals("3670016", form.get("write"));
        assertEquals("2147483648", form.get("total"));
        assertEquals("/data/x", form.get("path"));
        assertEquals("longer test", form.get("len"));
        assertEquals("1.0", form.get("appver"));
        // The key is sent as 64 lowercase hex characters.
        assertTrue(form.get("key").matches("[0-9a-f]{64}"));

        // With auto-submit turned off, nothing is sent; the result is held in the pending fields,
        // with the path as the note and the second value as the write speed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkBoxAutoSubmit", false).commit();
        app.submitResults(1f, 2f, "/data/y", 64, "E", "Q", false);
        assertNull(TestServer.nextSubmission(2));
        assertTrue(app.submissionPending);
        assertEquals("/data/y", app.pendingNote);
        assertEquals(2f, app.pendingWriteSpeed, 0);
    }

    @Test
    public void saveRamSpeedIsReadableByOtherApps() {
        // The speed is stored as a float under ram_speed in the "a1dev_public" preferences.
        app.saveRamSpeed(4321.5f);
        assertEquals(4321.5f, app.getSharedPreferences("a1dev_public", Context.MODE_PRIVATE).getFloat("ram_speed", 0), 0);
    }
}
