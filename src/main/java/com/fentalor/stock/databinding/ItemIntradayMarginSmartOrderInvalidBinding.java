/*
 * Binds the item_intraday_margin_smart_order_invalid layout and exposes only its ConstraintLayout
 * root, with no child views looked up. inflate builds the view and bind checks and casts it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class ItemIntradayMarginSmartOrderInvalidBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    private ItemIntradayMarginSmartOrderInvalidBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding bind(@NonNull View rootView) {
        // A null rootView throws NullPointerException with the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new ItemIntradayMarginSmartOrderInvalidBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout_* attributes on the root are dropped and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_intraday_margin_smart_order_invalid,
                parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The one view this binding holds.
        return rootLayout;
    }
}
