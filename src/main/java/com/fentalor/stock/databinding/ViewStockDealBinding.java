/*
 * Collects the sixteen parts of the order book layout: fourteen views, two ConstraintLayout
 * Groups, and a nested binding for the included guide layout. inflate merges the layout into the
 * given parent and binds that parent as root. bind checks the ids in declaration order, creates
 * the nested binding once its include root is found, and throws a NullPointerException naming the
 * first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_deal. The order book panel: US level tabs, buy/sell titles, row-count selector, ratio bar, guide and rows. The field names are the ones the view reads. All views are required.
 */
public final class ViewStockDealBinding implements ViewBinding {
    /**
     * The parent passed to bind; after inflate this is the caller's container.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final LinearLayout llUsGear;

    @NonNull
    public final TextView tvGearNasdaq;

    @NonNull
    public final TextView tvGearNational;

    @NonNull
    public final TextView tvBuyTitle;

    @NonNull
    public final LinearLayout llGradeSelect;

    @NonNull
    public final TextView tvGradeCount;

    @NonNull
    public final TextView tvSellTitle;

    /**
     * A ConstraintLayout Group sets the visibility of the views it references, so showing or
     * hiding it affects those views together.
     */
    @NonNull
    public final Group groupDealTitle;

    @NonNull
    public final View viewBuyRatio;

    @NonNull
    public final View viewSellRatio;

    @NonNull
    public final TextView tvBuyPercent;

    @NonNull
    public final TextView tvSellPercent;

    @NonNull
    public final Group groupDealRatio;

    /**
     * A binding of its own for the included guide layout, built from the include's root view.
     */
    @NonNull
    public final LayoutStockDealGuideBinding layoutDealGuide;

    @NonNull
    public final LinearLayout llGradeRows;

    @NonNull
    public final TextView tvDealPermission;

    /**
     * Only bind calls this, once every lookup has succeeded.
     */
    private ViewStockDealBinding(@NonNull ViewGroup rootView, @NonNull LinearLayout llUsGear, @NonNull TextView tvGearNasdaq, @NonNull TextView tvGearNational, @NonNull TextView tvBuyTitle, @NonNull LinearLayout llGradeSelect, @NonNull TextView tvGradeCount, @NonNull TextView tvSellTitle, @NonNull Group groupDealTitle, @NonNull View viewBuyRatio, @NonNull View viewSellRatio, @NonNull TextView tvBuyPercent, @NonNull TextView tvSellPercent, @NonNull Group groupDealRatio, @NonNull LayoutStockDealGuideBinding layoutDealGuide, @NonNull LinearLayout llGradeRows, @NonNull TextView tvDealPermission) {
        this.rootView = rootView;
        this.llUsGear = llUsGear;
        this.tvGearNasdaq = tvGearNasdaq;
        this.tvGearNational = tvGearNational;
        this.tvBuyTitle = tvBuyTitle;
        this.llGradeSelect = llGradeSelect;
        this.tvGradeCount = tvGradeCount;
        this.tvSellTitle = tvSellTitle;
        this.groupDealTitle = groupDealTitle;
        this.viewBuyRatio = viewBuyRatio;
        this.viewSellRatio = viewSellRatio;
        this.tvBuyPercent = tvBuyPercent;
        this.tvSellPercent = tvSellPercent;
        this.groupDealRatio = groupDealRatio;
        this.layoutDealGuide = layoutDealGuide;
        this.llGradeRows = llGradeRows;
        this.tvDealPermission = tvDealPermission;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockDealBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_deal, parent);
        // Binds the whole parent, so a view already in parent with a matching id could be found
        // instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static ViewStockDealBinding bind(@NonNull View rootView) {
        // Holds the current id so the error path can name it after a break.
        int id;
        // Any failed lookup breaks here and skips the return to reach the exception below.
        missingId: {
            id = R.id.ll_us_gear;
            LinearLayout llUsGear = rootView.findViewById(id);
            if (llUsGear == null) {
                break missingId;
            }

            id = R.id.tv_gear_nasdaq;
            TextView tvGearNasdaq = rootView.findViewById(id);
            if (tvGearNasdaq == null) {
                break missingId;
            }

            id = R.id.tv_gear_national;
            TextView tvGearNational = rootView.findViewById(id);
            if (tvGearNational == null) {
                break missingId;
            }

            id = R.id.tv_buy_title;
            TextView tvBuyTitle = rootView.findViewById(id);
            if (tvBuyTitle == null) {
                break missingId;
            }

            id = R.id.ll_grade_select;
            LinearLayout llGradeSelect = rootView.findViewById(id);
            if (llGradeSelect == null) {
                break missingId;
            }

            id = R.id.tv_grade_count;
            TextView tvGradeCount = rootView.findViewById(id);
            if (tvGradeCount == null) {
                break missingId;
            }

            id = R.id.tv_sell_title;
            TextView tvSellTitle = rootView.findViewById(id);
            if (tvSellTitle == null) {
                break missingId;
            }

            id = R.id.group_deal_title;
            // The Group is a view inside the ConstraintLayout, so findViewById returns it like any
            // other view.
            Group groupDealTitle = rootView.findViewById(id);
            if (groupDealTitle == null) {
                break missingId;
            }

            id = R.id.view_buy_ratio;
            View viewBuyRatio = rootView.findViewById(id);
            if (viewBuyRatio == null) {
                break missingId;
            }

            id = R.id.view_sell_ratio;
            View viewSellRatio = rootView.findViewById(id);
            if (viewSellRatio == null) {
                break missingId;
            }

            id = R.id.tv_buy_percent;
            TextView tvBuyPercent = rootView.findViewById(id);
            if (tvBuyPercent == null) {
                break missingId;
            }

            id = R.id.tv_sell_percent;
            TextView tvSellPercent = rootView.findViewById(id);
            if (tvSellPercent == null) {
                break missingId;
            }

            id = R.id.group_deal_ratio;
            Group groupDealRatio = rootView.findViewById(id);
            if (groupDealRatio == null) {
                break missingId;
            }

            id = R.id.layout_deal_guide;
            // Only the root of the include is checked here; any lookups inside it are done by
            // LayoutStockDealGuideBinding.bind.
            View layoutDealGuideView = rootView.findViewById(id);
            if (layoutDealGuideView == null) {
                break missingId;
            }
            // The nested binding is built before the rows and permission text are checked, so if a
            // later lookup fails it is discarded along with the rest.
            LayoutStockDealGuideBinding layoutDealGuide = LayoutStockDealGuideBinding.bind(layoutDealGuideView);

            id = R.id.ll_grade_rows;
            LinearLayout llGradeRows = rootView.findViewById(id);
            if (llGradeRows == null) {
                break missingId;
            }

            id = R.id.tv_deal_permission;
            TextView tvDealPermission = rootView.findViewById(id);
            if (tvDealPermission == null) {
                break missingId;
            }

            // Reached only when all sixteen parts exist; rootView must also be a ViewGroup for the
            // cast.
            return new ViewStockDealBinding((ViewGroup) rootView, llUsGear, tvGearNasdaq, tvGearNational, tvBuyTitle, llGradeSelect, tvGradeCount, tvSellTitle, groupDealTitle, viewBuyRatio, viewSellRatio, tvBuyPercent, tvSellPercent, groupDealRatio, layoutDealGuide, llGradeRows, tvDealPermission);
        }
        // For example, a missing tv_grade_count gives a name ending in "id/tv_grade_count", and
        // the ids after it are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
