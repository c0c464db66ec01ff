/*
 * Inflates or wraps the item_commodity_title layout and binds its background ImageView and title
 * TextView. Both inflate overloads funnel into bind, which checks the two ids in turn and builds
 * the binding only when both are found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the item_commodity_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemCommodityTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView titleTv;

  private ItemCommodityTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommodityTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommodityTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout params to the root; the
    // manual addView then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_commodity_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommodityTitleBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in order, bg_iv then title_tv, and id always holds the one just looked
    // up. If both are absent, the message names bg_iv, because the first failed lookup breaks out.
    missingId: {
      id = R.id.bg_iv;
      ImageView bgIv = rootView.findViewById(id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // This cast requires the root of the layout to be a FrameLayout.
      return new ItemCommodityTitleBinding((FrameLayout) rootView, bgIv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
