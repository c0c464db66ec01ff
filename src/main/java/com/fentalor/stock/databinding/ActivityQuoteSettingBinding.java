/*
 * Gives typed access to the quote-setting layout: four image views and a TitleBar, all found by
 * id, plus the root LinearLayout. The inflate overloads inflate the layout and hand its root to
 * bind. bind either returns a fully populated instance or throws a NullPointerException naming the
 * first id it could not find. Instances hold only these final references and never change.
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
 * Typed references to the views of the activity_quote_setting layout.
 */
public final class ActivityQuoteSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStandard;

  @NonNull
  public final ImageView ivTraditional;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ImageView viewStandard;

  @NonNull
  public final ImageView viewTraditional;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups have
   * succeeded.
   */
  private ActivityQuoteSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStandard, @NonNull ImageView ivTraditional, @NonNull TitleBar titleBar, @NonNull ImageView viewStandard, @NonNull ImageView viewTraditional) {
    this.rootView = rootView;
    this.ivStandard = ivStandard;
    this.ivTraditional = ivTraditional;
    this.titleBar = titleBar;
    this.viewStandard = viewStandard;
    this.viewTraditional = viewTraditional;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuoteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuoteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout root itself rather
    // than the parent. Attaching, when asked for, is done by the addView below, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_quote_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuoteSettingBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its id.
    int id;
    // The ids are tried alphabetically, from iv_standard to view_traditional. The id variable
    // keeps the last one tried, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.iv_standard;
      ImageView ivStandard = rootView.findViewById(id);
      if (ivStandard == null) {
        break missingId;
      }

      id = R.id.iv_traditional;
      ImageView ivTraditional = rootView.findViewById(id);
      if (ivTraditional == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_standard;
      ImageView viewStandard = rootView.findViewById(id);
      if (viewStandard == null) {
        break missingId;
      }

      id = R.id.view_traditional;
      ImageView viewTraditional = rootView.findViewById(id);
      if (viewTraditional == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout, or it fails with
      // ClassCastException.
      return new ActivityQuoteSettingBinding((LinearLayout) rootView, ivStandard, ivTraditional, titleBar, viewStandard, viewTraditional);
    }
    // For example, with view_standard absent, the message ends with the resource name of
    // view_standard, in package:id/view_standard form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
