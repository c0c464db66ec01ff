/*
 * Binds the activity_derivative_stock_layout layout, whose root is a FrameLayout, exposing six
 * looked-up children and the root itself. The children are a filter container, a RecyclerView
 * inside a refresh layout, a state layout, a title bar and a search TextView. Unlike the other
 * lookups, contentLayout is not searched for: it is the root view. bind therefore casts the root
 * before any child lookup, then resolves the six children and throws on the first missing ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityDerivativeStockLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This refers to the same object as rootView, because bind passes the cast root for both.
   * Changes made through contentLayout are made on the root.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LandTitleContainer layoutFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView warrantSearchTv;

  private ActivityDerivativeStockLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull LandTitleContainer layoutFilter,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateLayout stateLayout, @NonNull TitleBar titleBar,
      @NonNull TextView warrantSearchTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.layoutFilter = layoutFilter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.titleBar = titleBar;
    this.warrantSearchTv = warrantSearchTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDerivativeStockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDerivativeStockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false here. If
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_derivative_stock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDerivativeStockLayoutBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root that is not a FrameLayout throws ClassCastException
    // at once, before a missing-ID check can run.
    FrameLayout contentLayout = (FrameLayout) rootView;

    int id;
    // Each check stores its ID in id and breaks to the throw below on null. Only the first missing
    // view among the six is reported.
    missingId: {
      id = R.id.layout_filter;
      LandTitleContainer layoutFilter = rootView.findViewById(id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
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

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.warrant_search_tv;
      TextView warrantSearchTv = rootView.findViewById(id);
      if (warrantSearchTv == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as contentLayout. Both casts target the
      // same FrameLayout, so this one cannot fail once the earlier cast has succeeded.
      return new ActivityDerivativeStockLayoutBinding((FrameLayout) rootView, contentLayout,
          layoutFilter, recyclerView, refreshLayout, stateLayout, titleBar, warrantSearchTv);
    }
    // For example, a layout without warrant_search_tv, the last lookup, gets past the other five
    // and fails with a message ending in "id/warrant_search_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
