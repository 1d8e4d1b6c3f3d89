/*
 * Shares one vertical drag between two scroll positions: this view's own scrollY, which hides the
 * header and is kept between 0 and maxY by scrollTo, and the scrollable view of the current page.
 * onMeasure sets maxY from the header's height. dispatchTouchEvent sorts each gesture into a mode,
 * and whenever ownership changes it sends the children a made-up CANCEL or DOWN, so they always
 * see a whole event stream. computeScroll runs the header fling and passes what is left of the
 * velocity to the page. setCurrentScrollableContainer must name the visible page for these
 * handovers to work.
 */
package com.lannovia.sharereader.widget.headerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the page content
 * does. Children are stacked top to bottom: the first is the header, the last (usually a
 * ViewPager) is sized so that, with the children between (usually a tab strip), it fills this
 * view once the header is gone; the children between therefore stay at the top.
 * <p>
 * Dragging up first scrolls the header away, then the current page's scrollable view; dragging
 * down scrolls that view back to its top first, then brings the header back. The page is named
 * with {@link #setCurrentScrollableContainer(ScrollableContainer)}. Flings continue the same
 * way. Taps and sideways swipes go to the children untouched.
 */
public class HeaderViewPager extends LinearLayout {

    /**
     * A page that can name the view that scrolls its content.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * DOWN, UP and CANCEL reset the mode to MODE_NONE; within a gesture it moves back and forth
     * between MODE_SELF and MODE_CHILD, while MODE_SIDEWAYS holds to the end.
     */
    private static final int MODE_NONE = 0;     // gesture direction not known yet
    private static final int MODE_SELF = 1;     // this view moves the header
    private static final int MODE_CHILD = 2;    // children get the events
    private static final int MODE_SIDEWAYS = 3; // a sideways swipe, children only

    /**
     * May be null: the content then counts as being at its top, and a header fling ends without
     * passing on its velocity.
     */
    private ScrollableContainer currentContainer;
    /** How far the header can scroll away: the header's height with its margins. */
    private int maxY = 0;

    private final Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled when the gesture ends.
     */
    private VelocityTracker velocityTracker;
    /**
     * The distance a finger must travel before a gesture counts as a drag; the two fling limits
     * are in pixels per second.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    /**
     * Touch y of the last event handled; drag deltas are measured from it.
     */
    private float lastY;
    /**
     * Direction of the running header fling; it decides which end of the range stops it in
     * computeScroll.
     */
    private boolean flingUp;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Names the page whose scrollable view shares the vertical scrolling with the header.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // The parent's size is taken as the height whatever the spec mode, so this view never
        // grows with its children.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int fixedHeight = 0;
        int last = count - 1;
        // Reset on every pass, so a header that became GONE leaves no scroll range.
        maxY = 0;
        // The header and the children between are as tall as they want to be.
        for (int i = 0; i < last; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins takes padding and margins off the width; with the
            // UNSPECIFIED height, a fixed layout_height stays exact and anything else takes its
            // natural height.
            measureChildWithMargins(child, widthMeasureSpec, 0, wrapSpec, 0);
            int childHeight = child.getMeasuredHeight() + verticalMargins(child);
            if (i == 0) {
                // Only the first child sets the scroll range: a 200 px header with 10 px top and
                // bottom margins lets this view scroll 220 px.
                maxY = childHeight;
            } else {
                fixedHeight += childHeight;
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + horizontalMargins(child));
        }
        // The last child fills what the children between leave of this view's height.
        View content = getChildAt(last);
        if (content.getVisibility() != GONE) {
            // Example: a 1000 px tall view with no padding and a 48 px tab strip gives the content
            // 952 px, so at scroll 220 the strip and the content exactly fill the view.
            int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()
                    - fixedHeight - verticalMargins(content));
            int contentWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + horizontalMargins(content),
                    content.getLayoutParams().width);
            content.measure(contentWidthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            maxWidth = Math.max(maxWidth, content.getMeasuredWidth() + horizontalMargins(content));
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked from the top padding, each below the previous one's bottom margin;
        // their total may exceed this view's height, and the extra is reached by scrolling.
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // The header may have shrunk since the last scroll.
        if (getScrollY() > maxY) {
            // Example: at scroll 220, a header that shrinks so maxY becomes 150 pulls the scroll
            // back to 150.
            scrollTo(0, maxY);
        }
    }

    private static int verticalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    private static int horizontalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    // ------------------------------------------------------------------ scrolling

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy, the layout pass and flings all pass through here: scrollTo(0, -30) lands at 0,
        // and scrollTo(0, 500) with maxY 220 lands at 220; x is always 0.
        super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
    }

    private boolean isHeaderGone() {
        // With no header maxY is 0, so the header always counts as gone.
        return getScrollY() >= maxY;
    }

    /** True when the current page's content cannot scroll further up (or there is none). */
    private boolean isContentAtTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        // canScrollVertically(-1) is false when the view cannot move its content any further
        // toward the top.
        return view == null || !view.canScrollVertically(-1);
    }

    /** Hands a fling (positive: content moves up) on to the current page's scrollable view. */
    private void flingContent(int velocityY) {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; returning once the scroller has finished ends
        // the animation loop.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // The fling was started with near-unlimited bounds, so the header's range is enforced
        // here: an upward fling stops at maxY and a downward one at 0.
        if (flingUp && y >= maxY) {
            // The header is gone: what is left of the fling scrolls the page.
            scrollTo(0, maxY);
            // getCurrVelocity has no sign, which fits because only upward flings reach this branch
            // and upward is positive for flingContent.
            int velocity = Math.round(scroller.getCurrVelocity());
            scroller.abortAnimation();
            flingContent(velocity);
            return;
        }
        if (!flingUp && y <= 0) {
            scrollTo(0, 0);
            scroller.abortAnimation();
            return;
        }
        scrollTo(0, y);
        // Still inside the range: schedule another frame, which calls computeScroll again.
        postInvalidateOnAnimation();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch rather than intercept lets this view see every event, even after a
        // child has claimed the gesture, and decide for each event whether the children get it.
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running header fling, so the finger takes over from the
                // current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mode = MODE_NONE;
                downX = x;
                downY = y;
                lastY = y;
                obtainVelocityTracker().clear();
                velocityTracker.addMovement(ev);
                // Children always see the DOWN, so taps and sideways swipes reach them.
                super.dispatchTouchEvent(ev);
                // Kept true so that the rest of the gesture comes here even if no child took it.
                return true;

            case MotionEvent.ACTION_MOVE: {
                obtainVelocityTracker().addMovement(ev);
                float dy = lastY - y; // positive: finger moves up, content moves up
                if (mode == MODE_NONE) {
                    float distX = Math.abs(x - downX);
                    float distY = Math.abs(y - downY);
                    // The direction is decided once the finger passes the slop along the main
                    // axis: with an 8 px slop, moving 12 px down and 5 px across makes a vertical
                    // gesture.
                    if (distY > touchSlop && distY > distX) {
                        // downY - y is the whole drag so far, positive when the finger went up.
                        mode = wantsToScrollSelf(downY - y) ? MODE_SELF : MODE_CHILD;
                        if (mode == MODE_SELF) {
                            startSelfDrag(ev);
                        }
                    } else if (distX > touchSlop) {
                        mode = MODE_SIDEWAYS;
                    }
                } else if (mode == MODE_SELF) {
                    lastY = y;
                    scrollTo(0, getScrollY() + Math.round(dy));
                    if (dy > 0 && isHeaderGone()) {
                        // The header is gone and the finger still goes up: the page scrolls
                        // from here, starting with a fresh gesture.
                        mode = MODE_CHILD;
                        // A copy of this event turned into a DOWN starts a fresh gesture for the
                        // children, which got a CANCEL earlier, at the finger's current position,
                        // so the page scrolls on without a jump.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    return true;
                } else if (mode == MODE_CHILD && dy != 0 && wantsToScrollSelf(dy)) {
                    // The page reached its top while pulling down (or the header shows again):
                    // the header takes over.
                    mode = MODE_SELF;
                    // startSelfDrag resets lastY to this y, but dy was taken before that, so this
                    // move still scrolls the header.
                    startSelfDrag(ev);
                    scrollTo(0, getScrollY() + Math.round(dy));
                    return true;
                }
                // Reached in MODE_NONE, MODE_CHILD and MODE_SIDEWAYS; while the direction is still
                // unknown the children keep receiving moves.
                lastY = y;
                // Only a gesture that has just switched to MODE_SELF gets here: the move that
                // crossed the slop is consumed without scrolling.
                if (mode == MODE_SELF) {
                    return true;
                }
                super.dispatchTouchEvent(ev);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_SELF) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        obtainVelocityTracker().addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // Negated so that positive means the content moves up, like dy and
                        // scrollY; for example, if the minimum is 50 px/s, a flick at -800 px/s
                        // gives 800 and an upward fling.
                        int velocity = -Math.round(velocityTracker.getYVelocity());
                        if (Math.abs(velocity) > minFlingVelocity) {
                            flingUp = velocity > 0;
                            scroller.fling(0, getScrollY(), 0, velocity, 0, 0,
                                    -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                            postInvalidateOnAnimation();
                        }
                    }
                    releaseVelocityTracker();
                    mode = MODE_NONE;
                    return true;
                }
                releaseVelocityTracker();
                mode = MODE_NONE;
                // Children get the UP or CANCEL of every gesture they own, including taps and
                // sideways swipes.
                super.dispatchTouchEvent(ev);
                return true;

            default:
                // Further pointers: the children only see them while they own the gesture.
                if (mode != MODE_SELF) {
                    super.dispatchTouchEvent(ev);
                }
                return true;
        }
    }

    /**
     * Whether a drag by dy (positive: content up) should move the header: up while the header
     * still shows, down while it is (partly) gone and the page is at its top.
     */
    private boolean wantsToScrollSelf(float dy) {
        // Example: with a 220 px header scrolled to 100 and the page at its top, dragging down
        // returns true; at scroll 0 it returns false and the drag goes to the page.
        if (dy > 0) {
            return !isHeaderGone();
        }
        return getScrollY() > 0 && isContentAtTop();
    }

    /** Takes the gesture from the children (they get a cancel) and from the parents. */
    private void startSelfDrag(MotionEvent ev) {
        // Restarting lastY here keeps the distance already travelled within the slop from being
        // applied as a jump.
        lastY = ev.getY();
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super, so the CANCEL goes straight to the children and skips this view's
        // own mode handling.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps ancestors from taking the gesture while the header moves; the framework clears
            // the flag when the gesture ends.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private VelocityTracker obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
