// Stand-in for the Banner 1.x library (com.youth.banner), which is not served: the page image loader.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills the banner's pages: the banner makes one ImageView per image and has the subclass load
 * the image into it.
 */
public abstract class ImageLoader {

    /**
     * Loads {@code path} (whatever was handed to setImages) into {@code imageView}.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
