/*
 * Decides on each app launch whether to show a rate-the-app dialog, keeping a launch count, a
 * first-launch time and an opt-out flag in the "apprater" shared preferences. onLaunch counts the
 * launch and, once there have been at least five launches and five days have passed since the
 * first recorded one, builds the dialog around the same editor it then applies. Each of the
 * dialog's three buttons either sets the opt-out flag (after trying the store page, or on refusal)
 * or restarts the count and the clock, committing through that shared editor.
 */
package com.braretec.sdbench;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater

{



    public static void onLaunch(Context mContext) {

        // Mode 0 is the private mode, so only this app reads these values.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the opt-out flag is set, launches are no longer counted and the dialog never
        // appears again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first-launch time has been kept yet, so this launch becomes the
        // start of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least five days before opening
        if (launch_count >= 5) {
            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, or five days, which still fits in an int.
            // With a first launch at time T, a fifth launch at T plus three days shows nothing; a
            // later launch after T plus five days shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (5 * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // This runs after showRateDialog returns, so the new count is saved even when the dialog
        // is shown; the button handlers commit later through the same editor.
        editor.apply();
    }

    private static void disableRating(SharedPreferences.Editor editor){
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }

    /**
     * Restarts the wait: the count goes back to 0 and the clock to now, so the dialog needs five
     * more launches and five more days.
     */
    private static void postponeRating(SharedPreferences.Editor editor) {
        editor.putLong("launch_count", 0);
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        editor.commit();
    }

    @SuppressLint("SetTextI18n")
    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        Context contextDialogTheme = new android.view.ContextThemeWrapper(context, R.style.CustomDialog);

        final Dialog dialog = new Dialog(contextDialogTheme);

        dialog.setTitle("Rate A1 SD Bench");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tvMessage = new TextView(context);
        tvMessage.setText("If you enjoy using A1 SD Bench, please take a moment to rate it. Thanks for your support!");
        tvMessage.setTextColor(Color.parseColor("#444444"));
        tvMessage.setTextSize(16);

        tvMessage.setWidth(240);
        tvMessage.setPadding(64,64,64,64);
        ll.addView(tvMessage);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(64,42,64,0);

        Button b1 = new Button(context);
        b1.setText("Rate now!");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the store is opened, so the prompt stays off even if
                // neither intent can be started. If the market URI fails, the web store URL is
                // tried, a second failure is swallowed, and the dialog is still dismissed.
                disableRating(editor);
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.braretec.sdbench")));
                } catch (Exception e) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braretec.sdbench")));
                    } catch (Exception ex) {

                    }


                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postponeRating(editor);
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableRating(editor);
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        // All three buttons share one params object: full width, with 64 px side margins and a 42
        // px top margin.
        b1.setLayoutParams(params);
        b2.setLayoutParams(params);
        b3.setLayoutParams(params);

        dialog.setContentView(ll);
        dialog.show();
    }

}
