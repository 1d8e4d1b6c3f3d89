/*
 * Ties a scale type to each phase of a load. Start and failure apply the placeholder type and
 * success applies the resource type, each just before the inherited code sets the drawable.
 */
package com.lannovia.sharereader.utils.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide bitmap target that switches the ImageView's scale type: one for the placeholder and error
 * drawables, another for the loaded bitmap (so a small placeholder is not stretched like a photo).
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    private final ImageView.ScaleType placeholderScaleType;
    private final ImageView.ScaleType resourceScaleType;

    public MyBitmapImageViewTarget(ImageView view, ImageView.ScaleType placeholderScaleType,
                                   ImageView.ScaleType resourceScaleType) {
        super(view);
        this.placeholderScaleType = placeholderScaleType;
        this.resourceScaleType = resourceScaleType;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Set before super puts the placeholder in the view, so it never shows with the previous
        // load's scale type, e.g. when a recycled view starts a new load.
        getView().setScaleType(placeholderScaleType);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        getView().setScaleType(placeholderScaleType);
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // super.onResourceReady calls setResource, so the bitmap is laid out with the resource
        // type from its first frame.
        getView().setScaleType(resourceScaleType);
        super.onResourceReady(resource, glideAnimation);
    }
}
