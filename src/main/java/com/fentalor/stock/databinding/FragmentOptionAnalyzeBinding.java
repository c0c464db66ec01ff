/*
 * Binds the views of the fragment_option_analyze layout to typed, final fields so callers can
 * reach each view without doing their own lookups. The two inflate overloads build the view tree
 * through a LayoutInflater and hand its root to bind. bind looks up every required child by id in
 * a fixed order, stops at the first one it cannot find and throws, and otherwise passes all of
 * them to the private constructor. The finished object holds the NestedScrollView root and
 * forty-three child references, mostly in buy-side and sell-side sets with matching names plus a
 * few shared ones, and none of them change after construction.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.option.OptionAnalyzeView;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.state.StateLayout;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;

/**
 * Instances come only from bind, because the constructor is private. Every field can be final and
 * marked non-null because bind will not construct a binding while any lookup has returned null.
 */
public final class FragmentOptionAnalyzeBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed through getRoot. bind casts whatever
     * view it is given to NestedScrollView, so a root of any other type fails with a
     * ClassCastException instead of producing a binding.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * ConstraintLayout Barrier, which is a layout helper rather than a visible widget. It is still
     * found by id like every other child, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Barrier buyBarrier;

    /**
     * Buy-side OptionAnalyzeView. The sell side has its own separate instance in sellChartView
     * under a different id, so code that updates one chart does not touch the other.
     */
    @NonNull
    public final OptionAnalyzeView buyChartView;

    @NonNull
    public final SkinCompatView buyGuideLine;

    @NonNull
    public final StateLayout buyStateLayout;

    @NonNull
    public final SkinCompatView buyViewTop;

    @NonNull
    public final SkinCompatView divider;

    /**
     * The four dot views and the two line views below are plain SkinCompatViews that carry no
     * text, but bind requires them exactly like the text views.
     */
    @NonNull
    public final SkinCompatView dotBuyBalance;

    @NonNull
    public final SkinCompatView dotBuyStrike;

    @NonNull
    public final SkinCompatView dotSellBalance;

    @NonNull
    public final SkinCompatView dotSellStrike;

    /**
     * The label fields are separate views from the tv fields with similar names. For example,
     * labelBuyAdvantage binds label_buy_advantage while tvBuyAdvantage binds tv_buy_advantage, and
     * each can be changed independently.
     */
    @NonNull
    public final SkinCompatTextView labelBuyAdvantage;

    @NonNull
    public final SkinCompatTextView labelBuyWeakness;

    @NonNull
    public final SkinCompatTextView labelSellAdvantage;

    @NonNull
    public final SkinCompatTextView labelSellWeakness;

    @NonNull
    public final SkinCompatView lineBuyLoss;

    @NonNull
    public final SkinCompatView lineSellLoss;

    @NonNull
    public final Barrier sellBarrier;

    @NonNull
    public final OptionAnalyzeView sellChartView;

    @NonNull
    public final SkinCompatView sellGuideLine;

    @NonNull
    public final StateLayout sellStateLayout;

    @NonNull
    public final SkinCompatView sellViewTop;

    @NonNull
    public final SkinCompatTextView tvBuy;

    @NonNull
    public final SkinCompatTextView tvBuyAdvantage;

    @NonNull
    public final SkinCompatTextView tvBuyBalance;

    @NonNull
    public final SkinCompatTextView tvBuyLoss;

    @NonNull
    public final SkinCompatTextView tvBuyStrike;

    /**
     * Typed as AutoSizeAppCompatTextView rather than SkinCompatTextView, unlike most text fields
     * here. If the layout swaps the widget class, this field type and the matching lookup in bind
     * must change with it, or binding fails at the assignment.
     */
    @NonNull
    public final AutoSizeAppCompatTextView tvBuyType;

    @NonNull
    public final SkinCompatTextView tvBuyUnit;

    @NonNull
    public final SkinCompatTextView tvBuyWeakness;

    @NonNull
    public final SkinCompatTextView tvLossProfit;

    /**
     * Not the same view as tvBuyType or tvTypeBuy: this one is a SkinCompatTextView bound to
     * tv_option_type_buy.
     */
    @NonNull
    public final SkinCompatTextView tvOptionTypeBuy;

    @NonNull
    public final SkinCompatTextView tvOptionTypeSell;

    @NonNull
    public final SkinCompatTextView tvSell;

    @NonNull
    public final SkinCompatTextView tvSellAdvantage;

    @NonNull
    public final SkinCompatTextView tvSellBalance;

    @NonNull
    public final SkinCompatTextView tvSellLoss;

    @NonNull
    public final SkinCompatTextView tvSellStrike;

    @NonNull
    public final AutoSizeAppCompatTextView tvSellType;

    @NonNull
    public final SkinCompatTextView tvSellUnit;

    @NonNull
    public final SkinCompatTextView tvSellWeakness;

    /**
     * Easy to confuse with tvBuyType: this field binds tv_type_buy and that one binds tv_buy_type.
     * Both are AutoSizeAppCompatTextView, so swapping them by mistake would still compile.
     */
    @NonNull
    public final AutoSizeAppCompatTextView tvTypeBuy;

    @NonNull
    public final AutoSizeAppCompatTextView tvTypeSell;

    @NonNull
    public final SkinCompatView viewDivider;

    /**
     * Only stores the references it is given. bind passes the arguments by position, and many
     * parameters share a type, so adding or reordering a view means editing this parameter list
     * and the call in bind together; a swapped pair would compile silently.
     */
    private FragmentOptionAnalyzeBinding(@NonNull NestedScrollView rootView, @NonNull Barrier buyBarrier,
                                         @NonNull OptionAnalyzeView buyChartView, @NonNull SkinCompatView buyGuideLine,
                                         @NonNull StateLayout buyStateLayout, @NonNull SkinCompatView buyViewTop,
                                         @NonNull SkinCompatView divider, @NonNull SkinCompatView dotBuyBalance,
                                         @NonNull SkinCompatView dotBuyStrike, @NonNull SkinCompatView dotSellBalance,
                                         @NonNull SkinCompatView dotSellStrike, @NonNull SkinCompatTextView labelBuyAdvantage,
                                         @NonNull SkinCompatTextView labelBuyWeakness,
                                         @NonNull SkinCompatTextView labelSellAdvantage,
                                         @NonNull SkinCompatTextView labelSellWeakness, @NonNull SkinCompatView lineBuyLoss,
                                         @NonNull SkinCompatView lineSellLoss, @NonNull Barrier sellBarrier,
                                         @NonNull OptionAnalyzeView sellChartView, @NonNull SkinCompatView sellGuideLine,
                                         @NonNull StateLayout sellStateLayout, @NonNull SkinCompatView sellViewTop,
                                         @NonNull SkinCompatTextView tvBuy, @NonNull SkinCompatTextView tvBuyAdvantage,
                                         @NonNull SkinCompatTextView tvBuyBalance, @NonNull SkinCompatTextView tvBuyLoss,
                                         @NonNull SkinCompatTextView tvBuyStrike,
                                         @NonNull AutoSizeAppCompatTextView tvBuyType,
                                         @NonNull SkinCompatTextView tvBuyUnit,
                                         @NonNull SkinCompatTextView tvBuyWeakness,
                                         @NonNull SkinCompatTextView tvLossProfit,
                                         @NonNull SkinCompatTextView tvOptionTypeBuy,
                                         @NonNull SkinCompatTextView tvOptionTypeSell, @NonNull SkinCompatTextView tvSell,
                                         @NonNull SkinCompatTextView tvSellAdvantage,
                                         @NonNull SkinCompatTextView tvSellBalance, @NonNull SkinCompatTextView tvSellLoss,
                                         @NonNull SkinCompatTextView tvSellStrike,
                                         @NonNull AutoSizeAppCompatTextView tvSellType,
                                         @NonNull SkinCompatTextView tvSellUnit,
                                         @NonNull SkinCompatTextView tvSellWeakness,
                                         @NonNull AutoSizeAppCompatTextView tvTypeBuy,
                                         @NonNull AutoSizeAppCompatTextView tvTypeSell, @NonNull SkinCompatView viewDivider) {
        this.rootView = rootView;
        this.buyBarrier = buyBarrier;
        this.buyChartView = buyChartView;
        this.buyGuideLine = buyGuideLine;
        this.buyStateLayout = buyStateLayout;
        this.buyViewTop = buyViewTop;
        this.divider = divider;
        this.dotBuyBalance = dotBuyBalance;
        this.dotBuyStrike = dotBuyStrike;
        this.dotSellBalance = dotSellBalance;
        this.dotSellStrike = dotSellStrike;
        this.labelBuyAdvantage = labelBuyAdvantage;
        this.labelBuyWeakness = labelBuyWeakness;
        this.labelSellAdvantage = labelSellAdvantage;
        this.labelSellWeakness = labelSellWeakness;
        this.lineBuyLoss = lineBuyLoss;
        this.lineSellLoss = lineSellLoss;
        this.sellBarrier = sellBarrier;
        this.sellChartView = sellChartView;
        this.sellGuideLine = sellGuideLine;
        this.sellStateLayout = sellStateLayout;
        this.sellViewTop = sellViewTop;
        this.tvBuy = tvBuy;
        this.tvBuyAdvantage = tvBuyAdvantage;
        this.tvBuyBalance = tvBuyBalance;
        this.tvBuyLoss = tvBuyLoss;
        this.tvBuyStrike = tvBuyStrike;
        this.tvBuyType = tvBuyType;
        this.tvBuyUnit = tvBuyUnit;
        this.tvBuyWeakness = tvBuyWeakness;
        this.tvLossProfit = tvLossProfit;
        this.tvOptionTypeBuy = tvOptionTypeBuy;
        this.tvOptionTypeSell = tvOptionTypeSell;
        this.tvSell = tvSell;
        this.tvSellAdvantage = tvSellAdvantage;
        this.tvSellBalance = tvSellBalance;
        this.tvSellLoss = tvSellLoss;
        this.tvSellStrike = tvSellStrike;
        this.tvSellType = tvSellType;
        this.tvSellUnit = tvSellUnit;
        this.tvSellWeakness = tvSellWeakness;
        this.tvTypeBuy = tvTypeBuy;
        this.tvTypeSell = tvTypeSell;
        this.viewDivider = viewDivider;
    }

    /**
     * Returns the same NestedScrollView on every call. The return type narrows ViewBinding's View,
     * so callers get the scroll view without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes from XML are not turned into
     * LayoutParams, and the result is not attached anywhere. The caller must add it to a hierarchy
     * itself.
     */
    @NonNull
    public static FragmentOptionAnalyzeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionAnalyzeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Always passes false for attachToRoot. The parent here only supplies LayoutParams for the
        // root, and any attaching is done below through addView, so the returned view stays the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_option_analyze, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been attached, so a missing child throws with the root
        // already added to parent.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids, not only one produced by inflate. Example: if
     * buy_barrier and buy_chart_view are found but buy_guide_line is not, id still holds
     * R.id.buy_guide_line at the break, and the exception names that resource.
     */
    @NonNull
    public static FragmentOptionAnalyzeBinding bind(@NonNull View rootView) {
        // id holds the view looked up last; it is reported when that view is missing.
        int id;
        // The labeled block acts as a forward jump. Every break exits to the code after the block,
        // and the success path returns from inside it, so reaching the code after the block always
        // means a lookup failed.
        missingId: {
            // id is assigned before each lookup, not after it, so at a break it names the view
            // that was being sought.
            id = R.id.buy_barrier;
            // findViewById infers its return type from the variable. A view that has this id but a
            // different class therefore fails here with a ClassCastException rather than yielding
            // null.
            Barrier buyBarrier = rootView.findViewById(R.id.buy_barrier);
            // A null result means the id is absent from the tree. Leaving with id already set is
            // what lets the error message name buy_barrier.
            if (buyBarrier == null) {
                break missingId;
            }

            id = R.id.buy_chart_view;
            // findViewById also matches rootView itself and searches depth-first. If the tree held
            // this id twice, only the first match found would be bound.
            OptionAnalyzeView buyChartView = rootView.findViewById(R.id.buy_chart_view);
            if (buyChartView == null) {
                break missingId;
            }

            id = R.id.buy_guide_line;
            SkinCompatView buyGuideLine = rootView.findViewById(R.id.buy_guide_line);
            if (buyGuideLine == null) {
                break missingId;
            }

            id = R.id.buy_state_layout;
            StateLayout buyStateLayout = rootView.findViewById(R.id.buy_state_layout);
            if (buyStateLayout == null) {
                break missingId;
            }

            id = R.id.buy_view_top;
            SkinCompatView buyViewTop = rootView.findViewById(R.id.buy_view_top);
            if (buyViewTop == null) {
                break missingId;
            }

            id = R.id.divider;
            SkinCompatView divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            id = R.id.dot_buy_balance;
            SkinCompatView dotBuyBalance = rootView.findViewById(R.id.dot_buy_balance);
            if (dotBuyBalance == null) {
                break missingId;
            }

            id = R.id.dot_buy_strike;
            SkinCompatView dotBuyStrike = rootView.findViewById(R.id.dot_buy_strike);
            if (dotBuyStrike == null) {
                break missingId;
            }

            id = R.id.dot_sell_balance;
            SkinCompatView dotSellBalance = rootView.findViewById(R.id.dot_sell_balance);
            if (dotSellBalance == null) {
                break missingId;
            }

            id = R.id.dot_sell_strike;
            SkinCompatView dotSellStrike = rootView.findViewById(R.id.dot_sell_strike);
            if (dotSellStrike == null) {
                break missingId;
            }

            id = R.id.label_buy_advantage;
            SkinCompatTextView labelBuyAdvantage = rootView.findViewById(R.id.label_buy_advantage);
            if (labelBuyAdvantage == null) {
                break missingId;
            }

            id = R.id.label_buy_weakness;
            SkinCompatTextView labelBuyWeakness = rootView.findViewById(R.id.label_buy_weakness);
            if (labelBuyWeakness == null) {
                break missingId;
            }

            id = R.id.label_sell_advantage;
            SkinCompatTextView labelSellAdvantage = rootView.findViewById(R.id.label_sell_advantage);
            if (labelSellAdvantage == null) {
                break missingId;
            }

            id = R.id.label_sell_weakness;
            SkinCompatTextView labelSellWeakness = rootView.findViewById(R.id.label_sell_weakness);
            if (labelSellWeakness == null) {
                break missingId;
            }

            id = R.id.line_buy_loss;
            SkinCompatView lineBuyLoss = rootView.findViewById(R.id.line_buy_loss);
            if (lineBuyLoss == null) {
                break missingId;
            }

            id = R.id.line_sell_loss;
            SkinCompatView lineSellLoss = rootView.findViewById(R.id.line_sell_loss);
            if (lineSellLoss == null) {
                break missingId;
            }

            // The sell barrier, chart, guide line, state layout and top view are looked up after
            // the buy-side views of the same kind. A layout missing the same view on both sides
            // therefore reports only the buy-side id.
            id = R.id.sell_barrier;
            Barrier sellBarrier = rootView.findViewById(R.id.sell_barrier);
            if (sellBarrier == null) {
                break missingId;
            }

            id = R.id.sell_chart_view;
            OptionAnalyzeView sellChartView = rootView.findViewById(R.id.sell_chart_view);
            if (sellChartView == null) {
                break missingId;
            }

            id = R.id.sell_guide_line;
            SkinCompatView sellGuideLine = rootView.findViewById(R.id.sell_guide_line);
            if (sellGuideLine == null) {
                break missingId;
            }

            id = R.id.sell_state_layout;
            StateLayout sellStateLayout = rootView.findViewById(R.id.sell_state_layout);
            if (sellStateLayout == null) {
                break missingId;
            }

            id = R.id.sell_view_top;
            SkinCompatView sellViewTop = rootView.findViewById(R.id.sell_view_top);
            if (sellViewTop == null) {
                break missingId;
            }

            id = R.id.tv_buy;
            SkinCompatTextView tvBuy = rootView.findViewById(R.id.tv_buy);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tv_buy_advantage;
            SkinCompatTextView tvBuyAdvantage = rootView.findViewById(R.id.tv_buy_advantage);
            if (tvBuyAdvantage == null) {
                break missingId;
            }

            id = R.id.tv_buy_balance;
            SkinCompatTextView tvBuyBalance = rootView.findViewById(R.id.tv_buy_balance);
            if (tvBuyBalance == null) {
                break missingId;
            }

            id = R.id.tv_buy_loss;
            SkinCompatTextView tvBuyLoss = rootView.findViewById(R.id.tv_buy_loss);
            if (tvBuyLoss == null) {
                break missingId;
            }

            id = R.id.tv_buy_strike;
            SkinCompatTextView tvBuyStrike = rootView.findViewById(R.id.tv_buy_strike);
            if (tvBuyStrike == null) {
                break missingId;
            }

            id = R.id.tv_buy_type;
            AutoSizeAppCompatTextView tvBuyType = rootView.findViewById(R.id.tv_buy_type);
            if (tvBuyType == null) {
                break missingId;
            }

            id = R.id.tv_buy_unit;
            SkinCompatTextView tvBuyUnit = rootView.findViewById(R.id.tv_buy_unit);
            if (tvBuyUnit == null) {
                break missingId;
            }

            id = R.id.tv_buy_weakness;
            SkinCompatTextView tvBuyWeakness = rootView.findViewById(R.id.tv_buy_weakness);
            if (tvBuyWeakness == null) {
                break missingId;
            }

            // tv_loss_profit has no buy or sell counterpart, so it is looked up once between the
            // buy and sell text views.
            id = R.id.tv_loss_profit;
            SkinCompatTextView tvLossProfit = rootView.findViewById(R.id.tv_loss_profit);
            if (tvLossProfit == null) {
                break missingId;
            }

            id = R.id.tv_option_type_buy;
            SkinCompatTextView tvOptionTypeBuy = rootView.findViewById(R.id.tv_option_type_buy);
            if (tvOptionTypeBuy == null) {
                break missingId;
            }

            id = R.id.tv_option_type_sell;
            SkinCompatTextView tvOptionTypeSell = rootView.findViewById(R.id.tv_option_type_sell);
            if (tvOptionTypeSell == null) {
                break missingId;
            }

            id = R.id.tv_sell;
            SkinCompatTextView tvSell = rootView.findViewById(R.id.tv_sell);
            if (tvSell == null) {
                break missingId;
            }

            id = R.id.tv_sell_advantage;
            SkinCompatTextView tvSellAdvantage = rootView.findViewById(R.id.tv_sell_advantage);
            if (tvSellAdvantage == null) {
                break missingId;
            }

            id = R.id.tv_sell_balance;
            SkinCompatTextView tvSellBalance = rootView.findViewById(R.id.tv_sell_balance);
            if (tvSellBalance == null) {
                break missingId;
            }

            id = R.id.tv_sell_loss;
            SkinCompatTextView tvSellLoss = rootView.findViewById(R.id.tv_sell_loss);
            if (tvSellLoss == null) {
                break missingId;
            }

            id = R.id.tv_sell_strike;
            SkinCompatTextView tvSellStrike = rootView.findViewById(R.id.tv_sell_strike);
            if (tvSellStrike == null) {
                break missingId;
            }

            id = R.id.tv_sell_type;
            AutoSizeAppCompatTextView tvSellType = rootView.findViewById(R.id.tv_sell_type);
            if (tvSellType == null) {
                break missingId;
            }

            id = R.id.tv_sell_unit;
            SkinCompatTextView tvSellUnit = rootView.findViewById(R.id.tv_sell_unit);
            if (tvSellUnit == null) {
                break missingId;
            }

            id = R.id.tv_sell_weakness;
            SkinCompatTextView tvSellWeakness = rootView.findViewById(R.id.tv_sell_weakness);
            if (tvSellWeakness == null) {
                break missingId;
            }

            id = R.id.tv_type_buy;
            AutoSizeAppCompatTextView tvTypeBuy = rootView.findViewById(R.id.tv_type_buy);
            if (tvTypeBuy == null) {
                break missingId;
            }

            id = R.id.tv_type_sell;
            AutoSizeAppCompatTextView tvTypeSell = rootView.findViewById(R.id.tv_type_sell);
            if (tvTypeSell == null) {
                break missingId;
            }

            // view_divider is the last lookup, so its id reaches the exception only when every
            // other view was found.
            id = R.id.view_divider;
            SkinCompatView viewDivider = rootView.findViewById(R.id.view_divider);
            if (viewDivider == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast of the root to NestedScrollView
            // happens here, after the children, so a wrong root type surfaces only once every
            // child id has been found.
            return new FragmentOptionAnalyzeBinding((NestedScrollView) rootView, buyBarrier,
                    buyChartView, buyGuideLine, buyStateLayout, buyViewTop, divider, dotBuyBalance,
                    dotBuyStrike, dotSellBalance, dotSellStrike, labelBuyAdvantage, labelBuyWeakness,
                    labelSellAdvantage, labelSellWeakness, lineBuyLoss, lineSellLoss, sellBarrier,
                    sellChartView, sellGuideLine, sellStateLayout, sellViewTop, tvBuy, tvBuyAdvantage,
                    tvBuyBalance, tvBuyLoss, tvBuyStrike, tvBuyType, tvBuyUnit, tvBuyWeakness,
                    tvLossProfit, tvOptionTypeBuy, tvOptionTypeSell, tvSell, tvSellAdvantage,
                    tvSellBalance, tvSellLoss, tvSellStrike, tvSellType, tvSellUnit, tvSellWeakness,
                    tvTypeBuy, tvTypeSell, viewDivider);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // so a missing tv_sell_unit is reported by name rather than as a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers of bind and inflate never receive a binding
        // with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
