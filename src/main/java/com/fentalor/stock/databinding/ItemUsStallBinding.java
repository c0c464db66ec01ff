/*
 * Wraps one inflated item_us_stall row: a LinearLayout with a CheckBox and two TextViews.
 * Inflation goes through inflate, which may add the row to a parent, and ends in bind. bind
 * resolves checkbox, tv_name and tv_get in that order and throws on the first absent id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for item_us_stall. One order book source of a US stock. All views are required.
 */
public final class ItemUsStallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvGet;

    private ItemUsStallBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox, @NonNull TextView tvName, @NonNull TextView tvGet) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.tvName = tvName;
        this.tvGet = tvGet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsStallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUsStallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is fixed at false, so the returned view is this row's root
        // even when a parent is passed.
        View root = inflater.inflate(R.layout.item_us_stall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsStallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.checkbox;
            // Declaring the local as CheckBox makes the generic findViewById cast its result, so a
            // view with this id of another type fails with ClassCastException rather than a
            // missing-view error.
            CheckBox checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_get;
            TextView tvGet = rootView.findViewById(id);
            if (tvGet == null) {
                break missingId;
            }

            return new ItemUsStallBinding((LinearLayout) rootView, checkbox, tvName, tvGet);
        }
        // getResourceName turns the failing int id back into its resource name for the message; it
        // throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
