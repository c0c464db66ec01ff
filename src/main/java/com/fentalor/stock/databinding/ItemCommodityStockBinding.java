/*
 * Wraps one item_commodity_stock row. inflate builds the LinearLayout root and hands it to bind,
 * which collects four TextViews: priceTv, rocRateTv, rocTv and stockNameTv. bind looks them up in
 * that order and stops at the first missing one, whose id is resolved to a name for the exception
 * message.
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
 * Holds typed references to the views of the item_commodity_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemCommodityStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView rocRateTv;

  @NonNull
  public final TextView rocTv;

  @NonNull
  public final TextView stockNameTv;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemCommodityStockBinding(@NonNull LinearLayout rootView, @NonNull TextView priceTv, @NonNull TextView rocRateTv, @NonNull TextView rocTv, @NonNull TextView stockNameTv) {
    this.rootView = rootView;
    this.priceTv = priceTv;
    this.rocRateTv = rocRateTv;
    this.rocTv = rocTv;
    this.stockNameTv = stockNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommodityStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommodityStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. When attachToParent is true
    // the root is added with addView, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.item_commodity_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommodityStockBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break carries the failing id out of the block to the
    // code that builds the message.
    missingId: {
      id = R.id.price_tv;
      TextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.roc_rate_tv;
      TextView rocRateTv = rootView.findViewById(id);
      if (rocRateTv == null) {
        break missingId;
      }

      id = R.id.roc_tv;
      TextView rocTv = rootView.findViewById(id);
      if (rocTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      // Every TextView was found by this point. A root other than a LinearLayout throws
      // ClassCastException at this cast.
      return new ItemCommodityStockBinding((LinearLayout) rootView, priceTv, rocRateTv, rocTv, stockNameTv);
    }
    // Example: with price_tv and roc_rate_tv present but roc_tv absent, id is R.id.roc_tv when the
    // block exits, and the message names roc_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
