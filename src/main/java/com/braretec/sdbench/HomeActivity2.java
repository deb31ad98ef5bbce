/*
 * Alternative home screen that uses three LinearLayout views as tab buttons. Clicking one marks it
 * selected and clears the other two. The chosen index is saved and restored when the activity is
 * recreated. Only the selected state of the views changes; no content is swapped.
 */
package com.braretec.sdbench;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity2 extends AppCompatActivity {

	private LinearLayout benchmarkTab, resultsTab, aboutTab;
	/**
	 * 0 is benchmark, 1 is results and 2 is about. The value is written to the instance state.
	 */
	private int selectedTab;

	private void selectAbout() {
		benchmarkTab.setSelected(false);
		resultsTab.setSelected(false);
		aboutTab.setSelected(true);
	}

	private void selectBenchmark() {
		benchmarkTab.setSelected(true);
		resultsTab.setSelected(false);
		aboutTab.setSelected(false);
	}

	private void selectResults() {
		benchmarkTab.setSelected(false);
		resultsTab.setSelected(true);
		aboutTab.setSelected(false);
	}

	/**
	 * The index is stored even when it is outside 0 to 2. In that case no view changes state, but
	 * the index is still saved.
	 */
	private void selectTab(int index) {
		selectedTab = index;

		switch (selectedTab) {
			case 0:
				selectBenchmark();
				break;
			case 1:
				selectResults();
				break;
			case 2:
				selectAbout();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);

		benchmarkTab = findViewById(R.id.tab_benchmark);
		resultsTab = findViewById(R.id.tab_results);
		aboutTab = findViewById(R.id.tab_about);

		benchmarkTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});

		resultsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});

		aboutTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(2);
			}
		});

		// On recreation the saved index is restored, with 0 as the default if the key is missing.
		// A fresh start selects the benchmark tab.
		if (savedInstanceState != null) {
			selectTab(savedInstanceState.getInt("selected_tab", 0));
		} else {
			selectTab(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_tab", selectedTab);
	}
}
