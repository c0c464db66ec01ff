/*
 * Wraps one inflated row of per-exchange deal statistics in a typed holder. The row has a name,
 * volume, amount and ratio texts, a volume view, and buy, sell and neutral texts. inflate creates
 * the layout and hands it to bind. bind can also be called alone on an existing root. bind finds
 * nine views by id in a fixed order and builds the holder only when all of them exist, and
 * otherwise throws naming the first absent id.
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
 * Binding for item_deal_statics_exchange. Deal statistics of one exchange. All views are required.
 */
public final class ItemDealStaticsExchangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final TextView volumeTv;

    @NonNull
    public final TextView volumeRatioTv;

    /**
     * Typed only as View, so any widget with this id is accepted; callers needing more than View
     * methods must cast it themselves.
     */
    @NonNull
    public final View volumeView;

    @NonNull
    public final TextView amountTv;

    @NonNull
    public final TextView amountRatioTv;

    @NonNull
    public final TextView buyTv;

    @NonNull
    public final TextView sellTv;

    @NonNull
    public final TextView neutralTv;

    /**
     * This is always the same LinearLayout object as rootView and getRoot(), because bind passes
     * the cast root for both constructor arguments.
     */
    @NonNull
    public final LinearLayout root;

    private ItemDealStaticsExchangeBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv, @NonNull TextView volumeTv, @NonNull TextView volumeRatioTv, @NonNull View volumeView, @NonNull TextView amountTv, @NonNull TextView amountRatioTv, @NonNull TextView buyTv, @NonNull TextView sellTv, @NonNull TextView neutralTv, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.volumeTv = volumeTv;
        this.volumeRatioTv = volumeRatioTv;
        this.volumeView = volumeView;
        this.amountTv = amountTv;
        this.amountRatioTv = amountRatioTv;
        this.buyTv = buyTv;
        this.sellTv = sellTv;
        this.neutralTv = neutralTv;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDealStaticsExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDealStaticsExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that the parent only lends layout params; the explicit
        // addView below decides attachment, and the returned view stays the layout root.
        View root = inflater.inflate(R.layout.item_deal_statics_exchange, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDealStaticsExchangeBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the break leaves it holding the first id that was
        // not found. Example: if volume_ratio_tv and sell_tv are both missing, the message names
        // volume_ratio_tv, because that lookup comes first.
        int id;
        missingId: {
            id = R.id.name_tv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.volume_tv;
            TextView volumeTv = rootView.findViewById(id);
            if (volumeTv == null) {
                break missingId;
            }

            id = R.id.volume_ratio_tv;
            TextView volumeRatioTv = rootView.findViewById(id);
            if (volumeRatioTv == null) {
                break missingId;
            }

            // Looked up as a plain View, unlike the text fields, so no TextView type is required
            // of it.
            id = R.id.volume_view;
            View volumeView = rootView.findViewById(id);
            if (volumeView == null) {
                break missingId;
            }

            id = R.id.amount_tv;
            TextView amountTv = rootView.findViewById(id);
            if (amountTv == null) {
                break missingId;
            }

            id = R.id.amount_ratio_tv;
            TextView amountRatioTv = rootView.findViewById(id);
            if (amountRatioTv == null) {
                break missingId;
            }

            id = R.id.buy_tv;
            TextView buyTv = rootView.findViewById(id);
            if (buyTv == null) {
                break missingId;
            }

            id = R.id.sell_tv;
            TextView sellTv = rootView.findViewById(id);
            if (sellTv == null) {
                break missingId;
            }

            id = R.id.neutral_tv;
            TextView neutralTv = rootView.findViewById(id);
            if (neutralTv == null) {
                break missingId;
            }

            // The same cast root fills both rootView and root. The cast throws ClassCastException
            // when the root is not a LinearLayout, after every lookup has already succeeded.
            return new ItemDealStaticsExchangeBinding((LinearLayout) rootView, nameTv, volumeTv, volumeRatioTv, volumeView, amountTv, amountRatioTv, buyTv, sellTv, neutralTv, (LinearLayout) rootView);
        }
        // The message uses the full resource name, such as package:id/neutral_tv, rather than the
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
