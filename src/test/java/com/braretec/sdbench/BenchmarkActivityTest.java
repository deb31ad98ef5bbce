package com.braretec.sdbench;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkActivityTest {
    private HomeActivity home;
    private BenchmarkActivity bench;

    @Before
    public void setUp() {
        AppHost.registerAppStorage(RuntimeEnvironment.getApplication(), 30);
        home = AppHost.startHome().get();
        bench = AppHost.startTab(home, "benchmark", BenchmarkActivity.class).get();
    }

    @Test
    public void listShowsInternalMemoryRamAndSettings() {
        ListView list = bench.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertArrayEquals(new String[]{"Internal memory", "100MB total \u00b7 30MB free", "Tap to benchmark"}, AppHost.rowLines(list, 1));
        assertEquals("RAM", AppHost.rowLines(list, 2)[0]);
        assertEquals("Settings", AppHost.rowLines(list, 3)[1]);
    }
}
