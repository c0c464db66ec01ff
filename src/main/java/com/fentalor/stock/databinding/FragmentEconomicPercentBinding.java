/*
 * Binds a layout whose root is itself a `StateLayout` wrapping a count text, a list and an
 * update-time text. `bind` finds the three children by id, while the `stateLayout` field is simply
 * the cast root. As a result, `rootView` and `stateLayout` always refer to the same object, and
 * only three ids can ever be reported as missing.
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

public final class FragmentEconomicPercentBinding implements ViewBinding {
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView updateTimeTv;

  /**
   * `bind` passes the same view as both `rootView` and `root`; the parameter `root` fills
   * `stateLayout`.
   */
  private FragmentEconomicPercentBinding(@NonNull StateLayout rootView,
      @NonNull TextView countTv, @NonNull RecyclerView recyclerView, @NonNull StateLayout root,
      @NonNull TextView updateTimeTv) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.recyclerView = recyclerView;
    this.stateLayout = root;
    this.updateTimeTv = updateTimeTv;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEconomicPercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEconomicPercentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. A true `attachToParent` requires a non-null `parent`,
    // which then receives the root through `addView`.
    View root = inflater.inflate(R.layout.fragment_economic_percent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEconomicPercentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count_tv;
      TextView countTv = rootView.findViewById(R.id.count_tv);
      if (countTv != null) {
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
          // No lookup is done for the state layout. The root is cast here and reused, so it has no
          // missing-id branch; a root of another type throws `ClassCastException`.
          StateLayout root = (StateLayout) rootView;
          id = R.id.update_time_tv;
          TextView updateTimeTv = rootView.findViewById(R.id.update_time_tv);
          if (updateTimeTv != null) {
            // `rootView` is cast again for the first argument, which yields the same object as
            // `root`.
            return new FragmentEconomicPercentBinding((StateLayout) rootView, countTv, recyclerView,
                root, updateTimeTv);
          }
        }
      }
    }
    // `id` can only name `count_tv`, `recycler_view` or `update_time_tv`, the three lookups above.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
