/*
 * Holds typed references to the views of the order_confirm_item layout so callers can reach them
 * without repeated lookups. Either inflate method builds the layout's view tree and hands its root
 * to bind. bind finds each of 26 children by id and passes them, with the root, to the private
 * constructor. bind can also be called on a tree that already exists. The object keeps no state
 * beyond these final references, each set once at construction. A root that is not a LinearLayout,
 * or a tree lacking any of the ids, makes bind throw instead of returning a partial binding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class OrderConfirmItemBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below refers to the descendant that bind found under the id of matching
   * name. bind throws before construction if any lookup returns null, so none of these fields is
   * null in a built instance.
   */
  @NonNull
  public final TextView addonOrderTitle;

  @NonNull
  public final ConstraintLayout addonOrderTitleLayout;

  @NonNull
  public final LinearLayout addonValidDateLayout;

  @NonNull
  public final LinearLayout addonValidTypeLayout;

  @NonNull
  public final LinearLayout allowPreAfterLayout;

  @NonNull
  public final TextView dialogAddonValidDateTv;

  @NonNull
  public final TextView dialogAddonValidTypeTv;

  @NonNull
  public final TextView dialogAllowPreAfter;

  @NonNull
  public final TextView dialogBrokerNameTv;

  @NonNull
  public final TextView dialogEntrustCountTv;

  @NonNull
  public final TextView dialogEntrustPriceTv;

  @NonNull
  public final TextView dialogOrderMoney;

  @NonNull
  public final TextView dialogOrderTypeTitleTv;

  @NonNull
  public final TextView dialogOrderTypeTv;

  @NonNull
  public final TextView dialogStockNameTv;

  @NonNull
  public final TextView dialogStopLossPriceTv;

  @NonNull
  public final TextView dialogTakeProfitPriceTv;

  @NonNull
  public final TextView expiryDateTypeTv;

  @NonNull
  public final LinearLayout layoutGreyBroker;

  @NonNull
  public final TextView marginCountTv;

  @NonNull
  public final TextView marginMoneyTv;

  @NonNull
  public final LinearLayout orderPriceLayout;

  @NonNull
  public final LinearLayout stopLossPriceLayout;

  @NonNull
  public final LinearLayout takeProfitPriceLayout;

  @NonNull
  public final LinearLayout validDateLayout;

  @NonNull
  public final TextView validDateTv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor just stores each reference.
   */
  private OrderConfirmItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addonOrderTitle,
      @NonNull ConstraintLayout addonOrderTitleLayout, @NonNull LinearLayout addonValidDateLayout,
      @NonNull LinearLayout addonValidTypeLayout, @NonNull LinearLayout allowPreAfterLayout,
      @NonNull TextView dialogAddonValidDateTv, @NonNull TextView dialogAddonValidTypeTv,
      @NonNull TextView dialogAllowPreAfter, @NonNull TextView dialogBrokerNameTv,
      @NonNull TextView dialogEntrustCountTv, @NonNull TextView dialogEntrustPriceTv,
      @NonNull TextView dialogOrderMoney, @NonNull TextView dialogOrderTypeTitleTv,
      @NonNull TextView dialogOrderTypeTv, @NonNull TextView dialogStockNameTv,
      @NonNull TextView dialogStopLossPriceTv, @NonNull TextView dialogTakeProfitPriceTv,
      @NonNull TextView expiryDateTypeTv, @NonNull LinearLayout layoutGreyBroker,
      @NonNull TextView marginCountTv, @NonNull TextView marginMoneyTv,
      @NonNull LinearLayout orderPriceLayout, @NonNull LinearLayout stopLossPriceLayout,
      @NonNull LinearLayout takeProfitPriceLayout, @NonNull LinearLayout validDateLayout,
      @NonNull TextView validDateTv) {
    this.rootView = rootView;
    this.addonOrderTitle = addonOrderTitle;
    this.addonOrderTitleLayout = addonOrderTitleLayout;
    this.addonValidDateLayout = addonValidDateLayout;
    this.addonValidTypeLayout = addonValidTypeLayout;
    this.allowPreAfterLayout = allowPreAfterLayout;
    this.dialogAddonValidDateTv = dialogAddonValidDateTv;
    this.dialogAddonValidTypeTv = dialogAddonValidTypeTv;
    this.dialogAllowPreAfter = dialogAllowPreAfter;
    this.dialogBrokerNameTv = dialogBrokerNameTv;
    this.dialogEntrustCountTv = dialogEntrustCountTv;
    this.dialogEntrustPriceTv = dialogEntrustPriceTv;
    this.dialogOrderMoney = dialogOrderMoney;
    this.dialogOrderTypeTitleTv = dialogOrderTypeTitleTv;
    this.dialogOrderTypeTv = dialogOrderTypeTv;
    this.dialogStockNameTv = dialogStockNameTv;
    this.dialogStopLossPriceTv = dialogStopLossPriceTv;
    this.dialogTakeProfitPriceTv = dialogTakeProfitPriceTv;
    this.expiryDateTypeTv = expiryDateTypeTv;
    this.layoutGreyBroker = layoutGreyBroker;
    this.marginCountTv = marginCountTv;
    this.marginMoneyTv = marginMoneyTv;
    this.orderPriceLayout = orderPriceLayout;
    this.stopLossPriceLayout = stopLossPriceLayout;
    this.takeProfitPriceLayout = takeProfitPriceLayout;
    this.validDateLayout = validDateLayout;
    this.validDateTv = validDateTv;
  }

  /**
   * Returns the same LinearLayout on every call; this is the view callers place in a hierarchy or
   * a dialog.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static OrderConfirmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so parent can supply layout parameters
   * for the root without the root being added. The root is then added with addView only when
   * attachToParent is true. parent must be non-null whenever attachToParent is true, since addView
   * is called on it directly. For example, inflate(inflater, list, true) returns a binding whose
   * root is already the last child of list.
   */
  @NonNull
  public static OrderConfirmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_confirm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so bind works on any tree that contains
   * all 26 ids, whether it came from inflate or elsewhere. If an id occurs more than once,
   * whichever view the search returns first is used.
   */
  @NonNull
  public static OrderConfirmItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that failed. The order of lookups decides which id is reported when
    // several are missing. For example, without dialog_order_money the first eleven lookups
    // succeed and the twelfth breaks out with that id.
    missingId: {
      id = R.id.addon_order_title;
      TextView addonOrderTitle = rootView.findViewById(id);
      if (addonOrderTitle == null) {
        break missingId;
      }

      id = R.id.addon_order_title_layout;
      ConstraintLayout addonOrderTitleLayout = rootView.findViewById(id);
      if (addonOrderTitleLayout == null) {
        break missingId;
      }

      id = R.id.addon_valid_date_layout;
      LinearLayout addonValidDateLayout = rootView.findViewById(id);
      if (addonValidDateLayout == null) {
        break missingId;
      }

      id = R.id.addon_valid_type_layout;
      LinearLayout addonValidTypeLayout = rootView.findViewById(id);
      if (addonValidTypeLayout == null) {
        break missingId;
      }

      id = R.id.allow_pre_after_layout;
      LinearLayout allowPreAfterLayout = rootView.findViewById(id);
      if (allowPreAfterLayout == null) {
        break missingId;
      }

      id = R.id.dialog_addon_valid_date_tv;
      TextView dialogAddonValidDateTv = rootView.findViewById(id);
      if (dialogAddonValidDateTv == null) {
        break missingId;
      }

      id = R.id.dialog_addon_valid_type_tv;
      TextView dialogAddonValidTypeTv = rootView.findViewById(id);
      if (dialogAddonValidTypeTv == null) {
        break missingId;
      }

      id = R.id.dialog_allow_pre_after;
      TextView dialogAllowPreAfter = rootView.findViewById(id);
      if (dialogAllowPreAfter == null) {
        break missingId;
      }

      id = R.id.dialog_broker_name_tv;
      TextView dialogBrokerNameTv = rootView.findViewById(id);
      if (dialogBrokerNameTv == null) {
        break missingId;
      }

      id = R.id.dialog_entrust_count_tv;
      TextView dialogEntrustCountTv = rootView.findViewById(id);
      if (dialogEntrustCountTv == null) {
        break missingId;
      }

      id = R.id.dialog_entrust_price_tv;
      TextView dialogEntrustPriceTv = rootView.findViewById(id);
      if (dialogEntrustPriceTv == null) {
        break missingId;
      }

      id = R.id.dialog_order_money;
      TextView dialogOrderMoney = rootView.findViewById(id);
      if (dialogOrderMoney == null) {
        break missingId;
      }

      id = R.id.dialog_order_type_title_tv;
      TextView dialogOrderTypeTitleTv = rootView.findViewById(id);
      if (dialogOrderTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.dialog_order_type_tv;
      TextView dialogOrderTypeTv = rootView.findViewById(id);
      if (dialogOrderTypeTv == null) {
        break missingId;
      }

      id = R.id.dialog_stock_name_tv;
      TextView dialogStockNameTv = rootView.findViewById(id);
      if (dialogStockNameTv == null) {
        break missingId;
      }

      id = R.id.dialog_stop_loss_price_tv;
      TextView dialogStopLossPriceTv = rootView.findViewById(id);
      if (dialogStopLossPriceTv == null) {
        break missingId;
      }

      id = R.id.dialog_take_profit_price_tv;
      TextView dialogTakeProfitPriceTv = rootView.findViewById(id);
      if (dialogTakeProfitPriceTv == null) {
        break missingId;
      }

      id = R.id.expiry_date_type_tv;
      TextView expiryDateTypeTv = rootView.findViewById(id);
      if (expiryDateTypeTv == null) {
        break missingId;
      }

      id = R.id.layout_grey_broker;
      LinearLayout layoutGreyBroker = rootView.findViewById(id);
      if (layoutGreyBroker == null) {
        break missingId;
      }

      id = R.id.margin_count_tv;
      TextView marginCountTv = rootView.findViewById(id);
      if (marginCountTv == null) {
        break missingId;
      }

      id = R.id.margin_money_tv;
      TextView marginMoneyTv = rootView.findViewById(id);
      if (marginMoneyTv == null) {
        break missingId;
      }

      id = R.id.order_price_layout;
      LinearLayout orderPriceLayout = rootView.findViewById(id);
      if (orderPriceLayout == null) {
        break missingId;
      }

      id = R.id.stop_loss_price_layout;
      LinearLayout stopLossPriceLayout = rootView.findViewById(id);
      if (stopLossPriceLayout == null) {
        break missingId;
      }

      id = R.id.take_profit_price_layout;
      LinearLayout takeProfitPriceLayout = rootView.findViewById(id);
      if (takeProfitPriceLayout == null) {
        break missingId;
      }

      id = R.id.valid_date_layout;
      LinearLayout validDateLayout = rootView.findViewById(id);
      if (validDateLayout == null) {
        break missingId;
      }

      id = R.id.valid_date_tv;
      TextView validDateTv = rootView.findViewById(id);
      if (validDateTv == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout, even when every child was found.
      return new OrderConfirmItemBinding((LinearLayout) rootView, addonOrderTitle,
          addonOrderTitleLayout, addonValidDateLayout, addonValidTypeLayout, allowPreAfterLayout,
          dialogAddonValidDateTv, dialogAddonValidTypeTv, dialogAllowPreAfter, dialogBrokerNameTv,
          dialogEntrustCountTv, dialogEntrustPriceTv, dialogOrderMoney, dialogOrderTypeTitleTv,
          dialogOrderTypeTv, dialogStockNameTv, dialogStopLossPriceTv, dialogTakeProfitPriceTv,
          expiryDateTypeTv, layoutGreyBroker, marginCountTv, marginMoneyTv, orderPriceLayout,
          stopLossPriceLayout, takeProfitPriceLayout, validDateLayout, validDateTv);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
