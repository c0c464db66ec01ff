/*
 * Wraps the fragment_warrant_overview tree, whose root is a SmartRefreshLayout. inflate builds the
 * tree and hands it to bind. bind finds the WarrantFlowView, IndexDetailLayout,
 * OutstandingDistributionView, WarrantOverviewLayout and WarrantSelectedLayout by id, and wraps
 * the included entrance view in its own LayoutWarrantEntranceBinding. The root is kept under two
 * fields. A missing id ends bind with an exception that names the resource, so the ids here must
 * match the layout's.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.IndexDetailLayout;
import com.fentalor.stock.module.quote.market.view.OutstandingDistributionView;
import com.fentalor.stock.module.quote.market.view.WarrantFlowView;
import com.fentalor.stock.module.quote.market.view.WarrantOverviewLayout;
import com.fentalor.stock.module.quote.market.view.WarrantSelectedLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the fragment_warrant_overview layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentWarrantOverviewBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final WarrantFlowView capflowView;

  @NonNull
  public final LayoutWarrantEntranceBinding entranceLayout;

  @NonNull
  public final IndexDetailLayout indexDetailLayout;

  @NonNull
  public final OutstandingDistributionView outstandingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final WarrantOverviewLayout warrantAmountView;

  @NonNull
  public final WarrantSelectedLayout warrantTopView;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentWarrantOverviewBinding(@NonNull SmartRefreshLayout rootView, @NonNull WarrantFlowView capflowView, @NonNull LayoutWarrantEntranceBinding entranceLayout, @NonNull IndexDetailLayout indexDetailLayout, @NonNull OutstandingDistributionView outstandingView, @NonNull SmartRefreshLayout refreshLayout, @NonNull WarrantOverviewLayout warrantAmountView, @NonNull WarrantSelectedLayout warrantTopView) {
    this.rootView = rootView;
    this.capflowView = capflowView;
    this.entranceLayout = entranceLayout;
    this.indexDetailLayout = indexDetailLayout;
    this.outstandingView = outstandingView;
    this.refreshLayout = refreshLayout;
    this.warrantAmountView = warrantAmountView;
    this.warrantTopView = warrantTopView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarrantOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarrantOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params for the root here. With attachToParent
    // true and a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_warrant_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarrantOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the id that was not found. For example,
    // a layout without warrant_top_view reaches the throw with id equal to R.id.warrant_top_view,
    // after the five earlier lookups succeed.
    missingId: {
      id = R.id.capflow_view;
      WarrantFlowView capflowView = rootView.findViewById(id);
      if (capflowView == null) {
        break missingId;
      }

      id = R.id.entrance_layout;
      // The entrance view is first looked up as a plain View and null-checked here. Only then is
      // it handed to LayoutWarrantEntranceBinding.bind, so a missing include is reported under
      // entrance_layout.
      View entranceLayoutView = rootView.findViewById(id);
      if (entranceLayoutView == null) {
        break missingId;
      }
      LayoutWarrantEntranceBinding entranceLayout = LayoutWarrantEntranceBinding.bind(entranceLayoutView);

      id = R.id.index_detail_layout;
      IndexDetailLayout indexDetailLayout = rootView.findViewById(id);
      if (indexDetailLayout == null) {
        break missingId;
      }

      id = R.id.outstanding_view;
      OutstandingDistributionView outstandingView = rootView.findViewById(id);
      if (outstandingView == null) {
        break missingId;
      }

      // refreshLayout is the root itself, not a child found by id, so it needs no null check and
      // id is left unchanged. refreshLayout and rootView end up pointing at the same object. A
      // root of any other type fails this cast with a ClassCastException.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.warrant_amount_view;
      WarrantOverviewLayout warrantAmountView = rootView.findViewById(id);
      if (warrantAmountView == null) {
        break missingId;
      }

      id = R.id.warrant_top_view;
      WarrantSelectedLayout warrantTopView = rootView.findViewById(id);
      if (warrantTopView == null) {
        break missingId;
      }

      return new FragmentWarrantOverviewBinding((SmartRefreshLayout) rootView, capflowView, entranceLayout, indexDetailLayout, outstandingView, refreshLayout, warrantAmountView, warrantTopView);
    }
    // getResourceName maps the int id back to its package:type/entry form, so the message shows
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
