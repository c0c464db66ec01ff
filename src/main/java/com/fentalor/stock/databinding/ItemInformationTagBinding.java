/*
 * Binds the item_information_tag layout, whose root is a single TextView and which has no child
 * fields. The inflate overloads create the view and pass it to bind, which only checks and casts
 * the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class ItemInformationTagBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemInformationTagBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    @NonNull
    public static ItemInformationTagBinding bind(@NonNull View rootView) {
        // Rejects null with NullPointerException carrying the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the root is not a TextView.
        return new ItemInformationTagBinding((TextView) rootView);
    }

    @NonNull
    public static ItemInformationTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInformationTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_information_tag, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        // The tag's TextView itself; the binding exposes nothing else.
        return rootView;
    }
}
