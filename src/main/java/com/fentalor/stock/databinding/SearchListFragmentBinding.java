/*
 * Binds the search_list_fragment layout. bind resolves a tab ViewStub, a StateLayout, a
 * SmartRefreshLayout and a RecyclerView by id and keeps them in final fields. The inflate methods
 * build the layout and route through bind. Lookups run in a fixed order and stop at the first
 * missing id, which becomes the NullPointerException message. The root must be a LinearLayout,
 * because bind casts it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for search_list_fragment.
 */
public final class SearchListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found by the stub's id, so bind has to run while the stub is still in the tree.
   * ViewStub.inflate replaces the stub in its parent, after which this lookup can return null and
   * bind throws.
   */
  @NonNull
  public final ViewStub searchTabStub;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private SearchListFragmentBinding(@NonNull LinearLayout rootView, @NonNull ViewStub searchTabStub, @NonNull StateLayout stateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.searchTabStub = searchTabStub;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list_fragment, parent, false);
    // A true attachToParent with a null parent throws at addView. The one-argument inflate passes
    // false, so it never adds the root here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each break in this labeled block jumps past the return to the throw, with id still set to
    // the lookup that failed. For example, a layout missing refresh_layout is reported under that
    // name even though the stub and the state layout were found.
    missingId: {
      id = R.id.search_tab_stub;
      ViewStub searchTabStub = rootView.findViewById(id);
      if (searchTabStub == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, not the missing-view error.
      return new SearchListFragmentBinding((LinearLayout) rootView, searchTabStub, stateLayout, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
