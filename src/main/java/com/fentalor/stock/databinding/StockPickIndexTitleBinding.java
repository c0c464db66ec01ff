/*
 * Wraps the stock_pick_index_title layout, whose root is an IndexTitleItem with no children bound
 * by id, so getRoot is the only view the binding offers. Both inflate overloads end in bind, which
 * rejects null before casting.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockpicker.view.IndexTitleItem;

public final class StockPickIndexTitleBinding implements ViewBinding {
    @NonNull
    private final IndexTitleItem rootView;

    private StockPickIndexTitleBinding(@NonNull IndexTitleItem rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public IndexTitleItem getRoot() {
        return rootView;
    }

    @NonNull
    public static StockPickIndexTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockPickIndexTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.stock_pick_index_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockPickIndexTitleBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave the binding holding a null root, so this explicit
        // check fails early with a message naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any view other than an IndexTitleItem fails this cast with ClassCastException.
        return new StockPickIndexTitleBinding((IndexTitleItem) rootView);
    }
}
