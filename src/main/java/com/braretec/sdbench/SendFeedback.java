/*
 * Opens the feedback web form in a WebView. Device manufacturer and model, CPU frequency, app
 * version, OS release, and the SD card manufacturer and class chosen in settings are passed as
 * query parameters. As on the results screen, the WebView is built once, moved to the fresh layout
 * on configuration changes, and saved with the instance state. A cancelable spinner covers
 * loading: success from the web client dismisses it, while a failure or cancelling the spinner
 * closes the screen.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SendFeedback extends Activity implements BenchCallback {
	private DeviceIdProvider deviceIdentity;
	private ProgressDialog progressDialog;

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading...");
		// Cancelling the spinner is treated as a failure, so the screen finishes.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				onFailure();
			}
		});
		progressDialog.show();
	}

	@Override
	public void onSuccess() {
		try {
			// Exceptions from dismiss, including one from a null dialog, are ignored.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure() {
		finish();
	}

	protected void loadFeedbackPage() {
		container = (FrameLayout) findViewById(R.id.webViewPlaceholder);

		// The page is loaded only when the view is first created. After a rotation the existing
		// page is kept.
		if (webView == null) {
			webView = new WebView(this);
			webView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			final BenchmarkWebViewClient client = new BenchmarkWebViewClient(deviceIdentity, this);
			webView.setWebViewClient(client);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);

			String phoneManufacturer = "&phman=" + DeviceInfo2.getManufacturer();
			String phoneModel = "&phmod=" + DeviceInfo2.getModel();
			String cpuSpeed = "&ghz=" + CpuFrequency.getCpuFrequency();
			String appVersion = "&appver=" + DeviceInfo2.getAppVersion(this);
			String androidVersion = "&modver=" + Build.VERSION.RELEASE;
			final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);

			// These are empty when the user never chose a card manufacturer or class, giving
			// "&sdman=&class=".
			final String sdman = "&sdman=" + appPreferences.getString("listManufacturer", "");
			final String sdclass = "&class=" + appPreferences.getString("listClass", "");
			final String url = "http://" + "benchmark.example/in-app/feedback/?app=sdbench" + phoneManufacturer + phoneModel + cpuSpeed + appVersion + androidVersion + sdman + sdclass;
			webView.loadUrl(url);
		}
		// Only works if the view has no parent; onConfigurationChanged removes it from the old
		// container first.
		container.addView(webView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (webView != null) {
			container.removeView(webView);
		}
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.send_feedback);
		loadFeedbackPage();
	}

	protected FrameLayout container;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final A1DevApplication mApp = (A1DevApplication) getApplication();
		deviceIdentity = mApp.deviceIdentity;
		mApp.trackScreen("/feedback/");

		// The spinner is shown before the content and page load are set up, so it already covers
		// the screen when loading starts.
		showProgress();

		setContentView(R.layout.send_feedback);
		loadFeedbackPage();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
