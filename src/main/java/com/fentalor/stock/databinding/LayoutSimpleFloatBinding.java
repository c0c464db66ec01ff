/*
 * Binds the layout_simple_float resource: a ConstraintLayout root with a HandicapView and a time
 * text view. Both inflate overloads end in bind, which looks up the two children in order and
 * throws for the first one missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.HandicapView;

public final class LayoutSimpleFloatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final HandicapView timeHandicapView;
    @NonNull
    public final TextView tvTime;

    private LayoutSimpleFloatBinding(@NonNull ConstraintLayout rootView, @NonNull HandicapView timeHandicapView, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.timeHandicapView = timeHandicapView;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSimpleFloatBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment, so the root receives no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_simple_float, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleFloatBinding bind(@NonNull View rootView) {
        int id = R.id.time_handicap_view;
        HandicapView timeHandicapView = rootView.findViewById(R.id.time_handicap_view);
        if (timeHandicapView != null) {
            // id moves to tv_time only after the handicap view is found, so a missing handicap
            // view is reported under time_handicap_view and tv_time is never looked up.
            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(R.id.tv_time);
            if (tvTime != null) {
                return new LayoutSimpleFloatBinding((ConstraintLayout) rootView, timeHandicapView, tvTime);
            }
        }
        // Example: if both views are absent, only time_handicap_view appears in the message, since
        // the chain stops at the first null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
