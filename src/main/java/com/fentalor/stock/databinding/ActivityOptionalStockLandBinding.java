/*
 * Holds the views of the activity_optional_stock_land layout: an ImageView, a SmartRefreshLayout,
 * a StateLayout, an HVSRecyclerView and a nested LayoutOptstockLandTitleBinding. inflate places
 * the layout straight into a required parent and then binds that parent. The binding's root is
 * therefore the caller's container, not a view made by the inflater. bind resolves the five IDs
 * one after another and stops at the first absent one with a NullPointerException naming it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Objects;

public final class ActivityOptionalStockLandBinding implements ViewBinding {

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final HVSRecyclerView recyclerView;

    /**
     * This holds a nested binding rather than a view: bind wraps the view with ID
     * recycler_view_title through LayoutOptstockLandTitleBinding.bind.
     */
    @NonNull
    public final LayoutOptstockLandTitleBinding recyclerViewTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * The view handed to bind; after inflate, this is the parent container itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final StateLayout stateLayout;

    private ActivityOptionalStockLandBinding(@NonNull View rootView, @NonNull ImageView backImage, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull HVSRecyclerView recyclerView, @NonNull LayoutOptstockLandTitleBinding layoutOptstockLandTitleBinding) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
        this.recyclerView = recyclerView;
        this.recyclerViewTitle = layoutOptstockLandTitleBinding;
    }

    @NonNull
    public static ActivityOptionalStockLandBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the exception below names the first missing
        // one.
        int id = R.id.iv_back;
        ImageView backImage = rootView.findViewById(R.id.iv_back);
        if (backImage != null) {
            id = R.id.layout_refresh;
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.layout_refresh);
            if (refreshLayout != null) {
                id = R.id.layout_state;
                StateLayout stateLayout = rootView.findViewById(R.id.layout_state);
                if (stateLayout != null) {
                    id = R.id.recycler_view;
                    HVSRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                    if (recyclerView != null) {
                        id = R.id.recycler_view_title;
                        View recyclerViewTitle = rootView.findViewById(R.id.recycler_view_title);
                        if (recyclerViewTitle != null) {
                            // Reached only once all five IDs are found; an exception thrown by
                            // LayoutOptstockLandTitleBinding.bind propagates out of this bind
                            // unchanged.
                            return new ActivityOptionalStockLandBinding(rootView, backImage, refreshLayout, stateLayout, recyclerView, LayoutOptstockLandTitleBinding.bind(recyclerViewTitle));
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityOptionalStockLandBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated, because
        // the parent becomes the binding root.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this two-argument inflate attaches the inflated views to parent.
        inflater.inflate(R.layout.activity_optional_stock_land, parent);
        // Lookups therefore search the whole parent, including any views it held before this
        // layout was added.
        return bind(parent);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
