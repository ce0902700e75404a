// A stand-in for the Facebook Audience Network SDK's load settings (builder and config in one).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the listener of one load. A load never fills: the listener gets onError on the main
 * looper, as after a failed network request.
 */
public class LoadAdConfig {

    private AdListener listener;

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    /** The report is dropped if the ad was destroyed (the listener released) before it runs. */
    void noFill(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, new AdError("No fill: ads never load in this build"));
            }
        });
    }
}
