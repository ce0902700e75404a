// A stand-in for the Facebook Audience Network SDK's NativeAdLayout: a plain LinearLayout.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container a native ad is bound into; usable in layouts.
 */
public class NativeAdLayout extends LinearLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
