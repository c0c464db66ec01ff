// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (1.x not served): a ViewGroup holding a served 2.x SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel) that does the pulling; children, XML attributes, calls and listeners are handed on to it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps a 2.x SmartRefreshLayout child that does all the pulling, so 1.x callers reach 2.x
 * behaviour: each setter and finish call is passed to that kernel and returns this wrapper, while
 * listeners and default creators are rewrapped so they receive the wrapper rather than the kernel.
 * The wrapper's measured size and bounds are those of the kernel.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final Kernel kernel;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kernel reads the srl* attributes; the View ones stay with this wrapper.
        kernel = new Kernel(context, attrs);
        // The kernel got the same attributes, so the View ones it read (id, visibility,
        // background) are reset here, leaving them on the wrapper only.
        kernel.setId(View.NO_ID);
        kernel.setVisibility(View.VISIBLE);
        kernel.setBackground(null);
        super.addView(kernel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> creator.createRefreshHeader(context, owner(layout)));
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> creator.createRefreshFooter(context, owner(layout)));
    }

    private static RefreshLayout owner(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // The 1.x layout is the kernel's parent, which holds because each wrapper adds its own
        // kernel in its constructor.
        return (RefreshLayout) layout.getLayout().getParent();
    }

    private static RefreshState state(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return RefreshState.valueOf(state.name());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inflated and added children go into the kernel; only the constructor's super.addView
        // places the kernel itself in the wrapper.
        kernel.addView(child, index, params);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children's XML layout attributes are parsed as the kernel's layout params.
        return kernel.generateLayoutParams(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        kernel.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        kernel.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(kernel.getMeasuredWidth(), kernel.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        kernel.layout(0, 0, r - l, b - t);
    }

    // nested scrolls the kernel does not consume go on to this layout's parent (e.g. a CoordinatorLayout)
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        setNestedScrollingEnabled(true);
        return startNestedScroll(axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        stopNestedScroll();
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        kernel.setHeaderHeight(dp);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        kernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        kernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        kernel.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        kernel.setRefreshHeader(header);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        kernel.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(listener == null ? null : layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        kernel.setOnMultiListener(listener == null ? null : new MultiListener(listener));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        kernel.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        kernel.finishRefresh(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        kernel.finishRefresh(success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        kernel.finishLoadMore(delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        kernel.finishLoadMore(success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        kernel.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        kernel.closeHeaderOrFooter();
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state(kernel.getState());
    }

    @Override
    public boolean autoRefresh() {
        return kernel.autoRefresh();
    }

    @Override
    public boolean autoRefresh(int delayed) {
        return kernel.autoRefresh(delayed);
    }

    /** The 2.x layout; it is told when its children are all in. */
    private static class Kernel extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
        Kernel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }
    }

    /** Hands the 2.x events on in 1.x terms. */
    private class MultiListener implements OnMultiListener {
        private final OnMultiPurposeListener listener;

        MultiListener(OnMultiPurposeListener listener) {
            this.listener = listener;
        }

        private RefreshHeader header(com.scwang.smart.refresh.layout.api.RefreshHeader header) {
            // A 2.x header that does not also implement the 1.x interface arrives as null, whereas
            // 1.x itself hands its listener the actual header.
            return header instanceof RefreshHeader ? (RefreshHeader) header : null;
        }

        private RefreshFooter footer(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
            return footer instanceof RefreshFooter ? (RefreshFooter) footer : null;
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            listener.onRefresh(SmartRefreshLayout.this);
        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            listener.onLoadMore(SmartRefreshLayout.this);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            listener.onStateChanged(SmartRefreshLayout.this, state(oldState), state(newState));
        }

        @Override
        public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging,
                float percent, int offset, int headerHeight, int maxDragHeight) {
            listener.onHeaderMoving(header(header), isDragging, percent, offset, headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderReleased(header(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderStartAnimator(header(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean success) {
            listener.onHeaderFinish(header(header), success);
        }

        @Override
        public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging,
                float percent, int offset, int footerHeight, int maxDragHeight) {
            listener.onFooterMoving(footer(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterReleased(footer(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterStartAnimator(footer(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
            listener.onFooterFinish(footer(footer), success);
        }
    }
}
