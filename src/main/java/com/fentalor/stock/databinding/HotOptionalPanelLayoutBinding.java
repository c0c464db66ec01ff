/*
 * Binds the hot_optional_panel_layout views under a caller's container. Its inflate always
 * attaches the layout to the given parent and then binds against that parent, so getRoot returns
 * the caller's ViewGroup rather than a view made from the layout. bind looks up ten views: a
 * LinearLayout, TextViews, a MarqueeView, an ImageView, a ViewPager, three plain Views and a
 * RecyclerView. It throws for the first one that is missing.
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
import androidx.viewpager.widget.ViewPager;
import com.fentalor.stock.R;
import com.gongwen.marqueen.MarqueeView;

/**
 * Binding for hot_optional_panel_layout.
 */
public final class HotOptionalPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout optHotCollapse;

  @NonNull
  public final TextView optHotMarketTv;

  @NonNull
  public final MarqueeView marqueeOptHot;

  @NonNull
  public final ImageView optHotArrowIv;

  @NonNull
  public final ViewPager optIndexVp;

  @NonNull
  public final View indicator1;

  @NonNull
  public final View indicator2;

  @NonNull
  public final View indicator3;

  @NonNull
  public final TextView optHotRefresh;

  @NonNull
  public final RecyclerView optHotRv;

  private HotOptionalPanelLayoutBinding(@NonNull View rootView, @NonNull LinearLayout optHotCollapse, @NonNull TextView optHotMarketTv, @NonNull MarqueeView marqueeOptHot, @NonNull ImageView optHotArrowIv, @NonNull ViewPager optIndexVp, @NonNull View indicator1, @NonNull View indicator2, @NonNull View indicator3, @NonNull TextView optHotRefresh, @NonNull RecyclerView optHotRv) {
    this.rootView = rootView;
    this.optHotCollapse = optHotCollapse;
    this.optHotMarketTv = optHotMarketTv;
    this.marqueeOptHot = marqueeOptHot;
    this.optHotArrowIv = optHotArrowIv;
    this.optIndexVp = optIndexVp;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.optHotRefresh = optHotRefresh;
    this.optHotRv = optHotRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views go straight into parent, which becomes the root bind searches.
   */
  @NonNull
  public static HotOptionalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The layout is attached to parent, so its views become parent's children. parent must be
    // non-null, and bind then searches parent's whole tree. If parent already held a view with one
    // of these ids, findViewById may return that view instead.
    inflater.inflate(R.layout.hot_optional_panel_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static HotOptionalPanelLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so a break leaves it naming the missing view. The ten
    // lookups run in a fixed order and stop at the first absent one.
    missingId: {
      id = R.id.opt_hot_collapse;
      LinearLayout optHotCollapse = rootView.findViewById(id);
      if (optHotCollapse == null) {
        break missingId;
      }

      id = R.id.opt_hot_market_tv;
      TextView optHotMarketTv = rootView.findViewById(id);
      if (optHotMarketTv == null) {
        break missingId;
      }

      id = R.id.marquee_opt_hot;
      MarqueeView marqueeOptHot = rootView.findViewById(id);
      if (marqueeOptHot == null) {
        break missingId;
      }

      id = R.id.opt_hot_arrow_iv;
      ImageView optHotArrowIv = rootView.findViewById(id);
      if (optHotArrowIv == null) {
        break missingId;
      }

      id = R.id.opt_index_vp;
      ViewPager optIndexVp = rootView.findViewById(id);
      if (optIndexVp == null) {
        break missingId;
      }

      // The three indicator fields are typed as plain View, so any view carrying these ids passes
      // the lookup.
      id = R.id.indicator_1;
      View indicator1 = rootView.findViewById(id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator_2;
      View indicator2 = rootView.findViewById(id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.indicator_3;
      View indicator3 = rootView.findViewById(id);
      if (indicator3 == null) {
        break missingId;
      }

      id = R.id.opt_hot_refresh;
      TextView optHotRefresh = rootView.findViewById(id);
      if (optHotRefresh == null) {
        break missingId;
      }

      id = R.id.opt_hot_rv;
      RecyclerView optHotRv = rootView.findViewById(id);
      if (optHotRv == null) {
        break missingId;
      }

      // rootView is stored as given. When reached through inflate, it is the parent ViewGroup.
      return new HotOptionalPanelLayoutBinding((View) rootView, optHotCollapse, optHotMarketTv, marqueeOptHot, optHotArrowIv, optIndexVp, indicator1, indicator2, indicator3, optHotRefresh, optHotRv);
    }
    // The resource name is resolved only on failure. For example, if only opt_hot_rv is missing,
    // nine lookups succeed and the message names opt_hot_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
