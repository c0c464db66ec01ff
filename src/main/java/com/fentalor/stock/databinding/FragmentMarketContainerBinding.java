/*
 * Wraps the fragment_market_container view tree in typed fields. Its root must be a LinearLayout.
 * Both inflate overloads build the tree and pass the root to bind. bind first takes the root
 * itself as container, then looks up iv_search, tl_bar, tv_label and viewpager in that order. It
 * throws NullPointerException naming the first id that is absent, and constructs the binding only
 * when all four are present.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.YxSlidingTabLayout;

/**
 * Holds typed references to the views of the fragment_market_container layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentMarketContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view rather than
   * from an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final YxSlidingTabLayout tlBar;

  @NonNull
  public final NotificationBar tvLabel;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentMarketContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView ivSearch, @NonNull YxSlidingTabLayout tlBar, @NonNull NotificationBar tvLabel, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.container = container;
    this.ivSearch = ivSearch;
    this.tlBar = tlBar;
    this.tvLabel = tvLabel;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params; attachToRoot stays false,
    // and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_market_container, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketContainerBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the code after the block knows which id was
    // missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every id is present.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tl_bar;
      YxSlidingTabLayout tlBar = rootView.findViewById(id);
      if (tlBar == null) {
        break missingId;
      }

      id = R.id.tv_label;
      NotificationBar tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentMarketContainerBinding((LinearLayout) rootView, container, ivSearch, tlBar, tvLabel, viewpager);
    }
    // Only the first missing id is reported: if both tl_bar and viewpager are absent, the message
    // names tl_bar, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
