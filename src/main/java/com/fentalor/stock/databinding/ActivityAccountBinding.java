/*
 * Wraps an inflated activity_account tree. Both inflate overloads end in bind, which looks up the
 * eight child views by id in constructor order and stores them in final fields. Only when all
 * eight are found is a binding returned; otherwise the first absent id is reported by name in an
 * exception. The root is cast to LinearLayout, so the layout's top element must be one.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.hold.view.NewAssetsBasicLayout;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of activity_account, looked up once by id.
 */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NewAssetsBasicLayout assetsView;

  /**
   * A LinearLayout, like the root, but a separate view found by its own id.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOperation;

  @NonNull
  public final YxSlidingTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ScrollViewPager viewPager;

  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull NewAssetsBasicLayout assetsView, @NonNull LinearLayout headerLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvOperation, @NonNull YxSlidingTabLayout tabLayout, @NonNull TitleBar titleBar, @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.assetsView = assetsView;
    this.headerLayout = headerLayout;
    this.refreshLayout = refreshLayout;
    this.rvOperation = rvOperation;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand afterwards, so the returned root is
    // always the layout's own root.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // Passing true here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still names the failed lookup after a break.
    int id;
    // Any failed lookup breaks out of this block and skips the return at its end.
    missingId: {
      id = R.id.app_bar_layout;
      // findViewById also accepts views nested deeper in the tree, not only direct children.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.assets_view;
      NewAssetsBasicLayout assetsView = rootView.findViewById(id);
      if (assetsView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_operation;
      RecyclerView rvOperation = rootView.findViewById(id);
      if (rvOperation == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      YxSlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAccountBinding((LinearLayout) rootView, appBarLayout, assetsView, headerLayout, refreshLayout, rvOperation, tabLayout, titleBar, viewPager);
    }
    // getResourceName gives the full "package:type/entry" name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
