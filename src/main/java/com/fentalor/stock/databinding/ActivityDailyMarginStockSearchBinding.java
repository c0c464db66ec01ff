/*
 * Binds the activity_daily_margin_stock_search layout under a ConstraintLayout root. It exposes
 * eleven child views, including a key EditText, cancel and clear controls, a result FrameLayout
 * with its RecyclerView, and a sliding tab layout paired with a ViewPager. The inflate overloads
 * produce the view tree and hand it to bind. bind fetches every child by ID in a fixed order and
 * either returns a fully populated instance or throws on the first ID it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class ActivityDailyMarginStockSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying divider_view satisfies the lookup. Every other
   * field needs its declared class or a subclass.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView searchCancelTv;

  @NonNull
  public final ImageView searchClearIv;

  @NonNull
  public final LinearLayout searchContentLayout;

  @NonNull
  public final EditText searchKeyEt;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final FrameLayout searchResultLayout;

  @NonNull
  public final YxSlidingTabLayout slidingLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDailyMarginStockSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull TextView searchCancelTv,
      @NonNull ImageView searchClearIv, @NonNull LinearLayout searchContentLayout,
      @NonNull EditText searchKeyEt, @NonNull LinearLayout searchLayout,
      @NonNull RecyclerView searchRecyclerView, @NonNull FrameLayout searchResultLayout,
      @NonNull YxSlidingTabLayout slidingLayout, @NonNull TitleBar titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.searchCancelTv = searchCancelTv;
    this.searchClearIv = searchClearIv;
    this.searchContentLayout = searchContentLayout;
    this.searchKeyEt = searchKeyEt;
    this.searchLayout = searchLayout;
    this.searchRecyclerView = searchRecyclerView;
    this.searchResultLayout = searchResultLayout;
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
  public static ActivityDailyMarginStockSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload that inflates with no parent and no attachment. This suits callers
    // that set the root as content themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyMarginStockSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes use the parent's
    // LayoutParams type while still returning the root, not the parent. A null parent combined
    // with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_daily_margin_stock_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyMarginStockSearchBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the most recent lookup. A break from any check leaves it naming
    // the view that was missing, which the code after the block uses for its message.
    missingId: {
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.search_cancel_tv;
      TextView searchCancelTv = rootView.findViewById(id);
      if (searchCancelTv == null) {
        break missingId;
      }

      id = R.id.search_clear_iv;
      ImageView searchClearIv = rootView.findViewById(id);
      if (searchClearIv == null) {
        break missingId;
      }

      id = R.id.search_content_layout;
      LinearLayout searchContentLayout = rootView.findViewById(id);
      if (searchContentLayout == null) {
        break missingId;
      }

      id = R.id.search_key_et;
      // The returned view must be an EditText or a subclass. A plain TextView with search_key_et
      // passes findViewById but fails this assignment with ClassCastException.
      EditText searchKeyEt = rootView.findViewById(id);
      if (searchKeyEt == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = rootView.findViewById(id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      FrameLayout searchResultLayout = rootView.findViewById(id);
      if (searchResultLayout == null) {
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

      // Reached only when all eleven lookups succeed. The root must also be a ConstraintLayout, or
      // this cast throws.
      return new ActivityDailyMarginStockSearchBinding((ConstraintLayout) rootView, dividerView,
          searchCancelTv, searchClearIv, searchContentLayout, searchKeyEt, searchLayout,
          searchRecyclerView, searchResultLayout, slidingLayout, titleBar, viewPager);
    }
    // getResourceName yields the "package:id/name" form. So a missing search_layout, checked
    // sixth, is reported even when later views are also missing, because lookups stop at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
