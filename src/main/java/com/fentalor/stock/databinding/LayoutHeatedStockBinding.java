/*
 * Binds the layout_heated_stock layout by holding only its LinearLayout root, with no child
 * lookups. Bind can therefore fail only on a null root or a root that is not a LinearLayout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutHeatedStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutHeatedStockBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeatedStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeatedStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_heated_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeatedStockBinding bind(@NonNull View rootView) {
    // With no child ids to report, a null root is the one failure checked explicitly. The message
    // carries the parameter name instead of a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutHeatedStockBinding((LinearLayout) rootView);
  }
}
