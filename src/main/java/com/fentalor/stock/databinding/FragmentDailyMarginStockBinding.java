/*
 * Binds the fragment_daily_margin_stock layout under a LinearLayout root and exposes an
 * HVSRecyclerView, a refresh layout, a state layout and a nested binding for the
 * recycler_view_title sub-view. Both inflate overloads end in bind, which checks four ids in a
 * fixed order and only then builds the instance. The title is found as a plain View and wrapped by
 * LayoutDailyMarginTitleBinding before the remaining lookups run.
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
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the fragment_daily_margin_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentDailyMarginStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVSRecyclerView recyclerView;

  /**
   * A nested binding built from the view found under R.id.recycler_view_title; it is not itself a
   * View.
   */
  @NonNull
  public final LayoutDailyMarginTitleBinding recyclerViewTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentDailyMarginStockBinding(@NonNull LinearLayout rootView, @NonNull HVSRecyclerView recyclerView, @NonNull LayoutDailyMarginTitleBinding recyclerViewTitle, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyMarginStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyMarginStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params; attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_daily_margin_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyMarginStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      HVSRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      // Looked up as a plain View because the typed field is the nested binding; this null check
      // covers only the sub-view itself.
      View recyclerViewTitleView = rootView.findViewById(id);
      if (recyclerViewTitleView == null) {
        break missingId;
      }
      // Runs before refresh_layout and state_layout are looked up, so anything the nested bind
      // throws surfaces ahead of a missing-view error for those two.
      LayoutDailyMarginTitleBinding recyclerViewTitle = LayoutDailyMarginTitleBinding.bind(recyclerViewTitleView);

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

      return new FragmentDailyMarginStockBinding((LinearLayout) rootView, recyclerView, recyclerViewTitle, refreshLayout, stateLayout);
    }
    // For example, a missing refresh_layout leaves id at R.id.refresh_layout, so its resource name
    // ends the exception message and state_layout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
