/*
 * Base popup that shows a vertical list inside a bubble layout and closes on an outside touch. The
 * constructor calls initItems first, then inflates the layout, adds dividers and configures the
 * window. Subclasses supply the items, a row height through getItemHeight and their own adapter on
 * recyclerView. calculateHeight turns rows, dividers, arrow and shadow into a pixel height so the
 * popup can be placed before it is measured. When dimBackground is set, dismiss puts the host
 * window's alpha back to 1.0.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.bubble.BubbleLayout;
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration;
import com.yx.basic.util.UIUtil;

import java.util.List;

public abstract class RecyclerPopupWindow<T> extends PopupWindow {
    protected OnItemSelectedListener<T> listener;
    /**
     * May be null until initItems or setItems runs; getItemCount and getItem tolerate that, and
     * calculateHeight falls back to getHeight().
     */
    protected List<T> items;
    protected RecyclerView recyclerView;
    protected BubbleLayout bubbleLayout;
    protected boolean dimBackground = false;

    public RecyclerPopupWindow(Context context) {
        super(context);
        // Runs before any subclass field initializer, so overrides may only use the context and
        // the inherited items field.
        initItems(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pop_recycler_view, null);
        bubbleLayout = rootView.findViewById(R.id.bubble_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        //添加分隔线, 并添加margin属性
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividerColor)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin, R.dimen.divider_margin)
                .build());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        // Every touch goes through handleOutsideTouch, so an outside tap closes the popup through
        // the overridden dismiss.
        setTouchInterceptor((view, event) -> handleOutsideTouch(view, event));
    }

    protected void initItems(Context context) {}

    private boolean handleOutsideTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }

        return false;
    }

    public int getItemCount() {
        if (items != null) return items.size();

        return 0;
    }

    public T getItem(int index) {
        // Returns null instead of throwing when items is missing or the index is out of range,
        // e.g. index 3 on a three-item list.
        if (items != null && index >= 0 && index < items.size()) return items.get(index);
        return null;
    }


    protected int calculateHeight(Context context) {
        if (getItemHeight(context) <= 0 || items == null || items.isEmpty())
            return getHeight();

        // Example: 3 rows of 120 px, arrow height 12, a 1 px divider and shadow 6 give 360 + 6 + 2
        // + 12 = 380. The cast applies before the division, so an arrow height of 12.5 contributes
        // 6.
        return
                // item 总体高度
                getItemHeight(context) * items.size()
                        // 箭头一半的高度
                        + (int) bubbleLayout.getArrowHeight() / 2
                        // 分隔线的高度
                        + (items.size() - 1) * context.getResources().getDimensionPixelSize(R.dimen.divider_height)
                        // Bubble layout 的阴影高度
                        + bubbleLayout.getShadowSize() * 2;
    }

    protected int getItemHeight(Context context) {
        // The default of 0 makes calculateHeight return getHeight(); a subclass overrides this to
        // get a computed height.
        return 0;
    }

    @Override
    public void dismiss() {
        // Undoes a dim applied when showing; the cast requires the content view's context to be an
        // Activity.
        if (dimBackground) UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 1.0F);
        super.dismiss();
    }

    public RecyclerPopupWindow(Context context, OnItemSelectedListener<T> listener) {
        this(context);
        this.listener = listener;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    /** Whether the popup takes focus, so its rows can be picked and an outside touch closes it. */
    public void setSelectable(boolean selectable) {
        setFocusable(selectable);
    }

    /** The bubble around the list, under the name Kotlin subclasses read it by (mBubbleLayout). */
    protected BubbleLayout getMBubbleLayout() {
        return bubbleLayout;
    }

    public void setListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        // Only replaces the reference; a subclass that owns an adapter must notify it.
        this.items = items;
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int index, T item);
    }
}
