/*
 * Gives typed access to four views under a LinearLayout root from layout_pre_after_title. Callers
 * either inflate, which builds the tree and forwards its root, or call bind on a tree they already
 * have. Both paths end in bind, which fills the binding or throws.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Holds typed references to the views of the layout_pre_after_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutPreAfterTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  /**
   * Typed as LinearLayout here, whereas the land title bindings type their title_container as
   * LandTitleContainer. The id is shared across layouts, but each binding reads it with its own
   * class.
   */
  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView tvTitlePercent;

  @NonNull
  public final TextView tvTitleRate;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutPreAfterTitleBinding(@NonNull LinearLayout rootView, @NonNull HVScrolllView hvsTitleScrollview, @NonNull LinearLayout titleContainer, @NonNull TextView tvTitlePercent, @NonNull TextView tvTitleRate) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.titleContainer = titleContainer;
    this.tvTitlePercent = tvTitlePercent;
    this.tvTitleRate = tvTitleRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreAfterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreAfterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pre_after_title, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreAfterTitleBinding bind(@NonNull View rootView) {
    // The order of lookups decides which id is reported when several are missing: with both
    // tv_title_percent and tv_title_rate absent, the message names tv_title_percent.
    int id;
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_title_percent;
      TextView tvTitlePercent = rootView.findViewById(id);
      if (tvTitlePercent == null) {
        break missingId;
      }

      id = R.id.tv_title_rate;
      TextView tvTitleRate = rootView.findViewById(id);
      if (tvTitleRate == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; calling bind on another root type
      // throws ClassCastException.
      return new LayoutPreAfterTitleBinding((LinearLayout) rootView, hvsTitleScrollview, titleContainer, tvTitlePercent, tvTitleRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
