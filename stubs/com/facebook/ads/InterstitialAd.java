// A stand-in for the Facebook Audience Network SDK's InterstitialAd: it never loads, so it never shows.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd reports onError, isAdLoaded() stays false.
 */
public class InterstitialAd implements Ad {

    private LoadAdConfig config;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        this.config = config;
        config.noFill(this);
    }

    /** Releases the listener of the last load. */
    public void destroy() {
        if (config != null) {
            config.withAdListener(null);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing: there is never a loaded ad. */
    public boolean show() {
        return false;
    }
}
