/*
 * Gives typed access to the views of the item_info_news_banner layout: a RelativeLayout root with
 * an image, a name text, a tag text and a description LinearLayout. The inflate overloads create
 * the tree and delegate to bind, which resolves the four children and builds the binding through
 * the private constructor. Any missing child stops binding with an exception instead of yielding a
 * partly filled object.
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

public final class ItemInfoNewsBannerBinding implements ViewBinding {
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

    private ItemInfoNewsBannerBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView bannerImage,
            @NonNull TextView bannerName, @NonNull TextView bannerTag, @NonNull LinearLayout desLayout) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
        this.bannerName = bannerName;
        this.bannerTag = bannerTag;
        this.desLayout = desLayout;
    }

    @NonNull
    public static ItemInfoNewsBannerBinding bind(@NonNull View rootView) {
        int id;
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
                        // rootView must be a RelativeLayout; any other root type fails here with
                        // ClassCastException.
                        return new ItemInfoNewsBannerBinding((RelativeLayout) rootView, bannerImage, bannerName,
                                bannerTag, desLayout);
                    }
                }
            }
        }
        // Resolving the name can itself throw Resources.NotFoundException if id is not a known
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemInfoNewsBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInfoNewsBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. Adding to it is left to the attachToParent branch, so
        // the view is never attached twice.
        View root = inflater.inflate(R.layout.item_info_news_banner, parent, false);
        // If attachToParent is true with a null parent, addView throws NullPointerException after
        // inflation has already run.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // This is the view passed to bind, not a copy or a lookup result.
        return rootLayout;
    }
}
