/*
 * Binds the item_subscribe_strategy_title layout, a ConstraintLayout root holding two required
 * TextViews, to typed fields. inflate creates the root and forwards it to bind. bind casts the
 * root, looks up both TextViews by ID, and throws a NullPointerException naming the first one that
 * is absent.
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

public final class ItemSubscribeStrategyTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvSubscribeCount;

    @NonNull
    public final TextView tvSubscribeLabel;

    private ItemSubscribeStrategyTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvSubscribeCount, @NonNull TextView tvSubscribeLabel) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.tvSubscribeCount = tvSubscribeCount;
        this.tvSubscribeLabel = tvSubscribeLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscribeStrategyTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribeStrategyTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscribe_strategy_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscribeStrategyTitleBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root of another type fails with
        // ClassCastException even when both TextViews are present.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        int id;
        // A break leaves id holding the ID just searched for, so a layout missing both views
        // reports tv_subscribe_count.
        missingId: {
            id = R.id.tv_subscribe_count;
            TextView tvSubscribeCount = rootView.findViewById(id);
            if (tvSubscribeCount == null) {
                break missingId;
            }

            id = R.id.tv_subscribe_label;
            TextView tvSubscribeLabel = rootView.findViewById(id);
            if (tvSubscribeLabel == null) {
                break missingId;
            }

            // rootView and rootLayout receive the same root object.
            return new ItemSubscribeStrategyTitleBinding((ConstraintLayout) rootView, rootLayout,
                    tvSubscribeCount, tvSubscribeLabel);
        }
        // The numeric ID is turned into its resource name so the message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
