/*
 * Binds four views that layout_margin_today adds into a caller's parent: a LinearLayout container,
 * a RecyclerView, a split-line View and a StateLayout. inflate rejects a null parent, attaches the
 * layout's views to it and runs bind on that same parent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;

import java.util.Objects;

/**
 * Holds the views of layout_margin_today, looked up once by id. Root is the parent passed in.
 */
public final class LayoutMarginTodayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View splitLine;

  @NonNull
  public final StateLayout stateLayout;

  private LayoutMarginTodayBinding(@NonNull View rootView, @NonNull LinearLayout llContainer, @NonNull RecyclerView recyclerView, @NonNull View splitLine, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.recyclerView = recyclerView;
    this.splitLine = splitLine;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarginTodayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before the inflater runs.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent
    // directly.
    inflater.inflate(R.layout.layout_margin_today, parent);
    // bind searches all of parent, so a view with the same id already elsewhere in it can be
    // matched instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static LayoutMarginTodayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = rootView.findViewById(id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      // rootView is stored without a cast, since the root here is whatever view the caller
      // supplied.
      return new LayoutMarginTodayBinding(rootView, llContainer, recyclerView, splitLine, stateLayout);
    }
    // id holds the last lookup tried, e.g. R.id.split_line if the container and the list were
    // found but the split line was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
