/*
 * Every load starts from Glide.with on the view's context, so it follows that screen's lifecycle,
 * and a later load into the same view replaces it. Drawable loads go through load(), which adds
 * the grey placeholder. Bitmap loads set the placeholder again after asBitmap and pass the bitmap
 * to a target that cuts a circle or switches scale types.
 */
package com.lannovia.sharereader.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lannovia.sharereader.UI.BigImageActivity;

/**
 * The app's image loading (Glide 3) into ImageViews, and saving a remote image as a JPEG file.
 * <ul>
 * <li>loadUrlImage1: cropped to fill the view (store covers);</li>
 * <li>loadUrlImage2: whole image fitted into the view, no fade (QR code, share picture);</li>
 * <li>loadUrlImage3: scaled as the view's own scale type says (book covers, icons, pictures);</li>
 * <li>loadHoriPlaceHolderUrlImage: whole image fitted, on a grey placeholder while loading;</li>
 * <li>loadCircleImage / loadHeaderImage: cropped into a circle (avatars).</li>
 * </ul>
 * A grey placeholder shows while loading and stays when the load fails.
 */
public class ImageManager {

    /**
     * Parsed once when the class loads; placeholder() wraps it in a new ColorDrawable on every
     * call.
     */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#f0f0f0");

    /**
     * A fresh drawable for each request keeps views from sharing one drawable's bounds and state.
     */
    private static Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /**
     * Starts loading url with the grey placeholder. The bitmap loads cannot use it, as asBitmap()
     * drops placeholder and error set before it.
     */
    private static DrawableRequestBuilder<String> load(ImageView imageView, String url) {
        return Glide.with(imageView.getContext()).load(url).placeholder(placeholder()).error(placeholder());
    }

    public static void loadUrlImage1(ImageView imageView, String url) {
        // centerCrop scales the image until both sides fill the view and crops the overflow.
        load(imageView, url).centerCrop().into(imageView);
    }

    public static void loadUrlImage2(ImageView imageView, String url) {
        // fitCenter keeps every pixel visible, e.g. all of a QR code. dontAnimate swaps the
        // placeholder for the image at once instead of cross-fading.
        load(imageView, url).fitCenter().dontAnimate().into(imageView);
    }

    public static void loadUrlImage3(ImageView imageView, String url) {
        // With no transform set, Glide picks crop or fit from the ImageView's scale type when into
        // is called.
        load(imageView, url).into(imageView);
    }

    public static void loadHoriPlaceHolderUrlImage(ImageView imageView, String url) {
        // A custom target gets no automatic transform, so the scale types it switches between
        // alone decide how the grey placeholder and the bitmap fill the view.
        Glide.with(imageView.getContext()).load(url)
                .asBitmap()
                .placeholder(placeholder())
                .error(placeholder())
                .into(new MyBitmapImageViewTarget(imageView, ImageView.ScaleType.CENTER_CROP,
                        ImageView.ScaleType.FIT_CENTER));
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        // centerCrop first sizes the bitmap to the view, so the circle is cut from the part that
        // fills the view.
        Glide.with(imageView.getContext()).load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(placeholder())
                .error(placeholder())
                .into(new CircleImageViewTarget(imageView));
    }

    /**
     * Loads an avatar into a circle. defaultRes shows while loading and on failure.
     */
    public static void loadHeaderImage(ImageView imageView, String url, int defaultRes) {
        Glide.with(imageView.getContext()).load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(new CircleImageViewTarget(imageView));
    }

    /**
     * Downloads the image at url and saves it as UI/BigImageActivity's own save does. Works
     * asynchronously.
     */
    public static void saveImageFile(final Context context, String url) {
        // Nothing is shown in a view; the bitmap is only passed on when it is ready, and a failed
        // load saves nothing.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BigImageActivity.saveImageFile(context, resource);
            }
        });
    }

    /**
     * Shows the loaded bitmap as a circle.
     */
    private static class CircleImageViewTarget extends BitmapImageViewTarget {

        CircleImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            // Only the loaded bitmap passes through setResource; placeholder and error drawables
            // are set as they are, so they are not cut into a circle.
            RoundedBitmapDrawable circle =
                    RoundedBitmapDrawableFactory.create(getView().getResources(), resource);
            // The radius is half the shorter side, e.g. 150 for a 400x300 bitmap.
            circle.setCircular(true);
            getView().setImageDrawable(circle);
        }
    }
}
