/*
 * Collects the eight views of the broker ranking layout, including two radio groups, two plain
 * marker views, the time labels, the list and the empty-data text. inflate merges the layout's
 * children into the given parent and binds that parent as root. bind checks each id in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_broker_bmp. The broker holdings ranking with its side and period switches. All views are required.
 */
public final class ViewStockBrokerBmpBinding implements ViewBinding {
    /**
     * The container passed to bind; after inflate this is the caller's parent.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final RadioGroup radioGroupSide;

    @NonNull
    public final RadioGroup radioGroupPeriod;

    @NonNull
    public final View viewBottomDay;

    @NonNull
    public final View viewBottomWeek;

    @NonNull
    public final TextView textRealTime;

    @NonNull
    public final TextView textUpdateTime;

    @NonNull
    public final RecyclerView brokerView;

    @NonNull
    public final TextView textEmptyData;

    /**
     * Reached only from bind, once all eight lookups have returned non-null views.
     */
    private ViewStockBrokerBmpBinding(@NonNull ViewGroup rootView, @NonNull RadioGroup radioGroupSide, @NonNull RadioGroup radioGroupPeriod, @NonNull View viewBottomDay, @NonNull View viewBottomWeek, @NonNull TextView textRealTime, @NonNull TextView textUpdateTime, @NonNull RecyclerView brokerView, @NonNull TextView textEmptyData) {
        this.rootView = rootView;
        this.radioGroupSide = radioGroupSide;
        this.radioGroupPeriod = radioGroupPeriod;
        this.viewBottomDay = viewBottomDay;
        this.viewBottomWeek = viewBottomWeek;
        this.textRealTime = textRealTime;
        this.textUpdateTime = textUpdateTime;
        this.brokerView = brokerView;
        this.textEmptyData = textEmptyData;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockBrokerBmpBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_broker_bmp, parent);
        // Binds the whole parent, so an existing child of parent that uses one of these ids could
        // be picked up instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static ViewStockBrokerBmpBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so the error path can name it after a break.
        int id;
        // A break from any failed lookup jumps past the return to the error path below.
        missingId: {
            id = R.id.radio_group_side;
            RadioGroup radioGroupSide = rootView.findViewById(id);
            if (radioGroupSide == null) {
                break missingId;
            }

            id = R.id.radio_group_period;
            RadioGroup radioGroupPeriod = rootView.findViewById(id);
            if (radioGroupPeriod == null) {
                break missingId;
            }

            id = R.id.view_bottom_day;
            // Typed as plain View, so any widget with this id passes the check.
            View viewBottomDay = rootView.findViewById(id);
            if (viewBottomDay == null) {
                break missingId;
            }

            id = R.id.view_bottom_week;
            View viewBottomWeek = rootView.findViewById(id);
            if (viewBottomWeek == null) {
                break missingId;
            }

            id = R.id.text_real_time;
            TextView textRealTime = rootView.findViewById(id);
            if (textRealTime == null) {
                break missingId;
            }

            id = R.id.text_update_time;
            TextView textUpdateTime = rootView.findViewById(id);
            if (textUpdateTime == null) {
                break missingId;
            }

            id = R.id.broker_view;
            // The generic findViewById casts to RecyclerView; a view of another class under this
            // id throws ClassCastException instead of the missing-id error.
            RecyclerView brokerView = rootView.findViewById(id);
            if (brokerView == null) {
                break missingId;
            }

            id = R.id.text_empty_data;
            TextView textEmptyData = rootView.findViewById(id);
            if (textEmptyData == null) {
                break missingId;
            }

            // rootView must be a ViewGroup for this cast to succeed.
            return new ViewStockBrokerBmpBinding((ViewGroup) rootView, radioGroupSide, radioGroupPeriod, viewBottomDay, viewBottomWeek, textRealTime, textUpdateTime, brokerView, textEmptyData);
        }
        // Resolves the id to its full resource name, e.g. one ending in "id/broker_view" when the
        // list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
