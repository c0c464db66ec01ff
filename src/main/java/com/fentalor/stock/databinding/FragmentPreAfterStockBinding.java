/*
 * Wraps the fragment_pre_after_stock view tree, rooted at a LinearLayout, in typed fields. One
 * field is a nested binding for the recycler_view_title view. Both inflate overloads build the
 * tree and pass its root to bind. bind resolves recycler_view_title, rv_recycler_view, v_smart and
 * v_state in that order. It constructs the binding only when all are found, otherwise it throws
 * NullPointerException naming the first absent id.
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
 * Holds typed references to the views of the fragment_pre_after_stock layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentPreAfterStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding created from the recycler_view_title view, not the raw view.
   */
  @NonNull
  public final LayoutPreAfterTitleBinding recyclerViewTitle;

  @NonNull
  public final HVSRecyclerView rvRecyclerView;

  @NonNull
  public final SmartRefreshLayout vSmart;

  @NonNull
  public final StateLayout vState;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentPreAfterStockBinding(@NonNull LinearLayout rootView, @NonNull LayoutPreAfterTitleBinding recyclerViewTitle, @NonNull HVSRecyclerView rvRecyclerView, @NonNull SmartRefreshLayout vSmart, @NonNull StateLayout vState) {
    this.rootView = rootView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.rvRecyclerView = rvRecyclerView;
    this.vSmart = vSmart;
    this.vState = vState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreAfterStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreAfterStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params; the
    // add happens below.
    View root = inflater.inflate(R.layout.fragment_pre_after_stock, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreAfterStockBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value, the failing id, survives the break.
    int id;
    missingId: {
      id = R.id.recycler_view_title;
      View recyclerViewTitleView = rootView.findViewById(id);
      if (recyclerViewTitleView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so its work is already done even
      // when a later id turns out to be missing.
      LayoutPreAfterTitleBinding recyclerViewTitle = LayoutPreAfterTitleBinding.bind(recyclerViewTitleView);

      id = R.id.rv_recycler_view;
      HVSRecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = R.id.v_smart;
      SmartRefreshLayout vSmart = rootView.findViewById(id);
      if (vSmart == null) {
        break missingId;
      }

      id = R.id.v_state;
      StateLayout vState = rootView.findViewById(id);
      if (vState == null) {
        break missingId;
      }

      // The LinearLayout cast is the final check; a root of another class throws
      // ClassCastException only after all four views are found.
      return new FragmentPreAfterStockBinding((LinearLayout) rootView, recyclerViewTitle, rvRecyclerView, vSmart, vState);
    }
    // With v_smart missing, the message gives the full resource name ending in id/v_smart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
