/*
 * Binds the new_item_broker row layout, exposing sixteen required views split evenly into a bid
 * half and an ask half. Each half has two LinearLayout groups, one named broker and one named
 * stall, plus six TextViews. inflate builds the row and passes it to bind, which resolves the bid
 * ids first and then the ask ids. Only a complete set of sixteen reaches the private constructor.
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
 * Binding for new_item_broker. One broker queue row: on each side either a broker (id and name) or an order-book level (index, price, volume, order count). The field names are the ones the row view reads. All views are required.
 */
public final class NewItemBrokerBinding implements ViewBinding {
    /**
     * The row's top-level LinearLayout, the same object passed to bind and returned from getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bidBrokerGroup;

    @NonNull
    public final LinearLayout bidStallGroup;

    @NonNull
    public final TextView bidIndexTv;

    @NonNull
    public final TextView bidPriceTv;

    @NonNull
    public final TextView bidVolumeTv;

    @NonNull
    public final TextView bidCountTv;

    @NonNull
    public final TextView bidBrokerIdTv;

    @NonNull
    public final TextView bidBrokerNameTv;

    /**
     * Ask fields mirror the bid fields one for one, with the same types in the same order, and the
     * constructor and bind keep that order.
     */
    @NonNull
    public final LinearLayout askBrokerGroup;

    @NonNull
    public final LinearLayout askStallGroup;

    @NonNull
    public final TextView askIndexTv;

    @NonNull
    public final TextView askPriceTv;

    @NonNull
    public final TextView askVolumeTv;

    @NonNull
    public final TextView askCountTv;

    @NonNull
    public final TextView askBrokerIdTv;

    @NonNull
    public final TextView askBrokerNameTv;

    /**
     * Parameters follow the field order, eight bid then eight ask; since all are LinearLayout or
     * TextView, swapping two arguments of the same type would still compile and attach views to
     * the wrong fields.
     */
    private NewItemBrokerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bidBrokerGroup, @NonNull LinearLayout bidStallGroup, @NonNull TextView bidIndexTv, @NonNull TextView bidPriceTv, @NonNull TextView bidVolumeTv, @NonNull TextView bidCountTv, @NonNull TextView bidBrokerIdTv, @NonNull TextView bidBrokerNameTv, @NonNull LinearLayout askBrokerGroup, @NonNull LinearLayout askStallGroup, @NonNull TextView askIndexTv, @NonNull TextView askPriceTv, @NonNull TextView askVolumeTv, @NonNull TextView askCountTv, @NonNull TextView askBrokerIdTv, @NonNull TextView askBrokerNameTv) {
        this.rootView = rootView;
        this.bidBrokerGroup = bidBrokerGroup;
        this.bidStallGroup = bidStallGroup;
        this.bidIndexTv = bidIndexTv;
        this.bidPriceTv = bidPriceTv;
        this.bidVolumeTv = bidVolumeTv;
        this.bidCountTv = bidCountTv;
        this.bidBrokerIdTv = bidBrokerIdTv;
        this.bidBrokerNameTv = bidBrokerNameTv;
        this.askBrokerGroup = askBrokerGroup;
        this.askStallGroup = askStallGroup;
        this.askIndexTv = askIndexTv;
        this.askPriceTv = askPriceTv;
        this.askVolumeTv = askVolumeTv;
        this.askCountTv = askCountTv;
        this.askBrokerIdTv = askBrokerIdTv;
        this.askBrokerNameTv = askBrokerNameTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewItemBrokerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row is built without parent layout params and left unattached;
        // use the three-argument form to size the root for a given parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewItemBrokerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false reads the root's layout attributes using the
        // parent's layout params type, while any attaching happens only at addView; a null parent
        // with attachToParent true throws there.
        View root = inflater.inflate(R.layout.new_item_broker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewItemBrokerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Bid ids are checked first, in field order; for a row lacking both bid_count_tv and
            // ask_price_tv, the message names bid_count_tv.
            id = R.id.bid_broker_group;
            LinearLayout bidBrokerGroup = rootView.findViewById(id);
            if (bidBrokerGroup == null) {
                break missingId;
            }

            id = R.id.bid_stall_group;
            LinearLayout bidStallGroup = rootView.findViewById(id);
            if (bidStallGroup == null) {
                break missingId;
            }

            id = R.id.bid_index_tv;
            TextView bidIndexTv = rootView.findViewById(id);
            if (bidIndexTv == null) {
                break missingId;
            }

            id = R.id.bid_price_tv;
            TextView bidPriceTv = rootView.findViewById(id);
            if (bidPriceTv == null) {
                break missingId;
            }

            id = R.id.bid_volume_tv;
            TextView bidVolumeTv = rootView.findViewById(id);
            if (bidVolumeTv == null) {
                break missingId;
            }

            id = R.id.bid_count_tv;
            TextView bidCountTv = rootView.findViewById(id);
            if (bidCountTv == null) {
                break missingId;
            }

            id = R.id.bid_broker_id_tv;
            TextView bidBrokerIdTv = rootView.findViewById(id);
            if (bidBrokerIdTv == null) {
                break missingId;
            }

            id = R.id.bid_broker_name_tv;
            TextView bidBrokerNameTv = rootView.findViewById(id);
            if (bidBrokerNameTv == null) {
                break missingId;
            }

            // From here the ask side is checked, in the same order as the bid side.
            id = R.id.ask_broker_group;
            LinearLayout askBrokerGroup = rootView.findViewById(id);
            if (askBrokerGroup == null) {
                break missingId;
            }

            id = R.id.ask_stall_group;
            LinearLayout askStallGroup = rootView.findViewById(id);
            if (askStallGroup == null) {
                break missingId;
            }

            id = R.id.ask_index_tv;
            TextView askIndexTv = rootView.findViewById(id);
            if (askIndexTv == null) {
                break missingId;
            }

            id = R.id.ask_price_tv;
            TextView askPriceTv = rootView.findViewById(id);
            if (askPriceTv == null) {
                break missingId;
            }

            id = R.id.ask_volume_tv;
            TextView askVolumeTv = rootView.findViewById(id);
            if (askVolumeTv == null) {
                break missingId;
            }

            id = R.id.ask_count_tv;
            TextView askCountTv = rootView.findViewById(id);
            if (askCountTv == null) {
                break missingId;
            }

            id = R.id.ask_broker_id_tv;
            TextView askBrokerIdTv = rootView.findViewById(id);
            if (askBrokerIdTv == null) {
                break missingId;
            }

            id = R.id.ask_broker_name_tv;
            TextView askBrokerNameTv = rootView.findViewById(id);
            if (askBrokerNameTv == null) {
                break missingId;
            }

            // Sixteen non-null views plus the root are passed on; the cast requires the root to be
            // a LinearLayout, otherwise ClassCastException is thrown.
            return new NewItemBrokerBinding((LinearLayout) rootView, bidBrokerGroup, bidStallGroup, bidIndexTv, bidPriceTv, bidVolumeTv, bidCountTv, bidBrokerIdTv, bidBrokerNameTv, askBrokerGroup, askStallGroup, askIndexTv, askPriceTv, askVolumeTv, askCountTv, askBrokerIdTv, askBrokerNameTv);
        }
        // Reached only through a break; id holds the first id whose lookup returned null, and
        // getResourceName turns it into package:type/entry text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
