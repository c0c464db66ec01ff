/*
 * Wraps the fragment_news_information layout in a binding whose fields give non-null access to its
 * notice bar, tab strip, state layout and pager. inflate builds the tree and passes it to bind,
 * which checks four ids in order. It constructs the binding only if all four are present;
 * otherwise it reports the first missing one.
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
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentNewsInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind sets it by casting the root itself, so it needs no
   * lookup and cannot be missing.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final NotificationBar noticeBar;

  @NonNull
  public final YxSlidingTabLayout slidingTabLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentNewsInformationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContainer, @NonNull NotificationBar noticeBar,
      @NonNull YxSlidingTabLayout slidingTabLayout, @NonNull StateLayout stateLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.noticeBar = noticeBar;
    this.slidingTabLayout = slidingTabLayout;
    this.stateLayout = stateLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned and the parent only supplies
    // layout params; parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_news_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsInformationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.notice_bar;
      NotificationBar noticeBar = rootView.findViewById(id);
      if (noticeBar == null) {
        break missingId;
      }

      id = R.id.sliding_tab_layout;
      YxSlidingTabLayout slidingTabLayout = rootView.findViewById(id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentNewsInformationBinding((LinearLayout) rootView, rootContainer, noticeBar,
          slidingTabLayout, stateLayout, viewPager);
    }
    // id is whichever of the four lookups failed; for example, if only state_layout is absent, id
    // is R.id.state_layout and viewPager is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
