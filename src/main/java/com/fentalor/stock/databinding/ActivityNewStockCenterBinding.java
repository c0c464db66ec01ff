/*
 * Gives typed, non-null access to the views of the activity_new_stock_center layout. Either
 * inflate overload builds the view tree from that layout and passes it to bind. bind finds
 * thirteen required child views by ID, in a fixed order, and wraps them with the root in a new
 * instance. If any child is missing, bind throws instead of returning, so every field of a
 * returned instance refers to a real view. Instances hold no state beyond these view references.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.banner.CustomBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityNewStockCenterBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CustomBanner banner;

  @NonNull
  public final LinearLayout containerIndicator;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout firstDayRocLayout;

  @NonNull
  public final RecyclerView firstDayRocRecycler;

  @NonNull
  public final NotificationBar proGuideBar;

  @NonNull
  public final RecyclerView marketEntranceRecycler;

  @NonNull
  public final YxSlidingTabLayout newsTab;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ScrollViewPager viewPager;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has succeeded.
   * The argument order must match the order bind passes them.
   */
  private ActivityNewStockCenterBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CustomBanner banner,
      @NonNull LinearLayout containerIndicator, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout firstDayRocLayout, @NonNull RecyclerView firstDayRocRecycler,
      @NonNull NotificationBar proGuideBar, @NonNull RecyclerView marketEntranceRecycler,
      @NonNull YxSlidingTabLayout newsTab, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.containerIndicator = containerIndicator;
    this.coordinator = coordinator;
    this.firstDayRocLayout = firstDayRocLayout;
    this.firstDayRocRecycler = firstDayRocRecycler;
    this.proGuideBar = proGuideBar;
    this.marketEntranceRecycler = marketEntranceRecycler;
    this.newsTab = newsTab;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public static ActivityNewStockCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewStockCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the root's layout parameters are built for it.
    // Attachment is always false here and is done explicitly below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_stock_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the freshly inflated tree, so a missing view throws before the caller ever
    // receives a binding.
    return bind(root);
  }

  /**
   * Accepts any existing view tree, not only one from inflate. rootView must be a LinearLayout
   * containing all thirteen IDs; findViewById matches the root itself or a descendant at any
   * depth.
   */
  @NonNull
  public static ActivityNewStockCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup first stores its ID in id, then breaks out on null, so after the block id names
    // the failing view. For example, if banner is absent, id still holds R.id.banner and the later
    // checks never run.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner;
      CustomBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.container_indicator;
      LinearLayout containerIndicator = rootView.findViewById(id);
      if (containerIndicator == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.first_day_roc_layout;
      ConstraintLayout firstDayRocLayout = rootView.findViewById(id);
      if (firstDayRocLayout == null) {
        break missingId;
      }

      id = R.id.first_day_roc_rv;
      RecyclerView firstDayRocRecycler = rootView.findViewById(id);
      if (firstDayRocRecycler == null) {
        break missingId;
      }

      id = R.id.mProGuideBar;
      NotificationBar proGuideBar = rootView.findViewById(id);
      if (proGuideBar == null) {
        break missingId;
      }

      id = R.id.market_entrance_rv;
      RecyclerView marketEntranceRecycler = rootView.findViewById(id);
      if (marketEntranceRecycler == null) {
        break missingId;
      }

      id = R.id.news_tab;
      YxSlidingTabLayout newsTab = rootView.findViewById(id);
      if (newsTab == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityNewStockCenterBinding((LinearLayout) rootView, appBar, banner,
          containerIndicator, coordinator, firstDayRocLayout, firstDayRocRecycler, proGuideBar,
          marketEntranceRecycler, newsTab, refreshLayout, titleBar, toolbarLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its full resource name (package:type/entry), so
    // the message ends in id/banner rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
