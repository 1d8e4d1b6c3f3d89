// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Makes map icons.
 */
public class BitmapDescriptorFactory {

    /**
     * An icon from a copy of {@code bitmap}, so the caller may recycle its bitmap afterwards.
     * Null for a null or recycled bitmap.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapDescriptor(bitmap.copy(config, false));
    }
}
