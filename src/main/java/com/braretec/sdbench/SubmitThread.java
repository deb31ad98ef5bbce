/*
 * Posts a single benchmark result to the score server from a background thread. The caller passes
 * values already turned into strings, and run builds a Retrofit client for ResultSubmitApi, adds
 * the device UUID and an encoded metadata field, and sends the form synchronously. Callers must
 * start the thread rather than call run, because the blocking execute has to stay off the main
 * thread.
 */
package com.braretec.sdbench;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts one result, with the values as MyApplication.submitResults formatted them, to the score
 * server's submit form. A failure is only logged.
 */
class SubmitThread extends Thread {
    private final MyApplication app;
    private final String cpuFreq, path, type, read, write, manufacturer, model, sdCard, sdClass;
    private final String appVersion, androidVersion, total, testName, key;
    private final Date date;

    SubmitThread(MyApplication app, String cpuFreq, String path, String type, String read, String write,
                 String manufacturer, String model, String sdCard, String sdClass, String appVersion,
                 String androidVersion, String total, Date date, String testName, String key) {
        this.app = app;
        this.cpuFreq = cpuFreq;
        this.path = path;
        this.type = type;
        this.read = read;
        this.write = write;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdCard = sdCard;
        this.sdClass = sdClass;
        this.appVersion = appVersion;
        this.androidVersion = androidVersion;
        this.total = total;
        this.date = date;
        this.testName = testName;
        this.key = key;
    }

    @Override
    public void run() {
        // Encodes "DB:", the CPU frequency, the path and a closing colon as UTF-8 Base64; with an
        // empty frequency and the path /data/x, the plain text is "DB::/data/x:".
        String metadata = Base64.encodeToString(("DB:" + cpuFreq + ":" + path + ":").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The base URL comes from the sdbench.server system property when it is set; Retrofit
        // needs a base URL that ends in a slash.
        ResultSubmitApi api = new Retrofit.Builder()
                .baseUrl(System.getProperty("sdbench.server", "https://benchmark.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ResultSubmitApi.class);
        try {
            // The UUID is read from stored preferences at send time, and the date is sent as
            // yyyy-MM-dd in the default time zone.
            api.submit(new DeviceIdProvider(new PrefsStore(app)).getUuid(), type, read, write, manufacturer, model,
                    cpuFreq, sdCard, sdClass, appVersion, androidVersion, total, path, metadata,
                    new SimpleDateFormat("yyyy-MM-dd").format(date), testName, key).execute();
        } catch (Exception e) {
            // A network failure, or any other exception, is only logged under the tag Submit; the
            // server's reply is not read.
            Log.e("Submit", e.toString());
        }
    }
}
