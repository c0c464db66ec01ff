/*
 * Binds the item_inverse_feedback layout, whose root is a single CheckBox. bind stores the same
 * CheckBox both as the root and in the public checkBox field. The inflate overloads create the
 * view and delegate to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class ItemInverseFeedbackBinding implements ViewBinding {
    @NonNull
    private final CheckBox rootCheckBox;

    @NonNull
    public final CheckBox checkBox;

    private ItemInverseFeedbackBinding(@NonNull CheckBox rootCheckBox, @NonNull CheckBox checkBox) {
        this.rootCheckBox = rootCheckBox;
        this.checkBox = checkBox;
    }

    @NonNull
    public static ItemInverseFeedbackBinding bind(@NonNull View rootView) {
        // A null rootView fails here with NullPointerException and the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // Both casts apply to the same object: checkBox and getRoot() are identical, and a
        // non-CheckBox root throws ClassCastException.
        return new ItemInverseFeedbackBinding((CheckBox) rootView, (CheckBox) rootView);
    }

    @NonNull
    public static ItemInverseFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the CheckBox is detached and its layout_* attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInverseFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_inverse_feedback, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CheckBox getRoot() {
        return rootCheckBox;
    }
}
