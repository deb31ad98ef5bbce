package com.braretec.sdbench;

import android.content.DialogInterface;

/**
 * An amount (0.99 or 9.99) opens the donate page for it in the chosen currency; "Custom amount"
 * shows the donate page in the Results tab when the settings screen closes.
 */
class DonateAmountListener implements DialogInterface.OnClickListener {
    private final MySettings settings;
    private final int currency;
    private final MyApplication app;

    DonateAmountListener(MySettings settings, int currency, MyApplication app) {
        this.settings = settings;
        this.currency = currency;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 2) {
            ((A1DevApplication) app).openStatsMode = 3;
            settings.finish();
            return;
        }
        String amount = which == 0 ? "0.99" : "9.99";
        settings.openUrl("http://benchmarks.example/sd-bench/donate/?amount=" + amount + "&currency=" + (currency == 1 ? "EUR" : "USD"));
    }
}
