/*
 * Top-level tabbed screen. It hosts the benchmark, results and about activities as three tabs of a
 * TabHost, and each tab has a custom indicator view with an icon and a label. The window is kept
 * awake for as long as this activity is in front.
 */
package com.braretec.sdbench;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class HomeActivity extends TabActivity {

	/**
	 * Inflates tab_bg with no parent and fills in its icon and text. The returned view becomes the
	 * indicator of one tab.
	 */
	private View createTabView(final Context context, final int id, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tabsImage);
		TextView textView = (TextView) view.findViewById(R.id.tabsText);
		textView.setText(text);
		imageView.setImageResource(id);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is added to the window before the content is set.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		TabHost tabHost = getTabHost();

		// Tabs are added in order and tagged benchmark, results and about. The benchmark tab,
		// added first, is the one shown at start.
		Intent benchmarkIntent = new Intent().setClass(this, BenchmarkActivity.class);
		final View benchmarkTabIndicator = createTabView(tabHost.getContext(), R.drawable.tab_benchmark, "Benchmark");
		TabHost.TabSpec benchmarkTabSpec = tabHost.newTabSpec("benchmark").setIndicator(benchmarkTabIndicator).setContent(benchmarkIntent);
		tabHost.addTab(benchmarkTabSpec);

		Intent resultIntent = new Intent().setClass(this, ResultsActivity.class);
		final View resultTabIndicator = createTabView(tabHost.getContext(), R.drawable.tab_result, "Results");
		TabHost.TabSpec resultTabSpec = tabHost.newTabSpec("results").setIndicator(resultTabIndicator).setContent(resultIntent);
		tabHost.addTab(resultTabSpec);

		Intent aboutIntent = new Intent().setClass(this, AboutActivity.class);
		final View aboutTabIndicator = createTabView(tabHost.getContext(), R.drawable.tab_about, "About");
		TabHost.TabSpec aboutTabSpec = tabHost.newTabSpec("about").setIndicator(aboutTabIndicator).setContent(aboutIntent);
		tabHost.addTab(aboutTabSpec);
	}
}
