/*
 * Binds the item_ipo_detail_banner layout, whose root is itself a CustomBanner, so bind needs no
 * child lookups. It casts the root once and keeps that object both as the root and as the public
 * banner field. The inflate overloads create the view and finish through bind.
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

public final class ItemIpoDetailBannerBinding implements ViewBinding {
    @NonNull
    private final CustomBanner rootBanner;

    @NonNull
    public final CustomBanner banner;

    private ItemIpoDetailBannerBinding(@NonNull CustomBanner rootBanner, @NonNull CustomBanner banner) {
        this.rootBanner = rootBanner;
        this.banner = banner;
    }

    @NonNull
    public static ItemIpoDetailBannerBinding bind(@NonNull View rootView) {
        // Null is rejected with NullPointerException carrying the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException when the layout root is not a CustomBanner.
        CustomBanner banner = (CustomBanner) rootView;
        // The same instance is passed twice, so banner and getRoot() always match.
        return new ItemIpoDetailBannerBinding(banner, banner);
    }

    @NonNull
    public static ItemIpoDetailBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are dropped and the banner is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIpoDetailBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ipo_detail_banner, parent, false);
        // The inflater does not attach the view. It is added here only when attachToParent is true, which needs
        // a non-null parent.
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
