/*
 * Replaces the height constraint with an AT_MOST size too large to limit anything, so GridView
 * measures itself to the total height of its rows. The size is shifted right by two because a
 * MeasureSpec keeps its mode in the top two bits. The width constraint passes through unchanged.
 */
package com.lannovia.sharereader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all of its rows, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
public class MaxGridView extends GridView {

    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
