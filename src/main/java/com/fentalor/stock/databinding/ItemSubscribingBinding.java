/*
 * Binds the item_subscribing layout, a RelativeLayout root with eighteen required child views, to
 * typed public fields. inflate creates the root and hands it to bind. bind looks up all eighteen
 * by ID in order, leaves a labelled block at the first one absent, and otherwise passes them to
 * the private constructor. The error path turns the remembered ID into its resource name and
 * throws a NullPointerException. Field names drop the m prefix of the IDs, and stockBaseLayout
 * comes from rl_stock_base, so search by ID when editing the layout.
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
import com.fentalor.stock.views.TagFlowLayout;

public final class ItemSubscribingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView ecmEnterLineKeyTv;

    @NonNull
    public final TextView ecmEnterLineValueTv;

    @NonNull
    public final LinearLayout ecmLayout;

    @NonNull
    public final TextView endTimeKeyTv;

    @NonNull
    public final TextView endTimeValueTv;

    @NonNull
    public final LinearLayout enterLineLayout;

    @NonNull
    public final TagFlowLayout flowLayout;

    @NonNull
    public final TextView numKeyTv;

    @NonNull
    public final LinearLayout numLayout;

    @NonNull
    public final TextView numValueTv;

    @NonNull
    public final TextView publicEnterLineKeyTv;

    @NonNull
    public final TextView publicEnterLineValueTv;

    @NonNull
    public final LinearLayout publicLayout;

    @NonNull
    public final ImageView recommendIv;

    @NonNull
    public final TextView statusNameTv;

    @NonNull
    public final TextView stockNameTv;

    @NonNull
    public final TagFlowLayout tagFlowLayout;

    @NonNull
    public final RelativeLayout stockBaseLayout;

    /**
     * Parameters follow the lookup order in bind. Ten are TextViews, four are LinearLayouts and
     * two are TagFlowLayouts, so swapping two arguments of the same type compiles and silently
     * binds the wrong view.
     */
    private ItemSubscribingBinding(@NonNull RelativeLayout rootView, @NonNull TextView ecmEnterLineKeyTv,
            @NonNull TextView ecmEnterLineValueTv, @NonNull LinearLayout ecmLayout,
            @NonNull TextView endTimeKeyTv, @NonNull TextView endTimeValueTv,
            @NonNull LinearLayout enterLineLayout, @NonNull TagFlowLayout flowLayout,
            @NonNull TextView numKeyTv, @NonNull LinearLayout numLayout,
            @NonNull TextView numValueTv, @NonNull TextView publicEnterLineKeyTv,
            @NonNull TextView publicEnterLineValueTv, @NonNull LinearLayout publicLayout,
            @NonNull ImageView recommendIv, @NonNull TextView statusNameTv,
            @NonNull TextView stockNameTv, @NonNull TagFlowLayout tagFlowLayout,
            @NonNull RelativeLayout stockBaseLayout) {
        this.rootView = rootView;
        this.ecmEnterLineKeyTv = ecmEnterLineKeyTv;
        this.ecmEnterLineValueTv = ecmEnterLineValueTv;
        this.ecmLayout = ecmLayout;
        this.endTimeKeyTv = endTimeKeyTv;
        this.endTimeValueTv = endTimeValueTv;
        this.enterLineLayout = enterLineLayout;
        this.flowLayout = flowLayout;
        this.numKeyTv = numKeyTv;
        this.numLayout = numLayout;
        this.numValueTv = numValueTv;
        this.publicEnterLineKeyTv = publicEnterLineKeyTv;
        this.publicEnterLineValueTv = publicEnterLineValueTv;
        this.publicLayout = publicLayout;
        this.recommendIv = recommendIv;
        this.statusNameTv = statusNameTv;
        this.stockNameTv = stockNameTv;
        this.tagFlowLayout = tagFlowLayout;
        // stockBaseLayout is found by ID in bind, unlike rootView, which is the object passed in.
        this.stockBaseLayout = stockBaseLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ItemSubscribingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root element's layout_ attributes produce no layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the layout's own root, which bind needs, while
        // parent still supplies layout params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_subscribing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any attachment happens before bind, so a missing child throws with the root already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemSubscribingBinding bind(@NonNull View rootView) {
        // id keeps the ID of the latest lookup so the error path can name the view that was not
        // found.
        int id;
        // A break skips the return and falls through to the error path; lookups run in order, so
        // the first missing ID in this order is the one reported.
        missingId: {
            id = R.id.mEcmEnterLineKeyTv;
            // Assigning the result to a typed local casts it, so a view of another type under this
            // ID throws ClassCastException before the null check.
            TextView ecmEnterLineKeyTv = rootView.findViewById(id);
            if (ecmEnterLineKeyTv == null) {
                break missingId;
            }

            id = R.id.mEcmEnterLineValueTv;
            TextView ecmEnterLineValueTv = rootView.findViewById(id);
            if (ecmEnterLineValueTv == null) {
                break missingId;
            }

            id = R.id.mEcmLayout;
            LinearLayout ecmLayout = rootView.findViewById(id);
            if (ecmLayout == null) {
                break missingId;
            }

            id = R.id.mEndTimeKeyTv;
            TextView endTimeKeyTv = rootView.findViewById(id);
            if (endTimeKeyTv == null) {
                break missingId;
            }

            id = R.id.mEndTimeValueTv;
            TextView endTimeValueTv = rootView.findViewById(id);
            if (endTimeValueTv == null) {
                break missingId;
            }

            id = R.id.mEnterLineLayout;
            LinearLayout enterLineLayout = rootView.findViewById(id);
            if (enterLineLayout == null) {
                break missingId;
            }

            // mFlowLayout and mTagFlowLayout are distinct IDs bound to two TagFlowLayout fields,
            // flowLayout and tagFlowLayout; keep them apart when changing either.
            id = R.id.mFlowLayout;
            TagFlowLayout flowLayout = rootView.findViewById(id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.mNumKeyTv;
            TextView numKeyTv = rootView.findViewById(id);
            if (numKeyTv == null) {
                break missingId;
            }

            id = R.id.mNumLayout;
            LinearLayout numLayout = rootView.findViewById(id);
            if (numLayout == null) {
                break missingId;
            }

            id = R.id.mNumValueTv;
            TextView numValueTv = rootView.findViewById(id);
            if (numValueTv == null) {
                break missingId;
            }

            id = R.id.mPublicEnterLineKeyTv;
            TextView publicEnterLineKeyTv = rootView.findViewById(id);
            if (publicEnterLineKeyTv == null) {
                break missingId;
            }

            id = R.id.mPublicEnterLineValueTv;
            TextView publicEnterLineValueTv = rootView.findViewById(id);
            if (publicEnterLineValueTv == null) {
                break missingId;
            }

            id = R.id.mPublicLayout;
            LinearLayout publicLayout = rootView.findViewById(id);
            if (publicLayout == null) {
                break missingId;
            }

            id = R.id.mRecommendIv;
            ImageView recommendIv = rootView.findViewById(id);
            if (recommendIv == null) {
                break missingId;
            }

            id = R.id.mStatusNameTv;
            TextView statusNameTv = rootView.findViewById(id);
            if (statusNameTv == null) {
                break missingId;
            }

            id = R.id.mStockNameTv;
            TextView stockNameTv = rootView.findViewById(id);
            if (stockNameTv == null) {
                break missingId;
            }

            id = R.id.mTagFlowLayout;
            TagFlowLayout tagFlowLayout = rootView.findViewById(id);
            if (tagFlowLayout == null) {
                break missingId;
            }

            id = R.id.rl_stock_base;
            RelativeLayout stockBaseLayout = rootView.findViewById(id);
            if (stockBaseLayout == null) {
                break missingId;
            }

            // The root is cast only after all eighteen lookups succeed, so a root that is not a
            // RelativeLayout fails with ClassCastException here, not at the start.
            return new ItemSubscribingBinding((RelativeLayout) rootView, ecmEnterLineKeyTv,
                    ecmEnterLineValueTv, ecmLayout, endTimeKeyTv, endTimeValueTv, enterLineLayout,
                    flowLayout, numKeyTv, numLayout, numValueTv, publicEnterLineKeyTv,
                    publicEnterLineValueTv, publicLayout, recommendIv, statusNameTv, stockNameTv,
                    tagFlowLayout, stockBaseLayout);
        }
        // The name has the form package:type/entry; with mNumLayout missing, the message ends in
        // id/mNumLayout.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing catches this here, so it reaches the caller of bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
