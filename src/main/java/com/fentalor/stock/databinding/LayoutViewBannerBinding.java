/*
 * Binds the layout_view_banner layout, whose root is a CustomBanner, with no child lookups.
 * inflate hands the inflated root to bind, which checks that it is non-null and casts it once for
 * both the root and bannerView.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.banner.CustomBanner;

import java.util.Objects;

public final class LayoutViewBannerBinding implements ViewBinding {
  @NonNull
  private final CustomBanner rootView;

  /**
   * Same instance as rootView, exposed publicly under the banner name.
   */
  @NonNull
  public final CustomBanner bannerView;

  private LayoutViewBannerBinding(@NonNull CustomBanner rootView,
      @NonNull CustomBanner bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public CustomBanner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the banner itself. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewBannerBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView. A root of another class
    // fails the cast below.
    Objects.requireNonNull(rootView, "rootView");

    CustomBanner bannerView = (CustomBanner) rootView;

    return new LayoutViewBannerBinding((CustomBanner) rootView, bannerView);
  }
}
