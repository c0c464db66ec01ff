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

/**
 * Exposes no child views; callers use the layout only through getRoot.
 */
public final class ItemIntradayMarginSmartOrderInvalidBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    private ItemIntradayMarginSmartOrderInvalidBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding bind(@NonNull View rootView) {
        // Null fails with message "rootView". A root that is not a ConstraintLayout fails the
        // cast.
        Objects.requireNonNull(rootView, "rootView");
        return new ItemIntradayMarginSmartOrderInvalidBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemIntradayMarginSmartOrderInvalidBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(R.layout.item_intraday_margin_smart_order_invalid,
                viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
