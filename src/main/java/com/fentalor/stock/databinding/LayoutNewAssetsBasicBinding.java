/*
 * Binds eleven views that layout_new_assets_basic puts into a caller-supplied parent: four
 * ImageViews, four LinearLayouts and three TextViews. inflate checks the parent, attaches the
 * layout's views to it and hands the parent to bind, which looks up the eleven ids in a fixed
 * order. The first id not found stops the search and goes into a NullPointerException message; a
 * binding is built only when every lookup succeeds.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

/**
 * Holds the views of layout_new_assets_basic, looked up once by id. Root is the parent passed in.
 */
public final class LayoutNewAssetsBasicBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind; it is not cast to a
   * narrower type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imgShowState;

  @NonNull
  public final ImageView ivMarketIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout layoutAssetsDetail;

  @NonNull
  public final LinearLayout layoutDesirableAmount1;

  @NonNull
  public final LinearLayout layoutDesirableAmount2;

  @NonNull
  public final LinearLayout layoutTotalHold;

  @NonNull
  public final TextView tvMoneyType;

  @NonNull
  public final TextView tvPositionProfit;

  @NonNull
  public final TextView tvTotalAsset;

  private LayoutNewAssetsBasicBinding(@NonNull View rootView, @NonNull ImageView imageArrowRight, @NonNull ImageView imgShowState, @NonNull ImageView ivMarketIcon, @NonNull ImageView ivMore, @NonNull LinearLayout layoutAssetsDetail, @NonNull LinearLayout layoutDesirableAmount1, @NonNull LinearLayout layoutDesirableAmount2, @NonNull LinearLayout layoutTotalHold, @NonNull TextView tvMoneyType, @NonNull TextView tvPositionProfit, @NonNull TextView tvTotalAsset) {
    this.rootView = rootView;
    this.imageArrowRight = imageArrowRight;
    this.imgShowState = imgShowState;
    this.ivMarketIcon = ivMarketIcon;
    this.ivMore = ivMore;
    this.layoutAssetsDetail = layoutAssetsDetail;
    this.layoutDesirableAmount1 = layoutDesirableAmount1;
    this.layoutDesirableAmount2 = layoutDesirableAmount2;
    this.layoutTotalHold = layoutTotalHold;
    this.tvMoneyType = tvMoneyType;
    this.tvPositionProfit = tvPositionProfit;
    this.tvTotalAsset = tvTotalAsset;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAssetsBasicBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException carrying the message "parent", before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the inflater attaches the layout's views to parent; its return value
    // is not needed because bind uses parent.
    inflater.inflate(R.layout.layout_new_assets_basic, parent);
    // Because bind searches all of parent, a view already inside it that shares one of these ids
    // may be returned in place of the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutNewAssetsBasicBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup; on a break it still names the id that failed.
    int id;
    missingId: {
      id = R.id.image_arrow_right;
      ImageView imageArrowRight = rootView.findViewById(id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.img_show_state;
      ImageView imgShowState = rootView.findViewById(id);
      if (imgShowState == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      ImageView ivMarketIcon = rootView.findViewById(id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_assets_detail;
      LinearLayout layoutAssetsDetail = rootView.findViewById(id);
      if (layoutAssetsDetail == null) {
        break missingId;
      }

      id = R.id.layout_desirable_amount1;
      LinearLayout layoutDesirableAmount1 = rootView.findViewById(id);
      if (layoutDesirableAmount1 == null) {
        break missingId;
      }

      id = R.id.layout_desirable_amount2;
      LinearLayout layoutDesirableAmount2 = rootView.findViewById(id);
      if (layoutDesirableAmount2 == null) {
        break missingId;
      }

      id = R.id.layout_total_hold;
      LinearLayout layoutTotalHold = rootView.findViewById(id);
      if (layoutTotalHold == null) {
        break missingId;
      }

      id = R.id.tv_money_type;
      TextView tvMoneyType = rootView.findViewById(id);
      if (tvMoneyType == null) {
        break missingId;
      }

      id = R.id.tv_position_profit;
      TextView tvPositionProfit = rootView.findViewById(id);
      if (tvPositionProfit == null) {
        break missingId;
      }

      id = R.id.tv_total_asset;
      TextView tvTotalAsset = rootView.findViewById(id);
      if (tvTotalAsset == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters, and several of them share a type,
      // so a swap would compile but bind the wrong view.
      return new LayoutNewAssetsBasicBinding(rootView, imageArrowRight, imgShowState, ivMarketIcon, ivMore, layoutAssetsDetail, layoutDesirableAmount1, layoutDesirableAmount2, layoutTotalHold, tvMoneyType, tvPositionProfit, tvTotalAsset);
    }
    // Example: with image_arrow_right and img_show_state present but iv_market_icon missing, id is
    // R.id.iv_market_icon and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
