package com.fentalor.stock.views.svscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a CVRecyclerAdapter; bind is called with the row's item on every full bind.
 */
public class CVRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public CVRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(int position, T data) {
    }
}
