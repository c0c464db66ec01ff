/*
 * Binds a layout whose only exposed view is its ConstraintLayout root, so no child ids are looked
 * up. inflate inflates detached, optionally adds the root to parent, and hands it to bind, which
 * checks for null and casts.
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
 * Binding of layout_grid_trading_input, included by the trade content layouts; callers hold it and reach its root.
 */
public final class LayoutGridTradingInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutGridTradingInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridTradingInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridTradingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.layout_grid_trading_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridTradingInputBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView"; the annotation alone does not stop null
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a ConstraintLayout throws ClassCastException here.
    return new LayoutGridTradingInputBinding((ConstraintLayout) rootView);
  }
}
