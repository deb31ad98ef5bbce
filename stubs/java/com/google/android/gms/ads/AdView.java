package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad service's banner view (the service is not served here). Loading an ad
 * paints a plain placeholder banner; pause, resume and destroy are logged.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
        Log.i("AdView", "loaded, test devices " + request.testDevices);
    }

    /** Destroys the banner. */
    public void destroy() {
        Log.i("AdView", "destroyed");
    }

    /** Pauses the banner. */
    public void pause() {
        Log.i("AdView", "paused");
    }

    /** Resumes the banner. */
    public void resume() {
        Log.i("AdView", "resumed");
    }
}
