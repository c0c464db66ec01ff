/*
 * Wraps a banner item view tree in one object so callers reach its children through fields instead
 * of repeated lookups. The tree has a RelativeLayout root holding an image, two text views and a
 * LinearLayout. Both inflate overloads build the tree from item_info_banner and hand its root to
 * bind. bind finds each child by id and either returns a filled binding or throws when one is
 * absent. All fields are final and set once, so a binding always refers to the single tree it was
 * bound from.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class ItemInfoBannerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView bannerName;

    @NonNull
    public final TextView bannerTag;

    @NonNull
    public final LinearLayout desLayout;

    private ItemInfoBannerBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView bannerImage,
            @NonNull TextView bannerName, @NonNull TextView bannerTag, @NonNull LinearLayout desLayout) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
        this.bannerName = bannerName;
        this.bannerTag = bannerTag;
        this.desLayout = desLayout;
    }

    @NonNull
    public static ItemInfoBannerBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the exception at the end names the first view
        // that was not found.
        id = R.id.banner_image_iv;
        ImageView bannerImage = rootView.findViewById(R.id.banner_image_iv);
        if (bannerImage != null) {
            id = R.id.banner_name_tv;
            TextView bannerName = rootView.findViewById(R.id.banner_name_tv);
            if (bannerName != null) {
                id = R.id.banner_tag_tv;
                TextView bannerTag = rootView.findViewById(R.id.banner_tag_tv);
                if (bannerTag != null) {
                    id = R.id.mBannerDesLayout;
                    LinearLayout desLayout = rootView.findViewById(R.id.mBannerDesLayout);
                    if (desLayout != null) {
                        // The cast throws ClassCastException if rootView is not a RelativeLayout,
                        // even when all four children were found.
                        return new ItemInfoBannerBinding((RelativeLayout) rootView, bannerImage, bannerName,
                                bannerTag, desLayout);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id has no resource entry.
        // Otherwise the message carries the full package:type/name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemInfoBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so
        // layout_* attributes on the root are dropped and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInfoBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. Attaching happens
        // through addView below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_info_banner, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view that bind received, so the binding and its root always describe
        // one tree.
        return rootLayout;
    }
}
