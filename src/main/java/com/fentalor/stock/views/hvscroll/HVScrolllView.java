/*
 * HorizontalScrollView without a scrollbar or overscroll that reports each scroll change to its
 * ScrollHelper, which moves the other joined views. The scroll view handles the touches on it, so
 * a tap would not otherwise reach the row. onTouchEvent detects taps and clicks the nearest
 * ancestor that has a click listener.
 */
package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling part of a list row or of the list's title. Views joined to one
 * HVSRecyclerAdapter.ScrollHelper scroll together; a tap is passed on as a click of the row.
 */
public class HVScrolllView extends HorizontalScrollView {

    private HVSRecyclerAdapter.ScrollHelper scrollHelper;
    private float downX;
    private float downY;

    public HVScrolllView(Context context) {
        this(context, null);
    }

    public HVScrolllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    void setScrollHelper(HVSRecyclerAdapter.ScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This also fires for scrolls made by the helper itself; the helper's syncing flag stops
        // those from being echoed back.
        if (scrollHelper != null) {
            scrollHelper.onScrolled(this, l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // A tap is a down and an up less than one touch slop apart on both axes. For example,
            // with a slop of 16 px, a move of 10 px by 3 px counts as a tap, while 20 px by 0 px
            // does not.
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                performRowClick();
            }
        }
        // Every event still goes to the superclass, so drags and flings scroll as normal,
        // including the tap that triggered a click.
        return super.onTouchEvent(ev);
    }

    private void performRowClick() {
        ViewParent parent = getParent();
        // The adapter sets its click listener on the row's itemView, which is the usual match
        // here. If no ancestor has a listener, the tap does nothing.
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            parent = view.getParent();
        }
    }
}
