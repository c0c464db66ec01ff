/*
 * Decides by the direction of each drag whether the list takes the gesture from its children. A
 * move that is mostly vertical is intercepted only if the layout manager scrolls vertically, and
 * likewise for horizontal moves. A scroll listener tracks whether the list is moving, and a down
 * event during movement is handed on as an up event. All three touch methods log each event.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yx.basic.utils.log.AppLog;

public class OrientationAwareRecyclerView extends RecyclerView {
    private float lastDownX = 0;
    private float lastDownY = 0;
    private boolean isScrolling = false;

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, so dragging and settling both count as scrolling.
                isScrolling = newState != 0;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.debug("OrientationAwareRecyclerView", "dispatchTouchEvent:" + ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        AppLog.debug("OrientationAwareRecyclerView", "onInterceptTouchEvent:" + e);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.onInterceptTouchEvent(e);
        }
        // Actions other than down, move and cancel keep this true and go to the normal handling.
        boolean requestIntercept = true;
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = e.getX();
                lastDownY = e.getY();
                // While the list is moving, the down is passed to RecyclerView as a copied up
                // event and that result is returned; the copy is recycled afterwards.
                if (isScrolling) {
                    MotionEvent cancelEvent = MotionEvent.obtain(e);
                    cancelEvent.setAction(MotionEvent.ACTION_UP);
                    boolean intercepted = super.onInterceptTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return intercepted;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                float dx = Math.abs(moveX - lastDownX);
                float dy = Math.abs(moveY - lastDownY);
                // Ties count as horizontal. Example: a down at 100,100 and a move to 130,110 give
                // dx 30 and dy 10, so a vertical-only layout manager returns false and the child
                // keeps the gesture.
                requestIntercept = dy > dx ? layoutManager.canScrollVertically() : layoutManager.canScrollHorizontally();
                break;
        }
        if (!requestIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        AppLog.debug("OrientationAwareRecyclerView", "onTouchEvent:" + e);
        return super.onTouchEvent(e);
    }
}
