/*
 * Builds one equal-weight TextView for each ChannelBean inside a horizontal LinearLayout, and
 * keeps the selected tab's look, the strip's scroll position and an indicator line in step. Pager
 * scroll callbacks store a fractional position in scrollPosition and scrollOffset, which both
 * scrollToTab and dispatchDraw read to slide between neighbouring tabs; selectTab resets them to a
 * whole tab. setupWithViewPager must come before any tab is tapped, since the click handler calls
 * the pager.
 */
package com.lannovia.sharereader.widget.mlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.sharereader.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of text tabs built from a list of {@link ChannelBean}s. Tabs share the
 * width when they fit and scroll sideways when they do not. Linked to a ViewPager with
 * {@link #setupWithViewPager(ViewPager)}, a tap on a tab shows that page, and paging moves the
 * selection: the selected tab has coloured bold text and a coloured line under it.
 */
public class ZTabLayout extends HorizontalScrollView {

    /**
     * ARGB text colours for unselected and selected tabs; the selected colour also paints the
     * indicator.
     */
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF6A00;
    /**
     * setTextSize applies the text size in sp; the dp values go through DisplayUtils.convertPixel
     * in the constructor.
     */
    private static final float TEXT_SIZE_SP = 15f;
    private static final float TAB_PADDING_H_DP = 12f;
    private static final float TAB_PADDING_V_DP = 10f;
    private static final float INDICATOR_HEIGHT_DP = 2f;

    /**
     * The scroll view's only child; it holds the tabs in list order, so a child's index is its
     * tab's position.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPaddingH;
    private final int tabPaddingV;

    /**
     * A copy of the last list passed to setDataList; the caller's list is not kept.
     */
    private final List<ChannelBean> dataList = new ArrayList<>();
    private ViewPager viewPager;
    /** Position and offset of the pager scroll, used to slide the indicator between tabs. */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    /**
     * One shared instance, so setupWithViewPager can remove it from an earlier pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Every scroll frame stores the fractional position, keeps the strip centred on it and
            // redraws the line; halfway from tab 1 to tab 2 gives position 1 and offset 0.5.
            scrollPosition = position;
            scrollOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles the tabs when the pager settles on a new page, also after setCurrentItem.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounded to whole pixels because paddings and the line height are ints.
        indicatorHeight = Math.round(DisplayUtils.convertPixel(context, INDICATOR_HEIGHT_DP));
        tabPaddingH = Math.round(DisplayUtils.convertPixel(context, TAB_PADDING_H_DP));
        tabPaddingV = Math.round(DisplayUtils.convertPixel(context, TAB_PADDING_V_DP));
        indicatorPaint.setColor(COLOR_SELECTED);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // view, so the equal weights share that width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs with one tab per entry of list, in order, and selects the pager's
     * current page (or the first tab when no pager is linked).
     */
    public void setDataList(List<ChannelBean> list) {
        dataList.clear();
        dataList.addAll(list);
        // Old tabs go before new ones are built, so tab positions match list indices; an empty
        // list leaves no tabs, and selectTab then marks nothing.
        tabStrip.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(createTab(i, dataList.get(i)),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Follows a pager linked earlier, so replacing the tabs does not jump back to the first
        // one.
        selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Links the tabs to pager: tapping a tab shows its page and paging selects its tab. Calling
     * it again (with the same or another pager) replaces the earlier link.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detached from the old pager first, so that pager no longer moves this strip's
            // selection.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Marks the pager's current page now, because no page callback arrives until the pager
        // moves.
        selectTab(viewPager.getCurrentItem());
    }

    private TextView createTab(final int position, ChannelBean bean) {
        TextView tab = new TextView(getContext());
        tab.setText(bean.getTabName());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
        tab.setTextColor(COLOR_NORMAL);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page change listener then selects the tab.
                viewPager.setCurrentItem(position);
                // Called directly as well, so the tab changes look at once.
                selectTab(position);
            }
        });
        return tab;
    }

    /**
     * Marks the tab at position as selected and unmarks the others.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Every child of the strip is a TextView from createTab, so the cast holds.
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // The indicator jumps to the tab; a pager scroll still under way moves it on from there.
        scrollPosition = position;
        scrollOffset = 0f;
        scrollToTab(position, 0f);
        invalidate();
    }

    /**
     * Scrolls the strip so that the tab at position (moved towards the next by offset) is
     * centred when the tabs are wider than the view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        // Before the first layout the tabs have zero width; onLayout calls this again once the
        // sizes are known.
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabStrip.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // Example: tab centres at 60 and 180 with offset 0.25 give 60 + 120 * 0.25 = 90.
            center += (nextCenter - center) * offset;
        }
        // HorizontalScrollView clamps the value: with a 360 px view and a centre of 90 the request
        // is -90, which becomes 0, so tabs that all fit never scroll.
        scrollTo(Math.round(center - getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restores the scroll once the tabs have widths, for example when the list arrived before
        // the first layout.
        scrollToTab(scrollPosition, scrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line lies over the tabs.
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // The line spans the tab inset by its horizontal padding on each side.
        float left = tab.getLeft() + tabPaddingH;
        float right = tab.getRight() - tabPaddingH;
        View next = tabStrip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0f) {
            // Both edges slide in a straight line toward the next tab's inset edges, so the line
            // also changes width between tabs of different widths; at offset 0.5 each edge is
            // halfway.
            left += (next.getLeft() + tabPaddingH - left) * scrollOffset;
            right += (next.getRight() - tabPaddingH - right) * scrollOffset;
        }
        float bottom = tabStrip.getBottom();
        // Drawn in the scroll content's coordinates along the strip's bottom, so the line moves
        // with the tabs.
        canvas.drawRect(tabStrip.getLeft() + left, bottom - indicatorHeight,
                tabStrip.getLeft() + right, bottom, indicatorPaint);
    }
}
