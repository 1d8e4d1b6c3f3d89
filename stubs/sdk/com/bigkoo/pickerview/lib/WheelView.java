// Stand-in for the PickerView library (com.bigkoo.pickerview), which is not served: the wheel picker view.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text items with the chosen one in the middle band. It is dragged or flung
 * and then snaps to the nearest item; a tap above or below the band scrolls that item into it.
 * Once the wheel settles on a different item the listener is told its index. The wheel stops at
 * the first and last item (it never repeats the items).
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final int itemHeight;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /** Scroll position in pixels: item i sits in the middle band at i * itemHeight. */
    private int offset;
    private int currentItem;
    private boolean dragging;

    /** Moves the wheel one animation frame along the running scroll, until it ends. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else if (!dragging) {
                if (offset != nearestItemOffset()) {
                    // A fling ended between two items: snap to the nearer one.
                    scrollToOffset(nearestItemOffset());
                } else {
                    settle();
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        centerPaint.setTextSize(18 * sp);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * sp);
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        linePaint.setStrokeWidth(Math.max(1, sp));
        itemHeight = (int) (18 * sp * 2.2f);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = clamp(offset + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, offset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                removeCallbacks(scrollStep);
                postOnAnimation(scrollStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows away from the middle band scroll to it by their distance from the centre.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                scrollToOffset(clamp(nearestItemOffset() + rows * itemHeight));
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        offset = 0;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    /** The only caller asks for a wheel that does not repeat, which this one is. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * The index of the item the wheel last settled on (0 before any scroll).
     */
    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxOffset() {
        return Math.max(0, count() - 1) * itemHeight;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(maxOffset(), value));
    }

    private int nearestItemOffset() {
        return Math.round((float) offset / itemHeight) * itemHeight;
    }

    private int indexAt(int position) {
        return position >= 0 && position < count() ? position : -1;
    }

    private void scrollToOffset(int target) {
        scroller.forceFinished(true);
        scroller.startScroll(0, offset, 0, target - offset, 200);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Called once scrolling has stopped on an item. */
    private void settle() {
        int index = indexAt(Math.round((float) offset / itemHeight));
        if (index >= 0 && index != currentItem) {
            currentItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            if (offset != nearestItemOffset()) {
                scrollToOffset(nearestItemOffset());
            } else {
                settle();
            }
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, centerPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, linePaint);
        if (count() == 0) {
            return;
        }
        int first = (int) Math.floor((offset - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((offset + centerY) / itemHeight) + 1;
        for (int position = first; position <= last; position++) {
            int index = indexAt(position);
            if (index < 0) {
                continue;
            }
            float itemCenter = centerY + position * itemHeight - offset;
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, baseline, paint);
        }
    }
}
