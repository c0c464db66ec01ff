/*
 * Wraps a grid_trading_buy_sell_price_input view whose root is a ConstraintLayout. It exposes no
 * child views, so bind only checks and casts the root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Binding of grid_trading_buy_sell_price_input, included by the trade content layouts; callers hold it and reach its root.
 */
public final class GridTradingBuySellPriceInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GridTradingBuySellPriceInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridTradingBuySellPriceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridTradingBuySellPriceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true it must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.grid_trading_buy_sell_price_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridTradingBuySellPriceInputBinding bind(@NonNull View rootView) {
    // There are no children to look up, so a null root is the only case reported with a message,
    // and that message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new GridTradingBuySellPriceInputBinding((ConstraintLayout) rootView);
  }
}
