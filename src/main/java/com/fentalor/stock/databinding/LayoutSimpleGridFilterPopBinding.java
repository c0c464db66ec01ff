/*
 * Binds the layout_simple_grid_filter_pop resource: a FrameLayout root with a FullGridView and
 * confirm and reset text views. bind checks the grid, then confirm, then reset, and the first null
 * among them ends the chain in an exception naming that id. The inflate overloads only create the
 * root and delegate to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.view.FullGridView;

public final class LayoutSimpleGridFilterPopBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FullGridView layoutGridView;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvReset;

    private LayoutSimpleGridFilterPopBinding(@NonNull FrameLayout rootView, @NonNull FullGridView layoutGridView, @NonNull TextView tvConfirm, @NonNull TextView tvReset) {
        this.rootView = rootView;
        this.layoutGridView = layoutGridView;
        this.tvConfirm = tvConfirm;
        this.tvReset = tvReset;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attachToRoot is false, so the
        // inflated root itself is returned and handed to bind.
        View root = inflater.inflate(R.layout.layout_simple_grid_filter_pop, parent, false);
        // addView is called on parent directly, so passing attachToParent as true requires a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleGridFilterPopBinding bind(@NonNull View rootView) {
        int id = R.id.layout_grid_view;
        FullGridView layoutGridView = rootView.findViewById(R.id.layout_grid_view);
        if (layoutGridView != null) {
            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
            if (tvConfirm != null) {
                // Reached only after the grid and confirm views were found; if tv_reset is
                // missing, id already holds R.id.tv_reset for the message.
                id = R.id.tv_reset;
                TextView tvReset = rootView.findViewById(R.id.tv_reset);
                if (tvReset != null) {
                    // The root must be a FrameLayout, or this cast throws ClassCastException even
                    // though all three children were found.
                    return new LayoutSimpleGridFilterPopBinding((FrameLayout) rootView, layoutGridView, tvConfirm, tvReset);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
