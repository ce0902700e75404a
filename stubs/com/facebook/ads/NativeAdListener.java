// A stand-in for the Facebook Audience Network SDK's NativeAdListener.
package com.facebook.ads;

/**
 * Listener of a NativeBannerAd.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
