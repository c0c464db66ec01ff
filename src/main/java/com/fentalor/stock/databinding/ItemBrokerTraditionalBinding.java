/*
 * Wraps one item_broker_traditional row made of two matching groups: a background View plus two
 * TextViews on the bid side, and the same trio on the ask side. inflate produces the LinearLayout
 * root and passes it to bind. bind resolves the six children in bid-then-ask order and throws,
 * naming the id, for the first one that is absent.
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
 * Binding for item_broker_traditional. One broker queue row: bid broker and ask broker. All views are required.
 */
public final class ItemBrokerTraditionalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewBidBg;

    @NonNull
    public final TextView tvBidId;

    @NonNull
    public final TextView tvBidName;

    @NonNull
    public final View viewAskBg;

    @NonNull
    public final TextView tvAskId;

    @NonNull
    public final TextView tvAskName;

    private ItemBrokerTraditionalBinding(@NonNull LinearLayout rootView, @NonNull View viewBidBg, @NonNull TextView tvBidId, @NonNull TextView tvBidName, @NonNull View viewAskBg, @NonNull TextView tvAskId, @NonNull TextView tvAskName) {
        this.rootView = rootView;
        this.viewBidBg = viewBidBg;
        this.tvBidId = tvBidId;
        this.tvBidName = tvBidName;
        this.viewAskBg = viewAskBg;
        this.tvAskId = tvAskId;
        this.tvAskName = tvAskName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBrokerTraditionalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBrokerTraditionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params without the row being attached. A true
        // attachToParent attaches it through addView and so needs a non-null parent.
        View root = inflater.inflate(R.layout.item_broker_traditional, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBrokerTraditionalBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. A break skips the constructor and jumps to the throw with
        // that id still set.
        missingId: {
            id = R.id.view_bid_bg;
            // The two background fields are typed as plain View, so their lookups succeed for a
            // view of any type with the id.
            View viewBidBg = rootView.findViewById(id);
            if (viewBidBg == null) {
                break missingId;
            }

            id = R.id.tv_bid_id;
            TextView tvBidId = rootView.findViewById(id);
            if (tvBidId == null) {
                break missingId;
            }

            id = R.id.tv_bid_name;
            TextView tvBidName = rootView.findViewById(id);
            if (tvBidName == null) {
                break missingId;
            }

            id = R.id.view_ask_bg;
            View viewAskBg = rootView.findViewById(id);
            if (viewAskBg == null) {
                break missingId;
            }

            id = R.id.tv_ask_id;
            TextView tvAskId = rootView.findViewById(id);
            if (tvAskId == null) {
                break missingId;
            }

            id = R.id.tv_ask_name;
            TextView tvAskName = rootView.findViewById(id);
            if (tvAskName == null) {
                break missingId;
            }

            // Reached only once all six lookups returned non-null views. The LinearLayout cast is
            // the last check and throws ClassCastException for another root type.
            return new ItemBrokerTraditionalBinding((LinearLayout) rootView, viewBidBg, tvBidId, tvBidName, viewAskBg, tvAskId, tvAskName);
        }
        // For example, if tv_ask_name is missing, the five earlier lookups succeed, id stays
        // R.id.tv_ask_name, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
