/*
 * Binds the item_tab_layout layout, a ConstraintLayout root with one required TextView, title.
 * inflate creates the root and calls bind, which throws a NullPointerException naming the ID when
 * title is absent.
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

public final class ItemTabLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    private ItemTabLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root element's layout_ attributes produce no layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabLayoutBinding bind(@NonNull View rootView) {
        // title is searched for in the root and its descendants; a view with this ID of another
        // type throws ClassCastException on assignment.
        int id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(missingId));
        }

        // The root cast comes after the lookup, so a root that is not a ConstraintLayout fails
        // only here.
        return new ItemTabLayoutBinding((ConstraintLayout) rootView, title);
    }
}
