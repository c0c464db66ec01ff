/*
 * Binds the fragment_opt_stock_edit_group layout. It gives typed access to a delete action, an
 * empty-state block (image, tip text and container), a RecyclerView and two text actions. bind
 * looks up seven ids in a fixed order beneath the LinearLayout root and returns a binding only
 * when every one is present. Otherwise it throws with the name of the first id that was not found.
 * No visibility is set here: the empty-state views and the recycler are all held at once.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class FragmentOptStockEditGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView emptyIv;

  /**
   * emptyIv and emptyTipTv are looked up from the root, not through this container, so they are
   * found wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTipTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvUpdateGroup;

  private FragmentOptStockEditGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView delete, @NonNull ImageView emptyIv, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyTipTv, @NonNull RecyclerView recyclerView, @NonNull TextView tvAll,
      @NonNull TextView tvUpdateGroup) {
    this.rootView = rootView;
    this.delete = delete;
    this.emptyIv = emptyIv;
    this.emptyLayout = emptyLayout;
    this.emptyTipTv = emptyTipTv;
    this.recyclerView = recyclerView;
    this.tvAll = tvAll;
    this.tvUpdateGroup = tvUpdateGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptStockEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptStockEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned; the manual addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_opt_stock_edit_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptStockEditGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      // recycler_view and tv_update_group are also used by FragmentOptStockGroupEditBinding; each
      // binding searches only under its own root, so the shared ids do not clash.
      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.empty_iv;
      ImageView emptyIv = rootView.findViewById(id);
      if (emptyIv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_tip_tv;
      TextView emptyTipTv = rootView.findViewById(id);
      if (emptyTipTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_update_group;
      TextView tvUpdateGroup = rootView.findViewById(id);
      if (tvUpdateGroup == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups pass; a root of another type
      // throws ClassCastException here.
      return new FragmentOptStockEditGroupBinding((LinearLayout) rootView, delete, emptyIv,
          emptyLayout, emptyTipTv, recyclerView, tvAll, tvUpdateGroup);
    }
    // If both empty_iv and tv_all are absent, only empty_iv is reported, because the block is left
    // at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
