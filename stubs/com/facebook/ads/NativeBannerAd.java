// A stand-in for the Facebook Audience Network SDK's NativeBannerAd: it never loads, so it has no content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native banner that never loads: loadAd reports onError, and the texts are null.
 */
public class NativeBannerAd implements Ad {

    private LoadAdConfig config;

    public NativeBannerAd(Context context, String placementId) {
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

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
