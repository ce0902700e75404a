// A small working replacement for denzcoskun ImageSlideshow's ImageSlider: one ImageView that steps through the slides.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time; startSliding moves to the next one every period, on the main looper,
 * and wraps around after the last.
 */
public class ImageSlider extends FrameLayout {

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SlideModel> slides = new ArrayList<>();
    private int current;
    private long period;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showSlide((current + 1) % slides.size());
            handler.postDelayed(this, period);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        slides.clear();
        slides.addAll(imageList);
        imageView.setScaleType(scaleType.scaleType);
        if (!slides.isEmpty()) {
            showSlide(0);
        }
    }

    public void startSliding(long period) {
        this.period = period;
        handler.removeCallbacks(next);
        if (!slides.isEmpty()) {
            handler.postDelayed(next, period);
        }
    }

    private void showSlide(int index) {
        current = index;
        imageView.setImageResource(slides.get(index).imageRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
