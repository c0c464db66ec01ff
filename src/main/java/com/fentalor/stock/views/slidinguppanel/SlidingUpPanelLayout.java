/*
 * Lays out child 0 as the content and child 1 as a sliding panel. The content's height leaves room
 * for the panel's visible strip of panelHeight. The panel's top comes from the state and
 * slideOffset (0 = collapsed, 1 = expanded). A ViewDragHelper moves the panel when a drag starts
 * on the drag view, and converts each new top back into slideOffset. Listeners hear every offset
 * and state change. A panel that itself implements PanelSlideListener is notified too. The layout
 * starts HIDDEN, and setPanelState must be called with another state before the panel shows or
 * takes drags.
 */
package com.fentalor.stock.views.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content, and a panel at the bottom that shows its top
 * (panel height) when collapsed and can be dragged up by its drag view to cover the content.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        /** offset is 0 when collapsed and 1 when expanded. */
        void onPanelSlide(View panel, float offset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * HIDDEN puts the panel's top at the bottom edge and turns off touch interception.
     */
    private PanelState state = PanelState.HIDDEN;
    private int panelHeight;
    private float slideOffset;
    private View dragView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default visible strip of 40 dp.
        panelHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING can only come from the drag helper. Setting the current state again does
        // nothing and notifies no one.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        // Every state but EXPANDED takes offset 0, so ANCHORED is laid out at the collapsed
        // position here.
        slideOffset = newState == PanelState.EXPANDED ? 1f : 0f;
        changeState(newState);
        // No animation. The panel jumps to its new top on the next layout pass.
        requestLayout();
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        View panel = panel();
        // Iterates over a copy, so a listener may remove itself while it is being notified.
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(panel, previous, newState);
        }
        // A panel registered as a listener is skipped here, so it is not called twice.
        if (panel instanceof PanelSlideListener && !listeners.contains(panel)) {
            ((PanelSlideListener) panel).onPanelStateChanged(panel, previous, newState);
        }
    }

    /** Range the panel's top moves through: from collapsed (0) to expanded (range). */
    private int slideRange() {
        View panel = panel();
        // Distance the panel's top can travel. With a layout of 1000, a panel of 600 and
        // panelHeight 80, the range is 600 - 80 = 520. A panel taller than the layout is capped at
        // the layout's height.
        return panel == null ? 0 : Math.max(0, Math.min(panel.getMeasuredHeight(), getMeasuredHeight()) - panelHeight);
    }

    private int panelTop() {
        if (state == PanelState.HIDDEN) {
            return getMeasuredHeight();
        }
        // With the numbers above and offset 0.5, the top is 1000 - 80 - 260 = 660; collapsed it is
        // 920, and expanded 400.
        return getMeasuredHeight() - panelHeight - (int) (slideOffset * slideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // While hidden, the content gets the full height; otherwise it stops above the strip.
        int visiblePanel = state == PanelState.HIDDEN ? 0 : panelHeight;
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - visiblePanel), MeasureSpec.EXACTLY));
        }
        View panel = panel();
        if (panel != null) {
            // A MATCH_PARENT panel gets exactly the layout's height; otherwise it may be up to
            // that height.
            int panelSpec = panel.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            int top = panelTop();
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private boolean isOnDragView(MotionEvent ev) {
        View target = dragView != null ? dragView : panel();
        if (target == null || target.getVisibility() != VISIBLE) {
            return false;
        }
        // Screen coordinates are compared because the drag view may sit at any depth inside the
        // panel.
        int[] self = new int[2];
        int[] view = new int[2];
        getLocationOnScreen(self);
        target.getLocationOnScreen(view);
        float x = self[0] + ev.getX();
        float y = self[1] + ev.getY();
        return x >= view[0] && x < view[0] + target.getWidth() && y >= view[1] && y < view[1] + target.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch outside the drag view cancels the helper, so a partly tracked gesture does not
        // carry over to the next one.
        if (state == PanelState.HIDDEN || !isOnDragView(ev)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == PanelState.HIDDEN) {
            return super.onTouchEvent(ev);
        }
        // Returning true keeps the later events of the gesture coming here.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Continues the settle started in onViewReleased, one frame at a time, until the helper
        // reports it is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the panel can be captured; the content child is never dragged.
            return child == panel();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int collapsedTop = getMeasuredHeight() - panelHeight;
            // Keeps the top between the expanded top (collapsedTop - range) and the collapsed top.
            return Math.max(collapsedTop - slideRange(), Math.min(collapsedTop, top));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return slideRange();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            // Converts the top back to an offset. With the example numbers, a top of 660 gives
            // (920 - 660) / 520 = 0.5. A range of 0 gives 0, avoiding a division by zero.
            slideOffset = range == 0 ? 0 : (getMeasuredHeight() - panelHeight - top) / (float) range;
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelSlide(changedView, slideOffset);
            }
            if (changedView instanceof PanelSlideListener && !listeners.contains(changedView)) {
                ((PanelSlideListener) changedView).onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                changeState(PanelState.DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_IDLE && state == PanelState.DRAGGING) {
                // Settling ends at one of the two ends, so the offset is then 1 (EXPANDED) or 0
                // (COLLAPSED).
                changeState(slideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // An upward fling (negative y velocity) expands and a downward one collapses. With no
            // velocity, the panel expands only when it is past halfway.
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            int collapsedTop = getMeasuredHeight() - panelHeight;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), expand ? collapsedTop - slideRange() : collapsedTop);
            invalidate();
        }
    }
}
