/*
 * Builds typed references to seven views of layout_deal_statics_title: a LandTitleContainer and
 * six TextViews under a LinearLayout root. An instance comes either from inflating, which inflates
 * detached, optionally adds the root to parent and then binds, or from calling bind on an already
 * inflated view. bind checks the ids in a fixed order and constructs the binding only after all
 * are found.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;

/**
 * Binding for layout_deal_statics_title. Sortable column titles of the deal statistics list. All views are required.
 */
public final class LayoutDealStaticsTitleBinding implements ViewBinding {
    /**
     * Held as LinearLayout so getRoot can return that type without casts at call sites.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LandTitleContainer landTitle;

    @NonNull
    public final TextView titlePrice;

    @NonNull
    public final TextView titleVolume;

    @NonNull
    public final TextView titleBuy;

    @NonNull
    public final TextView titleSell;

    @NonNull
    public final TextView titleNeutral;

    @NonNull
    public final TextView titleProportion;

    /**
     * Called only from bind, which is what guarantees every field is set when an instance exists.
     */
    private LayoutDealStaticsTitleBinding(@NonNull LinearLayout rootView, @NonNull LandTitleContainer landTitle, @NonNull TextView titlePrice, @NonNull TextView titleVolume, @NonNull TextView titleBuy, @NonNull TextView titleSell, @NonNull TextView titleNeutral, @NonNull TextView titleProportion) {
        this.rootView = rootView;
        this.landTitle = landTitle;
        this.titlePrice = titlePrice;
        this.titleVolume = titleVolume;
        this.titleBuy = titleBuy;
        this.titleSell = titleSell;
        this.titleNeutral = titleNeutral;
        this.titleProportion = titleProportion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDealStaticsTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is left detached and inflated without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDealStaticsTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout's own root; with true, inflate would return
        // parent and bind would search the wrong view.
        View root = inflater.inflate(R.layout.layout_deal_statics_title, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false, since addView is called on it
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDealStaticsTitleBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id set to that view's id; if title_buy is missing,
        // title_price and title_volume were already found but the message names title_buy.
        missingId: {
            id = R.id.land_title;
            LandTitleContainer landTitle = rootView.findViewById(id);
            if (landTitle == null) {
                break missingId;
            }

            id = R.id.title_price;
            TextView titlePrice = rootView.findViewById(id);
            if (titlePrice == null) {
                break missingId;
            }

            id = R.id.title_volume;
            TextView titleVolume = rootView.findViewById(id);
            if (titleVolume == null) {
                break missingId;
            }

            id = R.id.title_buy;
            TextView titleBuy = rootView.findViewById(id);
            if (titleBuy == null) {
                break missingId;
            }

            id = R.id.title_sell;
            TextView titleSell = rootView.findViewById(id);
            if (titleSell == null) {
                break missingId;
            }

            id = R.id.title_neutral;
            TextView titleNeutral = rootView.findViewById(id);
            if (titleNeutral == null) {
                break missingId;
            }

            id = R.id.title_proportion;
            TextView titleProportion = rootView.findViewById(id);
            if (titleProportion == null) {
                break missingId;
            }

            // The root passed to bind must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new LayoutDealStaticsTitleBinding((LinearLayout) rootView, landTitle, titlePrice, titleVolume, titleBuy, titleSell, titleNeutral, titleProportion);
        }
        // getResourceName gives the readable name of the missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
