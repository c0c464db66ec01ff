/*
 * Holds typed references to the child views of the activity_trade_order layout, so callers reach
 * them through fields instead of repeated id lookups. Callers get an instance from either inflate
 * overload, which inflates the layout and passes its root to bind, or by calling bind on a view
 * tree they already have. bind looks up forty-eight required children by id. It stops at the first
 * one that is absent and throws with that id's resource name; otherwise it passes all of them to
 * the private constructor. The root must be a LinearLayout, and getRoot returns it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.module.trade.views.MaxBuySellTipsLayout;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.YxSlidingTabLayout;

/**
 * Instances do not change after construction: every field is final and set once, and only bind
 * reaches the private constructor, so each field refers to a view that bind found non-null.
 */
public final class ActivityTradeOrderBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout brokenOrderTipLayout;

  @NonNull
  public final TextView brokenOrderTipTv;

  @NonNull
  public final Button buyBtn;

  /**
   * countEt, priceEt and triggerPriceEt share the TradeInputView type and differ only by the id
   * bind used to find them, so swapping those ids in the layout swaps which field a caller edits.
   */
  @NonNull
  public final TradeInputView countEt;

  /**
   * flayTabLayout and viewPager are found independently, and nothing in this class links the tab
   * layout to the pager, so any such link is the caller's job.
   */
  @NonNull
  public final YxSlidingTabLayout flayTabLayout;

  @NonNull
  public final Button fragmentarySellBtn;

  @NonNull
  public final RelativeLayout greyLayout;

  @NonNull
  public final LinearLayout holdSelectLayout;

  /**
   * The Futu and Huili fields come in parallel sets, each found by its own id, so changing the
   * views of one set leaves the other untouched.
   */
  @NonNull
  public final ConstraintLayout layoutBrokerFutu;

  @NonNull
  public final ConstraintLayout layoutBrokerHuili;

  @NonNull
  public final LinearLayout layoutFutu;

  @NonNull
  public final LinearLayout layoutGreyBroker;

  @NonNull
  public final LinearLayout layoutHuili;

  @NonNull
  public final LinearLayout layoutWhatIsGrey;

  @NonNull
  public final TextView marginRatioTv;

  /**
   * maxBuySelectView and sellHoldSelectView share the HoldSelectView type and are told apart only
   * by their ids.
   */
  @NonNull
  public final HoldSelectView maxBuySelectView;

  @NonNull
  public final MaxBuySellTipsLayout maxBuySellTipLayout;

  @NonNull
  public final TradeInputView priceEt;

  @NonNull
  public final TextView priceRangeTipTv;

  @NonNull
  public final TextView reachConditionTv;

  @NonNull
  public final Button sellBtn;

  @NonNull
  public final HoldSelectView sellHoldSelectView;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView textFutu;

  @NonNull
  public final TextView textHuili;

  @NonNull
  public final TextView textPriceChangeFutu;

  @NonNull
  public final TextView textPriceChangeHuili;

  @NonNull
  public final TextView textPriceFutu;

  @NonNull
  public final TextView textPriceHuili;

  @NonNull
  public final TextView textRateChangeFutu;

  @NonNull
  public final TextView textRateChangeHuili;

  @NonNull
  public final LinearLayout timeRangeTipLayout;

  @NonNull
  public final TextView timeRangeTipTv;

  @NonNull
  public final ImageView tipIv;

  /**
   * title_bar is also looked up by ActivityTradePwdEmailBinding, but each lookup searches only its
   * own tree, so the two bindings never share this view.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ImageView tradeTipIv;

  @NonNull
  public final LinearLayout tradeTipLayout;

  @NonNull
  public final TextView tradeTipTv;

  @NonNull
  public final TradeInputView triggerPriceEt;

  @NonNull
  public final TextView triggerTipTv;

  @NonNull
  public final TextView tvGreyNow;

  @NonNull
  public final TextView tvGreyStock;

  @NonNull
  public final Button unlockTradeBtn;

  @NonNull
  public final View viewFutu;

  @NonNull
  public final View viewHuili;

  @NonNull
  public final ScrollViewPager viewPager;

  /**
   * Stores each argument unchanged and does no lookup or null check of its own, relying on bind.
   * The argument order must match the call in bind: many parameters share a type, so a swap would
   * still compile but bind the wrong view.
   */
  private ActivityTradeOrderBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout brokenOrderTipLayout, @NonNull TextView brokenOrderTipTv,
      @NonNull Button buyBtn, @NonNull TradeInputView countEt,
      @NonNull YxSlidingTabLayout flayTabLayout, @NonNull Button fragmentarySellBtn,
      @NonNull RelativeLayout greyLayout, @NonNull LinearLayout holdSelectLayout,
      @NonNull ConstraintLayout layoutBrokerFutu, @NonNull ConstraintLayout layoutBrokerHuili,
      @NonNull LinearLayout layoutFutu, @NonNull LinearLayout layoutGreyBroker,
      @NonNull LinearLayout layoutHuili, @NonNull LinearLayout layoutWhatIsGrey,
      @NonNull TextView marginRatioTv, @NonNull HoldSelectView maxBuySelectView,
      @NonNull MaxBuySellTipsLayout maxBuySellTipLayout, @NonNull TradeInputView priceEt,
      @NonNull TextView priceRangeTipTv, @NonNull TextView reachConditionTv, @NonNull Button sellBtn,
      @NonNull HoldSelectView sellHoldSelectView, @NonNull Button submitBtn,
      @NonNull TextView textFutu, @NonNull TextView textHuili, @NonNull TextView textPriceChangeFutu,
      @NonNull TextView textPriceChangeHuili, @NonNull TextView textPriceFutu,
      @NonNull TextView textPriceHuili, @NonNull TextView textRateChangeFutu,
      @NonNull TextView textRateChangeHuili, @NonNull LinearLayout timeRangeTipLayout,
      @NonNull TextView timeRangeTipTv, @NonNull ImageView tipIv, @NonNull TitleBar titleBar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull ImageView tradeTipIv,
      @NonNull LinearLayout tradeTipLayout, @NonNull TextView tradeTipTv,
      @NonNull TradeInputView triggerPriceEt, @NonNull TextView triggerTipTv,
      @NonNull TextView tvGreyNow, @NonNull TextView tvGreyStock, @NonNull Button unlockTradeBtn,
      @NonNull View viewFutu, @NonNull View viewHuili, @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.brokenOrderTipLayout = brokenOrderTipLayout;
    this.brokenOrderTipTv = brokenOrderTipTv;
    this.buyBtn = buyBtn;
    this.countEt = countEt;
    this.flayTabLayout = flayTabLayout;
    this.fragmentarySellBtn = fragmentarySellBtn;
    this.greyLayout = greyLayout;
    this.holdSelectLayout = holdSelectLayout;
    this.layoutBrokerFutu = layoutBrokerFutu;
    this.layoutBrokerHuili = layoutBrokerHuili;
    this.layoutFutu = layoutFutu;
    this.layoutGreyBroker = layoutGreyBroker;
    this.layoutHuili = layoutHuili;
    this.layoutWhatIsGrey = layoutWhatIsGrey;
    this.marginRatioTv = marginRatioTv;
    this.maxBuySelectView = maxBuySelectView;
    this.maxBuySellTipLayout = maxBuySellTipLayout;
    this.priceEt = priceEt;
    this.priceRangeTipTv = priceRangeTipTv;
    this.reachConditionTv = reachConditionTv;
    this.sellBtn = sellBtn;
    this.sellHoldSelectView = sellHoldSelectView;
    this.submitBtn = submitBtn;
    this.textFutu = textFutu;
    this.textHuili = textHuili;
    this.textPriceChangeFutu = textPriceChangeFutu;
    this.textPriceChangeHuili = textPriceChangeHuili;
    this.textPriceFutu = textPriceFutu;
    this.textPriceHuili = textPriceHuili;
    this.textRateChangeFutu = textRateChangeFutu;
    this.textRateChangeHuili = textRateChangeHuili;
    this.timeRangeTipLayout = timeRangeTipLayout;
    this.timeRangeTipTv = timeRangeTipTv;
    this.tipIv = tipIv;
    this.titleBar = titleBar;
    this.toolbarLayout = toolbarLayout;
    this.tradeTipIv = tradeTipIv;
    this.tradeTipLayout = tradeTipLayout;
    this.tradeTipTv = tradeTipTv;
    this.triggerPriceEt = triggerPriceEt;
    this.triggerTipTv = triggerTipTv;
    this.tvGreyNow = tvGreyNow;
    this.tvGreyStock = tvGreyStock;
    this.unlockTradeBtn = unlockTradeBtn;
    this.viewFutu = viewFutu;
    this.viewHuili = viewHuili;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the inflater has no parent to build layout params
   * from, and the caller must add the root itself.
   */
  @NonNull
  public static ActivityTradeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching and then adds the root itself. parent is still passed so the
   * inflater can build layout params that suit it. When attachToParent is true, parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityTradeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trade_order, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the inflated root stays
      // attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also serves views inflated elsewhere. findViewById searches rootView and all its descendants,
   * so each id may sit at any depth. rootView itself must be a LinearLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static ActivityTradeOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // break missingId skips the constructor call. Because id is reassigned before every lookup,
    // its value after a break is exactly the id whose lookup failed.
    missingId: {
      // Lookups run in this fixed order. When several views are missing, only the first in this
      // order is reported, so the next missing one shows up only on a later run.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.broken_order_tip_layout;
      LinearLayout brokenOrderTipLayout = rootView.findViewById(id);
      if (brokenOrderTipLayout == null) {
        break missingId;
      }

      id = R.id.broken_order_tip_tv;
      TextView brokenOrderTipTv = rootView.findViewById(id);
      if (brokenOrderTipTv == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      Button buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.count_et;
      TradeInputView countEt = rootView.findViewById(id);
      if (countEt == null) {
        break missingId;
      }

      id = R.id.flay_tab_layout;
      YxSlidingTabLayout flayTabLayout = rootView.findViewById(id);
      if (flayTabLayout == null) {
        break missingId;
      }

      id = R.id.fragmentary_sell_btn;
      Button fragmentarySellBtn = rootView.findViewById(id);
      if (fragmentarySellBtn == null) {
        break missingId;
      }

      id = R.id.grey_layout;
      RelativeLayout greyLayout = rootView.findViewById(id);
      if (greyLayout == null) {
        break missingId;
      }

      id = R.id.hold_select_layout;
      LinearLayout holdSelectLayout = rootView.findViewById(id);
      if (holdSelectLayout == null) {
        break missingId;
      }

      id = R.id.layout_broker_futu;
      ConstraintLayout layoutBrokerFutu = rootView.findViewById(id);
      if (layoutBrokerFutu == null) {
        break missingId;
      }

      id = R.id.layout_broker_huili;
      ConstraintLayout layoutBrokerHuili = rootView.findViewById(id);
      if (layoutBrokerHuili == null) {
        break missingId;
      }

      id = R.id.layout_futu;
      LinearLayout layoutFutu = rootView.findViewById(id);
      if (layoutFutu == null) {
        break missingId;
      }

      id = R.id.layout_grey_broker;
      LinearLayout layoutGreyBroker = rootView.findViewById(id);
      if (layoutGreyBroker == null) {
        break missingId;
      }

      id = R.id.layout_huili;
      LinearLayout layoutHuili = rootView.findViewById(id);
      if (layoutHuili == null) {
        break missingId;
      }

      id = R.id.layout_what_is_grey;
      LinearLayout layoutWhatIsGrey = rootView.findViewById(id);
      if (layoutWhatIsGrey == null) {
        break missingId;
      }

      id = R.id.margin_ratio_tv;
      TextView marginRatioTv = rootView.findViewById(id);
      if (marginRatioTv == null) {
        break missingId;
      }

      id = R.id.max_buy_select_view;
      HoldSelectView maxBuySelectView = rootView.findViewById(id);
      if (maxBuySelectView == null) {
        break missingId;
      }

      id = R.id.max_buy_sell_tip_layout;
      MaxBuySellTipsLayout maxBuySellTipLayout = rootView.findViewById(id);
      if (maxBuySellTipLayout == null) {
        break missingId;
      }

      id = R.id.price_et;
      TradeInputView priceEt = rootView.findViewById(id);
      // Example: if a layout lacks price_et but holds every view checked before it, the break here
      // leaves id equal to R.id.price_et, and the message ends with that id's resource name.
      if (priceEt == null) {
        break missingId;
      }

      id = R.id.price_range_tip_tv;
      TextView priceRangeTipTv = rootView.findViewById(id);
      if (priceRangeTipTv == null) {
        break missingId;
      }

      id = R.id.reach_condition_tv;
      TextView reachConditionTv = rootView.findViewById(id);
      if (reachConditionTv == null) {
        break missingId;
      }

      id = R.id.sell_btn;
      Button sellBtn = rootView.findViewById(id);
      if (sellBtn == null) {
        break missingId;
      }

      id = R.id.sell_hold_select_view;
      HoldSelectView sellHoldSelectView = rootView.findViewById(id);
      if (sellHoldSelectView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.text_futu;
      TextView textFutu = rootView.findViewById(id);
      if (textFutu == null) {
        break missingId;
      }

      id = R.id.text_huili;
      TextView textHuili = rootView.findViewById(id);
      if (textHuili == null) {
        break missingId;
      }

      id = R.id.text_price_change_futu;
      TextView textPriceChangeFutu = rootView.findViewById(id);
      if (textPriceChangeFutu == null) {
        break missingId;
      }

      id = R.id.text_price_change_huili;
      TextView textPriceChangeHuili = rootView.findViewById(id);
      if (textPriceChangeHuili == null) {
        break missingId;
      }

      id = R.id.text_price_futu;
      TextView textPriceFutu = rootView.findViewById(id);
      if (textPriceFutu == null) {
        break missingId;
      }

      id = R.id.text_price_huili;
      TextView textPriceHuili = rootView.findViewById(id);
      if (textPriceHuili == null) {
        break missingId;
      }

      id = R.id.text_rate_change_futu;
      TextView textRateChangeFutu = rootView.findViewById(id);
      if (textRateChangeFutu == null) {
        break missingId;
      }

      id = R.id.text_rate_change_huili;
      TextView textRateChangeHuili = rootView.findViewById(id);
      if (textRateChangeHuili == null) {
        break missingId;
      }

      id = R.id.time_range_tip_layout;
      LinearLayout timeRangeTipLayout = rootView.findViewById(id);
      if (timeRangeTipLayout == null) {
        break missingId;
      }

      id = R.id.time_range_tip_tv;
      TextView timeRangeTipTv = rootView.findViewById(id);
      if (timeRangeTipTv == null) {
        break missingId;
      }

      id = R.id.tip_iv;
      ImageView tipIv = rootView.findViewById(id);
      if (tipIv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.trade_tip_iv;
      ImageView tradeTipIv = rootView.findViewById(id);
      if (tradeTipIv == null) {
        break missingId;
      }

      id = R.id.trade_tip_layout;
      LinearLayout tradeTipLayout = rootView.findViewById(id);
      if (tradeTipLayout == null) {
        break missingId;
      }

      id = R.id.trade_tip_tv;
      TextView tradeTipTv = rootView.findViewById(id);
      if (tradeTipTv == null) {
        break missingId;
      }

      id = R.id.trigger_price_et;
      TradeInputView triggerPriceEt = rootView.findViewById(id);
      if (triggerPriceEt == null) {
        break missingId;
      }

      id = R.id.trigger_tip_tv;
      TextView triggerTipTv = rootView.findViewById(id);
      if (triggerTipTv == null) {
        break missingId;
      }

      id = R.id.tv_grey_now;
      TextView tvGreyNow = rootView.findViewById(id);
      if (tvGreyNow == null) {
        break missingId;
      }

      id = R.id.tv_grey_stock;
      TextView tvGreyStock = rootView.findViewById(id);
      if (tvGreyStock == null) {
        break missingId;
      }

      id = R.id.unlock_trade_btn;
      Button unlockTradeBtn = rootView.findViewById(id);
      if (unlockTradeBtn == null) {
        break missingId;
      }

      id = R.id.view_futu;
      View viewFutu = rootView.findViewById(id);
      if (viewFutu == null) {
        break missingId;
      }

      id = R.id.view_huili;
      View viewHuili = rootView.findViewById(id);
      if (viewHuili == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all forty-eight lookups returned
      // non-null views.
      id = R.id.view_pager;
      ScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is not type-checked before this point, so a root that is not a LinearLayout fails
      // here with ClassCastException even though every child was found.
      return new ActivityTradeOrderBinding((LinearLayout) rootView, appBar, brokenOrderTipLayout,
          brokenOrderTipTv, buyBtn, countEt, flayTabLayout, fragmentarySellBtn, greyLayout,
          holdSelectLayout, layoutBrokerFutu, layoutBrokerHuili, layoutFutu, layoutGreyBroker,
          layoutHuili, layoutWhatIsGrey, marginRatioTv, maxBuySelectView, maxBuySellTipLayout,
          priceEt, priceRangeTipTv, reachConditionTv, sellBtn, sellHoldSelectView,
          submitBtn, textFutu, textHuili, textPriceChangeFutu, textPriceChangeHuili,
          textPriceFutu, textPriceHuili, textRateChangeFutu, textRateChangeHuili,
          timeRangeTipLayout, timeRangeTipTv, tipIv, titleBar, toolbarLayout, tradeTipIv,
          tradeTipLayout, tradeTipTv, triggerPriceEt, triggerTipTv, tvGreyNow, tvGreyStock,
          unlockTradeBtn, viewFutu, viewHuili, viewPager);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry. It
    // throws Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means inflate and bind never hand a caller a binding
    // with any missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
