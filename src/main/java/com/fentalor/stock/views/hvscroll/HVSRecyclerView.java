/*
 * RecyclerView with a vertical linear layout that, once it has an HVSRecyclerAdapter, searches its
 * ancestors for an HVScrolllView with id hvs_title_scrollview. It joins that view to the adapter's
 * ScrollHelper so the title scrolls with the rows. The search runs both when the adapter is set
 * and when the view is attached to a window, since either can happen first.
 */
package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

/**
 * List whose rows scroll horizontally together with the title above it (the HVScrolllView
 * with id hvs_title_scrollview in the same screen part).
 */
public class HVSRecyclerView extends RecyclerView {

    public HVSRecyclerView(Context context) {
        this(context, null);
    }

    public HVSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        joinTitle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        joinTitle();
    }

    private void joinTitle() {
        if (!(getAdapter() instanceof HVSRecyclerAdapter)) {
            return;
        }
        ViewParent parent = getParent();
        // Walks up one ancestor at a time and searches that ancestor's whole subtree, so the
        // nearest ancestor holding the title wins. A repeated join is ignored by
        // ScrollHelper.join.
        while (parent instanceof View) {
            View title = ((View) parent).findViewById(R.id.hvs_title_scrollview);
            if (title instanceof HVScrolllView) {
                ((HVSRecyclerAdapter<?>) getAdapter()).scrollHelper.join(title);
                return;
            }
            parent = parent.getParent();
        }
    }
}
