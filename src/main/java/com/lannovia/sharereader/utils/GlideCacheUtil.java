/*
 * Empties Glide's memory and disk caches from one stateless singleton and reports the disk result
 * by toast from the worker thread.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches (settings screen "清除缓存"): the memory cache on the main thread
 * (the caller's click handler) and the disk cache on a worker thread, as Glide 3 requires.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the memory cache now and the disk cache in the background, then toasts the result.
     */
    public void clearImageAllCache(Context context) {
        // The worker thread holds only the application context, so the calling activity can be
        // released while the disk is cleared.
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(appContext).clearDiskCache();
                    ToastUtil.show("清除缓存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("清除缓存失败");
                }
            }
        }).start();
    }
}
