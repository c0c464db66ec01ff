/*
 * Gives typed access to fragment_quotes: a SlidingTabLayout, a NotificationBar and a ViewPager
 * under a LinearLayout root. inflate creates the tree and passes it to bind. bind looks up
 * tab_layout, quotes_marquee_view and view_pager in that order, and constructs the binding only
 * when all three are present.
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
import com.fentalor.stock.views.NotificationBar;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binding for fragment_quotes.
 */
public final class FragmentQuotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * Filled from the quotes_marquee_view id; the field name does not follow that id, so search the
   * layout for quotes_marquee_view.
   */
  @NonNull
  public final NotificationBar marqueeView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentQuotesBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull NotificationBar marqueeView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.marqueeView = marqueeView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, because attachToRoot is false; adding it is the
    // next step.
    View root = inflater.inflate(R.layout.fragment_quotes, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotesBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.quotes_marquee_view;
      NotificationBar marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a non-LinearLayout root fails with
      // ClassCastException only once all ids are found.
      return new FragmentQuotesBinding((LinearLayout) rootView, tabLayout, marqueeView, viewPager);
    }
    // Only the first gap is reported: with both tab_layout and view_pager absent, the message
    // names tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
