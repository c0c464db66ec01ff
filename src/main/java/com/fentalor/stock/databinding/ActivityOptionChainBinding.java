/*
 * Wraps the inflated option-chain layout in an object whose final fields point at eleven views
 * found by id, plus the root LinearLayout. Both inflate overloads inflate the layout and pass its
 * root to bind, and callers that already hold the view tree can call bind directly. bind looks up
 * the ids in a fixed order and throws on the first one it cannot find, so any instance it returns
 * has every field set. The object holds no other state and does not change after construction.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed view references for R.layout.activity_option_chain.
 */
public final class ActivityOptionChainBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; it is the view handed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainerView;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout layoutStock;

    @NonNull
    public final TextView quoteUsoLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final TextView tvDelay;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvRoc;

    @NonNull
    public final TextView tvStockCode;

    @NonNull
    public final TextView tvStockName;

    /**
     * Private, so instances come only from bind, which supplies each argument only after its
     * lookup has succeeded.
     */
    private ActivityOptionChainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainerView, @NonNull ImageView ivSearch, @NonNull LinearLayout layoutStock, @NonNull TextView quoteUsoLayout, @NonNull TitleBar titleBar, @NonNull TextView tvChange, @NonNull TextView tvDelay, @NonNull TextView tvPrice, @NonNull TextView tvRoc, @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.ivSearch = ivSearch;
        this.layoutStock = layoutStock;
        this.quoteUsoLayout = quoteUsoLayout;
        this.titleBar = titleBar;
        this.tvChange = tvChange;
        this.tvDelay = tvDelay;
        this.tvPrice = tvPrice;
        this.tvRoc = tvRoc;
        this.tvStockCode = tvStockCode;
        this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOptionChainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root gets no layout parameters from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOptionChainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true. With false,
        // LayoutInflater returns the layout's own root rather than the parent, and bind needs that
        // root. A non-null parent still supplies layout parameters, and attaching happens
        // separately below.
        View root = inflater.inflate(R.layout.activity_option_chain, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityOptionChainBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names the view
        // that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below. The return
        // inside the block runs only when all eleven lookups succeed. The ids are tried in
        // alphabetical order, so when several are missing, the one earliest in that order is
        // reported.
        missingId: {
            id = R.id.fragment_container_view;
            FrameLayout fragmentContainerView = rootView.findViewById(id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.layout_stock;
            LinearLayout layoutStock = rootView.findViewById(id);
            if (layoutStock == null) {
                break missingId;
            }

            id = R.id.quote_uso_layout;
            TextView quoteUsoLayout = rootView.findViewById(id);
            if (quoteUsoLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_change;
            TextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tv_delay;
            TextView tvDelay = rootView.findViewById(id);
            if (tvDelay == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_roc;
            TextView tvRoc = rootView.findViewById(id);
            if (tvRoc == null) {
                break missingId;
            }

            id = R.id.tv_stock_code;
            TextView tvStockCode = rootView.findViewById(id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            // The cast requires the view given to bind to be a LinearLayout. Any other root type
            // fails here with ClassCastException, after every lookup has passed.
            return new ActivityOptionChainBinding((LinearLayout) rootView, fragmentContainerView, ivSearch, layoutStock, quoteUsoLayout, titleBar, tvChange, tvDelay, tvPrice, tvRoc, tvStockCode, tvStockName);
        }
        // For example, if tv_delay is the first id not found, id is R.id.tv_delay here, and the
        // message ends with that id's full resource name, in the package:id/tv_delay form that
        // getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
