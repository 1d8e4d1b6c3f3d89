// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Makes map icons.
 */
public class BitmapDescriptorFactory {

    /**
     * An icon from {@code bitmap} (not kept, so the caller may recycle it); null for no bitmap.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor();
    }
}
