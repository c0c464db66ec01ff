/*
 * Wraps the root of trade_input as a ConstraintLayout and binds no child views. bind therefore
 * does no id lookups and cannot fail on a missing view.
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
 * Binding of trade_input, included by the trade content layouts; callers hold it and reach its root.
 */
public final class TradeInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TradeInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at the addView below.
    View root = inflater.inflate(R.layout.trade_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeInputBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. A root passed as null despite the annotation gives a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout, for example when
    // bind is handed a view from another layout.
    return new TradeInputBinding((ConstraintLayout) rootView);
  }
}
