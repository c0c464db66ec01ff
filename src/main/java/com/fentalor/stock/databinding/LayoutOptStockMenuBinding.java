/*
 * Gives typed access to a TextView and two ImageViews in layout_opt_stock_menu. inflate creates
 * the view tree, and bind resolves tv_sort_type, iv_recover and iv_to_land in that order, throwing
 * with the name of the first id that is missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for layout_opt_stock_menu.
 */
public final class LayoutOptStockMenuBinding implements ViewBinding {
  /**
   * Typed as plain View, so the layout's root may be any view class, and getRoot returns it
   * without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvSortType;

  @NonNull
  public final ImageView ivRecover;

  @NonNull
  public final ImageView ivToLand;

  private LayoutOptStockMenuBinding(@NonNull View rootView, @NonNull TextView tvSortType, @NonNull ImageView ivRecover, @NonNull ImageView ivToLand) {
    this.rootView = rootView;
    this.tvSortType = tvSortType;
    this.ivRecover = ivRecover;
    this.ivToLand = ivToLand;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptStockMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptStockMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's LayoutParams come from parent when one is given; adding the root is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_opt_stock_menu, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptStockMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_sort_type;
      TextView tvSortType = rootView.findViewById(id);
      if (tvSortType == null) {
        break missingId;
      }

      id = R.id.iv_recover;
      ImageView ivRecover = rootView.findViewById(id);
      if (ivRecover == null) {
        break missingId;
      }

      id = R.id.iv_to_land;
      ImageView ivToLand = rootView.findViewById(id);
      if (ivToLand == null) {
        break missingId;
      }

      // The (View) cast cannot fail, so any root type is accepted.
      return new LayoutOptStockMenuBinding((View) rootView, tvSortType, ivRecover, ivToLand);
    }
    // Example: a missing iv_to_land leaves id equal to R.id.iv_to_land after the first two lookups
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
