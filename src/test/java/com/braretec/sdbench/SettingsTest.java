/*
 * Drives the settings screen under Robolectric as a user reaches it from the Benchmark tab's menu,
 * clicks or edits one entry, then hands control back to the tab and checks what changed:
 * preference values and summaries, the app's fields, toasts, dialogs, tracker log lines and
 * started intents. Each test gets a fresh app, home screen and Benchmark tab from setUp, and
 * openSettings needs that tab to exist. backToBenchmark delivers the closed screen's result by
 * hand. The last test repeats the entry checks on SettingsActivity started on its own, where the
 * effects land in app fields instead.
 */
package com.braretec.sdbench;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the Benchmark tab opens it, and what each entry does when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Rebuilt by setUp before every test, so no state carries between tests.
     */
    private A1DevApplication app;
    private HomeActivity home;
    private BenchmarkActivity bench;

    /**
     * Runs before any setUp creates an application; start returns early once a server exists and
     * sets the sdbench.server property the app reads.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = AppHost.newApp(30);
        home = AppHost.startHome().get();
        // The settings menu item is clicked on this tab, and its onActivityResult is called later.
        bench = AppHost.startTab(home, "benchmark", BenchmarkActivity.class).get();
    }

    private MySettings openSettings() {
        // The click only queues an intent; the next line takes it, so a menu item that starts
        // nothing leaves the intent null.
        shadowOf(bench).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume, so preferences and their summaries are bound before
        // any test reads them.
        return Robolectric.buildActivity(MySettings.class, intent).setup().get();
    }

    private static void click(PreferenceActivity screen, String key) {
        // findPreference gives null for an unknown key, which makes this line throw a
        // NullPointerException.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        AppHost.idle();
    }

    /** The settings screen has closed: its result reaches the Benchmark tab. */
    private void backToBenchmark(PreferenceActivity screen) {
        assertTrue(screen.isFinishing());
        // Code 777, a cancelled result and no data, so what the tab does next can't rest on result
        // data, only on what the settings screen saved elsewhere.
        bench.onActivityResult(777, Activity.RESULT_CANCELED, null);
        AppHost.idle();
    }

    private static AlertDialog chooseFromDialog(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.choose(dialog, item);
        // Gives the dialog that choosing opened next, or the same dialog when choosing opened
        // none.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshListRescansOnReturn() {
        // Registered before the screen opens; the tab's list only shows the drive after the
        // refresh on return.
        AppHost.registerStorage(new File("/storage/usb0"), 500, 100);
        MySettings settings = openSettings();
        click(settings, "customRefresh");
        backToBenchmark(settings);
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        // row gives the drive's row index, so a value of zero or more means it now appears.
        assertTrue(AppHost.row(StorageItem.StorageKind.USBDrive) >= 0);
    }

    @Test
    public void customLocationPathFollowsItsTickAndJoinsTheList() {
        AppHost.registerStorage(new File("/data/custom"), 64, 32);
        MySettings settings = openSettings();
        EditTextPreference path = (EditTextPreference) settings.findPreference("customLocation");
        // The path stays disabled until its checkbox is ticked.
        assertFalse(path.isEnabled());
        assertEquals("Example: /mnt/external_usb/", path.getSummary().toString());
        click(settings, "checkBoxCustomLocation");
        assertTrue(path.isEnabled());
        // The trailing carriage return and newline are dropped before saving, as both the stored
        // value and the summary show.
        path.setText("/data/custom\r\n");
        assertEquals("/data/custom", PreferenceManager.getDefaultSharedPreferences(app).getString("customLocation", null));
        assertEquals("/data/custom", path.getSummary().toString());

        // finish alone closes this screen, since these entries don't close it.
        settings.finish();
        backToBenchmark(settings);
        int custom = AppHost.row(StorageItem.StorageKind.CustomLocation);
        // The 64 and 32 passed to registerStorage come back as megabytes total and free.
        assertArrayEquals(new String[]{"Custom location", "64MB total \u00b7 32MB free", "Tap to benchmark"},
                AppHost.rowLines(bench.getListView(), custom));
    }

    @Test
    public void cardMakerAndClassShowAsSummaries() {
        MySettings settings = openSettings();
        ((ListPreference) settings.findPreference("listManufacturer")).setValue("Lexar");
        ((ListPreference) settings.findPreference("listClass")).setValue("UHS-I U3");
        assertEquals("Lexar", settings.findPreference("listManufacturer").getSummary().toString());
        assertEquals("UHS-I U3", settings.findPreference("listClass").getSummary().toString());
        assertEquals("Lexar", app.settings.getManufacturer());
    }

    @Test
    public void autoSubmitAndMoreTestsTakeEffect() {
        MySettings settings = openSettings();
        // Each click flips the checkbox, so auto submit, on before, ends off.
        click(settings, "checkBoxAutoSubmit");
        click(settings, "checkBoxMoreTests");
        settings.finish();
        backToBenchmark(settings);
        assertFalse(app.settings.isAutoSubmit());
        // With more tests flipped on, tapping internal memory offers a choice of benchmark instead
        // of starting one.
        AppHost.tap(bench.getListView(), AppHost.row(StorageItem.StorageKind.InternalMem));
        assertEquals("Select Benchmark", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void statisticsOffSilencesTheTracker() {
        MySettings settings = openSettings();
        // The first click turns statistics off.
        click(settings, "checkBoxAutoSubmitStats");
        // Clearing leaves only lines logged while SendFeedback is created.
        ShadowLog.clear();
        Robolectric.buildActivity(SendFeedback.class).setup();
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());

        // The second click turns statistics back on.
        click(settings, "checkBoxAutoSubmitStats");
        Robolectric.buildActivity(SendFeedback.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        // The tracker stub logs each page view as "screen " plus the page, so this is the page
        // view SendFeedback sent.
        assertEquals("screen /feedback/", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void statsAndDonatePagesOpenInResultsOnReturn() {
        MySettings settings = openSettings();
        click(settings, "viewStats");
        backToBenchmark(settings);
        // Tab 1 is the Results tab, after Benchmark at 0.
        assertEquals(1, home.getTabHost().getCurrentTab());
        assertEquals("http://benchmarks.example/sd-bench/mobile-stats/", app.overrideUrl);

        settings = openSettings();
        click(settings, "doDonateMore");
        backToBenchmark(settings);
        assertEquals("http://benchmarks.example/donate/", app.overrideUrl);

        settings = openSettings();
        click(settings, "doDonate");
        // Picking a currency opens a second dialog listing amounts.
        chooseFromDialog("USD");
        chooseFromDialog("Custom amount");
        backToBenchmark(settings);
        assertEquals("http://benchmarks.example/sd-bench/donate/", app.overrideUrl);
        // Zero here, while SettingsActivity's own stats entry sets it to 1.
        assertEquals(0, app.openStatsMode);
    }

    @Test
    public void donateAmountOpensTheDonatePageInItsCurrency() {
        MySettings settings = openSettings();
        click(settings, "doDonate");
        AlertDialog amounts = chooseFromDialog("EUR");
        // The amount list is built in the chosen currency, smallest amount first.
        assertEquals("0.99 EUR", amounts.getListView().getAdapter().getItem(0).toString());
        chooseFromDialog("9.99 EUR");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://benchmarks.example/sd-bench/donate/?amount=9.99&currency=EUR", page.getDataString());
        // A fixed amount opens the page straight away and leaves settings open, unlike the custom
        // amount, which closes the screen.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void feedbackAndRateOpenTheirPages() {
        MySettings settings = openSettings();
        click(settings, "sendFeedback");
        // getNextStartedActivity removes the intent it returns, so the next check reads the intent
        // from the next click.
        assertEquals(SendFeedback.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(settings, "rateThisApp");
        assertEquals("market://details?id=com.braretec.sdbench", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsActivityStartedDirectlyDoesTheSameForItsEntries() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditTextPreference path = (EditTextPreference) settings.findPreference("customLocation");
        click(settings, "checkBoxCustomLocation");
        assertTrue(path.isEnabled());
        path.setText("/mnt/usb\n");
        assertEquals("/mnt/usb", path.getSummary().toString());
        // Set by SettingsActivity itself, as no tab result is involved here.
        assertTrue(app.settingsChanged);
        click(settings, "sendFeedback");
        assertEquals(SendFeedback.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(settings, "rateThisApp");
        assertEquals("market://details?id=com.braretec.sdbench", shadowOf(app).getNextStartedActivity().getDataString());
        click(settings, "viewStats");
        assertEquals(1, app.openStatsMode);
        // The stats entry closes the screen, so a new one is built below.
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "customRefresh");
        assertTrue(app.refreshRequested);
        assertTrue(settings.isFinishing());
    }
}
