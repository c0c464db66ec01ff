/*
 * Binds the item_information_banner layout, whose root view is itself a CustomBanner, so there are
 * no children to look up. bind casts the root and stores the same object twice: once as the root
 * and once as the public banner field. The inflate overloads create the view and then go through
 * bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.banner.CustomBanner;

import java.util.Objects;

public final class ItemInformationBannerBinding implements ViewBinding {
    @NonNull
    private final CustomBanner rootBanner;

    @NonNull
    public final CustomBanner banner;

    private ItemInformationBannerBinding(@NonNull CustomBanner rootBanner, @NonNull CustomBanner banner) {
        this.rootBanner = rootBanner;
        this.banner = banner;
    }

    @NonNull
    public static ItemInformationBannerBinding bind(@NonNull View rootView) {
        // A null rootView fails here with NullPointerException whose message is "rootView", rather
        // than later at the cast.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the layout root is not a CustomBanner.
        CustomBanner banner = (CustomBanner) rootView;
        // banner and getRoot() return the identical object.
        return new ItemInformationBannerBinding(banner, banner);
    }

    @NonNull
    public static ItemInformationBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInformationBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_information_banner, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CustomBanner getRoot() {
        return rootBanner;
    }
}
