/*
 * Gives typed access to six views of layout_multi_assets_collapse under a LinearLayout root: two
 * RecyclerViews, two TextViews and two ImageViews. The inflate overloads create the tree,
 * optionally add it to a parent, and pass it to bind, which checks each id in order and throws
 * NullPointerException with the resource name of the first one not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds the views of layout_multi_assets_collapse, looked up once by id.
 */
public final class LayoutMultiAssetsCollapseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetRv;

  @NonNull
  public final TextView assetTv;

  @NonNull
  public final ImageView ivShowState;

  @NonNull
  public final TextView moneyTypeTv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final RecyclerView operationRv;

  private LayoutMultiAssetsCollapseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView assetRv, @NonNull TextView assetTv, @NonNull ImageView ivShowState, @NonNull TextView moneyTypeTv, @NonNull ImageView moreIv, @NonNull RecyclerView operationRv) {
    this.rootView = rootView;
    this.assetRv = assetRv;
    this.assetTv = assetTv;
    this.ivShowState = ivShowState;
    this.moneyTypeTv = moneyTypeTv;
    this.moreIv = moreIv;
    this.operationRv = operationRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiAssetsCollapseBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiAssetsCollapseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type for the root without adding it yet.
    View root = inflater.inflate(R.layout.layout_multi_assets_collapse, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true ends here in NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiAssetsCollapseBinding bind(@NonNull View rootView) {
    // Reassigned before each findViewById so the code after the labeled block knows which id
    // failed.
    int id;
    missingId: {
      id = R.id.asset_rv;
      RecyclerView assetRv = rootView.findViewById(id);
      if (assetRv == null) {
        break missingId;
      }

      id = R.id.asset_tv;
      TextView assetTv = rootView.findViewById(id);
      if (assetTv == null) {
        break missingId;
      }

      id = R.id.iv_show_state;
      ImageView ivShowState = rootView.findViewById(id);
      if (ivShowState == null) {
        break missingId;
      }

      id = R.id.money_type_tv;
      TextView moneyTypeTv = rootView.findViewById(id);
      if (moneyTypeTv == null) {
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = rootView.findViewById(id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.operation_rv;
      RecyclerView operationRv = rootView.findViewById(id);
      if (operationRv == null) {
        break missingId;
      }

      // Only reached when all six views are non-null; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new LayoutMultiAssetsCollapseBinding((LinearLayout) rootView, assetRv, assetTv, ivShowState, moneyTypeTv, moreIv, operationRv);
    }
    // Example: if only operation_rv is absent, the five earlier lookups pass and the message names
    // the resource of operation_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
