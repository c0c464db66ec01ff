/*
 * Gives typed access to the three views of layout_optstock_land_title, whose root must be an
 * HVScrollLayout. Both inflate overloads build the view tree and hand its root to bind. bind looks
 * up each required id in turn and either wraps the found views in a new instance or throws, naming
 * the first id it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Binding for layout_optstock_land_title.
 */
public final class LayoutOptstockLandTitleBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final LandTitleContainer titleContainer;

  private LayoutOptstockLandTitleBinding(@NonNull HVScrollLayout rootView, @NonNull TextView nameTv, @NonNull HVScrolllView hvsTitleScrollview, @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptstockLandTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptstockLandTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.layout_optstock_land_title, parent, false);
    // A true flag with a null parent fails on addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptstockLandTitleBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view. For example, if
    // name_tv is present but hvs_title_scrollview is not, the message names hvs_title_scrollview
    // and title_container is never searched.
    int id;
    missingId: {
      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the given view is not an HVScrollLayout.
      return new LayoutOptstockLandTitleBinding((HVScrollLayout) rootView, nameTv, hvsTitleScrollview, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
