// A stand-in for the Facebook Audience Network SDK's InterstitialAdListener.
package com.facebook.ads;

/**
 * Listener of an InterstitialAd.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
