/*
 * Binds today_order_item. bind resolves twenty-one views under a LinearLayout root: fifteen
 * TextViews, five plain Views and one LinearLayout, in the alphabetical order of their ids. The
 * private constructor stores each view in a final public field. Every lookup either succeeds or
 * breaks out to the throw, so any binding that exists has every field set. To inflate a row for a
 * list, pass the list as parent with attachToParent false: the row gets the parent's layout params
 * without being added.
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

/**
 * Holds the views of today_order_item, looked up once by id. The fields are named after their ids;
 * the order rows (OrderHolder) read them.
 */
public final class TodayOrderItemBinding implements ViewBinding {
  /**
   * This is the layout's own root, returned by getRoot. bind casts the passed view to LinearLayout
   * before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout must declare action_layout as a LinearLayout or a subclass. The generic
   * findViewById result is cast on assignment in bind, so a different type surfaces there as
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout actionLayout;

  /**
   * bottomLine, dotView, flagView, plateFlagView and topLine are typed as plain View, so any view
   * type at those ids satisfies bind. Without a cast, callers can reach only View members on them.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView detailTv;

  @NonNull
  public final TextView directionTv;

  @NonNull
  public final View dotView;

  @NonNull
  public final TextView entrustPriceTv;

  @NonNull
  public final TextView entrustQtyTv;

  @NonNull
  public final View flagView;

  @NonNull
  public final TextView modifyTv;

  @NonNull
  public final TextView orderTimeTv;

  @NonNull
  public final View plateFlagView;

  @NonNull
  public final TextView quoteTv;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView stockNameTv;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tradeTv;

  @NonNull
  public final TextView tradedAvgPriceTv;

  @NonNull
  public final TextView tradedQtyTv;

  /**
   * Parameters follow the field order, which is also the lookup order in bind. Adding a view means
   * updating the field, this list and the call in bind together.
   */
  private TodayOrderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayout, @NonNull View bottomLine, @NonNull TextView cancelTv, @NonNull TextView dateTv, @NonNull TextView detailTv, @NonNull TextView directionTv, @NonNull View dotView, @NonNull TextView entrustPriceTv, @NonNull TextView entrustQtyTv, @NonNull View flagView, @NonNull TextView modifyTv, @NonNull TextView orderTimeTv, @NonNull View plateFlagView, @NonNull TextView quoteTv, @NonNull TextView shareTv, @NonNull TextView statusTv, @NonNull TextView stockNameTv, @NonNull View topLine, @NonNull TextView tradeTv, @NonNull TextView tradedAvgPriceTv, @NonNull TextView tradedQtyTv) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.bottomLine = bottomLine;
    this.cancelTv = cancelTv;
    this.dateTv = dateTv;
    this.detailTv = detailTv;
    this.directionTv = directionTv;
    this.dotView = dotView;
    this.entrustPriceTv = entrustPriceTv;
    this.entrustQtyTv = entrustQtyTv;
    this.flagView = flagView;
    this.modifyTv = modifyTv;
    this.orderTimeTv = orderTimeTv;
    this.plateFlagView = plateFlagView;
    this.quoteTv = quoteTv;
    this.shareTv = shareTv;
    this.statusTv = statusTv;
    this.stockNameTv = stockNameTv;
    this.topLine = topLine;
    this.tradeTv = tradeTv;
    this.tradedAvgPriceTv = tradedAvgPriceTv;
    this.tradedQtyTv = tradedQtyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no parent to resolve against. The
    // caller sets layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.today_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress across all twenty-one steps, and a break at any step leaves
    // it on the failing id. For example, a layout lacking status_tv passes the first fifteen
    // lookups and is reported as missing status_tv, with the last five views never searched.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.detail_tv;
      TextView detailTv = rootView.findViewById(id);
      if (detailTv == null) {
        break missingId;
      }

      id = R.id.direction_tv;
      TextView directionTv = rootView.findViewById(id);
      if (directionTv == null) {
        break missingId;
      }

      id = R.id.dot_view;
      View dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.entrust_price_tv;
      TextView entrustPriceTv = rootView.findViewById(id);
      if (entrustPriceTv == null) {
        break missingId;
      }

      id = R.id.entrust_qty_tv;
      TextView entrustQtyTv = rootView.findViewById(id);
      if (entrustQtyTv == null) {
        break missingId;
      }

      id = R.id.flag_view;
      View flagView = rootView.findViewById(id);
      if (flagView == null) {
        break missingId;
      }

      id = R.id.modify_tv;
      TextView modifyTv = rootView.findViewById(id);
      if (modifyTv == null) {
        break missingId;
      }

      id = R.id.order_time_tv;
      TextView orderTimeTv = rootView.findViewById(id);
      if (orderTimeTv == null) {
        break missingId;
      }

      id = R.id.plate_flag_view;
      View plateFlagView = rootView.findViewById(id);
      if (plateFlagView == null) {
        break missingId;
      }

      id = R.id.quote_tv;
      TextView quoteTv = rootView.findViewById(id);
      if (quoteTv == null) {
        break missingId;
      }

      id = R.id.share_tv;
      TextView shareTv = rootView.findViewById(id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.trade_tv;
      TextView tradeTv = rootView.findViewById(id);
      if (tradeTv == null) {
        break missingId;
      }

      id = R.id.traded_avg_price_tv;
      TextView tradedAvgPriceTv = rootView.findViewById(id);
      if (tradedAvgPriceTv == null) {
        break missingId;
      }

      id = R.id.traded_qty_tv;
      TextView tradedQtyTv = rootView.findViewById(id);
      if (tradedQtyTv == null) {
        break missingId;
      }

      // Many arguments share the TextView type, so their order must match the constructor's. A
      // swap still compiles but wires the wrong view to a field.
      return new TodayOrderItemBinding((LinearLayout) rootView, actionLayout, bottomLine, cancelTv, dateTv, detailTv, directionTv, dotView, entrustPriceTv, entrustQtyTv, flagView, modifyTv, orderTimeTv, plateFlagView, quoteTv, shareTv, statusTv, stockNameTv, topLine, tradeTv, tradedAvgPriceTv, tradedQtyTv);
    }
    // This code runs only after a break, and getResourceName gives the missing id's resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
