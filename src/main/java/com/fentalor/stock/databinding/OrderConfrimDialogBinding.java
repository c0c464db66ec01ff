/*
 * Binds the order_confrim_dialog layout to seven typed child references plus its LinearLayout
 * root. The inflate methods build the tree and delegate to bind. bind looks up each child by id in
 * a fixed order and either builds the binding or throws with the name of the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class OrderConfrimDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the descendant bind found under the matching id, and it is non-null in
   * any constructed instance.
   */
  @NonNull
  public final TextView cancelBuyBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tradeTip1;

  @NonNull
  public final TextView tradeTip2;

  private OrderConfrimDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBuyBtn,
      @NonNull ImageView closeIv, @NonNull TextView confirmBtn, @NonNull View dividerView,
      @NonNull TextView titleTv, @NonNull TextView tradeTip1, @NonNull TextView tradeTip2) {
    this.rootView = rootView;
    this.cancelBuyBtn = cancelBuyBtn;
    this.closeIv = closeIv;
    this.confirmBtn = confirmBtn;
    this.dividerView = dividerView;
    this.titleTv = titleTv;
    this.tradeTip1 = tradeTip1;
    this.tradeTip2 = tradeTip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfrimDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfrimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters. The root is added
    // separately only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.order_confrim_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfrimDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancel_buy_btn;
      TextView cancelBuyBtn = rootView.findViewById(id);
      if (cancelBuyBtn == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      // This child is typed as plain View, so a view of any class under divider_view satisfies the
      // lookup.
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.trade_tip1;
      TextView tradeTip1 = rootView.findViewById(id);
      if (tradeTip1 == null) {
        break missingId;
      }

      id = R.id.trade_tip2;
      TextView tradeTip2 = rootView.findViewById(id);
      if (tradeTip2 == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeed; casting rootView throws ClassCastException if
      // the root is not a LinearLayout.
      return new OrderConfrimDialogBinding((LinearLayout) rootView, cancelBuyBtn, closeIv,
          confirmBtn, dividerView, titleTv, tradeTip1, tradeTip2);
    }
    // id still holds the lookup that failed, and its resource name goes into the message. For
    // example, if the first five were found, that id is trade_tip1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
