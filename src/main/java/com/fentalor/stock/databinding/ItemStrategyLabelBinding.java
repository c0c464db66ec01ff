/*
 * Binds the item_strategy_label layout, whose ConstraintLayout root holds a YxFlowLayout, an
 * ImageView and two TextViews. bind first takes container from the root, then looks up four ids in
 * order. It builds the binding, or throws a NullPointerException naming the first id it cannot
 * find. The inflate overloads only create the view tree and delegate to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.YxFlowLayout;

public final class ItemStrategyLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView. bind assigns it from the root instead of looking it up by id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final YxFlowLayout flowLayout;

    @NonNull
    public final ImageView ivPicked;

    @NonNull
    public final TextView tvBrief;

    @NonNull
    public final TextView tvName;

    private ItemStrategyLabelBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout container, @NonNull YxFlowLayout flowLayout,
                                     @NonNull ImageView ivPicked, @NonNull TextView tvBrief,
                                     @NonNull TextView tvName) {
        this.rootView = rootView;
        this.container = container;
        this.flowLayout = flowLayout;
        this.ivPicked = ivPicked;
        this.tvBrief = tvBrief;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrategyLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyLabelBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false sizes the root's LayoutParams for parent without attaching it
        // yet.
        View root = inflater.inflate(R.layout.item_strategy_label, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrategyLabelBinding bind(@NonNull View rootView) {
        int id;
        // Every null check breaks to the shared error path with id set to the lookup that failed.
        missingId:
        {
            // This cast is the first step, so a root that is not a ConstraintLayout throws
            // ClassCastException before any lookup. id is still unassigned at this point, so
            // Java's definite-assignment rule forbids any break to the error path before the first
            // lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.flow_layout;
            YxFlowLayout flowLayout = rootView.findViewById(id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.iv_picked;
            ImageView ivPicked = rootView.findViewById(id);
            if (ivPicked == null) {
                break missingId;
            }

            id = R.id.tv_brief;
            TextView tvBrief = rootView.findViewById(id);
            if (tvBrief == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The first two arguments are the same
            // root object.
            return new ItemStrategyLabelBinding((ConstraintLayout) rootView, container, flowLayout,
                    ivPicked, tvBrief, tvName);
        }
        // Example: if tv_brief is absent, flow_layout and iv_picked are found and id stays at
        // R.id.tv_brief. Its resource name then appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
