/*
 * Binds the views of the layout_short_sell_hold_title resource: an HVScrollLayout root holding a
 * scroll view, a title container and six text views. Callers either inflate the layout through one
 * of the two inflate overloads, which both end in bind, or pass an already inflated view to bind
 * directly. bind looks up each child by id in a fixed order and builds the binding only when every
 * lookup succeeds; otherwise it throws, naming the first missing id. The binding holds final
 * references that are set once, at bind time.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;
import com.brirotix.support.skin.widget.SkinCompatTextView;

public final class LayoutShortSellHoldTitleBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
     * HVScrollLayout type.
     */
    @NonNull
    private final HVScrollLayout rootView;
    @NonNull
    public final HVScrolllView hvsTitleScrollView;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final LandTitleContainer titleContainer;
    @NonNull
    public final TextView tvHoldProfit;
    @NonNull
    public final SkinCompatTextView tvNowAndCost;
    @NonNull
    public final TextView tvTodayProfit;
    @NonNull
    public final TextView tvValueAndAmount;

    /**
     * Private so that instances come only from bind, after every view has been found non-null.
     */
    private LayoutShortSellHoldTitleBinding(@NonNull HVScrollLayout rootView, @NonNull HVScrolllView hvsTitleScrollView, @NonNull TextView nameTv, @NonNull LandTitleContainer titleContainer, @NonNull TextView tvHoldProfit, @NonNull SkinCompatTextView tvNowAndCost, @NonNull TextView tvTodayProfit, @NonNull TextView tvValueAndAmount) {
        this.rootView = rootView;
        this.hvsTitleScrollView = hvsTitleScrollView;
        this.nameTv = nameTv;
        this.titleContainer = titleContainer;
        this.tvHoldProfit = tvHoldProfit;
        this.tvNowAndCost = tvNowAndCost;
        this.tvTodayProfit = tvTodayProfit;
        this.tvValueAndAmount = tvValueAndAmount;
    }

    @Override
    @NonNull
    public HVScrollLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShortSellHoldTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShortSellHoldTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the inflated root itself
        // rather than the parent; attaching is done separately below, and a given parent still
        // supplies layout params for the root.
        View root = inflater.inflate(R.layout.layout_short_sell_hold_title, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShortSellHoldTitleBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so that, when the chain falls through, it still names
        // the view that was missing.
        int id = R.id.hvs_title_scrollview;
        // findViewById searches the root and its descendants, and its result is cast to the
        // declared type, so a view with this id but of another class throws ClassCastException
        // instead of reaching the null check.
        HVScrolllView hvsTitleScrollView = rootView.findViewById(R.id.hvs_title_scrollview);
        if (hvsTitleScrollView != null) {
            id = R.id.name_tv;
            TextView nameTv = rootView.findViewById(R.id.name_tv);
            if (nameTv != null) {
                id = R.id.title_container;
                LandTitleContainer titleContainer = rootView.findViewById(R.id.title_container);
                if (titleContainer != null) {
                    id = R.id.tv_hold_profit;
                    TextView tvHoldProfit = rootView.findViewById(R.id.tv_hold_profit);
                    if (tvHoldProfit != null) {
                        id = R.id.tv_now_and_cost;
                        SkinCompatTextView tvNowAndCost = rootView.findViewById(R.id.tv_now_and_cost);
                        if (tvNowAndCost != null) {
                            id = R.id.tv_today_profit;
                            TextView tvTodayProfit = rootView.findViewById(R.id.tv_today_profit);
                            if (tvTodayProfit != null) {
                                id = R.id.tv_value_and_amount;
                                TextView tvValueAndAmount = rootView.findViewById(R.id.tv_value_and_amount);
                                if (tvValueAndAmount != null) {
                                    // The root cast throws ClassCastException if the given view is
                                    // not an HVScrollLayout, even when all children were found.
                                    return new LayoutShortSellHoldTitleBinding((HVScrollLayout) rootView, hvsTitleScrollView, nameTv, titleContainer, tvHoldProfit, tvNowAndCost, tvTodayProfit, tvValueAndAmount);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. Example: if tv_today_profit is absent, id
        // was last set to R.id.tv_today_profit, the tv_value_and_amount lookup never runs, and the
        // message ends with id/tv_today_profit.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
