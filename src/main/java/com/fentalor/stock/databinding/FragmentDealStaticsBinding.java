/*
 * Binds the fragment_deal_statics layout: three spinners, a radio group with two buttons and a
 * FrameLayout named content, all under a LinearLayout root. Both inflate overloads pass the tree
 * to bind. bind checks seven ids in the order the fields are declared and constructs the binding
 * only when all are present. The object cannot change after construction and keeps no listeners or
 * selection state, so spinner and radio state is read straight from the views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for fragment_deal_statics. Filters of the deal statistics and the page shown under them. All views are required.
 */
public final class FragmentDealStaticsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view handed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner spinnerDate;

    @NonNull
    public final Spinner spinnerDirection;

    @NonNull
    public final Spinner spinnerPeriod;

    /**
     * Holds the group view. radioPrice and radioExchange are looked up from the root, not through
     * the group, so bind finds them wherever they sit in the tree.
     */
    @NonNull
    public final RadioGroup dealStaticsGroup;

    @NonNull
    public final RadioButton radioPrice;

    @NonNull
    public final RadioButton radioExchange;

    @NonNull
    public final FrameLayout content;

    private FragmentDealStaticsBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinnerDate, @NonNull Spinner spinnerDirection, @NonNull Spinner spinnerPeriod, @NonNull RadioGroup dealStaticsGroup, @NonNull RadioButton radioPrice, @NonNull RadioButton radioExchange, @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.spinnerDate = spinnerDate;
        this.spinnerDirection = spinnerDirection;
        this.spinnerPeriod = spinnerPeriod;
        this.dealStaticsGroup = dealStaticsGroup;
        this.radioPrice = radioPrice;
        this.radioExchange = radioExchange;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDealStaticsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root comes back detached and its layout params are not built from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDealStaticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; addView below does the attaching, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_deal_statics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDealStaticsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.spinner_date;
            Spinner spinnerDate = rootView.findViewById(id);
            if (spinnerDate == null) {
                break missingId;
            }

            id = R.id.spinner_direction;
            Spinner spinnerDirection = rootView.findViewById(id);
            if (spinnerDirection == null) {
                break missingId;
            }

            id = R.id.spinner_period;
            Spinner spinnerPeriod = rootView.findViewById(id);
            if (spinnerPeriod == null) {
                break missingId;
            }

            id = R.id.deal_statics_group;
            RadioGroup dealStaticsGroup = rootView.findViewById(id);
            if (dealStaticsGroup == null) {
                break missingId;
            }

            id = R.id.radio_price;
            RadioButton radioPrice = rootView.findViewById(id);
            if (radioPrice == null) {
                break missingId;
            }

            id = R.id.radio_exchange;
            RadioButton radioExchange = rootView.findViewById(id);
            if (radioExchange == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all seven
            // lookups have already succeeded.
            return new FragmentDealStaticsBinding((LinearLayout) rootView, spinnerDate, spinnerDirection, spinnerPeriod, dealStaticsGroup, radioPrice, radioExchange, content);
        }
        // If, say, all three spinners exist but deal_statics_group does not, id is
        // R.id.deal_statics_group and the three later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
