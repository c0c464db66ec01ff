/*
 * Gives typed access to the three views of the activity_new_stock_subscribe_record layout: a
 * LinearLayout root holding newsTab, titleBar and viewPager. inflate builds the tree and hands it
 * to bind, which finds each view by ID and throws on the first one missing, so a returned instance
 * has no null fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;

public final class ActivityNewStockSubscribeRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout newsTab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ScrollViewPager viewPager;

  private ActivityNewStockSubscribeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout newsTab, @NonNull TitleBar titleBar,
      @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.newsTab = newsTab;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewStockSubscribeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewStockSubscribeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_new_stock_subscribe_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewStockSubscribeRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's ID. For
    // example, it holds R.id.title_bar when only that view is absent, and the exception names it.
    missingId: {
      id = R.id.news_tab;
      SlidingTabLayout newsTab = rootView.findViewById(id);
      if (newsTab == null) {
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

      // The root cast throws ClassCastException unless the root is a LinearLayout.
      return new ActivityNewStockSubscribeRecordBinding((LinearLayout) rootView, newsTab, titleBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
