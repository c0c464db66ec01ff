/*
 * Binds the search_result_fragment layout, resolving a SlidingTabLayout and a ViewPager under a
 * LinearLayout root. Callers get it from one of the inflate methods, which end in bind, or by
 * calling bind on a view they already have. Either way both views must exist or creation fails.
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
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binding for search_result_fragment.
 */
public final class SearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPageSearch;

  private SearchResultFragmentBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPageSearch) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPageSearch = viewPageSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets the parent's layout params. Attaching happens
    // below through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tab_layout is checked before view_page_search, so when both are absent the error names
      // tab_layout.
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_page_search;
      ViewPager viewPageSearch = rootView.findViewById(id);
      if (viewPageSearch == null) {
        break missingId;
      }

      return new SearchResultFragmentBinding((LinearLayout) rootView, tabLayout, viewPageSearch);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The thrown
    // type is NullPointerException, not an inflation error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
