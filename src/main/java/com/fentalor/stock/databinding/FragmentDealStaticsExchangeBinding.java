/*
 * Binds the fragment_deal_statics_exchange layout under a LinearLayout root. It exposes a
 * ConstraintLayout Group, an upgrade text, an update-time text, a SmartRefreshLayout and a
 * RecyclerView. The inflate overloads delegate to bind, which checks the five ids in order and
 * builds the binding only if none is missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_deal_statics_exchange. Deal statistics by exchange of a US stock. All views are required.
 */
public final class FragmentDealStaticsExchangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A ConstraintLayout Group is a helper that sets the visibility of the views it references. It
     * is found by id like the others but draws no content of its own.
     */
    @NonNull
    public final Group groupUpgrade;

    @NonNull
    public final TextView tvUpgrade;

    @NonNull
    public final TextView tvUpdateTime;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    /**
     * Looked up from the root, not from smartRefreshLayout, so bind does not depend on the list
     * sitting inside the refresh layout.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentDealStaticsExchangeBinding(@NonNull LinearLayout rootView, @NonNull Group groupUpgrade, @NonNull TextView tvUpgrade, @NonNull TextView tvUpdateTime, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.groupUpgrade = groupUpgrade;
        this.tvUpgrade = tvUpgrade;
        this.tvUpdateTime = tvUpdateTime;
        this.smartRefreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDealStaticsExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDealStaticsExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView afterwards gives the same attached result; with a true
        // flag and a null parent, addView throws.
        View root = inflater.inflate(R.layout.fragment_deal_statics_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDealStaticsExchangeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order and the first null stops the block, so a missing id
            // further down is only reported once all the earlier ones exist.
            id = R.id.group_upgrade;
            Group groupUpgrade = rootView.findViewById(id);
            if (groupUpgrade == null) {
                break missingId;
            }

            id = R.id.tv_upgrade;
            TextView tvUpgrade = rootView.findViewById(id);
            if (tvUpgrade == null) {
                break missingId;
            }

            id = R.id.tv_update_time;
            TextView tvUpdateTime = rootView.findViewById(id);
            if (tvUpdateTime == null) {
                break missingId;
            }

            id = R.id.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentDealStaticsExchangeBinding((LinearLayout) rootView, groupUpgrade, tvUpgrade, tvUpdateTime, smartRefreshLayout, recyclerView);
        }
        // For example, with group_upgrade and tv_upgrade present but tv_update_time absent, id is
        // R.id.tv_update_time and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
