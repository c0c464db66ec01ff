/*
 * Wraps the inflated fragment_stock_picker layout, whose root is a StateLayout, in typed fields
 * for a search text view, a list, a summary text view and an included panel. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up the children in a fixed order and
 * casts the root. It then binds the included panel through BottomPickerSelectedBinding, so the
 * panel's views are reached through viewSelectedList's own fields. The first view it cannot find
 * stops binding with an exception naming that view's resource.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentStockPickerBinding implements ViewBinding {
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final TextView pickerSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView summarySelect;

  /**
   * A nested binding built from the view_selected_list view, not that view itself; callers reach
   * the included views through its fields.
   */
  @NonNull
  public final BottomPickerSelectedBinding viewSelectedList;

  private FragmentStockPickerBinding(@NonNull StateLayout rootView,
      @NonNull TextView pickerSearch, @NonNull RecyclerView recyclerView,
      @NonNull StateLayout stateLayout, @NonNull TextView summarySelect,
      @NonNull BottomPickerSelectedBinding viewSelectedList) {
    this.rootView = rootView;
    this.pickerSearch = pickerSearch;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.summarySelect = summarySelect;
    this.viewSelectedList = viewSelectedList;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating unattached lets the root get layout params derived from
    // that parent. Attaching happens afterwards by hand, and only when requested.
    View root = inflater.inflate(R.layout.fragment_stock_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockPickerBinding bind(@NonNull View rootView) {
    // Finds each required view; the first missing one breaks out with its id.
    int id;
    missingId: {
      TextView pickerSearch = rootView.findViewById(R.id.picker_search);
      if (pickerSearch == null) {
        id = R.id.picker_search;
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      // stateLayout and rootView are the same object, taken by casting the root rather than by an
      // id lookup, so the root must be a StateLayout.
      StateLayout stateLayout = (StateLayout) rootView;

      TextView summarySelect = rootView.findViewById(R.id.summary_select);
      if (summarySelect == null) {
        id = R.id.summary_select;
        break missingId;
      }

      View viewSelectedList = rootView.findViewById(R.id.view_selected_list);
      if (viewSelectedList == null) {
        id = R.id.view_selected_list;
        break missingId;
      }
      // Runs only after view_selected_list was found, so the nested bind never receives null from
      // this method.
      BottomPickerSelectedBinding binding_viewSelectedList = BottomPickerSelectedBinding.bind(viewSelectedList);

      return new FragmentStockPickerBinding((StateLayout) rootView, pickerSearch, recyclerView,
          stateLayout, summarySelect, binding_viewSelectedList);
    }
    // Reached only through a break. getResourceName turns the recorded int id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
