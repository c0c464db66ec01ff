/*
 * Gives typed, final references to the views of the activity_warrant_net_flow layout: a net flow
 * layout, a recycler view, refresh and state layouts, a title bar and an included title section,
 * under a LinearLayout root. inflate creates the tree and passes it to bind. bind finds each id in
 * a fixed order and wraps the title section in its own binding. It returns the binding or throws a
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.WarrantNetFlowLayout;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the activity_warrant_net_flow layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ActivityWarrantNetFlowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WarrantNetFlowLayout netFlowLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LayoutWarrantNetFlowTitleBinding titleLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityWarrantNetFlowBinding(@NonNull LinearLayout rootView, @NonNull WarrantNetFlowLayout netFlowLayout, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull TitleBar titleBar, @NonNull LayoutWarrantNetFlowTitleBinding titleLayout) {
    this.rootView = rootView;
    this.netFlowLayout = netFlowLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.titleBar = titleBar;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantNetFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantNetFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here so the parent only supplies layout params; adding happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_warrant_net_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantNetFlowBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: every failed lookup breaks out with id still set to the id just searched,
    // so the code after the block always knows which view was missing.
    missingId: {
      id = R.id.net_flow_layout;
      WarrantNetFlowLayout netFlowLayout = rootView.findViewById(id);
      if (netFlowLayout == null) {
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

      // The included title section is found as a plain View and handed to its own binding, which
      // checks its inner views and may throw after every outer view here has already been found.
      id = R.id.title_layout;
      View titleLayoutView = rootView.findViewById(id);
      if (titleLayoutView == null) {
        break missingId;
      }
      LayoutWarrantNetFlowTitleBinding titleLayout = LayoutWarrantNetFlowTitleBinding.bind(titleLayoutView);

      // Casting a root that is not a LinearLayout throws ClassCastException rather than the
      // missing-view exception.
      return new ActivityWarrantNetFlowBinding((LinearLayout) rootView, netFlowLayout, recyclerView, refreshLayout, stateLayout, titleBar, titleLayout);
    }
    // The id becomes a readable package:type/entry name; for example a missing title_layout gives
    // a message ending in id/title_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
