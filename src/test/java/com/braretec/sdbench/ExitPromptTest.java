/*
 * Checks, under Robolectric, what Back does on the Benchmark and Results tabs and what
 * A1DevApplication.exitActivity does, depending on the exit prompt the app downloads from
 * TestServer when it starts. openApp gives each test a new app: it resets the process and storage,
 * starts HomeActivity and the benchmark tab, and keeps that tab in bench for later asserts.
 * TestServer's moreTxt and cutMidway are static and shared by all tests in the class, so a test
 * sets them before a start to decide what the app loads, and the After hook puts the full prompt
 * back. The private remoteLoaded flag is read by reflection to wait until a prompt has been taken.
 */
package com.braretec.sdbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Back on the Benchmark or Results tab: the app closes, or shows the server's exit prompt. A tab's
 * activity that finishes finishes HomeActivity on Android (Robolectric stops at the tab's).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitPromptTest {
    /** more.txt as the server serves it; the app loads it when it starts. */
    private static final String PROMPT = "1\n100\nEnjoying it?\nRate us on the store\nRate\nLater\nhttp://benchmark.example/rate/";

    /**
     * The benchmark tab from the latest openApp call; backShowsPrompt and the asserts after a
     * button press read it, so openApp must have run first.
     */
    private BenchmarkActivity bench;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        // Set before any app starts, so the first app built in the class already loads the full
        // prompt.
        TestServer.moreTxt = PROMPT;
    }

    @After
    public void servePromptToTheNextApp() {
        // Tests set an empty, malformed or cut prompt; restoring both fields here keeps that from
        // reaching the next test's app.
        TestServer.moreTxt = PROMPT;
        TestServer.cutMidway = false;
    }

    private A1DevApplication app() {
        return (A1DevApplication) RuntimeEnvironment.getApplication();
    }

    private BenchmarkActivity openApp() {
        AppHost.newProcess();
        // The 30 is passed unchanged in every test here, so each openApp call starts from the same
        // storage setup.
        AppHost.registerAppStorage(app(), 30);
        bench = AppHost.startTab(AppHost.startHome().get(), "benchmark", BenchmarkActivity.class).get();
        return bench;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds in all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition that never turns true fails the test
        // instead of being ignored.
        assertTrue(condition.getAsBoolean());
    }

    private boolean promptLoaded() {
        // Turns true only for a well-formed prompt: the malformed test sees it stay false.
        return ReflectionHelpers.getField(app(), "remoteLoaded");
    }

    /** The chance of 100 shows the prompt on every exit. */
    private AlertDialog backShowsPrompt() {
        openApp().onBackPressed();
        AppHost.idle();
        // A tab that is not finishing shows that the dialog took the place of closing the app.
        assertFalse(bench.isFinishing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backOnBenchmarkOrResultsClosesTheAppWithoutPrompt() {
        // With an empty more.txt the app has no prompt, so Back finishes the tab at once.
        TestServer.moreTxt = "";
        openApp().onBackPressed();
        assertTrue(bench.isFinishing());

        // The results tab is hosted by the parent of a freshly opened benchmark tab, and this
        // openApp call also replaces bench.
        ResultsActivity results = AppHost.startTab(openApp().getParent(), "results", ResultsActivity.class).get();
        results.onBackPressed();
        assertTrue(results.isFinishing());
    }

    @Test
    public void backShowsTheServersPromptAndItsButtons() throws Exception {
        openApp();
        // The prompt is expected only once the download has set remoteLoaded, so the test waits
        // for it first.
        await(this::promptLoaded);
        AlertDialog prompt = backShowsPrompt();
        assertEquals("Enjoying it?", shadowOf(prompt).getTitle().toString());
        assertEquals("Rate us on the store", shadowOf(prompt).getMessage().toString());
        assertEquals("Rate", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button, "Later" in PROMPT, closes the app, so the tab is finishing
        // afterwards.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(bench.isFinishing());

        // The positive button starts an activity for the URL on the file's last line and leaves
        // the tab running.
        backShowsPrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://benchmark.example/rate/", page.getDataString());
        assertFalse(bench.isFinishing());
        // once rated, Back closes the app
        openApp().onBackPressed();
        assertTrue(bench.isFinishing());
    }

    @Test
    public void malformedOrCutPromptOrNoChanceShowsNothing() throws Exception {
        // Six lines, without the message line, so the file is not taken as a prompt; a fixed sleep
        // is used because nothing signals the rejection.
        TestServer.moreTxt = "1\n100\nEnjoying it?\nRate\nLater\nhttp://benchmark.example/rate/";
        openApp();
        Thread.sleep(2500);
        assertFalse(promptLoaded());

        // an eighth line, which makes the file no prompt, is cut off by a dropped connection
        TestServer.moreTxt = PROMPT + "\n" + new String(new char[400]).replace('\0', 'x');
        // The part before the cut is PROMPT itself, so exitPromptEnabled is cleared first to show
        // that this direct StartupWorker run does not switch it on.
        TestServer.cutMidway = true;
        app().exitPromptEnabled = false;
        new StartupWorker(app()).run();
        assertFalse(app().exitPromptEnabled);

        ReflectionHelpers.setField(app(), "remoteLoaded", true);
        // Both fields are set by reflection to fake a loaded prompt with a chance of 0, which
        // still lets Back close the app.
        ReflectionHelpers.setField(app(), "savedChance", 0);
        openApp().onBackPressed();
        assertTrue(bench.isFinishing());
    }

    @Test
    public void myApplicationsOwnPromptIsLoadedAtStartAndShownOnExit() throws Exception {
        A1DevApplication app = app();
        // No openApp here: the application object loads the prompt itself at start, and the wait
        // is up to about 5 seconds.
        await(() -> app.exitPromptEnabled);
        // Each field holds one line of PROMPT after the first, in file order.
        assertEquals(100, app.exitPromptChance);
        assertEquals("Enjoying it?", app.dialogTitle);
        assertEquals("Rate us on the store", app.dialogMessage);
        assertEquals("Rate", app.positiveButtonText);
        assertEquals("Later", app.negativeButtonText);
        assertEquals("http://benchmark.example/rate/", app.dialogUrl);

        // Any activity will do; AboutActivity is just the one passed to exitActivity.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        app.exitActivity(activity);
        assertFalse(activity.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enjoying it?", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(activity.isFinishing());
        assertTrue(app.exitDialogDismissed);

        app.exitDialogDismissed = false;
        // A chance of 0 makes exitActivity finish the activity at once instead of showing the
        // prompt.
        app.exitPromptChance = 0;
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        app.exitActivity(activity);
        assertTrue(activity.isFinishing());
    }
}
