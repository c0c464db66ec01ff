/*
 * Wraps one inflated options smart-trade content layout and exposes each of its required child
 * views as a typed final field, so callers can reach them without repeated findViewById calls.
 * Control runs from either inflate overload into bind. The layout is inflated unattached and
 * optionally added to a parent. bind then looks up every required id in a fixed order and turns
 * each included sub-layout into its own nested binding object. Only after every lookup succeeds
 * does bind call the private constructor, so a built instance never holds a null field; the first
 * missing id instead ends bind with a NullPointerException naming that id's resource.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class OptionsSmartTradeContentBinding implements ViewBinding {
  /**
   * The layout's top view, held privately and exposed only through getRoot; bind casts the view it
   * receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, a helper that in that library changes the visibility of all the
   * views it references at once, rather than a container that holds them as children.
   */
  @NonNull
  public final Group amountGroup;

  @NonNull
  public final TextView amountTitleTv;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView amountUnitTitle;

  @NonNull
  public final TextView buySellCountTv;

  /**
   * Also a Group, so visibility changes made through it apply to the views it references, not to
   * any children of its own.
   */
  @NonNull
  public final Group buySellGroup;

  @NonNull
  public final TextView contractSizeTv;

  @NonNull
  public final TextView deadlineDateTv;

  @NonNull
  public final TextView deadlineTitleTv;

  @NonNull
  public final RadioButton directionBuyRb;

  @NonNull
  public final RadioGroup directionRg;

  @NonNull
  public final RadioButton directionSellRb;

  @NonNull
  public final TextView directionTitle;

  @NonNull
  public final TextView expiryDateTv;

  /**
   * Nested binding for an included sub-layout; the views inside it are reached through this
   * object's own fields, not through fields of the outer binding.
   */
  @NonNull
  public final GridTradingBuySellPriceInputBinding gridTradingEntrustPrice;

  @NonNull
  public final LayoutGridTradingInputBinding gridTradingLayout;

  @NonNull
  public final GridTradingMoreSettingBinding gridTradingMoreSettings;

  /**
   * Typed as the app's HoldSelectView, so its own methods can be called without a cast.
   */
  @NonNull
  public final HoldSelectView holdSelectView;

  @NonNull
  public final TextView marginTv;

  @NonNull
  public final ConstraintLayout orderDirectionLayout;

  @NonNull
  public final TextView orderTypeTv;

  @NonNull
  public final TradeOptionPriceInputBinding priceInput;

  /**
   * TradeInputBinding is reused for three fields here: quantityInput, trackingTriggerPriceInput
   * and triggerConditionInput. Each is a separate instance bound to a different included view, so
   * their fields do not alias one another.
   */
  @NonNull
  public final TradeInputBinding quantityInput;

  @NonNull
  public final TextView quotes2ChangeTv;

  @NonNull
  public final TextView quotes2MarginTv;

  @NonNull
  public final TextView quotes2PriceTv;

  @NonNull
  public final TextView quotes2RocTv;

  @NonNull
  public final TextView quotes2StatusTv;

  @NonNull
  public final TextView quotesChangeTv;

  @NonNull
  public final TextView quotesPriceTv;

  @NonNull
  public final TextView quotesRocTv;

  @NonNull
  public final TextView smartTradeTipTv;

  /**
   * Typed as AutoSizeAppCompatTextView rather than TextView, so members of that subclass can be
   * called directly.
   */
  @NonNull
  public final AutoSizeAppCompatTextView stockNameTv;

  @NonNull
  public final TextView stockTitleTv;

  @NonNull
  public final TextView submitTv;

  @NonNull
  public final ConstraintLayout trackingAssetsLayout;

  @NonNull
  public final TextView trackingAssetsTitle;

  @NonNull
  public final AutoSizeAppCompatTextView trackingAssetsTv;

  @NonNull
  public final TradeInputBinding trackingTriggerPriceInput;

  @NonNull
  public final TradeInputBinding triggerConditionInput;

  @NonNull
  public final ConstraintLayout triggerConditionLayout;

  @NonNull
  public final TextView triggerConditionTitle;

  @NonNull
  public final TextView triggerConditionTradeTitle;

  @NonNull
  public final RadioButton triggerPriceMoneyRb;

  @NonNull
  public final RadioButton triggerPricePercentRb;

  @NonNull
  public final TextView triggerPriceTipTv;

  @NonNull
  public final ConstraintLayout triggerPriceTypeLayout;

  @NonNull
  public final RadioGroup triggerPriceTypeRg;

  @NonNull
  public final TextView triggerPriceTypeTitle;

  @NonNull
  public final TextView typeTitleTv;

  /**
   * Private, so instances come only from bind, which passes in views it has already null-checked.
   * Arguments are positional and many neighbours share the type TextView, so reordering parameters
   * here without matching the call in bind would still compile but wire fields to the wrong views.
   */
  private OptionsSmartTradeContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group amountGroup, @NonNull TextView amountTitleTv, @NonNull TextView amountTv,
      @NonNull TextView amountUnitTitle, @NonNull TextView buySellCountTv,
      @NonNull Group buySellGroup, @NonNull TextView contractSizeTv,
      @NonNull TextView deadlineDateTv, @NonNull TextView deadlineTitleTv,
      @NonNull RadioButton directionBuyRb, @NonNull RadioGroup directionRg,
      @NonNull RadioButton directionSellRb, @NonNull TextView directionTitle,
      @NonNull TextView expiryDateTv,
      @NonNull GridTradingBuySellPriceInputBinding gridTradingEntrustPrice,
      @NonNull LayoutGridTradingInputBinding gridTradingLayout,
      @NonNull GridTradingMoreSettingBinding gridTradingMoreSettings,
      @NonNull HoldSelectView holdSelectView, @NonNull TextView marginTv,
      @NonNull ConstraintLayout orderDirectionLayout, @NonNull TextView orderTypeTv,
      @NonNull TradeOptionPriceInputBinding priceInput, @NonNull TradeInputBinding quantityInput,
      @NonNull TextView quotes2ChangeTv, @NonNull TextView quotes2MarginTv,
      @NonNull TextView quotes2PriceTv, @NonNull TextView quotes2RocTv,
      @NonNull TextView quotes2StatusTv, @NonNull TextView quotesChangeTv,
      @NonNull TextView quotesPriceTv, @NonNull TextView quotesRocTv,
      @NonNull TextView smartTradeTipTv, @NonNull AutoSizeAppCompatTextView stockNameTv,
      @NonNull TextView stockTitleTv, @NonNull TextView submitTv,
      @NonNull ConstraintLayout trackingAssetsLayout, @NonNull TextView trackingAssetsTitle,
      @NonNull AutoSizeAppCompatTextView trackingAssetsTv,
      @NonNull TradeInputBinding trackingTriggerPriceInput,
      @NonNull TradeInputBinding triggerConditionInput,
      @NonNull ConstraintLayout triggerConditionLayout, @NonNull TextView triggerConditionTitle,
      @NonNull TextView triggerConditionTradeTitle, @NonNull RadioButton triggerPriceMoneyRb,
      @NonNull RadioButton triggerPricePercentRb, @NonNull TextView triggerPriceTipTv,
      @NonNull ConstraintLayout triggerPriceTypeLayout, @NonNull RadioGroup triggerPriceTypeRg,
      @NonNull TextView triggerPriceTypeTitle, @NonNull TextView typeTitleTv) {
    // Each assignment keeps the reference exactly as given; nothing here checks for null, because
    // bind has already rejected every missing view.
    this.rootView = rootView;
    this.amountGroup = amountGroup;
    this.amountTitleTv = amountTitleTv;
    this.amountTv = amountTv;
    this.amountUnitTitle = amountUnitTitle;
    this.buySellCountTv = buySellCountTv;
    this.buySellGroup = buySellGroup;
    this.contractSizeTv = contractSizeTv;
    this.deadlineDateTv = deadlineDateTv;
    this.deadlineTitleTv = deadlineTitleTv;
    this.directionBuyRb = directionBuyRb;
    this.directionRg = directionRg;
    this.directionSellRb = directionSellRb;
    this.directionTitle = directionTitle;
    this.expiryDateTv = expiryDateTv;
    this.gridTradingEntrustPrice = gridTradingEntrustPrice;
    this.gridTradingLayout = gridTradingLayout;
    this.gridTradingMoreSettings = gridTradingMoreSettings;
    this.holdSelectView = holdSelectView;
    this.marginTv = marginTv;
    this.orderDirectionLayout = orderDirectionLayout;
    this.orderTypeTv = orderTypeTv;
    this.priceInput = priceInput;
    this.quantityInput = quantityInput;
    this.quotes2ChangeTv = quotes2ChangeTv;
    this.quotes2MarginTv = quotes2MarginTv;
    this.quotes2PriceTv = quotes2PriceTv;
    this.quotes2RocTv = quotes2RocTv;
    this.quotes2StatusTv = quotes2StatusTv;
    this.quotesChangeTv = quotesChangeTv;
    this.quotesPriceTv = quotesPriceTv;
    this.quotesRocTv = quotesRocTv;
    this.smartTradeTipTv = smartTradeTipTv;
    this.stockNameTv = stockNameTv;
    this.stockTitleTv = stockTitleTv;
    this.submitTv = submitTv;
    this.trackingAssetsLayout = trackingAssetsLayout;
    this.trackingAssetsTitle = trackingAssetsTitle;
    this.trackingAssetsTv = trackingAssetsTv;
    this.trackingTriggerPriceInput = trackingTriggerPriceInput;
    this.triggerConditionInput = triggerConditionInput;
    this.triggerConditionLayout = triggerConditionLayout;
    this.triggerConditionTitle = triggerConditionTitle;
    this.triggerConditionTradeTitle = triggerConditionTradeTitle;
    this.triggerPriceMoneyRb = triggerPriceMoneyRb;
    this.triggerPricePercentRb = triggerPricePercentRb;
    this.triggerPriceTipTv = triggerPriceTipTv;
    this.triggerPriceTypeLayout = triggerPriceTypeLayout;
    this.triggerPriceTypeRg = triggerPriceTypeRg;
    this.triggerPriceTypeTitle = triggerPriceTypeTitle;
    this.typeTitleTv = typeTitleTv;
  }

  /**
   * Satisfies ViewBinding by returning the same view that bind received; callers attach or display
   * the layout through this value.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no parent-derived
   * LayoutParams, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static OptionsSmartTradeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree from R.layout.options_smart_trade_content and then binds it. When a
   * parent is given, the inflater uses it to create matching LayoutParams for the root even though
   * it does not attach the root.
   */
  @NonNull
  public static OptionsSmartTradeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which is the
    // view bind must receive; attaching happens separately below.
    View root = inflater.inflate(R.layout.options_smart_trade_content, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view surfaces here as bind's NullPointerException, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Works through the required ids in a fixed order and stops at the first one that is absent. The
   * labeled block lets each failed check skip the constructor call and land on the error path
   * below, with id still holding the failing id.
   */
  @NonNull
  public static OptionsSmartTradeContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block is the only way to reach the throw after it, because the block's
    // last statement is the return, so a full successful pass never reaches the error code.
    missingId: {
      // findViewById searches rootView itself and all of its descendants, so a view with this id
      // anywhere in the tree satisfies the check; if an id repeats, the first match found is the
      // one used.
      id = R.id.amount_group;
      Group amountGroup = rootView.findViewById(id);
      if (amountGroup == null) {
        break missingId;
      }

      // Example: if amount_group is found but amount_title_tv is absent, id is left equal to
      // R.id.amount_title_tv and the break skips every later lookup. The message built below then
      // names amount_title_tv, and views further down are never checked, so only the first gap is
      // reported.
      id = R.id.amount_title_tv;
      TextView amountTitleTv = rootView.findViewById(id);
      if (amountTitleTv == null) {
        break missingId;
      }

      id = R.id.amount_tv;
      TextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.amount_unit_title;
      TextView amountUnitTitle = rootView.findViewById(id);
      if (amountUnitTitle == null) {
        break missingId;
      }

      id = R.id.buy_sell_count_tv;
      TextView buySellCountTv = rootView.findViewById(id);
      if (buySellCountTv == null) {
        break missingId;
      }

      id = R.id.buy_sell_group;
      Group buySellGroup = rootView.findViewById(id);
      if (buySellGroup == null) {
        break missingId;
      }

      id = R.id.contract_size_tv;
      TextView contractSizeTv = rootView.findViewById(id);
      if (contractSizeTv == null) {
        break missingId;
      }

      id = R.id.deadline_date_tv;
      TextView deadlineDateTv = rootView.findViewById(id);
      if (deadlineDateTv == null) {
        break missingId;
      }

      id = R.id.deadline_title_tv;
      TextView deadlineTitleTv = rootView.findViewById(id);
      if (deadlineTitleTv == null) {
        break missingId;
      }

      id = R.id.direction_buy_rb;
      RadioButton directionBuyRb = rootView.findViewById(id);
      if (directionBuyRb == null) {
        break missingId;
      }

      // The radio buttons and this group are each looked up independently by id; bind does not
      // check how they are nested relative to one another.
      id = R.id.direction_rg;
      RadioGroup directionRg = rootView.findViewById(id);
      if (directionRg == null) {
        break missingId;
      }

      id = R.id.direction_sell_rb;
      RadioButton directionSellRb = rootView.findViewById(id);
      if (directionSellRb == null) {
        break missingId;
      }

      id = R.id.direction_title;
      TextView directionTitle = rootView.findViewById(id);
      if (directionTitle == null) {
        break missingId;
      }

      id = R.id.expiry_date_tv;
      TextView expiryDateTv = rootView.findViewById(id);
      if (expiryDateTv == null) {
        break missingId;
      }

      // For an included layout, this id names the include's root view. Only after the null check
      // is that view handed to the nested class's bind, which does its lookups inside that
      // sub-view.
      id = R.id.grid_trading_entrust_price;
      View gridTradingEntrustPrice = rootView.findViewById(id);
      if (gridTradingEntrustPrice == null) {
        break missingId;
      }
      // The nested binding is created right away, so it exists before any of the later outer
      // lookups run; if a later lookup fails, this object is simply dropped.
      GridTradingBuySellPriceInputBinding binding_gridTradingEntrustPrice = GridTradingBuySellPriceInputBinding.bind(gridTradingEntrustPrice);

      id = R.id.grid_trading_layout;
      View gridTradingLayout = rootView.findViewById(id);
      if (gridTradingLayout == null) {
        break missingId;
      }
      LayoutGridTradingInputBinding binding_gridTradingLayout = LayoutGridTradingInputBinding.bind(gridTradingLayout);

      id = R.id.grid_trading_more_settings;
      View gridTradingMoreSettings = rootView.findViewById(id);
      if (gridTradingMoreSettings == null) {
        break missingId;
      }
      GridTradingMoreSettingBinding binding_gridTradingMoreSettings = GridTradingMoreSettingBinding.bind(gridTradingMoreSettings);

      // The lookup result is assigned straight to a HoldSelectView variable. As with every typed
      // lookup here, a view of another class under this id throws a ClassCastException instead of
      // the missing-view error.
      id = R.id.hold_select_view;
      HoldSelectView holdSelectView = rootView.findViewById(id);
      if (holdSelectView == null) {
        break missingId;
      }

      id = R.id.margin_tv;
      TextView marginTv = rootView.findViewById(id);
      if (marginTv == null) {
        break missingId;
      }

      id = R.id.order_direction_layout;
      ConstraintLayout orderDirectionLayout = rootView.findViewById(id);
      if (orderDirectionLayout == null) {
        break missingId;
      }

      id = R.id.order_type_tv;
      TextView orderTypeTv = rootView.findViewById(id);
      if (orderTypeTv == null) {
        break missingId;
      }

      id = R.id.price_input;
      View priceInput = rootView.findViewById(id);
      if (priceInput == null) {
        break missingId;
      }
      // Same find, null-check and wrap pattern as the grid trading includes, but with
      // TradeOptionPriceInputBinding rather than the TradeInputBinding used for quantity_input
      // next.
      TradeOptionPriceInputBinding binding_priceInput = TradeOptionPriceInputBinding.bind(priceInput);

      id = R.id.quantity_input;
      View quantityInput = rootView.findViewById(id);
      if (quantityInput == null) {
        break missingId;
      }
      TradeInputBinding binding_quantityInput = TradeInputBinding.bind(quantityInput);

      // The quotes2_ views are stored separately from the quotes_ views further down; bind links
      // them only by their own ids and imposes no relation between the two sets.
      id = R.id.quotes2_change_tv;
      TextView quotes2ChangeTv = rootView.findViewById(id);
      if (quotes2ChangeTv == null) {
        break missingId;
      }

      id = R.id.quotes2_margin_tv;
      TextView quotes2MarginTv = rootView.findViewById(id);
      if (quotes2MarginTv == null) {
        break missingId;
      }

      id = R.id.quotes2_price_tv;
      TextView quotes2PriceTv = rootView.findViewById(id);
      if (quotes2PriceTv == null) {
        break missingId;
      }

      id = R.id.quotes2_roc_tv;
      TextView quotes2RocTv = rootView.findViewById(id);
      if (quotes2RocTv == null) {
        break missingId;
      }

      id = R.id.quotes2_status_tv;
      TextView quotes2StatusTv = rootView.findViewById(id);
      if (quotes2StatusTv == null) {
        break missingId;
      }

      id = R.id.quotes_change_tv;
      TextView quotesChangeTv = rootView.findViewById(id);
      if (quotesChangeTv == null) {
        break missingId;
      }

      id = R.id.quotes_price_tv;
      TextView quotesPriceTv = rootView.findViewById(id);
      if (quotesPriceTv == null) {
        break missingId;
      }

      id = R.id.quotes_roc_tv;
      TextView quotesRocTv = rootView.findViewById(id);
      if (quotesRocTv == null) {
        break missingId;
      }

      id = R.id.smart_trade_tip_tv;
      TextView smartTradeTipTv = rootView.findViewById(id);
      if (smartTradeTipTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      AutoSizeAppCompatTextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      id = R.id.stock_title_tv;
      TextView stockTitleTv = rootView.findViewById(id);
      if (stockTitleTv == null) {
        break missingId;
      }

      id = R.id.submit_tv;
      TextView submitTv = rootView.findViewById(id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.tracking_assets_layout;
      ConstraintLayout trackingAssetsLayout = rootView.findViewById(id);
      if (trackingAssetsLayout == null) {
        break missingId;
      }

      id = R.id.tracking_assets_title;
      TextView trackingAssetsTitle = rootView.findViewById(id);
      if (trackingAssetsTitle == null) {
        break missingId;
      }

      id = R.id.tracking_assets_tv;
      AutoSizeAppCompatTextView trackingAssetsTv = rootView.findViewById(id);
      if (trackingAssetsTv == null) {
        break missingId;
      }

      // Second of the three includes wrapped in TradeInputBinding; each call builds a fresh
      // binding over its own sub-view, so the three share no state through this class.
      id = R.id.tracking_trigger_price_input;
      View trackingTriggerPriceInput = rootView.findViewById(id);
      if (trackingTriggerPriceInput == null) {
        break missingId;
      }
      TradeInputBinding binding_trackingTriggerPriceInput = TradeInputBinding.bind(trackingTriggerPriceInput);

      id = R.id.trigger_Condition_input;
      View triggerConditionInput = rootView.findViewById(id);
      if (triggerConditionInput == null) {
        break missingId;
      }
      TradeInputBinding binding_triggerConditionInput = TradeInputBinding.bind(triggerConditionInput);

      id = R.id.trigger_condition_layout;
      ConstraintLayout triggerConditionLayout = rootView.findViewById(id);
      if (triggerConditionLayout == null) {
        break missingId;
      }

      id = R.id.trigger_condition_title;
      TextView triggerConditionTitle = rootView.findViewById(id);
      if (triggerConditionTitle == null) {
        break missingId;
      }

      id = R.id.trigger_condition_trade_title;
      TextView triggerConditionTradeTitle = rootView.findViewById(id);
      if (triggerConditionTradeTitle == null) {
        break missingId;
      }

      // The trigger price radio buttons, like the direction ones, are found by id alone, with no
      // check here that they belong to triggerPriceTypeRg.
      id = R.id.trigger_price_money_rb;
      RadioButton triggerPriceMoneyRb = rootView.findViewById(id);
      if (triggerPriceMoneyRb == null) {
        break missingId;
      }

      id = R.id.trigger_price_percent_rb;
      RadioButton triggerPricePercentRb = rootView.findViewById(id);
      if (triggerPricePercentRb == null) {
        break missingId;
      }

      id = R.id.trigger_price_tip_tv;
      TextView triggerPriceTipTv = rootView.findViewById(id);
      if (triggerPriceTipTv == null) {
        break missingId;
      }

      id = R.id.trigger_price_type_layout;
      ConstraintLayout triggerPriceTypeLayout = rootView.findViewById(id);
      if (triggerPriceTypeLayout == null) {
        break missingId;
      }

      id = R.id.trigger_price_type_rg;
      RadioGroup triggerPriceTypeRg = rootView.findViewById(id);
      if (triggerPriceTypeRg == null) {
        break missingId;
      }

      id = R.id.trigger_price_type_title;
      TextView triggerPriceTypeTitle = rootView.findViewById(id);
      if (triggerPriceTypeTitle == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every one of the checks above found
      // its view.
      id = R.id.type_title_tv;
      TextView typeTitleTv = rootView.findViewById(id);
      if (typeTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and any other root type throws
      // ClassCastException here after all lookups have passed. The argument order must mirror the
      // constructor's parameter list exactly.
      return new OptionsSmartTradeContentBinding((ConstraintLayout) rootView, amountGroup,
          amountTitleTv, amountTv, amountUnitTitle, buySellCountTv, buySellGroup, contractSizeTv,
          deadlineDateTv, deadlineTitleTv, directionBuyRb, directionRg, directionSellRb,
          directionTitle, expiryDateTv, binding_gridTradingEntrustPrice, binding_gridTradingLayout,
          binding_gridTradingMoreSettings, holdSelectView, marginTv, orderDirectionLayout,
          orderTypeTv, binding_priceInput, binding_quantityInput, quotes2ChangeTv, quotes2MarginTv,
          quotes2PriceTv, quotes2RocTv, quotes2StatusTv, quotesChangeTv, quotesPriceTv, quotesRocTv,
          smartTradeTipTv, stockNameTv, stockTitleTv, submitTv, trackingAssetsLayout,
          trackingAssetsTitle, trackingAssetsTv, binding_trackingTriggerPriceInput,
          binding_triggerConditionInput, triggerConditionLayout, triggerConditionTitle,
          triggerConditionTradeTitle, triggerPriceMoneyRb, triggerPricePercentRb, triggerPriceTipTv,
          triggerPriceTypeLayout, triggerPriceTypeRg, triggerPriceTypeTitle, typeTitleTv);
    }
    // Reached only through a break, so id holds the id of the failed lookup; getResourceName turns
    // it into the package:type/entry form, for example ending in id/amount_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message carries the resource
    // name, so a crash log shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
