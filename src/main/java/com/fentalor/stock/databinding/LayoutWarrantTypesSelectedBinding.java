/*
 * Gives typed access to the layout_warrant_types_selected resource: four ItemWarrantTypeView
 * entries, two ItemWarrantTrendView entries, a GapLayout and a TextView, all under a LinearLayout
 * root. The usual path is inflate, which builds the tree and passes it to bind. bind checks the
 * eight ids in turn and calls the private constructor only when every one resolves, so each public
 * field is set for the life of the object.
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
import com.fentalor.stock.module.quote.market.view.GapLayout;
import com.fentalor.stock.module.quote.warrant.view.ItemWarrantTrendView;
import com.fentalor.stock.module.quote.warrant.view.ItemWarrantTypeView;

/**
 * Typed view references for R.layout.layout_warrant_types_selected.
 */
public final class LayoutWarrantTypesSelectedBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ItemWarrantTypeView bearView;

    @NonNull
    public final ItemWarrantTypeView bullView;

    @NonNull
    public final ItemWarrantTypeView callView;

    @NonNull
    public final TextView cbAdTipsTv;

    @NonNull
    public final ItemWarrantTrendView fallView;

    @NonNull
    public final GapLayout gapFundIn;

    @NonNull
    public final ItemWarrantTypeView putView;

    @NonNull
    public final ItemWarrantTrendView riseView;

    /**
     * Only bind calls this, after all eight lookups have returned non-null, so no check is
     * repeated here.
     */
    private LayoutWarrantTypesSelectedBinding(@NonNull LinearLayout rootView, @NonNull ItemWarrantTypeView bearView, @NonNull ItemWarrantTypeView bullView, @NonNull ItemWarrantTypeView callView, @NonNull TextView cbAdTipsTv, @NonNull ItemWarrantTrendView fallView, @NonNull GapLayout gapFundIn, @NonNull ItemWarrantTypeView putView, @NonNull ItemWarrantTrendView riseView) {
        this.rootView = rootView;
        this.bearView = bearView;
        this.bullView = bullView;
        this.callView = callView;
        this.cbAdTipsTv = cbAdTipsTv;
        this.fallView = fallView;
        this.gapFundIn = gapFundIn;
        this.putView = putView;
        this.riseView = riseView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWarrantTypesSelectedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach; placing getRoot() in a hierarchy is up to
        // the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWarrantTypesSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the root's layout params, because attaching is done
        // separately by addView. attachToParent true with a null parent therefore fails at addView
        // with NullPointerException.
        View root = inflater.inflate(R.layout.layout_warrant_types_selected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutWarrantTypesSelectedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order matters for the error message: for a tree missing both bear_view and
            // rise_view, the exception reports bear_view because it is checked first.
            id = R.id.bear_view;
            ItemWarrantTypeView bearView = rootView.findViewById(id);
            if (bearView == null) {
                break missingId;
            }

            id = R.id.bull_view;
            ItemWarrantTypeView bullView = rootView.findViewById(id);
            if (bullView == null) {
                break missingId;
            }

            id = R.id.call_view;
            ItemWarrantTypeView callView = rootView.findViewById(id);
            if (callView == null) {
                break missingId;
            }

            id = R.id.cb_ad_tips_tv;
            TextView cbAdTipsTv = rootView.findViewById(id);
            if (cbAdTipsTv == null) {
                break missingId;
            }

            id = R.id.fall_view;
            ItemWarrantTrendView fallView = rootView.findViewById(id);
            if (fallView == null) {
                break missingId;
            }

            id = R.id.gap_fund_in;
            GapLayout gapFundIn = rootView.findViewById(id);
            if (gapFundIn == null) {
                break missingId;
            }

            id = R.id.put_view;
            ItemWarrantTypeView putView = rootView.findViewById(id);
            if (putView == null) {
                break missingId;
            }

            id = R.id.rise_view;
            ItemWarrantTrendView riseView = rootView.findViewById(id);
            if (riseView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException even after
            // every child was found.
            return new LayoutWarrantTypesSelectedBinding((LinearLayout) rootView, bearView, bullView, callView, cbAdTipsTv, fallView, gapFundIn, putView, riseView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
