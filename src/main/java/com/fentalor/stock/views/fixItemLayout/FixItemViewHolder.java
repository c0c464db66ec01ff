/*
 * Wraps the view of one FixItemLayout row, which the adapter creates and the layout adds as a
 * child.
 */
package com.fentalor.stock.views.fixItemLayout;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One row of a FixItemLayout.
 */
public class FixItemViewHolder {

    public final View itemView;

    public FixItemViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }
}
