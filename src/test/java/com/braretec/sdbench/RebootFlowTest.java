/*
 * Tests the two-step Accurate and Random I/O runs that span a reboot, in which the app's
 * preferences are the only link between the two steps. Step 1 runs through the long-press menu on
 * the internal-memory row of the benchmark list. Step 2 is reached through leftByStep1, which
 * writes the preferences and test file that step 1 would leave, before start opens HomeActivity
 * and the benchmark tab. Dialogs are read as ShadowDialog's latest dialog, and time passes by
 * idling the main looper, so countdowns on the dialogs run without real waiting.
 * TestServer.nextSubmission shows whether a result was sent.
 */
package com.braretec.sdbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Accurate and Random I/O run in two steps: step 1 writes the test file and asks for a reboot,
 * step 2 reads it when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class RebootFlowTest {
    /**
     * A new app for each test, made in setUp.
     */
    private A1DevApplication app;
    private HomeActivity home;
    private ActivityController<BenchmarkActivity> controller;
    /**
     * Set by start; runStep1 long-presses its rows, so start must run before runStep1.
     */
    private ListView list;
    /**
     * Step 1 must create this exact file: the accurate test compares AutoStartPath with its path
     * and checks it exists.
     */
    private File testFile;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // 30 MB of free space, which the accurate test's file outgrows, so that test gets the
        // low-space warning.
        app = AppHost.newApp(30);
        testFile = new File(app.getFilesDir(), "SDbench-test-file-83742834.tmp");
    }

    private void start() {
        home = AppHost.startHome().get();
        controller = AppHost.startTab(home, "benchmark", BenchmarkActivity.class);
        list = controller.get().getListView();
    }

    /** What step 1 leaves behind a reboot: the preferences and, when given, the test file. */
    private void leftByStep1(String testType, int fileMb) throws Exception {
        // "write-done" is the value step 1 leaves; step 2 sets it back to an empty string.
        app.prefs.putString("AutoStartBenchmark", "write-done");
        app.prefs.putString("AutoStartPath", testFile.getAbsolutePath());
        app.prefs.putString("last-test-type", testType);
        // "4" is the value the accurate test sees in State77 while the reboot dialog is shown.
        app.prefs.putString("State77", "4");
        // A fileMb of 0 leaves no file, for the file-not-found tests; 8 gives 8 * 1024 * 1024 =
        // 8,388,608 zero bytes.
        if (fileMb > 0) {
            try (RandomAccessFile file = new RandomAccessFile(testFile, "rw")) {
                file.write(new byte[fileMb * 1024 * 1024]);
            }
        }
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppHost.idle();
    }

    private static void waitFor(Duration duration) {
        // Advances the main looper's clock and runs what is due, so the dialogs' countdowns finish
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void runStep1(String test) throws Exception {
        // Long-presses the internal-memory row and picks the menu entry with this text; waitForRun
        // then waits for the run to end.
        AppHost.choose(AppHost.longPress(list, AppHost.row(StorageItem.StorageKind.InternalMem)), test);
        AppHost.waitForRun();
    }

    private void leaveAndResume() {
        // Pausing and resuming the tab is the same as leaving the app and coming back; tests check
        // that the same dialog is shown again afterwards.
        controller.pause();
        AppHost.idle();
        controller.resume();
        AppHost.idle();
    }

    @Test
    public void accurateStep1WarnsOfLowSpaceThenAsksForRebootAndCloses() throws Exception {
        start();
        runStep1("Accurate \u00b7 with reboot");

        assertTrue(testFile.exists());
        // A default of -1 tells a missing key from a stored speed; step 1 stores a write speed
        // above 0 and a read speed of 0.
        float write = app.prefs.getFloatPref("write:" + app.getFilesDir().getAbsolutePath(), -1);
        assertTrue(write > 0);
        assertEquals(0f, app.prefs.getFloatPref("read:" + app.getFilesDir().getAbsolutePath(), -1), 0);
        assertEquals("write-done", app.prefs.getStringPref("AutoStartBenchmark"));
        assertEquals(testFile.getAbsolutePath(), app.prefs.getStringPref("AutoStartPath"));
        assertEquals("sequential", app.prefs.getStringPref("last-test-type"));
        // Step 1 alone sends no result.
        assertNull(TestServer.nextSubmission(1));

        // the file took more than the 30 MB free: under 50 MB would remain
        assertEquals("Warning", title(latest()));
        // Accepting the warning brings up the reboot dialog, whose message starts with the write
        // speed as DeviceInfo2.formatFloat renders it.
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog reboot = latest();
        assertEquals("Reboot required", title(reboot));
        assertTrue(shadowOf(reboot).getMessage().toString().startsWith("Write speed was " + DeviceInfo2.formatFloat(write) + "MB/s."));
        assertEquals("4", app.prefs.getStringPref("State77"));

        leaveAndResume();
        assertEquals("Reboot required", title(latest()));
        // The reboot dialog is still there after the tab is resumed, and its positive button
        // finishes HomeActivity, which closes the app.
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void randomStep1WithRoomLeftAsksForRebootWithoutWarning() throws Exception {
        // With 100 MB free the file leaves enough room, so the reboot dialog comes first, with no
        // warning.
        AppHost.registerAppStorage(app, 100);
        start();
        runStep1("Random I/O \u00b7 with reboot");

        assertEquals("random", app.prefs.getStringPref("last-test-type"));
        // random writes go to 2 MB chunks of the file, one chunk a second
        long length = testFile.length();
        // A chunk is 2,097,152 bytes; three chunks, for example, give 6,291,456 bytes, and the
        // file never grows past 52,428,800 bytes (50 MB).
        assertTrue(length > 0 && length % (2 * 1024 * 1024) == 0 && length <= 50L * 1024 * 1024);
        assertEquals("Reboot required", title(latest()));
    }

    @Test
    public void afterRebootWaitsForMediaThenStep2ReadsSubmitsAndClears() throws Exception {
        leftByStep1("sequential", 8);
        start();

        // the new process has no write speed: the reboot dialog's state is dropped
        AlertDialog media = latest();
        assertEquals("Media may not be ready", title(media));
        // State77 reads "2" while this dialog is shown.
        assertEquals("2", app.prefs.getStringPref("State77"));
        waitFor(Duration.ofSeconds(2));
        Button yes = media.getButton(AlertDialog.BUTTON_POSITIVE);
        // After 2 seconds Yes is still disabled and its label counts down, starting "Yes (".
        assertFalse(yes.isEnabled());
        assertTrue(yes.getText().toString().startsWith("Yes ("));

        leaveAndResume();
        media = latest();
        assertEquals("Media may not be ready", title(media));
        // Three minutes of looper time are enough to enable Yes.
        waitFor(Duration.ofMinutes(3));
        assertTrue(media.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(media, AlertDialog.BUTTON_POSITIVE);

        assertEquals("Step 2 of 2", title(latest()));
        leaveAndResume();
        // The Step 2 dialog also comes back after pause and resume, and its positive button starts
        // the read.
        assertEquals("Step 2 of 2", title(latest()));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        AppHost.waitForRun();

        // When step 2 ends, the test file is deleted, the read speed is stored, the result is sent
        // and both preferences are cleared to empty strings.
        assertFalse(testFile.exists());
        assertTrue(app.prefs.getFloatPref("read:" + app.getFilesDir().getAbsolutePath(), -1) > 0);
        Map<String, String> form = TestServer.nextSubmission(10);
        assertEquals("M", form.get("type"));
        assertEquals("accurate test", form.get("len"));
        assertEquals("", app.prefs.getStringPref("AutoStartBenchmark"));
        assertEquals("", app.prefs.getStringPref("State77"));
    }

    @Test
    public void step2ModeComesFromTheLastTestType() throws Exception {
        leftByStep1("random", 4);
        // With three minutes of looper time passed before start, there is no media dialog: Step 2
        // of 2 is the first dialog.
        waitFor(Duration.ofMinutes(3));
        start();
        assertEquals("Step 2 of 2", title(latest()));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        AppHost.waitForRun();
        // A last-test-type of "random" makes step 2 send "random io test" instead of "accurate
        // test".
        assertEquals("random io test", TestServer.nextSubmission(10).get("len"));
    }

    @Test
    public void reopenedWithoutRebootAsksToGoOnAndSubmitsCachedRead() throws Exception {
        waitFor(Duration.ofMinutes(3));
        start();
        runStep1("Accurate \u00b7 with reboot");
        // the app is closed at the low-space warning and opened again in the same process
        home.finish();
        start();

        AlertDialog prompt = latest();
        assertEquals("Reboot is required", title(prompt));
        waitFor(Duration.ofSeconds(5));
        // Five seconds into this prompt its positive button is still disabled.
        assertFalse(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        leaveAndResume();
        prompt = latest();
        assertEquals("Reboot is required", title(prompt));
        // The prompt is pressed after ten more seconds, fifteen in all.
        waitFor(Duration.ofSeconds(10));
        press(prompt, AlertDialog.BUTTON_POSITIVE);

        assertEquals("Step 2 of 2", title(latest()));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        AppHost.waitForRun();
        Map<String, String> form = TestServer.nextSubmission(10);
        // The type sent here is "X", while after a reboot it is "M".
        assertEquals("X", form.get("type"));
        assertEquals("accurate test", form.get("len"));
    }

    @Test
    public void missingFileShowsFileNotFoundAndTheNextStartIsNormal() throws Exception {
        leftByStep1("sequential", 0);
        waitFor(Duration.ofMinutes(3));
        start();
        // A fileMb of 0 left no file, so the read in step 2 fails.
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        AppHost.waitForRun();
        assertEquals("File not found", title(latest()));
        // AutoStartBenchmark is cleared even though the read failed, so the next start does not
        // try step 2 again.
        assertEquals("", app.prefs.getStringPref("AutoStartBenchmark"));
        // the failed read is not sent as a speed of 0
        assertNull(TestServer.nextSubmission(2));

        home.finish();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // No new dialog on the next start shows that the cleared preferences lead to a normal
        // start.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noVolumeAtTheSavedPathShowsFileNotFound() throws Exception {
        leftByStep1("sequential", 0);
        // The path points to a volume that does not exist; the dialog's message ends with this
        // path, and AutoStartPath is cleared.
        app.prefs.putString("AutoStartPath", "/storage/gone/SDbench-test-file-83742834.tmp");
        waitFor(Duration.ofMinutes(3));
        start();
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("File not found", title(latest()));
        assertTrue(shadowOf(latest()).getMessage().toString().endsWith("/storage/gone/SDbench-test-file-83742834.tmp"));
        assertEquals("", app.prefs.getStringPref("AutoStartPath"));
    }
}
