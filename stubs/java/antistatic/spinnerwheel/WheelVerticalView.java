// Stand-in for android-spinnerwheel's WheelVerticalView, as extended by the app's maker (library not served): a vertical wheel that shows five items around the current one, scrolls and flings with the finger, snaps to an item, and draws a selection divider and optional fading edges.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Builds views only for the current item and up to three on each side, sizes the wheel to five
 * rows unless its height is exact, and turns drags, flings and a 200 ms snap into moveItems steps
 * that change the current item. Unlike android-spinnerwheel's wheels, this stub fixes the number
 * of visible items at five, has no cyclic mode and has no changing or scrolling listeners, so a
 * new current item reaches the app only through getCurrentItem.
 */
public class WheelVerticalView extends ViewGroup {
    private static final int VISIBLE_ITEMS = 5;

    private final Scroller scroller;
    private final GestureDetector gestures;
    private WheelViewAdapter adapter;
    private Drawable selectionDivider;
    private boolean gradientEnable = true;
    private int currentItem;
    private int itemHeight;
    private int scrollingOffset;
    private int lastScrollY;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveItems((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index past either end is clamped to the first or last item in this stub, whereas the
     * library's non-cyclic wheel ignores an out-of-range index and keeps its current item.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scrollingOffset = 0;
        rebuildItems();
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        this.selectionDivider = selectionDivider;
        invalidate();
    }

    /** Fades the items away from the centre when on. */
    public void setGradientEnable(boolean gradientEnable) {
        this.gradientEnable = gradientEnable;
        requestLayout();
    }

    private void rebuildItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = currentItem - VISIBLE_ITEMS / 2 - 1; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i >= 0 && i < count) {
                View item = adapter.getItem(i, null, this);
                item.setTag(i);
                addView(item);
            }
        }
        requestLayout();
        invalidate();
    }

    /** Moves the items by dy pixels, changing the current item each time one passes the centre. */
    private void moveItems(int dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || itemHeight == 0) return;
        scrollingOffset += dy;
        int steps = scrollingOffset / itemHeight;
        int target = Math.max(0, Math.min(currentItem + steps, count - 1));
        scrollingOffset -= (target - currentItem) * itemHeight;
        if ((target == 0 && scrollingOffset < 0) || (target == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        if (target != currentItem) {
            currentItem = target;
            rebuildItems();
        } else {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return false;
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            snap();
        }
        return handled;
    }

    private void snap() {
        int offset = Math.abs(scrollingOffset) > itemHeight / 2
                ? scrollingOffset - Integer.signum(scrollingOffset) * itemHeight : scrollingOffset;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            moveItems(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished() && scrollingOffset != 0) snap();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ITEMS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int center = (b - t - itemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = center + ((Integer) child.getTag() - currentItem) * itemHeight - scrollingOffset;
            child.layout(0, top, r - l, top + itemHeight);
            float distance = Math.abs(top - center) / (float) Math.max(1, itemHeight * (VISIBLE_ITEMS / 2 + 1));
            child.setAlpha(gradientEnable ? Math.max(0f, 1f - distance) : 1f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectionDivider != null && itemHeight > 0) {
            int top = (getHeight() - itemHeight) / 2;
            int thickness = Math.max(1, selectionDivider.getIntrinsicHeight());
            selectionDivider.setBounds(0, top, getWidth(), top + thickness);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, top + itemHeight - thickness, getWidth(), top + itemHeight);
            selectionDivider.draw(canvas);
        }
    }
}
