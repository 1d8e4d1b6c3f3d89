/*
 * Sizes a pager to its current page. Each page registers its content view by position, and
 * measuring reads that view's natural height at the pager's inner width, then passes it on as an
 * exact height. Selecting a page requests a new layout, so the height follows the page. A position
 * with no registered view falls back to ViewPager's own measuring.
 */
package com.lannovia.sharereader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager meant to sit inside a ScrollView: each page registers its content view with
 * {@link #setObjectForPosition(View, int)}, and the pager takes the height of the current page's
 * content, measuring again whenever the page changes.
 */
public class CustomViewpager extends ViewPager {

    /**
     * Content view per page position; registering again for the same position replaces the earlier
     * view.
     */
    private final Map<Integer, View> pageViews = new HashMap<>();

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onMeasure reads the current item, so the pager must measure again whenever the
                // selected page changes.
                requestLayout();
            }
        });
    }

    /**
     * Registers the content view of the page at position; its height sizes the pager while that
     * page is shown.
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(getCurrentItem());
        if (page != null) {
            // Padding is removed before the page is measured, and the result is clamped at zero so
            // it is never negative; for example, 360 px wide with 16 px padding on each side gives
            // 328.
            int childWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            page.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Padding is added back, so the pager is exactly as tall as the page content plus its
            // own padding.
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
