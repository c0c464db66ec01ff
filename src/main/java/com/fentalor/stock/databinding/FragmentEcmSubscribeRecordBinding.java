/*
 * Binds a layout with a `LinearLayout` root that must contain a `SmartRefreshLayout`, a
 * `RecyclerView` and a `StateLayout`. `inflate` creates the tree from
 * `R.layout.fragment_ecm_subscribe_record` and hands it to `bind`. `bind` checks the three
 * children in a fixed order and returns an immutable holder of direct references.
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
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentEcmSubscribeRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  private FragmentEcmSubscribeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout mRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.mRefreshLayout = mRefreshLayout;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcmSubscribeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcmSubscribeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater only borrows the parent's layout params. Attaching happens
    // below when requested, and then `parent` must be non-null.
    View root = inflater.inflate(R.layout.fragment_ecm_subscribe_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcmSubscribeRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: refresh layout, list, state layout. Because `id` is set before
    // each one, a layout missing both the list and the state layout reports `recycler_view`, the
    // first gap.
    missingId: {
      id = R.id.m_refreshLayout;
      SmartRefreshLayout mRefreshLayout = rootView.findViewById(R.id.m_refreshLayout);
      if (mRefreshLayout != null) {
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
          id = R.id.state_layout;
          StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
          if (stateLayout != null) {
            // The root is cast rather than looked up; a non-`LinearLayout` root throws
            // `ClassCastException` only after all three children were found.
            return new FragmentEcmSubscribeRecordBinding((LinearLayout) rootView, mRefreshLayout,
                recyclerView, stateLayout);
          }
        }
      }
    }
    // `id` here can only be one of the three child ids above, never the root's.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
