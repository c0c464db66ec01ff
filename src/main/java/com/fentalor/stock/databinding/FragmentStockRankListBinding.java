/*
 * Gives the fragment_stock_rank_list layout one object of typed view fields, including a nested
 * binding for an included title layout. Both inflate overloads end in bind, which checks each id
 * in a fixed order and throws on the first one absent. The title view is found like the others and
 * then handed to LayoutStocksRankTitleBinding.bind. The binding it returns, not the raw view, is
 * what the field holds.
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
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of the fragment_stock_rank_list layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentStockRankListBinding implements ViewBinding {
  /**
   * Root view, cast to LinearLayout in bind and handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAboutEtf;

  @NonNull
  public final ImageView landscapeButton;

  @NonNull
  public final LinearLayout layoutAboutEtf;

  @NonNull
  public final HVSRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView textMarketEtf;

  /**
   * A nested binding built from the view with id title_layout, so its children are reached through
   * this object rather than through direct fields.
   */
  @NonNull
  public final LayoutStocksRankTitleBinding titleLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentStockRankListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAboutEtf, @NonNull ImageView landscapeButton, @NonNull LinearLayout layoutAboutEtf, @NonNull HVSRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull TextView textMarketEtf, @NonNull LayoutStocksRankTitleBinding titleLayout) {
    this.rootView = rootView;
    this.imageAboutEtf = imageAboutEtf;
    this.landscapeButton = landscapeButton;
    this.layoutAboutEtf = layoutAboutEtf;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
    this.textMarketEtf = textMarketEtf;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockRankListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML root's layout params are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the return value is the layout root; parent, if
    // present, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_stock_rank_list, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockRankListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the view that was not found. Only
    // the first missing id in this order is reported.
    missingId: {
      id = R.id.image_about_etf;
      ImageView imageAboutEtf = rootView.findViewById(id);
      if (imageAboutEtf == null) {
        break missingId;
      }

      id = R.id.landscape_button;
      ImageView landscapeButton = rootView.findViewById(id);
      if (landscapeButton == null) {
        break missingId;
      }

      id = R.id.layout_about_etf;
      LinearLayout layoutAboutEtf = rootView.findViewById(id);
      if (layoutAboutEtf == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      HVSRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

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

      id = R.id.text_market_etf;
      TextView textMarketEtf = rootView.findViewById(id);
      if (textMarketEtf == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View because only its presence is checked here; its type and children
      // matter to the nested bind call.
      View titleLayoutView = rootView.findViewById(id);
      if (titleLayoutView == null) {
        break missingId;
      }
      // Runs only after title_layout was found. Anything thrown from the nested bind propagates
      // from this call, not from the missing-view path below.
      LayoutStocksRankTitleBinding titleLayout = LayoutStocksRankTitleBinding.bind(titleLayoutView);

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentStockRankListBinding((LinearLayout) rootView, imageAboutEtf, landscapeButton, layoutAboutEtf, recyclerView, refreshLayout, stateLayout, textMarketEtf, titleLayout);
    }
    // Converts the failed numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
