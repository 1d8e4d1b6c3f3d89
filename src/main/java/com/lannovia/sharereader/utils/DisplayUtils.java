/*
 * Display helpers read the screen width and convert dp to pixels. The bitmap resize never hands
 * back the source bitmap.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

/**
 * Screen size, dp to pixel conversion and bitmap scaling helpers.
 */
public class DisplayUtils {

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts a length in dp to pixels for this device's density.
     */
    public static float convertPixel(Context context, float dp) {
        // At density 3.0, 16 dp gives 48.0 pixels, and the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns a new bitmap holding src scaled to width x height pixels. The result is always a
     * separate bitmap, so the caller may recycle src and the result independently.
     */
    public static Bitmap compressByWH(Bitmap src, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap may return src itself when the size already matches, e.g. 100x100 to
        // 100x100, which is why a copy is made.
        if (scaled == src) {
            // getConfig can be null for some formats, and copy needs a config, so ARGB_8888 is
            // used then.
            Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
            scaled = src.copy(config, false);
        }
        return scaled;
    }
}
