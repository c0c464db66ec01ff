/*
 * Wraps the activity_banner_item layout, whose root is a single ImageView, so getRoot and
 * bannerImage return the same view. inflate passes the inflated root to bind, which only casts it
 * and does no id lookup.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class ActivityBannerItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootImage;

  @NonNull
  public final ImageView bannerImage;

  private ActivityBannerItemBinding(@NonNull ImageView rootView, @NonNull ImageView bannerImage) {
    this.rootImage = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootImage;
  }

  @NonNull
  public static ActivityBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerItemBinding bind(@NonNull View rootView) {
    // The root view is itself the banner image.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the root is not an ImageView.
    ImageView bannerImage = (ImageView) rootView;

    // Both constructor arguments are this one view.
    return new ActivityBannerItemBinding(bannerImage, bannerImage);
  }
}
