/*
 * Binds the activity_land_margin_stock layout: back and switch icons, an included title section, a
 * recycler view, a refresh layout and a state layout. bind looks the ids up in alphabetical order
 * and wraps the included title view in its own binding class before the remaining lookups run, so
 * the nested binding is ready as soon as this object exists. inflate creates the view tree and
 * hands it to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the activity_land_margin_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ActivityLandMarginStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSwitch;

  /**
   * A nested binding, not a view; its own fields give access to the views inside the included
   * title layout.
   */
  @NonNull
  public final LayoutLandMarginTitleBinding layoutTitle;

  /**
   * Declared with the HVSRecyclerView type, so findViewById in bind returns that type and the
   * layout must place one under recycler_view.
   */
  @NonNull
  public final HVSRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityLandMarginStockBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivSwitch, @NonNull LayoutLandMarginTitleBinding layoutTitle, @NonNull HVSRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSwitch = ivSwitch;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandMarginStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandMarginStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, supplies layout params only; addView below does the attach and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_land_margin_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandMarginStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      // The null check only proves the included view exists; its inner views are then resolved by
      // LayoutLandMarginTitleBinding.bind, and any error from that call is raised before
      // recycler_view and the later ids are looked up.
      id = R.id.layout_title;
      View layoutTitleView = rootView.findViewById(id);
      if (layoutTitleView == null) {
        break missingId;
      }
      LayoutLandMarginTitleBinding layoutTitle = LayoutLandMarginTitleBinding.bind(layoutTitleView);

      id = R.id.recycler_view;
      HVSRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new ActivityLandMarginStockBinding((LinearLayout) rootView, ivBack, ivSwitch, layoutTitle, recyclerView, refreshLayout, stateLayout);
    }
    // id holds the last lookup tried, so this names the first id found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
