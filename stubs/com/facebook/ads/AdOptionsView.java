// A stand-in for the Facebook Audience Network SDK's AdOptionsView: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The ad choices icon of a native ad; empty here.
 */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
