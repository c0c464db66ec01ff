/*
 * Provides typed references into the stock-pick result layout: a TitleBar, a count label, the
 * binding of an included title sub-layout, a refresh layout, a state layout, a scrolling recycler
 * view and two text buttons. inflate inflates the layout and passes its root to bind. bind looks
 * up the ids in layout order, not alphabetically, builds the nested title binding as soon as its
 * container is found, and throws a NullPointerException naming the first missing id. A returned
 * instance has every reference set, and none of them changes afterwards.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_stock_pick_result.
 */
public final class ActivityStockPickResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar tbTitle;

  @NonNull
  public final TextView tvStockCount;

  /**
   * Binding of the included title sub-layout, created by its own bind from the view with id
   * recycler_view_title.
   */
  @NonNull
  public final LayoutStockPickResultTitleBinding recyclerViewTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final HVSRecyclerView recyclerView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  /**
   * Private, so instances exist only after bind has found every view and built the nested binding.
   */
  private ActivityStockPickResultBinding(@NonNull LinearLayout rootView, @NonNull TitleBar tbTitle, @NonNull TextView tvStockCount, @NonNull LayoutStockPickResultTitleBinding recyclerViewTitle, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull HVSRecyclerView recyclerView, @NonNull TextView btnLeft, @NonNull TextView btnRight) {
    this.rootView = rootView;
    this.tbTitle = tbTitle;
    this.tvStockCount = tvStockCount;
    this.recyclerViewTitle = recyclerViewTitle;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockPickResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockPickResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so that it returns the layout's root instead of the parent.
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_stock_pick_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockPickResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tb_title, tv_stock_count, recycler_view_title, refresh_layout,
    // state_layout, recycler_view, btn_left, btn_right. id keeps the current one, so a break
    // leaves it naming the view not found.
    missingId: {
      id = R.id.tb_title;
      TitleBar tbTitle = rootView.findViewById(id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock_count;
      TextView tvStockCount = rootView.findViewById(id);
      if (tvStockCount == null) {
        break missingId;
      }

      // The container is fetched as a plain View because it only feeds the nested binding's bind.
      id = R.id.recycler_view_title;
      View recyclerViewTitle = rootView.findViewById(id);
      if (recyclerViewTitle == null) {
        break missingId;
      }
      // Runs third, so an exception from the nested bind stops this one before refresh_layout and
      // the later ids are checked.
      LayoutStockPickResultTitleBinding binding_recyclerViewTitle = LayoutStockPickResultTitleBinding.bind(recyclerViewTitle);

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      HVSRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      // Requires the view given to bind to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityStockPickResultBinding((LinearLayout) rootView, tbTitle, tvStockCount, binding_recyclerViewTitle, refreshLayout, stateLayout, recyclerView, btnLeft, btnRight);
    }
    // For example, if both btn_left and tb_title are missing, tb_title is reported, since it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
