/*
 * Thin view helpers; the screen width comes from DisplayUtils so both classes report the same
 * value.
 */
package com.lannovia.sharereader.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small helpers for views: detaching a view from its parent and reading the screen width.
 */
public class ViewUtil {

    /**
     * Removes view from its parent, so it can be added to another one. Does nothing for a view
     * without a parent.
     */
    public static void removeSelfFromParent(View view) {
        ViewParent parent = view.getParent();
        // instanceof is false for a null parent, which covers the detached case; a parent that is
        // not a ViewGroup is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The width of the screen in pixels, as {@link DisplayUtils#getScreenWidth(Context)}.
     */
    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
