/*
 * Picasso transformation to the screen width measured when it is constructed.
 */
package nl.lorberix.shopapp.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a picture to the width of the screen, keeping its aspect ratio.
 */
public class FullScreenWidthTransformation implements Transformation {
    final int width;

    public FullScreenWidthTransformation(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A source width of zero is returned as is, which keeps the division below from failing.
        if (source.getWidth() == width || source.getWidth() == 0) {
            return source;
        }
        // The height keeps the aspect ratio: a 540 by 300 picture on a 1080-pixel screen gets 600.
        // It is never less than 1.
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "fullScreenWidth" + width;
    }
}
