// Stand-in for the XRecyclerView library's sliding-row helpers (com.jcodecraeer.xrecyclerview.slidingbutton),
// which are not served: the swipe-to-reveal row.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A row that scrolls sideways to reveal the buttons laid out after its screen-wide content.
 * Released past half the buttons' width it snaps open (and says so to its listener), otherwise
 * it snaps shut. Every touch-down or move is reported first, so the listener can close another
 * open row.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener listener;
    private boolean open;
    private ValueAnimator snap;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Told when this row opens and when a finger goes down or moves on it.
     */
    public interface IonSlidingButtonListener {

        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls the row back so the buttons are hidden.
     */
    public void closeMenu() {
        open = false;
        snapTo(0);
    }

    private void snapTo(int x) {
        if (snap != null) {
            snap.cancel();
        }
        snap = ValueAnimator.ofInt(getScrollX(), x);
        snap.setDuration(200);
        snap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        snap.start();
    }

    /** The width of the hidden buttons: how far the row can scroll. */
    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null) {
            listener.onDownOrMove(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && snap != null) {
            snap.cancel();
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(ev);
        }
        // The scroll view sees the release as a cancel, so it starts no fling, and the row snaps
        // open or shut instead.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        int menuWidth = menuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            snapTo(menuWidth);
            if (!open) {
                open = true;
                if (listener != null) {
                    listener.onMenuIsOpen(this);
                }
            }
        } else {
            closeMenu();
        }
        return true;
    }
}
