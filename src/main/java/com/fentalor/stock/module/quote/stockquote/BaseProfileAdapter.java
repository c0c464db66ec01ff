/*
 * Caps the rows of a simple recycler adapter at three in compact mode (1) and shows every item in
 * full mode (0).
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;

import java.util.List;

public abstract class BaseProfileAdapter<VH extends RecyclerView.ViewHolder, T> extends SimpleRecyclerAdapter<VH, T> {
    private int displayMode = 1;//1:精简模式 0：全部模式
    private int limitCount = 3;

    public BaseProfileAdapter(Context context) {
        super(context);
    }

    /**
     * Any value other than 1 acts as full mode, and the new count appears only after the adapter
     * is notified.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public final int getItemCount() {
        List<T> items = this.items;
        if (items != null && items.size() > limitCount) {
            if (displayMode == 1) {
                return limitCount;
            }
            return this.items.size();
        }
        return super.getItemCount();
    }
}
