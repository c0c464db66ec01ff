/*
 * Binds the trend-signal list layout: a sliding tab strip, a TitleBar and a ViewPager, plus the
 * root LinearLayout. inflate inflates the layout and delegates to bind, which looks up the three
 * ids in alphabetical order. bind throws a NullPointerException naming the first id it cannot
 * find. A returned instance never changes.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Holds typed references to the views of the activity_trend_signal_list layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ActivityTrendSignalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityTrendSignalListBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull TitleBar titleBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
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
  public static ActivityTrendSignalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrendSignalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate hands back the layout root rather than the parent.
    // Attaching happens only through addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_trend_signal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrendSignalListBinding bind(@NonNull View rootView) {
    int id;
    // The order is tab_layout, title_bar, view_pager, and id tracks the current lookup so that a
    // break reports the right view.
    missingId: {
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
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

      // If the view given to bind is not a LinearLayout, this cast throws ClassCastException after
      // all lookups have succeeded.
      return new ActivityTrendSignalListBinding((LinearLayout) rootView, tabLayout, titleBar, viewPager);
    }
    // For example, with title_bar and view_pager both absent, title_bar is named, as it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
