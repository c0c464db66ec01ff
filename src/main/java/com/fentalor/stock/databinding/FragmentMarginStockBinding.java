/*
 * Wraps the fragment_margin_stock view tree, rooted at a LinearLayout, in one object with a typed
 * field per required view. Either inflate overload builds the tree and hands its root to bind.
 * bind looks up iv_land, recycler_view, refresh_layout, state_layout and title_layout in that
 * order. It passes the title_layout view to LayoutMarginTitleBinding.bind and constructs this
 * binding only after every lookup succeeds. The first id that cannot be found ends the search with
 * a NullPointerException naming it.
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
 * Holds typed references to the views of the fragment_margin_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentMarginStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLand;

  @NonNull
  public final HVSRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Holds a nested binding built from the title_layout view, not the view itself, so callers reach
   * the title's children through that object.
   */
  @NonNull
  public final LayoutMarginTitleBinding titleLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentMarginStockBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLand, @NonNull HVSRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull LayoutMarginTitleBinding titleLayout) {
    this.rootView = rootView;
    this.ivLand = ivLand;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarginStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarginStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from parent without adding the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_margin_stock, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarginStockBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed, which the message below turns into a name.
    int id;
    missingId: {
      id = R.id.iv_land;
      ImageView ivLand = rootView.findViewById(id);
      if (ivLand == null) {
        break missingId;
      }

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

      id = R.id.title_layout;
      View titleLayoutView = rootView.findViewById(id);
      if (titleLayoutView == null) {
        break missingId;
      }
      // The null check above guarantees that the nested bind is given a real view.
      LayoutMarginTitleBinding titleLayout = LayoutMarginTitleBinding.bind(titleLayoutView);

      // The root cast comes last, so a root that is not a LinearLayout fails with
      // ClassCastException only after every id has been found.
      return new FragmentMarginStockBinding((LinearLayout) rootView, ivLand, recyclerView, refreshLayout, stateLayout, titleLayout);
    }
    // getResourceName returns the full package:type/entry form, so with state_layout missing the
    // message ends in id/state_layout after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
