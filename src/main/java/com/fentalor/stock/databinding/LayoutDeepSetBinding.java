/*
 * Wraps layout_deep_set, a LinearLayout root with a single required TextView. inflate inflates
 * detached, adds the root to parent only when asked, and calls bind, which finds checkbox and
 * casts the root, or throws NullPointerException naming the missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for layout_deep_set. One option of the order-book settings popup. All views are required.
 */
public final class LayoutDeepSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * If the view with this id is not a TextView, the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final TextView checkbox;

    private LayoutDeepSetBinding(@NonNull LinearLayout rootView, @NonNull TextView checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeepSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeepSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root itself, which is what bind needs; adding it
        // to parent is done separately.
        View root = inflater.inflate(R.layout.layout_deep_set, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since attachToParent true leads to addView on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeepSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.checkbox;
            TextView checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new LayoutDeepSetBinding((LinearLayout) rootView, checkbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
