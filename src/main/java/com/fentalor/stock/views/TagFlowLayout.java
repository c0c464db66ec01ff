/*
 * Fills an ItemContainer with one child view per adapter item, built by the adapter, and routes
 * each child's click to the listener together with its position. Replacing the adapter tells the
 * old one about every current child, removes them all, then builds, adds and announces the new
 * children in item order.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.views.adapter.BaseTagAdapter;

/**
 * Tags laid out in flowing rows, one view per item of its adapter; a click on a tag is reported
 * with the tag's position.
 */
public class TagFlowLayout extends ItemContainer {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, ItemContainer parent);
    }

    private BaseTagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseTagAdapter<?> adapter) {
        // The old adapter hears of each child, at its current index, before removeAllViews drops
        // it.
        for (int i = 0; this.adapter != null && i < getChildCount(); i++) {
            this.adapter.onItemDetached(i, getChildAt(i));
        }
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i);
            // Each tag captures its own index; the listener field is read at click time, so a
            // listener set after setAdapter still receives clicks.
            final int position = i;
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
            // Called after addView, so the adapter sees a tag that is already in the layout.
            adapter.onItemAttached(i, tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }
}
