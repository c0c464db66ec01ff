/*
 * Binds the fragment_opt_stock_group_edit layout, a LinearLayout root that holds a RecyclerView
 * and an update-group text. The inflate overloads build the tree, and bind checks the two ids in
 * order. It creates the binding only if both exist; otherwise it throws with the name of the first
 * missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class FragmentOptStockGroupEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvUpdateGroup;

  private FragmentOptStockGroupEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvUpdateGroup) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvUpdateGroup = tvUpdateGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptStockGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptStockGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it by hand when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_opt_stock_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptStockGroupEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      // This is looked up first, so when both views are missing the error names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_update_group;
      TextView tvUpdateGroup = rootView.findViewById(id);
      if (tvUpdateGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and runs only after both lookups
      // succeed.
      return new FragmentOptStockGroupEditBinding((LinearLayout) rootView, recyclerView,
          tvUpdateGroup);
    }
    // Turns the failing id into its resource name, so the message names the view instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
