/*
 * Adds layout_activity_banner's views into a caller-supplied parent and binds against that parent,
 * so getRoot returns the parent rather than a view from the layout. bind looks up the banner and
 * then the close icon, and builds the binding only when both are found; otherwise it throws
 * NullPointerException naming the first id that was not found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.banner.CustomBanner;

import java.util.Objects;

/**
 * Holds the views of layout_activity_banner, looked up once by id. Root is the parent passed in.
 */
public final class LayoutActivityBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomBanner banner;

  @NonNull
  public final ImageView ivClose;

  private LayoutActivityBannerBinding(@NonNull View rootView, @NonNull CustomBanner banner, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation starts.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_activity_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutActivityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id; if banner is found but
    // iv_close is not, id is R.id.iv_close on exit.
    missingId: {
      id = R.id.banner;
      CustomBanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      return new LayoutActivityBannerBinding(rootView, banner, ivClose);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
