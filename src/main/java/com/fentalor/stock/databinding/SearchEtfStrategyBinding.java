/*
 * Wraps the search_etf_strategy layout, which needs a ViewPager with id view_pager somewhere under
 * its root. inflate builds the tree and calls bind, which finds that one view and builds the
 * binding, or throws naming view_pager if it is absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.fentalor.stock.R;

/**
 * Binding for search_etf_strategy.
 */
public final class SearchEtfStrategyBinding implements ViewBinding {
  /**
   * Kept as plain View, so the layout's root may be any widget type and bind's cast to View cannot
   * fail.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager viewPager;

  private SearchEtfStrategyBinding(@NonNull View rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEtfStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it after inflating
   * without attaching.
   */
  @NonNull
  public static SearchEtfStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_etf_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEtfStrategyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new SearchEtfStrategyBinding((View) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
