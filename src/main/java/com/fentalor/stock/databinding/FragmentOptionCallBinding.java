/*
 * Binds the five child views of the fragment_option_call layout, plus its ConstraintLayout root,
 * to final fields. The inflate overloads build the tree and hand its root to bind. bind looks up
 * each id in a fixed order and throws on the first one it cannot find, naming that view; otherwise
 * it constructs the binding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentOptionCallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StateLayout optionChainState;

    @NonNull
    public final TextView optionLimit;

    @NonNull
    public final TextView optionLimitTitle;

    @NonNull
    public final TextView optionStrikePrice;

    @NonNull
    public final RecyclerView rvOption;

    /**
     * Private, so bind is the only source of instances. The three TextView parameters share a
     * type, so swapping two of them in the call would compile unnoticed.
     */
    private FragmentOptionCallBinding(@NonNull ConstraintLayout rootView,
            @NonNull StateLayout optionChainState, @NonNull TextView optionLimit,
            @NonNull TextView optionLimitTitle, @NonNull TextView optionStrikePrice,
            @NonNull RecyclerView rvOption) {
        this.rootView = rootView;
        this.optionChainState = optionChainState;
        this.optionLimit = optionLimit;
        this.optionLimitTitle = optionLimitTitle;
        this.optionStrikePrice = optionStrikePrice;
        this.rvOption = rvOption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOptionCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: parent only supplies LayoutParams, and addView below
        // does the attaching. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_option_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOptionCallBinding bind(@NonNull View rootView) {
        // id holds the view looked up last; it is reported when that view is missing.
        int id;
        // A break leaves this block for the failure path. The return inside it is the only way out
        // with a binding.
        missingId: {
            id = R.id.option_chain_state;
            StateLayout optionChainState = rootView.findViewById(R.id.option_chain_state);
            if (optionChainState == null) {
                break missingId;
            }

            id = R.id.option_limit;
            TextView optionLimit = rootView.findViewById(R.id.option_limit);
            if (optionLimit == null) {
                break missingId;
            }

            id = R.id.option_limit_title;
            TextView optionLimitTitle = rootView.findViewById(R.id.option_limit_title);
            if (optionLimitTitle == null) {
                break missingId;
            }

            id = R.id.option_strike_price;
            TextView optionStrikePrice = rootView.findViewById(R.id.option_strike_price);
            if (optionStrikePrice == null) {
                break missingId;
            }

            id = R.id.rv_option;
            RecyclerView rvOption = rootView.findViewById(R.id.rv_option);
            if (rvOption == null) {
                break missingId;
            }

            // The cast of the root to ConstraintLayout runs after every child is found, so a root
            // of another type raises ClassCastException here.
            return new FragmentOptionCallBinding((ConstraintLayout) rootView, optionChainState,
                    optionLimit, optionLimitTitle, optionStrikePrice, rvOption);
        }
        // Resolves id to its resource name, so the message shows a name such as rv_option instead
        // of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
