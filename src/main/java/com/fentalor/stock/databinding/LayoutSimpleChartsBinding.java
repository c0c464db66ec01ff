/*
 * Binds the layout_simple_charts resource, whose root is a StateLayout that contains a
 * TimeSharingView. The inflate overloads inflate the resource and pass the root to bind, which
 * returns the binding or throws when the chart view cannot be found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.views.state.StateLayout;

public final class LayoutSimpleChartsBinding implements ViewBinding {
    @NonNull
    private final StateLayout rootView;
    /**
     * Holds the same object as rootView, because bind fills this field with the root view itself.
     */
    @NonNull
    public final StateLayout stateLayout;
    @NonNull
    public final TimeSharingView timeSharingView;

    private LayoutSimpleChartsBinding(@NonNull StateLayout rootView, @NonNull StateLayout stateLayout, @NonNull TimeSharingView timeSharingView) {
        this.rootView = rootView;
        this.stateLayout = stateLayout;
        this.timeSharingView = timeSharingView;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSimpleChartsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleChartsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_simple_charts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleChartsBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type throws ClassCastException
        // before the chart view is searched for.
        StateLayout stateLayout = (StateLayout) rootView;
        int id = R.id.time_sharing_view;
        TimeSharingView timeSharingView = rootView.findViewById(R.id.time_sharing_view);
        if (timeSharingView != null) {
            return new LayoutSimpleChartsBinding((StateLayout) rootView, stateLayout, timeSharingView);
        }
        // Only time_sharing_view is required, so a failure message always names that id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
