// A small working replacement for denzcoskun ImageSlideshow's SlideModel.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

/**
 * One slide: a drawable resource. The slider scales every slide by the scale type given to
 * ImageSlider.setImageList.
 */
public class SlideModel {

    public final int imageRes;

    public SlideModel(int imageRes, ScaleTypes scaleType) {
        this.imageRes = imageRes;
    }
}
