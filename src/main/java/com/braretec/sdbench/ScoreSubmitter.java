/*
 * Sends one benchmark result to a remote score service through a Retrofit interface, or holds it
 * until the user agrees. When auto-submit is off and the call is unconfirmed, submitResult stores
 * the result in static fields and marks it pending. Otherwise it builds the request fields: scores
 * and size in bytes, device and card details, a test name, a SHA-256 check string and Base64
 * metadata. promptIfPending, called later with an activity, clears the flag and asks the user,
 * whose OK runs submitResult again with confirmed set. The request runs asynchronously, and only
 * transport failures are logged.
 */
package com.braretec.sdbench;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScoreSubmitter{
    private final Context context;
    private final BenchmarkSettings settings;
    private final DeviceIdProvider deviceIds;
    private static final String TAG = "ScoreSubmitter";
    /**
     * Built once in the constructor and used by every submitResult call on this instance.
     */
    private ResultSubmitApi scoreService;
    
    /**
     * These fields are static, so a pending result outlives the instance that stored it. There is
     * only one slot, so a second unconfirmed result replaces the first.
     */
    private static float readScore;
    private static float writeScore;
    private static String  deviceLabel;
    private static long sizeMb;
    private static boolean pendingSubmit;
    private static String  benchName;
    private static String testType;


    ScoreSubmitter(Context context, BenchmarkSettings settings, DeviceIdProvider deviceIds){
        this.settings = settings;
        this.context = context;
        this.deviceIds = deviceIds;

        OkHttpClient okClient;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs no request or response data.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);


        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(logging);
        okClient = okBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL can be overridden with the system property "sdbench.server"; otherwise the
        // built-in default is used.
        builder.baseUrl(System.getProperty("sdbench.server", "https://benchmark.example/"));
        builder.client(okClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        scoreService = retrofit.create(ResultSubmitApi.class);
    }

    private void resetPending(){
        pendingSubmit = false;
    };

    /**
     * Cancel only closes the dialog, and because the pending flag is already cleared, the stored
     * result is not offered again.
     */
    private void showSubmitDialog(final Activity activity){
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.stat_notify_sync)
                .setTitle("Submit score")
                .setMessage("Would you like to submit your score online?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ((A1DevApplication)activity.getApplication()).trackEvent("Benchmark", "ManualSubmit", benchName, 1);

                        // With confirmed set to true, the auto-submit check is skipped, so this
                        // call always builds and sends the request.
                        submitResult(readScore, writeScore, deviceLabel, sizeMb, benchName, testType, true);

                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void markPending(){
        pendingSubmit = true;
    };

    public void promptIfPending(Activity activity){
        if(pendingSubmit){
            // The flag is cleared before the dialog is shown, so each stored result is offered
            // only once even if this is called again.
            resetPending();
            showSubmitDialog(activity);
        }
    }

    public void submitResult(final float readMbps, final float writeMbps, String label, long size, String bench, String mode, boolean confirmed){
        // MB/s times 1024 * 1024, truncated to whole bytes per second: 12.5 becomes 13107200. The
        // size goes from MB to bytes the same way, so 64 becomes 67108864.
        String strReadScore = Long.toString((long)(readMbps * 1024 * 1024));
        String strWriteScore = Long.toString((long)(writeMbps * 1024 * 1024));
        String strSize = Long.toString(size * 1024 * 1024);
        String sdManufacturer = settings.getManufacturer();
        String sdClass = settings.getListClass();


        // Without auto-submit, an unconfirmed result is kept for promptIfPending instead of being
        // sent.
        if(!settings.isAutoSubmit() && !confirmed){
            markPending();
            readScore = readMbps;
            writeScore = writeMbps;
            deviceLabel = label;
            sizeMb = size;
            benchName = bench;
            testType = mode;
            return;
        }

        final String version;
        final String release;
        String manufacturer;
        String model;
        String cpuFreq;

        final String test;
        version = DeviceInfo2.getAppVersion(context);
        release =  Build.VERSION.RELEASE;
        manufacturer = DeviceInfo2.getManufacturer();
        model = DeviceInfo2.getModel();
        cpuFreq = CpuFrequency.getCpuFrequency();

        // A null mode makes this switch throw; unknown codes are sent as "bug".
        switch (mode){
            case "Q":
                test = "standard test";
                break;
            case "L":
                test = "longer test";
                break;
            case "R":
                test = "random io test";
                break;
            case "A":
                test = "accurate test";
                break;
            default:
                test = "bug";
                break;
        }


        // Stays "-" when the SHA-256 algorithm is unavailable.
        String validation = "-";

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1. The parts are joined without zero padding,
        // so the 5th of March contributes "3" and "5".
        int day   = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+1;
        int year  = calendar.get(Calendar.YEAR);

        // SHA-256 over date, salt and scores, sent along with the result for validation
        String validationInput = Integer.toString(year) + Integer.toString(month) + Integer.toString(day) + "SALT_PLACEHOLDER" + bench + strReadScore + strWriteScore + label;


        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            byte[] digest = md.digest(validationInput.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest yields 64
                // characters.
                sb.append(String.format("%02x", b));
            }

            validation = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.w("Submit","Unexpected error 02" + e);
        }


        Date date = calendar.getTime();


        // Has the form "DB:<cpuFreq>:<label>:".
        String metadata = "DB:" + cpuFreq + ":" + label + ":";

        byte[] data = null;
        try {
            data = metadata.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        // Base64.DEFAULT output ends with a line break. If the UTF-8 step failed, data is null and
        // the encode throws; that is caught, and the metadata is then sent as plain text.
        try {
            metadata = Base64.encodeToString(data, Base64.DEFAULT);
        }catch (Exception e){

        }



        // The argument order must match the parameter order of ResultSubmitApi.submit. The first
        // argument is the device UUID from DeviceIdProvider.
        Call<Void> call = scoreService.submit(
                deviceIds.getUuid(),
                bench,
                strReadScore,
                strWriteScore,
                manufacturer,
                model,
                cpuFreq,
                sdManufacturer,
                sdClass,
                version,
                release,
                strSize,
                label,
                metadata,
                new SimpleDateFormat("yyyy-MM-dd").format(date),
                test,
                validation
        );

        // Retrofit calls onResponse for any HTTP status, and it is ignored here; only transport
        // failures reach onFailure and are logged.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // IGNORE
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }
}
