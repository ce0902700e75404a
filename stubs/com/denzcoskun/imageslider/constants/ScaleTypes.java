// A small working replacement for denzcoskun ImageSlideshow's ScaleTypes.
package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

/**
 * How a slide's image fills the slider.
 */
public enum ScaleTypes {
    FIT(ImageView.ScaleType.FIT_XY);

    public final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
