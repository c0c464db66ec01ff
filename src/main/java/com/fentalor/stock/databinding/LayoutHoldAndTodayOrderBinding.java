/*
 * Binds layout_hold_and_today_order, a LinearLayout root holding a LinearLayout container and a
 * SegmentTabLayout. Inflation is detached, with the root added to parent only on request, and bind
 * looks up container and then tab_layout, throwing NullPointerException with the first missing
 * id's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * Holds the views of layout_hold_and_today_order, looked up once by id.
 */
public final class LayoutHoldAndTodayOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SegmentTabLayout tabLayout;

  private LayoutHoldAndTodayOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull SegmentTabLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHoldAndTodayOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHoldAndTodayOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; with true it would return parent, and bind would
    // then search parent.
    View root = inflater.inflate(R.layout.layout_hold_and_today_order, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHoldAndTodayOrderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view; if tab_layout is missing, container has
    // been found but the message names tab_layout.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SegmentTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutHoldAndTodayOrderBinding((LinearLayout) rootView, container, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
