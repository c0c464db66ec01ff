/*
 * Binds the market_plate_index_item resource, a LinearLayout root holding a TrendView and three
 * TextViews whose ids name a change rate, a name and a price. inflate creates the tree and calls
 * bind. bind looks up the four ids, turns the first missing one into a NullPointerException, and
 * otherwise passes all four views to the private constructor.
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
import com.fentalor.stock.views.trend.TrendView;

/**
 * Holds typed references to the views of the market_plate_index_item layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class MarketPlateIndexItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView plateItemChangeRocTv1;

  @NonNull
  public final TextView plateItemNameTv1;

  @NonNull
  public final TextView plateItemPriceTv1;

  @NonNull
  public final TrendView plateItemTrendView;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private MarketPlateIndexItemBinding(@NonNull LinearLayout rootView, @NonNull TextView plateItemChangeRocTv1, @NonNull TextView plateItemNameTv1, @NonNull TextView plateItemPriceTv1, @NonNull TrendView plateItemTrendView) {
    this.rootView = rootView;
    this.plateItemChangeRocTv1 = plateItemChangeRocTv1;
    this.plateItemNameTv1 = plateItemNameTv1;
    this.plateItemPriceTv1 = plateItemPriceTv1;
    this.plateItemTrendView = plateItemTrendView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPlateIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when present, only supplies layout params,
    // and the addView below attaches on request.
    View root = inflater.inflate(R.layout.market_plate_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateIndexItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step first stores the id in id and then looks it up, so when a break exits the block,
      // id names the view that was not found.
      id = R.id.plate_item_change_roc_tv1;
      TextView plateItemChangeRocTv1 = rootView.findViewById(id);
      if (plateItemChangeRocTv1 == null) {
        break missingId;
      }

      id = R.id.plate_item_name_tv1;
      TextView plateItemNameTv1 = rootView.findViewById(id);
      if (plateItemNameTv1 == null) {
        break missingId;
      }

      id = R.id.plate_item_price_tv1;
      TextView plateItemPriceTv1 = rootView.findViewById(id);
      if (plateItemPriceTv1 == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to TrendView at this assignment; a view
      // with this id but another type throws ClassCastException rather than being reported as
      // missing.
      id = R.id.plate_item_trend_view;
      TrendView plateItemTrendView = rootView.findViewById(id);
      if (plateItemTrendView == null) {
        break missingId;
      }

      return new MarketPlateIndexItemBinding((LinearLayout) rootView, plateItemChangeRocTv1, plateItemNameTv1, plateItemPriceTv1, plateItemTrendView);
    }
    // Resources.getResourceName yields the package:type/entry form, giving the message a readable
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
