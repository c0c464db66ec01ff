/*
 * Binds the order_detail_gtd_trade_record layout, whose views are inflated straight into a
 * caller's parent rather than under a root of their own. bind then finds three children by id and
 * keeps the given view, here the parent, as the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class OrderDetailGtdTradeRecordBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received. After inflate, that is the
   * parent container, not a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView expandTv;

  @NonNull
  public final TextView titleTv;

  private OrderDetailGtdTradeRecordBinding(@NonNull View rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView expandTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.expandTv = expandTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailGtdTradeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required. Given a parent, the two-argument inflate attaches the layout's views
    // to it at once, and bind then searches parent for them.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.order_detail_gtd_trade_record, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderDetailGtdTradeRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.expand_tv;
      TextView expandTv = rootView.findViewById(id);
      if (expandTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any view containing all three ids can serve as root.
      return new OrderDetailGtdTradeRecordBinding(rootView, contentLayout, expandTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
