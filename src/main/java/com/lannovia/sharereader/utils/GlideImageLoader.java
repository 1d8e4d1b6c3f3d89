/*
 * Supplies banner images. Each call treats path as a URI string, sets it on the view, then has
 * Glide load it as a bitmap into a CENTER_CROP target, with white as both placeholder and error
 * image.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannovia.sharereader.utils.imageload.MyBitmapImageViewTarget;
import com.youth.banner.loader.ImageLoader;

/**
 * 加载轮播图
 */

public class GlideImageLoader extends ImageLoader {

    /**
     * path arrives as an Object, and String.valueOf turns a null into the text "null" rather than
     * throwing.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Set first, so the Glide load below (placeholder, cached or loaded bitmap) has the last
        // word.
        imageView.setImageURI(Uri.parse(String.valueOf(path)));
        Glide.with(context)
                .load(path)
                .asBitmap()
                .placeholder(android.R.color.white)
                .error(android.R.color.white)
                .into(new MyBitmapImageViewTarget(imageView, ImageView.ScaleType.CENTER_CROP,
                        ImageView.ScaleType.CENTER_CROP));
    }
}
