/*
 * Binds the fragment_opt_stock_edit_container layout, a LinearLayout root with a sliding tab strip
 * above a ViewPager. bind reuses the root itself as rootContainer, then looks up the tab layout
 * and the pager. It builds the binding only when both are found.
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
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentOptStockEditContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An alias of rootView, taken by casting the root in bind, so getRoot and this field return the
   * same object.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final YxSlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentOptStockEditContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContainer, @NonNull YxSlidingTabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptStockEditContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptStockEditContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned, with the parent used only for layout params; addView runs
    // only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_opt_stock_edit_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptStockEditContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      // The cast runs before either lookup, so a root of another type fails with
      // ClassCastException, not the missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tab_layout;
      YxSlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The pager id here is R.id.viewpager, all lower case, which differs from the view_pager and
      // viewPager ids used by the other bindings.
      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentOptStockEditContainerBinding((LinearLayout) rootView, rootContainer,
          tabLayout, viewPager);
    }
    // id holds tab_layout if the tab strip is missing, because the pager is then never looked up;
    // otherwise it holds viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
