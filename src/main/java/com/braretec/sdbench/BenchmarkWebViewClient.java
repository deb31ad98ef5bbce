/*
 * Runs the benchmark site inside a WebView and reports to the callback. Each finished page load is
 * reported as success. A load error swaps in a bundled error page. One fixed results URL is
 * reported as failure and is not loaded. Every other URL that OkHttp can parse is reloaded with
 * the device UUID added as a deviceID query parameter.
 */
package com.braretec.sdbench;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.HttpUrl;

public class BenchmarkWebViewClient extends WebViewClient {

    private DeviceIdProvider deviceId;

    private BenchCallback listener;

    BenchmarkWebViewClient(DeviceIdProvider deviceId, BenchCallback listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        System.out.println("Error " + errorCode + description);
        view.loadUrl("file:///android_asset/myerror.html");
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        // the failure redirect is reported to the listener instead of being loaded
        if (url.compareTo("http://results.example/") == 0) {
            if (listener != null) {
                listener.onFailure();
            }
            return true;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            HttpUrl.Builder b = httpUrl.newBuilder();
            b.addQueryParameter("deviceID", deviceId.getUuid());
            // Returning true after loading the rewritten URL keeps the WebView from also loading
            // the original one.
            view.loadUrl(b.build().toString());
            return true;
        }
        // URLs that HttpUrl.parse rejects, such as non-http schemes, fall through to the WebView's
        // default handling.
        return false;
    }

}
