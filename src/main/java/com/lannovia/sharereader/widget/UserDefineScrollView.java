/*
 * Watches each touch gesture for a downward pull that starts while the content sits at its top. It
 * remembers the touch y at which the top was reached, and on lift compares the distance from there
 * with a threshold worked out once at construction. Scroll position changes are forwarded to the
 * listener separately from touch tracking. Both listeners may be null, in which case the matching
 * event is simply dropped.
 */
package com.lannovia.sharereader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lannovia.sharereader.utils.DisplayUtils;

/**
 * A ScrollView that reports every scroll position change to a {@link ScrollViewListener}, and
 * tells an {@link OnActionUpListener} when the finger is lifted after pulling the content down
 * past its top (a "pull down to close" gesture on the bottom-sheet style detail screens).
 */
public class UserDefineScrollView extends ScrollView {

    /** How far (in dp) the content must be pulled down past its top before a lift counts. */
    private static final float PULL_CLOSE_DISTANCE_DP = 48f;

    /**
     * Called when the finger is lifted after the content was pulled down past its top.
     */
    public interface OnActionUpListener {
        void onActionUp();
    }

    private ScrollViewListener scrollViewListener;
    private OnActionUpListener onActionUpListener;
    private final float pullCloseDistance;
    /** Touch y at which the content was at its top during this gesture, or NaN. */
    private float pullStartY = Float.NaN;

    public UserDefineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Worked out once here, then compared with distances between touch y values in
        // dispatchTouchEvent.
        pullCloseDistance = DisplayUtils.convertPixel(context, PULL_CLOSE_DISTANCE_DP);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnActionUpListener(OnActionUpListener onActionUpListener) {
        this.onActionUpListener = onActionUpListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Forwarded after super, so the listener sees the view already at its new position.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is handled first, so getScrollY below already reflects any scroll it caused;
        // the result is returned unchanged, so tracking never alters which view consumes the
        // touch.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts away from the top gets NaN; the move case can still set a
                // start once the content reaches its top.
                pullStartY = getScrollY() == 0 ? ev.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull is measured from the point where the content reached its top.
                if (getScrollY() > 0) {
                    // Scrolling away from the top drops the start, so a pull must begin again from
                    // the top.
                    pullStartY = Float.NaN;
                } else if (Float.isNaN(pullStartY)) {
                    // The first move at the top sets the start, so only the distance pulled past
                    // the top counts.
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: if pullCloseDistance is 96, a pull that started at y 200 and lifts at
                // 320 gives 120 > 96, so the listener fires; lifting at 280 gives 80 and it does
                // not.
                boolean pulledDown = getScrollY() == 0 && !Float.isNaN(pullStartY)
                        && ev.getY() - pullStartY > pullCloseDistance;
                // Cleared before the callback, so no state carries into the next gesture.
                pullStartY = Float.NaN;
                if (pulledDown && onActionUpListener != null) {
                    onActionUpListener.onActionUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never triggers the callback.
                pullStartY = Float.NaN;
                break;
            default:
                break;
        }
        return handled;
    }
}
