/*
 * Uses the item-offset pass only to toggle a divider inside grid items. A child with a
 * divider_view shows it when it takes one span at span index 0, and hides it otherwise. Offsets
 * stay as the superclass sets them.
 */
package com.fentalor.stock.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

public class NavigationDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (view.findViewById(R.id.divider_view) == null) {
            return;
        }
        // Both casts assume the RecyclerView uses a GridLayoutManager.
        int spanSize = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize();
        int index = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (spanSize == 1 && index == 0) {
            view.findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }
    }
}
