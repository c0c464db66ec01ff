/*
 * Gives typed access to an interest label item from item_interest_label: a ConstraintLayout root
 * holding a background image, a picked-state image and a title text. bind casts the root first and
 * then resolves the three children in order, throwing on the first one missing. The inflate
 * overloads create the tree and always finish through bind.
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

public final class ItemInterestLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ImageView pickedImage;

    @NonNull
    public final TextView titleText;

    private ItemInterestLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout layout,
            @NonNull ImageView bgImage, @NonNull ImageView pickedImage, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.layout = layout;
        this.bgImage = bgImage;
        this.pickedImage = pickedImage;
        this.titleText = titleText;
    }

    @NonNull
    public static ItemInterestLabelBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a non-ConstraintLayout root fails with
        // ClassCastException first. A null rootView passes the cast and then fails at findViewById
        // with NullPointerException.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        int id;
        id = R.id.iv_bg;
        ImageView bgImage = rootView.findViewById(R.id.iv_bg);
        if (bgImage != null) {
            id = R.id.iv_picked;
            ImageView pickedImage = rootView.findViewById(R.id.iv_picked);
            if (pickedImage != null) {
                id = R.id.tv_title;
                TextView titleText = rootView.findViewById(R.id.tv_title);
                if (titleText != null) {
                    // layout and rootLayout end up as the same object; this cast repeats the one
                    // above.
                    return new ItemInterestLabelBinding((ConstraintLayout) rootView,
                            layout, bgImage, pickedImage, titleText);
                }
            }
        }
        // The message names the first missing id among iv_bg, iv_picked and tv_title.
        // getResourceName throws Resources.NotFoundException if id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemInterestLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInterestLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true. A null
        // parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.item_interest_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind needs the inflated root, so it runs after the optional addView and sees the same
        // view either way.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
