/*
 * Returns a persistent random UUID that is stored under the "uuid" preference and created only
 * when that entry is empty.
 */
package com.braretec.sdbench;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdProvider {

    private PrefsStore prefs;

    DeviceIdProvider(PrefsStore prefs) {
        this.prefs = prefs;
    }

    public String getUuid() {
        if (TextUtils.isEmpty(prefs.getStringPref("uuid"))) {
            prefs.putString("uuid", UUID.randomUUID().toString());
        }
        return prefs.getStringPref("uuid");
    }
}
