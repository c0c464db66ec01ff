/*
 * Binds the activity_daily_margin_stock layout, whose root is a ConstraintLayout, and exposes five
 * child views: a banner, a notification bar, a sliding tab layout, a title bar and a ViewPager.
 * inflate builds the hierarchy, and bind resolves each child by ID. The instance is created only
 * when all five children exist; otherwise bind throws.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.banner.CustomBanner;

public final class ActivityDailyMarginStockBinding implements ViewBinding {
  /**
   * The same object passed to bind. It is returned by getRoot and is never reassigned.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomBanner banner;

  @NonNull
  public final NotificationBar notificationBar;

  @NonNull
  public final YxSlidingTabLayout slidingLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDailyMarginStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBanner banner, @NonNull NotificationBar notificationBar,
      @NonNull YxSlidingTabLayout slidingLayout, @NonNull TitleBar titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.notificationBar = notificationBar;
    this.slidingLayout = slidingLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyMarginStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyMarginStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is always the layout root. Attachment, if
    // requested, is done by hand afterwards. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_daily_margin_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyMarginStockBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the throw below with id still set to that view's ID. A
    // successful run returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.banner;
      CustomBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.notification_bar;
      NotificationBar notificationBar = rootView.findViewById(id);
      if (notificationBar == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      YxSlidingTabLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting fails if the layout root is not a ConstraintLayout, even when every child was
      // found.
      return new ActivityDailyMarginStockBinding((ConstraintLayout) rootView, banner,
          notificationBar, slidingLayout, titleBar, viewPager);
    }
    // For example, a layout without view_pager fails with a message ending in "id/view_pager",
    // after the other four lookups have already succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
