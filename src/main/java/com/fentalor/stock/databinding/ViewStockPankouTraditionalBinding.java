/*
 * Gives typed access to the RecyclerView and to the LinearLayout handicapDot inside
 * view_stock_pankou_traditional. inflate merges the layout into a parent and binds there. bind
 * checks recycler_view and then handicap_dot, throwing when one is absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_pankou_traditional. The traditional handicap grid with its page dots. All views are required.
 */
public final class ViewStockPankouTraditionalBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    /**
     * Looked up under the id recycler_view; if the container holds more than one view with that
     * id, findViewById returns the first in tree order.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout handicapDot;

    /**
     * Only bind calls this, after both lookups returned non-null views.
     */
    private ViewStockPankouTraditionalBinding(@NonNull ViewGroup rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout handicapDot) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.handicapDot = handicapDot;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockPankouTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Children are attached to parent at once; the binding does not create its root.
        inflater.inflate(R.layout.view_stock_pankou_traditional, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockPankouTraditionalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.handicap_dot;
            LinearLayout handicapDot = rootView.findViewById(id);
            if (handicapDot == null) {
                break missingId;
            }

            return new ViewStockPankouTraditionalBinding((ViewGroup) rootView, recyclerView, handicapDot);
        }
        // A missing handicap_dot would give a message ending in :id/handicap_dot.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
