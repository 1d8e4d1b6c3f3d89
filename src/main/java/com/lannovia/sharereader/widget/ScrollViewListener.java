package com.lannovia.sharereader.widget;

import android.widget.ScrollView;

/**
 * Receives the scroll position changes of a {@link UserDefineScrollView}.
 */
public interface ScrollViewListener {

    /**
     * Called whenever the scroll view's scroll position changes.
     *
     * @param scrollView the view that scrolled
     * @param x          new horizontal scroll position
     * @param y          new vertical scroll position
     * @param oldx       previous horizontal scroll position
     * @param oldy       previous vertical scroll position
     */
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
