// Stand-in for the RichText library (com.zzhoujay.richtext), which is not served: its default picture loader.
package com.zzhoujay.richtext.ig;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads the pictures of an HTML text over HTTP(S) on a background thread. Each picture starts as
 * an empty slot; once it has arrived it is scaled down to the TextView's width if wider, put in
 * its slot, and the text is laid out again. Sources that are not http(s) URLs stay empty.
 */
public class DefaultImageGetter {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "richtext-image");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The Html.ImageGetter for one rendering into {@code textView}, owned by {@code owner}
     * (may be null).
     */
    public Html.ImageGetter forTextView(final TextView textView, final Object owner) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Slot slot = new Slot();
                if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
                    load(source, slot, textView, owner);
                }
                return slot;
            }
        };
    }

    private static void load(final String source, final Slot slot, final TextView textView, final Object owner) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(source);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ownerGone(owner)) {
                            return;
                        }
                        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (available > 0 && width > available) {
                            height = height * available / width;
                            width = available;
                        }
                        Drawable picture = new BitmapDrawable(textView.getResources(), bitmap);
                        picture.setBounds(0, 0, width, height);
                        slot.picture = picture;
                        slot.setBounds(0, 0, width, height);
                        // Laying the same text out again makes room for the new size.
                        textView.setText(textView.getText());
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean ownerGone(Object owner) {
        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            return activity.isFinishing() || activity.isDestroyed();
        }
        if (owner instanceof Fragment) {
            return !((Fragment) owner).isAdded();
        }
        return false;
    }

    /**
     * The drawable placed in the text: empty until its picture arrives.
     */
    private static class Slot extends Drawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (picture != null) {
                picture.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (picture != null) {
                picture.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
