/*
 * Wraps layout_daily_margin_title, whose root is a LinearLayout holding an HVScrolllView, an
 * ImageView and a LinearLayout. Both inflate overloads inflate detached, optionally add the root
 * to parent, then call bind. bind looks up the three ids in order and casts the root to
 * LinearLayout, or throws NullPointerException naming the first id not found.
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
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Holds typed references to the views of the layout_daily_margin_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutDailyMarginTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final ImageView tipsIcon;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutDailyMarginTitleBinding(@NonNull LinearLayout rootView, @NonNull HVScrolllView hvsTitleScrollview, @NonNull ImageView tipsIcon, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.tipsIcon = tipsIcon;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDailyMarginTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDailyMarginTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root; with true it would return parent, and bind
    // would then run on parent instead.
    View root = inflater.inflate(R.layout.layout_daily_margin_title, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDailyMarginTitleBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried; e.g. if tips_icon is missing, id is R.id.tips_icon when the
    // block exits.
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.tips_icon;
      ImageView tipsIcon = rootView.findViewById(id);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root handed to bind must be a LinearLayout; any other type throws ClassCastException
      // here even after all three lookups succeed.
      return new LayoutDailyMarginTitleBinding((LinearLayout) rootView, hvsTitleScrollview, tipsIcon, titleContainer);
    }
    // The thrown message names the missing view by resource name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
