package com.braretec.sdbench;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric and prints what the screen shows: the tab labels and the
 * Benchmark list's rows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.registerAppStorage(RuntimeEnvironment.getApplication(), 30);
        HomeActivity home = AppHost.startHome().get();
        BenchmarkActivity bench = AppHost.startTab(home, "benchmark", BenchmarkActivity.class).get();

        StringBuilder labels = new StringBuilder("Tabs:");
        for (String tag : new String[]{"benchmark", "results", "about"}) {
            View indicator = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
            labels.append(" [").append(((TextView) indicator.findViewById(R.id.tabsText)).getText()).append("]");
        }
        System.out.println(labels);

        ListView list = bench.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(String.join(" | ", AppHost.rowLines(list, i)));
        }
    }
}
