/*
 * Binds the back, search and share image views of view_stock_title. inflate merges the layout into
 * a given parent and binds against it; bind on its own fits a container that already has the three
 * ids. Lookups run back, search, share, and the first missing one ends in an exception naming it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_title. The title bar of the stock detail: back, name and code with their badges, search and share. All views are required.
 */
public final class ViewStockTitleBinding implements ViewBinding {
    /**
     * The searched container; under inflate this is the caller's parent.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivShare;

    private ViewStockTitleBinding(@NonNull ViewGroup rootView, @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull ImageView ivShare) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.ivShare = ivShare;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The return value is ignored; with a root given it is that root anyway, and bind works
        // from parent.
        inflater.inflate(R.layout.view_stock_title, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockTitleBinding bind(@NonNull View rootView) {
        // Holds the id being resolved so the error path can name it.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = rootView.findViewById(id);
            if (ivShare == null) {
                break missingId;
            }

            return new ViewStockTitleBinding((ViewGroup) rootView, ivBack, ivSearch, ivShare);
        }
        // A missing iv_search gives a message ending in :id/iv_search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
