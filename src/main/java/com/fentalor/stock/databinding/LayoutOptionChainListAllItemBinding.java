/*
 * Gives typed access to five child views of layout_option_chain_list_all_item: two
 * OptionChainCallItem views from item_call and item_put, an ImageView, a LinearLayout and a
 * TextView. The inflate overloads produce the root, and bind resolves the five ids in order,
 * building the binding only when all are present and otherwise throwing with the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.option.view.OptionChainCallItem;

/**
 * Typed view references for R.layout.layout_option_chain_list_all_item.
 */
public final class LayoutOptionChainListAllItemBinding implements ViewBinding {
    /**
     * The layout root, exposed through getRoot; bind casts whatever view it receives to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final OptionChainCallItem itemCall;

    @NonNull
    public final OptionChainCallItem itemPut;

    @NonNull
    public final ImageView ivCa;

    @NonNull
    public final LinearLayout layoutStrike;

    @NonNull
    public final TextView tvStrike;

    private LayoutOptionChainListAllItemBinding(@NonNull LinearLayout rootView, @NonNull OptionChainCallItem itemCall, @NonNull OptionChainCallItem itemPut, @NonNull ImageView ivCa, @NonNull LinearLayout layoutStrike, @NonNull TextView tvStrike) {
        this.rootView = rootView;
        this.itemCall = itemCall;
        this.itemPut = itemPut;
        this.ivCa = ivCa;
        this.layoutStrike = layoutStrike;
        this.tvStrike = tvStrike;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOptionChainListAllItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOptionChainListAllItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent, when given, only shapes the root's
        // LayoutParams.
        View root = inflater.inflate(R.layout.layout_option_chain_list_all_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutOptionChainListAllItemBinding bind(@NonNull View rootView) {
        // Carries the id being looked up so the code after the labeled block can report it.
        int id;
        missingId: {
            id = R.id.item_call;
            OptionChainCallItem itemCall = rootView.findViewById(id);
            if (itemCall == null) {
                break missingId;
            }

            id = R.id.item_put;
            // item_call and item_put share the OptionChainCallItem type, so the constructor call
            // below must keep them in this order or the fields swap without a compile error.
            OptionChainCallItem itemPut = rootView.findViewById(id);
            if (itemPut == null) {
                break missingId;
            }

            id = R.id.iv_ca;
            ImageView ivCa = rootView.findViewById(id);
            if (ivCa == null) {
                break missingId;
            }

            id = R.id.layout_strike;
            LinearLayout layoutStrike = rootView.findViewById(id);
            if (layoutStrike == null) {
                break missingId;
            }

            id = R.id.tv_strike;
            TextView tvStrike = rootView.findViewById(id);
            if (tvStrike == null) {
                break missingId;
            }

            return new LayoutOptionChainListAllItemBinding((LinearLayout) rootView, itemCall, itemPut, ivCa, layoutStrike, tvStrike);
        }
        // Example: if item_call is found but item_put is not, the break leaves id as R.id.item_put
        // and its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
