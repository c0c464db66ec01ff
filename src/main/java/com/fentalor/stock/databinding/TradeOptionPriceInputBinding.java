/*
 * Wraps the root of trade_option_price_input, typed as ConstraintLayout, with no child view
 * fields, so getRoot is the only way in. Both inflate overloads end in bind, which only
 * null-checks and casts the root.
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
 * Binding of trade_option_price_input, included by the trade content layouts; callers hold it and reach its root.
 */
public final class TradeOptionPriceInputBinding implements ViewBinding {
  /**
   * This is the only state the binding holds. It is the layout's own root, not a parent, because
   * inflate never attaches during inflation.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private TradeOptionPriceInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeOptionPriceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeOptionPriceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params to the root while
    // keeping the root as the returned view.
    View root = inflater.inflate(R.layout.trade_option_price_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeOptionPriceInputBinding bind(@NonNull View rootView) {
    // This is the only failure bind can report besides the cast. No child ids are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TradeOptionPriceInputBinding((ConstraintLayout) rootView);
  }
}
