/*
 * Binds layout_common_hold into a caller's parent: inflate adds the layout's views to parent and
 * binds against parent. bind finds an HVSRecyclerView, then a title view that it wraps in its own
 * LayoutShortSellHoldTitleBinding, then a TextView, and throws NullPointerException with the
 * resource name of the first id not found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;

import java.util.Objects;

/**
 * Holds the views of layout_common_hold, looked up once by id. Root is the parent passed in.
 */
public final class LayoutCommonHoldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HVSRecyclerView recyclerView;

  /**
   * A nested binding rather than a raw view, so the views that
   * LayoutShortSellHoldTitleBinding.bind requires must also be present under the title view.
   */
  @NonNull
  public final LayoutShortSellHoldTitleBinding recyclerViewTitle;

  @NonNull
  public final TextView tvEmpty;

  private LayoutCommonHoldBinding(@NonNull View rootView, @NonNull HVSRecyclerView recyclerView, @NonNull LayoutShortSellHoldTitleBinding recyclerViewTitle, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.recyclerViewTitle = recyclerViewTitle;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonHoldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_common_hold, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommonHoldBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves id set to the view that was not found, which the code after the block
    // reports.
    missingId: {
      id = R.id.recycler_view;
      HVSRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_title;
      View recyclerViewTitle = rootView.findViewById(id);
      if (recyclerViewTitle == null) {
        break missingId;
      }
      // The nested bind runs as soon as the title view is found, before tv_empty is checked; the
      // wrapper, not the view, is stored.
      LayoutShortSellHoldTitleBinding binding_recyclerViewTitle = LayoutShortSellHoldTitleBinding.bind(recyclerViewTitle);

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new LayoutCommonHoldBinding(rootView, recyclerView, binding_recyclerViewTitle, tvEmpty);
    }
    // Resolves the numeric id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
