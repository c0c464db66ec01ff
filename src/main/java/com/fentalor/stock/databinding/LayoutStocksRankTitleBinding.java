/*
 * Turns the layout_stocks_rank_title resource into an object with direct typed access to its
 * HVScrolllView and its LandTitleContainer. Callers either inflate, which creates the view tree
 * and then delegates to bind, or call bind on a tree they already hold. Both paths end in the one
 * private constructor, so a returned instance has every field set.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Holds typed references to the views of the layout_stocks_rank_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutStocksRankTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final LandTitleContainer titleContainer;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutStocksRankTitleBinding(@NonNull LinearLayout rootView, @NonNull HVScrolllView hvsTitleScrollview, @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStocksRankTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStocksRankTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build layout params for the root
    // from the parent's type. Attaching is left to the addView below, so attachToParent true with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_stocks_rank_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStocksRankTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a break leaves this block it still holds the
    // id of the first view not found, which the code after the block turns into a readable name.
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new LayoutStocksRankTitleBinding((LinearLayout) rootView, hvsTitleScrollview, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
