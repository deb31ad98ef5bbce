package com.braretec.sdbench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part that Android does for the app: storage sizes, and the tab activities that
 * TabHost's LocalActivityManager would start.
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

    static ActivityController<HomeActivity> startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Starts the tab's activity from the tab's intent, as a child of home. */
    static <T extends Activity> ActivityController<T> startTab(HomeActivity home, String tag, Class<T> type) {
        Intent intent = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setParent(home);
        return controller.setup();
    }

    /** The three lines of each row of the list, as the adapter draws them. */
    static String[] rowLines(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return new String[]{
                ((TextView) row.findViewById(R.id.firstLine)).getText().toString(),
                ((TextView) row.findViewById(R.id.secondLine)).getText().toString(),
                ((TextView) row.findViewById(R.id.thirdLine)).getText().toString()};
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
