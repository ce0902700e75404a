// A small working replacement for Android-Image-Cropper's CropImageView: a fixed, centred crop frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image at a uri. getCroppedImage(w, h) cuts the largest centred rectangle of the
 * w:h aspect ratio out of it and scales that to w x h.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Loads the image at the uri on the main looper, after the caller returns. */
    public void setImageUriAsync(final Uri uri) {
        post(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Returns null while no image is shown. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        int height = Math.max(1, Math.min(bitmap.getHeight(), bitmap.getWidth() * reqHeight / reqWidth));
        int width = Math.max(1, Math.min(bitmap.getWidth(), height * reqWidth / reqHeight));
        Bitmap frame = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(frame, reqWidth, reqHeight, true);
    }
}
