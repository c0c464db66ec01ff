/*
 * Lays out the first child at the row's full width and the other children in a line to its right,
 * past the visible edge, and shows them by scrolling the whole group horizontally.
 * onInterceptTouchEvent follows a gesture from its down event and takes it once the finger moves
 * sideways past the touch slop. onTouchEvent then tracks the finger, limits the scroll to the
 * menu's width and on release settles fully open or closed. downX, lastX and dragging carry one
 * gesture between the two methods.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content (full width) and whose other children are a menu
 * (e.g. a delete button) to the right of it, revealed by swiping the row to the left.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sum of the measured widths of every child after the first, so it is valid only after
     * onMeasure; with one child it is 0 and the row cannot scroll.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is forced to exactly the row's width so the menu begins just off-screen;
            // menu children keep their own layout widths.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width is the given size whatever its mode; height is the tallest child's.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is stretched to the row's height, and left accumulates so child i begins
            // where child i-1 ends.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors are reset on every down so a new gesture starts from the new touch
                // point.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; past the slop the parent is asked not to
                // intercept, so a scrolling list cannot take the gesture away.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // True hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the same amount: scrollX 20, lastX 300
                // and a new x of 280 give 40.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Limited to 0..menuWidth so the row cannot move right of its content or past the
                // end of the menu.
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles at the nearer end: with a 200 px menu, release at scrollX 120 opens
                // fully, at 90 closes.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                break;
            default:
                break;
        }
        // Always consumes the event so the row keeps receiving the rest of the gesture.
        return true;
    }
}
