package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's request builder (the service is not served here).
 */
public class d_2 {
    private final List<String> testDevices = new ArrayList<>();

    /** Adds a test device. */
    public d_2 b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /** Builds the request. */
    public AdRequest a() {
        return new AdRequest(testDevices);
    }
}
