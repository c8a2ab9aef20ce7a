/*
 * Makes a LinearLayout take part in nested scrolling both as a child and as a parent, without
 * scrolling any content of its own. Its own vertical drags go through pre-scroll, scroll and fling
 * dispatches to a nested-scrolling ancestor, with every pixel reported as unconsumed. Nested
 * scrolls that it accepts from descendants are forwarded upward through the same child helper. One
 * gesture's state (active pointer, last Y, drag flag, velocity tracker) lives in fields shared
 * across successive touch events, so the down event must arrive first to set it up.
 */
package com.vallelor.contacts.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Stored into activePointerId once a gesture ends, so no leftover pointer id carries into the
     * next one.
     */
    private static final int INVALID_POINTER_ID = -1;
    private VelocityTracker velocityTracker;
    private int activePointerId;
    /**
     * The active pointer's previous Y, corrected for how far ancestors shifted this view in the
     * window.
     */
    private int lastMotionY;
    private final float touchSlop;
    private final float maximumFlingVelocity;
    private final float minimumFlingVelocity;
    /**
     * Scratch arrays reused on every move event; index 1 holds the vertical value filled in by the
     * helper.
     */
    private final int[]scrollConsumed = new int[2];
    private final int[]scrollOffset = new int[2];
    /**
     * Becomes true once movement passes touchSlop and stays true until up or cancel.
     */
    private boolean isBeingDragged;
    private final NestedScrollingChildHelper childHelper;
    private final NestedScrollingParentHelper parentHelper;

    public NestedLinearLayout(Context context) {
        this(context,null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lets onDraw run for this layout, which a ViewGroup would otherwise skip.
        setWillNotDraw(false);
        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);
        // Enabled in the constructor, because the child helper dispatches nothing while nested
        // scrolling is disabled.
        setNestedScrollingEnabled(true);

        // All three thresholds are device-scaled pixel values from ViewConfiguration.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Ends the gesture: clears the drag flag, frees the tracker and ends the nested scroll begun
     * on down.
     */
    private void endTouch() {
        isBeingDragged = false;
        recycleVelocityTracker();
        stopNestedScroll();
    }

    /**
     * The ancestor first gets a chance to take the fling whole. Only if it declines is the fling
     * dispatched as one already consumed here.
     */
    private void flingVertical(int velocityY) {
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, true);
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Decodes the lifted pointer's index from the action bits. If that pointer was the active one,
     * tracking moves to index 1 when index 0 lifted, otherwise to index 0. The tracker is cleared
     * so the velocity does not mix two fingers' paths.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = ((ev.getAction()
                & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        final int pointerId = ev.getPointerId(actionIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = (actionIndex == 0) ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy, so offsetLocation never changes the caller's event. The velocity
        // tracker is fed the unshifted original instead.
        final MotionEvent touch = MotionEvent.obtain(event);
        ensureVelocityTracker();
        switch (touch.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.addMovement(event);

                lastMotionY = (int) touch.getY();
                activePointerId = touch.getPointerId(0);
                // The nested scroll starts on every down, before any slop is crossed, so that
                // pre-scroll can reach the ancestor from the first move.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int actionIndex = touch.getActionIndex();
                lastMotionY = (int) touch.getY(actionIndex);
                activePointerId = touch.getPointerId(actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(touch);
                // Re-reads Y from the active pointer after the possible switch. This also covers a
                // non-active finger lifting, where the active one keeps its index.
                lastMotionY = (int) touch.getY(touch.findPointerIndex(activePointerId));
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = touch.findPointerIndex(activePointerId);
                // A pointer id that this event does not carry yields -1, and the move is then
                // ignored.
                if (activePointerIndex == -1) {
                    break;
                }

                final int eventY = (int) touch.getY(activePointerIndex);
                // Positive when the finger moves up: last 500 and now 470 give dy 30.
                int dy = lastMotionY - eventY;
                // When the ancestor consumes part of dy in pre-scroll, the copy is shifted by the
                // ancestor's window offset so that later Y reads match.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    dy -= scrollConsumed[1];
                    touch.offsetLocation(0, scrollOffset[1]);
                }

                // The slop test uses what is left after pre-scroll, so taking the slop off keeps
                // dy's sign. When that first passes the slop, the slop is taken off dy. For
                // example, dy 30 with slop 24 leaves 6. dy is an int, so the compound assignment
                // truncates the fractional slop.
                if (!isBeingDragged && Math.abs(dy) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }
                if (isBeingDragged) {
                    velocityTracker.addMovement(event);
                    // Subtracting the pre-scroll offset keeps the next move's dy relative to where
                    // this view now sits on screen.
                    lastMotionY = eventY - scrollOffset[1] ;
                    // All of dy is passed as unconsumed, because this layout has nothing of its
                    // own to scroll.
                    if (dispatchNestedScroll(0, 0, 0, dy, scrollOffset)) {
                        lastMotionY -= scrollOffset[1];
                        touch.offsetLocation(0, scrollOffset[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in pixels per second, capped at the device maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    final int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(initialVelocity) > minimumFlingVelocity) {
                        // Negated so its sign matches dy: a finger moving up gives a negative Y
                        // velocity, and that becomes a positive fling.
                        flingVertical(-initialVelocity);
                    }
                }
                activePointerId = INVALID_POINTER_ID;
                endTouch();
                break;
            default:
                break;
        }
        touch.recycle();

        // Returning true for every event keeps this view as the target for the rest of the gesture
        // after it takes the down.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The tracker is recycled whenever interception is disallowed, and ensureVelocityTracker
        // obtains a new one on the next event.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * Each nested callback from a descendant is re-dispatched to this view's own ancestor, so the
     * layout only passes scrolls along.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // A null offset array means the window shift is not reported back to the descendant.
        dispatchNestedPreScroll(dx,dy,consumed, null);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,null);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        parentHelper.onNestedScrollAccepted(child,target,axes);
        // Accepting a descendant's scroll opens a nested scroll upward, so the forwarded
        // dispatches have an ancestor to reach.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Only the vertical axis is accepted, matching the only axis that this view dispatches
        // itself.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        parentHelper.onStopNestedScroll(child);
        // Ends the upward nested scroll opened in onNestedScrollAccepted.
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
