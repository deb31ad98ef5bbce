package com.braretec.sdbench;

import android.content.DialogInterface;

/**
 * The chosen currency (0 USD, 1 EUR) leads to its amounts.
 */
class DonateCurrencyListener implements DialogInterface.OnClickListener {
    private final MySettings settings;

    DonateCurrencyListener(MySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.showDonateAmounts(which);
    }
}
