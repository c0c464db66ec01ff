/*
 * Binds the stock_pick_index layout, whose root is itself an IndexItem and which exposes no child
 * views, so the binding holds only that root. inflate creates the view and delegates to bind,
 * which checks for null and casts.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockpicker.view.IndexItem;

public final class StockPickIndexBinding implements ViewBinding {
    @NonNull
    private final IndexItem rootView;

    private StockPickIndexBinding(@NonNull IndexItem rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public IndexItem getRoot() {
        return rootView;
    }

    @NonNull
    public static StockPickIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockPickIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is left to the addView call below so bind always receives the inflated
        // IndexItem, never the parent.
        View root = inflater.inflate(R.layout.stock_pick_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockPickIndexBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any view that is not an IndexItem fails this cast with ClassCastException.
        return new StockPickIndexBinding((IndexItem) rootView);
    }
}
