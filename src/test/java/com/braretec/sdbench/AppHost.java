package com.braretec.sdbench;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part that Android does for the app: storage sizes, the tab activities that TabHost's
 * LocalActivityManager would start, and a user's taps.
 */
final class AppHost {
    private static final int BLOCKS_PER_MB = 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    private AppHost() {
    }

    static void registerStorage(File dir, int totalMb, int freeMb) {
        ShadowStatFs.registerStats(dir, totalMb * BLOCKS_PER_MB, freeMb * BLOCKS_PER_MB, freeMb * BLOCKS_PER_MB);
    }

    /** Internal memory 100 MB with the given free size, each external files dir 200 MB with 40 MB free. */
    static void registerAppStorage(Context context, int internalFreeMb) {
        registerStorage(context.getFilesDir(), 100, internalFreeMb);
        for (File dir : context.getExternalFilesDirs(null)) {
            registerStorage(dir, 200, 40);
        }
    }

    /** A new process starts with the app's static state at its start values. */
    static void newProcess() {
        StorageScanner.showCachedInfo = false;
        TaskHolder.get().task = null;
        MyApplication.manufacturer = "";
        MyApplication.model = "";
        DeviceInfo2.manufacturer = "";
        DeviceInfo2.model = "";
    }

    /** A new process of the app with its storage registered; the test server forgets what it got. */
    static A1DevApplication newApp(int internalFreeMb) {
        TestServer.reset();
        newProcess();
        A1DevApplication app = (A1DevApplication) RuntimeEnvironment.getApplication();
        registerAppStorage(app, internalFreeMb);
        return app;
    }

    static ActivityController<HomeActivity> startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /**
     * Starts the tab's activity from the tab's intent, as a child of home: like Android's
     * LocalActivityManager, which attaches it with home as its parent.
     */
    static <T extends Activity> ActivityController<T> startTab(Activity home, String tag, Class<T> type) {
        Intent intent = shadowOf(shadowOf(((TabActivity) home).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setParent(home);
        return controller.setup();
    }

    /** Position of the first row of that kind. */
    static int row(StorageItem.StorageKind kind) {
        for (int i = 0; i < StorageScanner.volumes.size(); i++) {
            if (StorageScanner.volumes.get(i).type == kind) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The three lines of the row, as the adapter draws them. */
    static String[] rowLines(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return new String[]{
                ((TextView) row.findViewById(R.id.firstLine)).getText().toString(),
                ((TextView) row.findViewById(R.id.secondLine)).getText().toString(),
                ((TextView) row.findViewById(R.id.thirdLine)).getText().toString()};
    }

    static void tap(ListView list, int position) {
        list.performItemClick(rowView(list, position), position, position);
        idle();
    }

    /** A long press on the row: its context menu, shown as a dialog. */
    static AlertDialog longPress(ListView list, int position) {
        list.showContextMenuForChild(rowView(list, position));
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog menu, String title) {
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Lets the running benchmark finish, delivering its messages as the main thread would. */
    static void waitForRun() throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (TaskHolder.get().task != null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertNull("the run did not end", TaskHolder.get().task);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
