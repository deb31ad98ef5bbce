/*
 * Shows the results website in a WebView placed in the result_layout placeholder. The URL comes
 * from the app's card-mode flag plus this device's id, unless an override URL set on the
 * application object replaces it. The WebView is created once, moved to the new layout on
 * configuration changes, and saved and restored with the instance state. A spinner covers loading
 * and is dismissed when the web client reports success through BenchCallback. The back button
 * defers to the application's exit-prompt logic.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class ResultsActivity extends Activity implements BenchCallback {
	private ProgressDialog progressDialog;

	/**
	 * Each call creates a new dialog and replaces the field, so onSuccess dismisses only the
	 * newest one.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	public void onSuccess() {
		// Any exception from dismiss, including one from a null dialog, is logged instead of
		// thrown.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, "onSuccess: ", e);
		}
	}

	@Override
	public void onFailure() {
	}

	protected void loadResultsPage() {
		container = (FrameLayout) findViewById(R.id.webViewPlaceholder);
		final A1DevApplication mApp = (A1DevApplication) getApplication();

		String url;
		if (mApp.memoryCardMode) {
			url = "http://benchmark.example/sd-bench/mobile-results/";
		} else {
			url = "http://benchmark.example/sd-bench/mobile-results/memory-cards";
		}

		// The device id is appended to either base URL as a deviceID query parameter.
		url = url + "?deviceID=" + deviceIdentity.getUuid();

		// A pending override replaces the whole URL, device id included.
		if (mApp.overrideUrlSet) {
			url = mApp.overrideUrl;
		}

		// Only the first call creates and loads the view. Later calls, such as after a rotation,
		// reuse it and reload only when an override is pending.
		if (webView == null) {
			webView = new WebView(this);
			webView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			final BenchmarkWebViewClient client = new BenchmarkWebViewClient(deviceIdentity, this);
			webView.setWebViewClient(client);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);

			webView.loadUrl(url);
		} else if (mApp.overrideUrlSet) {
			webView.loadUrl(url);
		}

		// The view must first be detached from any old container, as onConfigurationChanged does,
		// because a view can have only one parent.
		container.addView(webView);
		// Clearing the flag consumes the override, so it is loaded only once.
		mApp.overrideUrlSet = false;
	}

	private DeviceIdProvider deviceIdentity;

	@Override
	public void onBackPressed() {
		((A1DevApplication) getApplication()).showPromptOrFinish(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The WebView is removed before setContentView replaces the layout, so loadResultsPage can
		// attach the same view, with its page, to the new placeholder.
		if (webView != null) {
			container.removeView(webView);
		}
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.result_layout);
		loadResultsPage();
	}

	protected FrameLayout container;
	WebView webView;

	private static final String TAG = ResultsActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final A1DevApplication mApp = (A1DevApplication) getApplication();
		deviceIdentity = mApp.deviceIdentity;
		mApp.trackScreen("/results/");

		setContentView(R.layout.result_layout);
		loadResultsPage();
		showProgress();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		// Hides the menu's second item on this screen. The index depends on the order of items in
		// main_menu.
		menu.getItem(1).setEnabled(false);
		menu.getItem(1).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final A1DevApplication mApp = (A1DevApplication) getApplication();

		switch (item.getItemId()) {
			case R.id.settings:
				mApp.openSettings(this);
				break;
			case R.id.refresh:
				showProgress();
				webView.reload();
				break;
			case R.id.sendfeedback:
				mApp.openFeedback(this);
				break;
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so webView already exists when its state is restored.
		webView.restoreState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		final A1DevApplication mApp = (A1DevApplication) getApplication();

		// Picks up an override set while this screen was in the background, then clears the flag
		// either way.
		if (mApp.overrideUrlSet) {
			webView.loadUrl(mApp.overrideUrl);
			showProgress();
		}
		mApp.overrideUrlSet = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
