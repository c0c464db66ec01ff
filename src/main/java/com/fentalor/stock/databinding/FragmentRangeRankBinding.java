/*
 * Wraps the fragment_range_rank view tree, rooted at a LinearLayout, in typed fields. One of these
 * is a nested LayoutRangeRankTitleBinding made from the header view. Both inflate overloads build
 * the tree and pass its root to bind. bind looks up button, header, recycler_view, refresh_layout,
 * state_layout and tab_layout in that order. It constructs the binding only after all six succeed,
 * and otherwise throws NullPointerException naming the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the fragment_range_rank layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentRangeRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView button;

  /**
   * Nested binding made from the header view; code reaches the header's parts through it rather
   * than through a raw View.
   */
  @NonNull
  public final LayoutRangeRankTitleBinding header;

  @NonNull
  public final HVSRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Declared as RecyclerView. bind assigns whatever view carries tab_layout, so a view of another
   * class there fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView tabLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentRangeRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView button, @NonNull LayoutRangeRankTitleBinding header, @NonNull HVSRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull RecyclerView tabLayout) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRangeRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRangeRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent shapes the root's layout params without adding it; the
    // add is conditional below.
    View root = inflater.inflate(R.layout.fragment_range_rank, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise NullPointerException
      // is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRangeRankBinding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up, so the message after the block can name the one that
    // failed.
    int id;
    missingId: {
      id = R.id.button;
      ImageView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }
      // Runs as soon as header is found, before the four later lookups, so the nested binding is
      // created even if one of those later ids is missing.
      LayoutRangeRankTitleBinding header = LayoutRangeRankTitleBinding.bind(headerView);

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

      id = R.id.tab_layout;
      RecyclerView tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout throws
      // ClassCastException only after all six views are resolved.
      return new FragmentRangeRankBinding((LinearLayout) rootView, button, header, recyclerView, refreshLayout, stateLayout, tabLayout);
    }
    // If, for example, both refresh_layout and tab_layout are absent, only refresh_layout is
    // named, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
