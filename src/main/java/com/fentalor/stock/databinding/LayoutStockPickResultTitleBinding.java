/*
 * Gives typed access to the three views of layout_stock_pick_result_title under an HVScrollLayout
 * root. inflate builds the tree, optionally adds it to parent and passes the root on. bind checks
 * name_tv, hvs_title_scrollview and title_container in that order, returning a binding only if all
 * three exist and throwing with the first missing id otherwise.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Binding for layout_stock_pick_result_title.
 */
public final class LayoutStockPickResultTitleBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final LandTitleContainer titleContainer;

  private LayoutStockPickResultTitleBinding(@NonNull HVScrollLayout rootView, @NonNull TextView nameTv, @NonNull HVScrolllView hvsTitleScrollview, @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockPickResultTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockPickResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view, while parent still shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.layout_stock_pick_result_title, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockPickResultTitleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the message after the block names the first missing view,
    // for example title_container when only that one is absent.
    int id;
    missingId: {
      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // Throws ClassCastException here if rootView is not an HVScrollLayout.
      return new LayoutStockPickResultTitleBinding((HVScrollLayout) rootView, nameTv, hvsTitleScrollview, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
