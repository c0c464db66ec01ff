/*
 * Connects the layout_warrant_broker_score_header resource to code through two required child
 * views, a LandTitleContainer and a LinkHorizontalScrollView, under a LinearLayout root. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor. An object
 * therefore exists only once both children have been found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView;

/**
 * Typed view references for R.layout.layout_warrant_broker_score_header.
 */
public final class LayoutWarrantBrokerScoreHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LandTitleContainer landTitleContainer;

    @NonNull
    public final LinkHorizontalScrollView linkScrollView;

    /**
     * Stores the views exactly as bind found them and does no lookup or check of its own, so the
     * non-null guarantee rests entirely on bind.
     */
    private LayoutWarrantBrokerScoreHeaderBinding(@NonNull LinearLayout rootView, @NonNull LandTitleContainer landTitleContainer, @NonNull LinkHorizontalScrollView linkScrollView) {
        this.rootView = rootView;
        this.landTitleContainer = landTitleContainer;
        this.linkScrollView = linkScrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWarrantBrokerScoreHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWarrantBrokerScoreHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false sizes the root for parent without adding it; the
        // addView below does the attaching, so a null parent is allowed only while attachToParent
        // is false.
        View root = inflater.inflate(R.layout.layout_warrant_broker_score_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutWarrantBrokerScoreHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in declaration order, so if both views are missing the exception names
            // land_title_container, the first one checked.
            id = R.id.land_title_container;
            LandTitleContainer landTitleContainer = rootView.findViewById(id);
            if (landTitleContainer == null) {
                break missingId;
            }

            id = R.id.link_scroll_view;
            LinkHorizontalScrollView linkScrollView = rootView.findViewById(id);
            if (linkScrollView == null) {
                break missingId;
            }

            return new LayoutWarrantBrokerScoreHeaderBinding((LinearLayout) rootView, landTitleContainer, linkScrollView);
        }
        // getResourceName gives the full package:type/entry form of the id, so the message shows
        // the entry name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
