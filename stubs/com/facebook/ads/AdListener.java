// A stand-in for the Facebook Audience Network SDK's AdListener: only onError is ever called.
package com.facebook.ads;

/**
 * The callbacks that every ad listener has.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
