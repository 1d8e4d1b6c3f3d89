/*
 * Blocks paging by touch by refusing every touch event itself. When the height is not fixed, it
 * measures every page at the pager's inner width and gives ViewPager the tallest one as an exact
 * height.
 */
package com.lannovia.sharereader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages cannot be switched by swiping; setCurrentItem still works. When its
 * height is not fixed (for example wrap_content inside a ScrollView) it is as tall as its
 * tallest page.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * BookDetailActivity calls it with false; swiping is off either way.
     */
    public void setScanScroll(boolean scanScroll) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves each touch to the pages, so taps inside them still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Super is never called, so ViewPager's own drag-to-page handling never runs.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is used as given; only AT_MOST and UNSPECIFIED heights
        // are worked out here.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int childWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Gone pages take no space, so they never count toward the tallest.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // An UNSPECIFIED height lets each page report its full natural height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // Example: pages of 300 and 500 px with 8 px top and bottom padding give an exact
            // height of 516.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
