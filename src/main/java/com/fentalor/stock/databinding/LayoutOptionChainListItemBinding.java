/*
 * Gives typed access to an OptionChainCallItem, an ImageView and a TextView in
 * layout_option_chain_list_item. inflate builds the tree and optionally adds it to a parent, and
 * bind looks up item_call, iv_ca and tv_strike in that order before constructing the binding.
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
 * Typed view references for R.layout.layout_option_chain_list_item.
 */
public final class LayoutOptionChainListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final OptionChainCallItem itemCall;

    @NonNull
    public final ImageView ivCa;

    @NonNull
    public final TextView tvStrike;

    private LayoutOptionChainListItemBinding(@NonNull LinearLayout rootView, @NonNull OptionChainCallItem itemCall, @NonNull ImageView ivCa, @NonNull TextView tvStrike) {
        this.rootView = rootView;
        this.itemCall = itemCall;
        this.ivCa = ivCa;
        this.tvStrike = tvStrike;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOptionChainListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root with no parent and no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOptionChainListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind then
        // searches.
        View root = inflater.inflate(R.layout.layout_option_chain_list_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutOptionChainListItemBinding bind(@NonNull View rootView) {
        // Each lookup assigns its id here first, so a break leaves the failing id in place.
        int id;
        missingId: {
            id = R.id.item_call;
            OptionChainCallItem itemCall = rootView.findViewById(id);
            if (itemCall == null) {
                break missingId;
            }

            id = R.id.iv_ca;
            ImageView ivCa = rootView.findViewById(id);
            if (ivCa == null) {
                break missingId;
            }

            id = R.id.tv_strike;
            TextView tvStrike = rootView.findViewById(id);
            if (tvStrike == null) {
                break missingId;
            }

            // The LinearLayout cast requires bind's argument to be a LinearLayout; any other type
            // throws ClassCastException.
            return new LayoutOptionChainListItemBinding((LinearLayout) rootView, itemCall, ivCa, tvStrike);
        }
        // Example: with item_call and iv_ca found but tv_strike missing, id is R.id.tv_strike and
        // the thrown message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
