/*
 * Binds the skin-setting layout: three image views and a TitleBar, found by id, plus the root
 * LinearLayout. inflate inflates the layout and passes its root to bind. bind returns an instance
 * only when all four views are found; otherwise it throws a NullPointerException naming the first
 * missing one. The fields are final and set once.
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

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;

/**
 * Typed references to the views of the activity_skin_setting layout.
 */
public final class ActivitySkinSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFollowSystem;

  @NonNull
  public final ImageView ivNight;

  @NonNull
  public final ImageView ivWhite;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so every instance has come through bind with all four lookups successful.
   */
  private ActivitySkinSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFollowSystem, @NonNull ImageView ivNight, @NonNull ImageView ivWhite, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ivFollowSystem = ivFollowSystem;
    this.ivNight = ivNight;
    this.ivWhite = ivWhite;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root. That root is added to parent below
    // only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_skin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkinSettingBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // Order is alphabetical, from iv_follow_system to title_bar. When several ids are missing, the
    // earliest in that order is the one reported.
    missingId: {
      id = R.id.iv_follow_system;
      ImageView ivFollowSystem = rootView.findViewById(id);
      if (ivFollowSystem == null) {
        break missingId;
      }

      id = R.id.iv_night;
      ImageView ivNight = rootView.findViewById(id);
      if (ivNight == null) {
        break missingId;
      }

      id = R.id.iv_white;
      ImageView ivWhite = rootView.findViewById(id);
      if (ivWhite == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The view passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySkinSettingBinding((LinearLayout) rootView, ivFollowSystem, ivNight, ivWhite, titleBar);
    }
    // For example, if iv_night is missing, the exception text ends with the resource name of
    // iv_night.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
