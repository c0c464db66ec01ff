/*
 * Wraps the option_chain_tab layout: a LinearLayout root with the TextViews chain_settings,
 * tv_all, tv_call and tv_put. The inflate overloads create the view tree and hand it to bind. bind
 * looks up each id in that order and builds the binding only once all four are found; callers then
 * read the public fields directly.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.option_chain_tab.
 */
public final class OptionChainTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chainSettings;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvCall;

    @NonNull
    public final TextView tvPut;

    private OptionChainTabBinding(@NonNull LinearLayout rootView, @NonNull TextView chainSettings, @NonNull TextView tvAll, @NonNull TextView tvCall, @NonNull TextView tvPut) {
        this.rootView = rootView;
        this.chainSettings = chainSettings;
        this.tvAll = tvAll;
        this.tvCall = tvCall;
        this.tvPut = tvPut;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionChainTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only so the root's layout parameters are made for it.
     * Adding is done separately and only when attachToParent is true, so that case needs a
     * non-null parent.
     */
    @NonNull
    public static OptionChainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.option_chain_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static OptionChainTabBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id that was not found.
        // With chain_settings and tv_all present but tv_call absent, the message names
        // R.id.tv_call.
        int id;
        missingId: {
            id = R.id.chain_settings;
            TextView chainSettings = rootView.findViewById(id);
            if (chainSettings == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = rootView.findViewById(id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_call;
            TextView tvCall = rootView.findViewById(id);
            if (tvCall == null) {
                break missingId;
            }

            id = R.id.tv_put;
            TextView tvPut = rootView.findViewById(id);
            if (tvPut == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout, even when
            // every child was found.
            return new OptionChainTabBinding((LinearLayout) rootView, chainSettings, tvAll, tvCall, tvPut);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
