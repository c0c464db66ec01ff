/*
 * Gives typed, non-null access to the views of the fragment_multi_asset layout, either by
 * inflating that layout or by wrapping a tree that is already inflated. Both inflate overloads end
 * in bind, which looks up sixteen ids under the root in a fixed order. It passes the results to
 * the private constructor, so an instance exists only once every view has been found. The
 * assets_collapse view is wrapped in its own nested binding rather than kept as a plain view. All
 * fields are final and set once, so a binding stays tied to the tree it was built from.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.ScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMultiAssetBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTypeIv;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A nested binding for the collapse section, so its child views are reached through
   * assetsCollapse rather than directly on this class.
   */
  @NonNull
  public final LayoutMultiAssetsCollapseBinding assetsCollapse;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView customerIv;

  @NonNull
  public final TextView fundAccountTv;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ImageView messageIv;

  @NonNull
  public final FrameLayout messageLayout;

  @NonNull
  public final NotificationBar notificationBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ScrollViewPager viewPager;

  private FragmentMultiAssetBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTypeIv,
      @NonNull AppBarLayout appBar, @NonNull LayoutMultiAssetsCollapseBinding assetsCollapse,
      @NonNull ImageView avatarIv, @NonNull ConstraintLayout container,
      @NonNull CoordinatorLayout coordinator, @NonNull ImageView customerIv,
      @NonNull TextView fundAccountTv, @NonNull FrameLayout layoutContent,
      @NonNull ImageView messageIv, @NonNull FrameLayout messageLayout,
      @NonNull NotificationBar notificationBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView titleTv, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ScrollViewPager viewPager) {
    this.rootView = rootView;
    this.accountTypeIv = accountTypeIv;
    this.appBar = appBar;
    this.assetsCollapse = assetsCollapse;
    this.avatarIv = avatarIv;
    this.container = container;
    this.coordinator = coordinator;
    this.customerIv = customerIv;
    this.fundAccountTv = fundAccountTv;
    this.layoutContent = layoutContent;
    this.messageIv = messageIv;
    this.messageLayout = messageLayout;
    this.notificationBar = notificationBar;
    this.refreshLayout = refreshLayout;
    this.titleTv = titleTv;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent is only used to build the root's
    // layout params and the call returns the layout's own root instead of the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_multi_asset, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiAssetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    // If only customer_iv is absent, the six lookups before it succeed, id is left at
    // R.id.customer_iv, and the nine later ids are never searched.
    missingId: {
      id = R.id.account_type_iv;
      // findViewById searches rootView and all of its descendants and returns null when no view
      // has the id; if the view found is of another type, the typed assignment throws
      // ClassCastException here.
      TextView accountTypeIv = rootView.findViewById(id);
      if (accountTypeIv == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.assets_collapse;
      View assetsCollapse = rootView.findViewById(id);
      if (assetsCollapse == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the nested binding is built even when a later
      // id turns out to be missing and the binding is then thrown away.
      LayoutMultiAssetsCollapseBinding binding_assetsCollapse = LayoutMultiAssetsCollapseBinding.bind(assetsCollapse);

      id = R.id.avatar_iv;
      ImageView avatarIv = rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.customer_iv;
      ImageView customerIv = rootView.findViewById(id);
      if (customerIv == null) {
        break missingId;
      }

      id = R.id.fund_account_tv;
      TextView fundAccountTv = rootView.findViewById(id);
      if (fundAccountTv == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.message_iv;
      ImageView messageIv = rootView.findViewById(id);
      if (messageIv == null) {
        break missingId;
      }

      id = R.id.message_layout;
      FrameLayout messageLayout = rootView.findViewById(id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.notification_bar;
      NotificationBar notificationBar = rootView.findViewById(id);
      if (notificationBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentMultiAssetBinding((LinearLayout) rootView, accountTypeIv, appBar,
          binding_assetsCollapse, avatarIv, container, coordinator, customerIv, fundAccountTv,
          layoutContent, messageIv, messageLayout, notificationBar, refreshLayout, titleTv,
          toolbarLayout, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name and throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this NullPointerException; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
