/*
 * Gives typed access to nine OptionChainItem views of layout_chain_call_item. inflate puts the
 * layout's views into the given parent and binds against that parent, so getRoot returns the
 * parent and every id must be findable from it. bind checks the ids one after another in a fixed
 * order and returns a binding only when all nine are found; the first missing id stops the search
 * and is reported by resource name in a NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.option.view.OptionChainItem;

/**
 * Typed view references for R.layout.layout_chain_call_item (a merge layout: its views go into the parent given).
 */
public final class LayoutChainCallItemBinding implements ViewBinding {
    /**
     * When created through inflate this is the caller's parent, not a view that comes from the
     * layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final OptionChainItem ask;

    @NonNull
    public final OptionChainItem bid;

    @NonNull
    public final OptionChainItem chg;

    @NonNull
    public final OptionChainItem latestPrice;

    @NonNull
    public final OptionChainItem nonClosed;

    @NonNull
    public final OptionChainItem roc;

    @NonNull
    public final OptionChainItem turnover;

    @NonNull
    public final OptionChainItem volatility;

    @NonNull
    public final OptionChainItem volume;

    private LayoutChainCallItemBinding(@NonNull View rootView, @NonNull OptionChainItem ask, @NonNull OptionChainItem bid, @NonNull OptionChainItem chg, @NonNull OptionChainItem latestPrice, @NonNull OptionChainItem nonClosed, @NonNull OptionChainItem roc, @NonNull OptionChainItem turnover, @NonNull OptionChainItem volatility, @NonNull OptionChainItem volume) {
        this.rootView = rootView;
        this.ask = ask;
        this.bid = bid;
        this.chg = chg;
        this.latestPrice = latestPrice;
        this.nonClosed = nonClosed;
        this.roc = roc;
        this.turnover = turnover;
        this.volatility = volatility;
        this.volume = volume;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChainCallItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the layout's children to parent and returns parent;
        // the return value is not needed because bind searches parent directly.
        inflater.inflate(R.layout.layout_chain_call_item, parent);
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutChainCallItemBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the last id tried when a break
        // leaves the block.
        int id;
        missingId: {
            // The order decides only which id is reported: if both ask and volume are missing, the
            // message names ask because it is checked first.
            id = R.id.ask;
            OptionChainItem ask = rootView.findViewById(id);
            if (ask == null) {
                break missingId;
            }

            id = R.id.bid;
            OptionChainItem bid = rootView.findViewById(id);
            if (bid == null) {
                break missingId;
            }

            id = R.id.chg;
            OptionChainItem chg = rootView.findViewById(id);
            if (chg == null) {
                break missingId;
            }

            id = R.id.latest_price;
            OptionChainItem latestPrice = rootView.findViewById(id);
            if (latestPrice == null) {
                break missingId;
            }

            id = R.id.non_closed;
            OptionChainItem nonClosed = rootView.findViewById(id);
            if (nonClosed == null) {
                break missingId;
            }

            id = R.id.roc;
            OptionChainItem roc = rootView.findViewById(id);
            if (roc == null) {
                break missingId;
            }

            id = R.id.turnover;
            OptionChainItem turnover = rootView.findViewById(id);
            if (turnover == null) {
                break missingId;
            }

            id = R.id.volatility;
            OptionChainItem volatility = rootView.findViewById(id);
            if (volatility == null) {
                break missingId;
            }

            id = R.id.volume;
            OptionChainItem volume = rootView.findViewById(id);
            if (volume == null) {
                break missingId;
            }

            // Reached only after all nine lookups returned views, which is what keeps the @NonNull
            // fields non-null.
            return new LayoutChainCallItemBinding(rootView, ask, bid, chg, latestPrice, nonClosed, roc, turnover, volatility, volume);
        }
        // The numeric id is turned into its resource name so the message says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
