/*
 * Robolectric tests that drive the benchmark tab the way a user would. Each test begins from a
 * fresh app state through AppHost.newApp, which sets internal memory to 100 MB with 30 MB free.
 * The tests start HomeActivity, launch BenchmarkActivity from its tab intent, and then tap,
 * long-press or use menu items on the storage list. Finished runs are checked through the stored
 * speed preferences, the row texts the adapter draws, the toasts and dialogs, and the form that
 * TestServer receives.
 */
package com.braretec.sdbench;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkActivityTest {
    /**
     * The scratch file a benchmark writes in the folder under test; several tests check that no
     * copy of it is left behind.
     */
    private static final String TEST_FILE = "SDbench-test-file-83742834.tmp";

    private A1DevApplication app;
    private HomeActivity home;
    private ActivityController<BenchmarkActivity> controller;
    private BenchmarkActivity bench;
    private ListView list;

    /**
     * The server is started once for the whole class, and newApp clears what it received before
     * each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // 30 MB of free internal space keeps the benchmark's write short, which several assertions
        // below depend on.
        app = AppHost.newApp(30);
    }

    /**
     * Home must be set up first, because the benchmark activity is built from the intent of home's
     * "benchmark" tab and attached with home as its parent.
     */
    private void start() {
        home = AppHost.startHome().get();
        controller = AppHost.startTab(home, "benchmark", BenchmarkActivity.class);
        bench = controller.get();
        list = bench.getListView();
    }

    /**
     * Uses commit so the value is stored before the activity reads it; only Boolean and String
     * values are handled, and any other type fails the cast.
     */
    private void setPref(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
        }
    }

    /**
     * The internal path is the suffix of the "read:" and "write:" speed keys, and it is the path
     * the server form carries.
     */
    private String internalPath() {
        return app.getFilesDir().getAbsolutePath();
    }

    @Test
    public void listShowsInternalMemoryRamAndSettings() {
        start();
        assertEquals(4, list.getAdapter().getCount());
        int internal = AppHost.row(StorageItem.StorageKind.InternalMem);
        // The second line formats total 100 and free 30 from the registered sizes; the third line
        // asks for a tap because both speeds are still zero.
        assertArrayEquals(new String[]{"Internal memory", "100MB total \u00b7 30MB free", "Tap to benchmark"}, AppHost.rowLines(list, internal));
        assertEquals("RAM", AppHost.rowLines(list, AppHost.row(StorageItem.StorageKind.RAM))[0]);
        // Index 1 is the second line; the settings row's title line stays blank because its kind
        // has no type label.
        assertEquals("Settings", AppHost.rowLines(list, AppHost.row(StorageItem.StorageKind.OPTIONS))[1]);
    }

    @Test
    public void scanShowsGuessedCardsAndUsbEachVolumeOnce() {
        // The USB drive is 500 MB with 100 free, the second card is 1000 MB with 500 free, and
        // /mnt/sdcard reports the same 200/40 as the external files dir.
        AppHost.registerStorage(new File("/storage/usb0"), 500, 100);
        AppHost.registerStorage(new File("/storage/sdcard1"), 1000, 500);
        // a guessed SD path that reports the same volume as the app's external files dir
        AppHost.registerStorage(new File("/mnt/sdcard"), 200, 40);
        start();
        // Six rows mean the USB drive and one extra card were added, while /mnt/sdcard was not
        // listed a second time.
        assertEquals(6, list.getAdapter().getCount());
        // of two SD cards, the first is taken for the built-in one
        assertEquals(2, StorageScanner.externalSdCount);
        assertEquals(app.getExternalFilesDirs(null)[0].getAbsolutePath(), StorageScanner.volumes.get(AppHost.row(StorageItem.StorageKind.InternalSD)).path);
        assertEquals("/storage/sdcard1", StorageScanner.volumes.get(AppHost.row(StorageItem.StorageKind.ExternalSD)).path);
        assertArrayEquals(new String[]{"USB drive", "500MB total \u00b7 100MB free", "Tap to benchmark"},
                AppHost.rowLines(list, AppHost.row(StorageItem.StorageKind.USBDrive)));
    }

    @Test
    public void leftoverTestFileIsDeletedWithToast() throws Exception {
        // The file is created before start, so the scan that runs when the activity starts is what
        // has to remove it.
        File leftover = new File(app.getFilesDir(), TEST_FILE);
        assertTrue(leftover.createNewFile());
        start();
        assertFalse(leftover.exists());
        assertEquals("Deleting file from unfinished benchmark: " + internalPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customLocationRowNeedsTickAndPath() {
        setPref("checkBoxCustomLocation", true);
        // The checkbox is ticked but the path is empty, so the scan adds no custom row and row()
        // returns -1.
        setPref("customLocation", "");
        start();
        assertEquals(-1, AppHost.row(StorageItem.StorageKind.CustomLocation));

        AppHost.registerStorage(new File("/data/custom"), 64, 32);
        setPref("customLocation", "/data/custom");
        // The refresh menu item rescans with the new path and 64/32 sizes, without restarting the
        // activity.
        shadowOf(bench).clickMenuItem(R.id.refresh);
        assertArrayEquals(new String[]{"Custom location", "64MB total \u00b7 32MB free", "Tap to benchmark"},
                AppHost.rowLines(list, AppHost.row(StorageItem.StorageKind.CustomLocation)));
    }

    @Test
    public void tapRunsLongerTestThenStoresShowsAndSubmitsSpeeds() throws Exception {
        start();
        int internal = AppHost.row(StorageItem.StorageKind.InternalMem);
        AppHost.tap(list, internal);
        // The tap starts the run at once and shows a progress dialog, which is the latest dialog
        // here.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits until the task holder is empty, for up to 90 seconds, while delivering the run's
        // main-thread messages.
        AppHost.waitForRun();

        assertFalse(progress.isShowing());
        assertEquals("Finalizing...", shadowOf(progress).getMessage().toString());
        // 30 MB free: the write stops after its first second, near the free-space limit
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" MB file was written. However, that may be not enough to perform full test."));
        assertFalse(new File(internalPath(), TEST_FILE).exists());
        // A default of -1 tells a missing key apart from a stored speed.
        float read = app.prefs.getFloatPref("read:" + internalPath(), -1);
        float write = app.prefs.getFloatPref("write:" + internalPath(), -1);
        assertTrue(read > 0 && write > 0);
        String third = AppHost.rowLines(list, AppHost.row(StorageItem.StorageKind.InternalMem))[2];
        // The expected line uses the same formatFloat as the adapter, so the stored float and the
        // drawn text must match exactly.
        assertEquals("Read " + DeviceInfo2.formatFloat(read) + "MB/s \u00b7 Write " + DeviceInfo2.formatFloat(write) + "MB/s", third);

        // Waits for the form that the background submit thread posts.
        Map<String, String> form = TestServer.nextSubmission(10);
        assertNotNull(form);
        assertEquals(app.deviceIdentity.getUuid(), form.get("uuid"));
        // a read far faster than the write is a cached read, sent as "X" and shown as an Info row
        assertTrue(form.get("type").equals("M") || form.get("type").equals("X"));
        assertEquals(form.get("type").equals("X"), AppHost.row(StorageItem.StorageKind.InfoCached) >= 0);
        // Speeds are sent as whole bytes per second, truncated; for example, a read of 12.5 MB/s
        // becomes 12.5 × 1048576 = 13107200.
        assertEquals(Long.toString((long) (read * 1024 * 1024)), form.get("read"));
        assertEquals(Long.toString((long) (write * 1024 * 1024)), form.get("write"));
        // The 100 MB total is sent in bytes: 104857600.
        assertEquals(Long.toString(100L * 1024 * 1024), form.get("total"));
        assertEquals(internalPath(), form.get("path"));
        assertEquals("longer test", form.get("len"));
        assertEquals("15", form.get("andver"));
        // With no CPU frequency in this environment, the decoded metadata is "DB:", an empty
        // field, the path and a closing colon.
        assertEquals("DB::" + internalPath() + ":", new String(Base64.decode(form.get("b64"), Base64.DEFAULT), "UTF-8"));
        // The key must be exactly 64 lowercase hex digits.
        assertTrue(form.get("key").matches("[0-9a-f]{64}"));

        // the dialog's digits stop changing once it is closed
        TextView digits = progress.findViewById(R.id.str1);
        // The main looper is moved ahead by one second and then by two more; equal text at both
        // points shows that no update was still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String last = digits.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(last, digits.getText().toString());
    }

    @Test
    public void fullStorageShowsTheErrorAndLeavesNoFile() throws Exception {
        start();
        // the test file leads to a device that is always full
        Path file = new File(internalPath(), TEST_FILE).toPath();
        // Writes to /dev/full fail with ENOSPC, so the test needs a host that has that device.
        Files.createSymbolicLink(file, Paths.get("/dev/full"));
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        AppHost.waitForRun();
        assertEquals("No space left on device", ShadowToast.getTextOfLatestToast());
        // NOFOLLOW_LINKS checks the link itself, because /dev/full would exist whatever the
        // benchmark did.
        assertFalse(Files.exists(file, LinkOption.NOFOLLOW_LINKS));
    }

    @Test
    public void moreTestsTapShowsTestMenuAndQuickRunsStandardTest() throws Exception {
        // With more tests enabled, a tap opens a chooser instead of starting the run; the
        // manufacturer and class preferences end up in the form.
        setPref("checkBoxMoreTests", true);
        setPref("listManufacturer", "Lexar");
        setPref("listClass", "Class 10");
        start();
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select Benchmark", shadowOf(menu).getTitle().toString());
        assertEquals(4, menu.getListView().getAdapter().getCount());
        assertEquals("Accurate \u00b7 with reboot", menu.getListView().getAdapter().getItem(3).toString());

        // "Quick" runs the shorter test, which is sent with len "standard test" instead of "longer
        // test".
        AppHost.choose(menu, "Quick");
        AppHost.waitForRun();
        Map<String, String> form = TestServer.nextSubmission(10);
        assertEquals("standard test", form.get("len"));
        assertEquals("Lexar", form.get("sdcard"));
        assertEquals("Class 10", form.get("sdclass"));
    }

    @Test
    public void ramRowRunsCopyLoop() throws Exception {
        start();
        int ram = AppHost.row(StorageItem.StorageKind.RAM);
        AppHost.tap(list, ram);
        AppHost.waitForRun();
        // The RAM result is stored under the fixed key "write:RAM" rather than under a path.
        float copy = app.prefs.getFloatPref("write:RAM", -1);
        assertTrue(copy > 0);
        assertEquals("RAM copy " + DeviceInfo2.formatFloat(copy) + "MB/s", AppHost.rowLines(list, ram)[2]);
        Map<String, String> form = TestServer.nextSubmission(10);
        assertEquals("R", form.get("type"));
        assertEquals("standard test", form.get("len"));
        // The run leaves memoryCardMode set on the application.
        assertTrue(app.memoryCardMode);
    }

    @Test
    public void ramMenuOpensRamPagesInResultsTab() {
        start();
        // A long press opens the row's context menu, titled with the row's label.
        AlertDialog menu = AppHost.longPress(list, AppHost.row(StorageItem.StorageKind.RAM));
        assertEquals("RAM", shadowOf(menu).getTitle().toString());
        AppHost.choose(menu, "View fastest RAM");
        // Choosing an entry switches home to tab 1 and hands the page over in overrideUrl, flagged
        // by overrideUrlSet.
        assertEquals(1, home.getTabHost().getCurrentTab());
        assertTrue(app.overrideUrlSet);
        assertEquals("http://benchmarks.example/sd-bench/mobile-stats/fastest-ram/", app.overrideUrl);

        AppHost.choose(AppHost.longPress(list, AppHost.row(StorageItem.StorageKind.RAM)), "View RAM sizes");
        assertEquals("http://benchmarks.example/sd-bench/mobile-stats/ram-size/", app.overrideUrl);
    }

    @Test
    public void markCachedReadRules() throws Exception {
        start();
        // markCachedRead is private to an inner, non-static task class, so the test reaches it by
        // reflection; the constructor takes the outer activity as its parameter.
        Class<?> taskClass = Class.forName("com.braretec.sdbench.BenchmarkActivity$DiskTestTask");
        Constructor<?> constructor = taskClass.getDeclaredConstructor(BenchmarkActivity.class);
        constructor.setAccessible(true);
        Object task = constructor.newInstance(bench);
        Method mark = taskClass.getDeclaredMethod("markCachedRead", A1DevApplication.class, StorageItem.class, String.class);
        mark.setAccessible(true);
        // {write, read} in MB/s, the letter given and the letter sent
        Object[][] cases = {
                {10f, 60f, "M", "X"}, // write over 8 and read over 5 times the write
                {5f, 51f, "E", "X"},  // read over 10 and over 10 times the write
                {30f, 61f, "I", "X"}, // write over 25 and read over twice the write
                {14f, 46f, "M", "X"}, // write under 15, read over 45
                {19f, 51f, "M", "X"}, // write under 20, read over 50
                {20f, 45f, "M", "M"},
                {10f, 60f, "C", "C"}, // custom locations and USB drives are never marked
                {10f, 60f, "U", "U"},
        };
        for (Object[] c : cases) {
            StorageItem info = new StorageItem("/x");
            info.writeMbps = (Float) c[0];
            info.readMbps = (Float) c[1];
            // The flag is cleared before each case, so the assertion below checks what this case
            // alone did.
            StorageScanner.showCachedInfo = false;
            // The returned letter is the one the form would send; for example, write 10 and read
            // 60 give "X", because 10 > 8 and 60 > 5 × 10 = 50.
            assertEquals(c[2] + " " + c[0] + "/" + c[1], c[3], mark.invoke(task, app, info, c[2]));
            // The flag is raised exactly when a result is marked as a cached read.
            assertEquals(c[3].equals("X"), StorageScanner.showCachedInfo);
        }
    }

    @Test
    public void cachedInfoRowOpensCachedReadsDialog() {
        start();
        StorageScanner.showCachedInfo = true;
        // The flag only adds the Info row on the next scan, which is why refresh is clicked after
        // setting it.
        shadowOf(bench).clickMenuItem(R.id.refresh);
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        int info = AppHost.row(StorageItem.StorageKind.InfoCached);
        // The info row keeps its fixed texts and skips the size and speed lines.
        assertArrayEquals(new String[]{"Cached read", "Tap for more info", ""}, AppHost.rowLines(list, info));

        AppHost.tap(list, info);
        assertEquals("Cached reads", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();

        AlertDialog menu = AppHost.longPress(list, info);
        AppHost.choose(menu, "Info");
        assertEquals("Cached reads", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        AppHost.choose(AppHost.longPress(list, info), "View results");
        assertEquals("http://benchmarks.example/sd-bench/mobile-results/cached-reads/", app.overrideUrl);
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheRun() throws Exception {
        start();
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        // Cancelling the dialog must stop the run; the stored speeds stay absent and nothing is
        // posted.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.waitForRun();
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(-1f, app.prefs.getFloatPref("read:" + internalPath(), -1), 0);
        assertEquals(-1f, app.prefs.getFloatPref("write:" + internalPath(), -1), 0);
        // nextSubmission(1) is given a shorter wait here, since nothing is expected to arrive.
        assertNull(TestServer.nextSubmission(1));
        // the next scan removes the file the canceled write left
        shadowOf(bench).clickMenuItem(R.id.refresh);
        // The canceled write may leave its file behind; the next scan is what removes it.
        assertFalse(new File(internalPath(), TEST_FILE).exists());
    }

    @Test
    public void leavingTheScreenCancelsTheRun() throws Exception {
        start();
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        // Pausing the activity, as when the screen is left, also ends the run with a "Canceled"
        // toast.
        controller.pause();
        AppHost.waitForRun();
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(-1f, app.prefs.getFloatPref("write:" + internalPath(), -1), 0);
    }

    @Test
    public void storageMenuShowsPathAndOpensResultsForItsKind() {
        start();
        int internal = AppHost.row(StorageItem.StorageKind.InternalMem);
        AlertDialog menu = AppHost.longPress(list, internal);
        assertEquals("Internal memory", shadowOf(menu).getTitle().toString());
        AppHost.choose(menu, "Show media path");
        // "Show media path" opens a dialog whose message is the row's path.
        assertEquals("Path: " + internalPath(), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        AppHost.choose(AppHost.longPress(list, internal), "View results");
        assertEquals(1, home.getTabHost().getCurrentTab());
        // Internal memory and external SD rows open different results pages in the Results tab.
        assertEquals("http://benchmarks.example/sd-bench/mobile-results/memory/", app.overrideUrl);
        AppHost.choose(AppHost.longPress(list, AppHost.row(StorageItem.StorageKind.ExternalSD)), "View results");
        assertEquals("http://benchmarks.example/sd-bench/mobile-results/memory-cards/", app.overrideUrl);
    }

    @Test
    public void settingsRowOpensSettingsAndNotes() {
        start();
        int settings = AppHost.row(StorageItem.StorageKind.OPTIONS);
        AppHost.choose(AppHost.longPress(list, settings), "Open");
        // getNextStartedActivity removes the recorded intent, so each later call sees the next
        // activity that was started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MySettings.class.getName(), opened.getComponent().getClassName());

        AppHost.choose(AppHost.longPress(list, settings), "Show notes");
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // "Show notes" opens the notes page through a plain ACTION_VIEW intent.
        assertEquals("http://benchmark.example/sd-bench/notes/", opened.getDataString());

        // A plain tap on the settings row also opens MySettings.
        AppHost.tap(list, settings);
        assertEquals(MySettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuRefreshesAndOpensFeedbackAndSettings() {
        start();
        // The drive is registered after the first scan, so only the refresh can find it; the row
        // count goes from 4 to 5.
        AppHost.registerStorage(new File("/storage/usb0"), 500, 100);
        shadowOf(bench).clickMenuItem(R.id.refresh);
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.row(StorageItem.StorageKind.USBDrive) >= 0);
        assertEquals(5, list.getAdapter().getCount());

        shadowOf(bench).clickMenuItem(R.id.sendfeedback);
        assertEquals(SendFeedback.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(bench).clickMenuItem(R.id.settings);
        assertEquals(MySettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heldResultIsOfferedAfterTheRunAndPostedOnOk() throws Exception {
        // With auto-submit off, the result is held after the run, and the server receives nothing
        // until the offer is accepted.
        setPref("checkBoxAutoSubmit", false);
        start();
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        AppHost.waitForRun();
        assertNull(TestServer.nextSubmission(1));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Submit score", shadowOf(offer).getTitle().toString());
        // The positive button posts the held result with the same path and test length a direct
        // submit would use.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Map<String, String> form = TestServer.nextSubmission(10);
        assertEquals(internalPath(), form.get("path"));
        assertEquals("longer test", form.get("len"));
    }

    @Test
    public void heldResultIsDroppedOnCancel() throws Exception {
        setPref("checkBoxAutoSubmit", false);
        start();
        AppHost.tap(list, AppHost.row(StorageItem.StorageKind.InternalMem));
        AppHost.waitForRun();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // Declining drops the held result; the wait of 2 is given to be sure no late post arrives.
        assertNull(TestServer.nextSubmission(2));
        // offered once: the next run's end shows no offer for it
        app.scoreSubmitter.promptIfPending(bench);
        // The latest dialog is still the declined offer, so its not showing means promptIfPending
        // opened nothing new.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void writeErrorShowsItsToastAndSkipsTheRead() throws Exception {
        setPref("checkBoxCustomLocation", true);
        // A missing folder makes the write fail, so the read is never run.
        setPref("customLocation", "/no-such-folder");
        start();
        int custom = AppHost.row(StorageItem.StorageKind.CustomLocation);
        AppHost.tap(list, custom);
        AppHost.waitForRun();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No such file or directory"));
        assertEquals(0f, StorageScanner.volumes.get(custom).readMbps, 0);
        // Both speeds stay zero, so the row still asks for a tap.
        assertEquals("Tap to benchmark", AppHost.rowLines(list, custom)[2]);
    }
}
