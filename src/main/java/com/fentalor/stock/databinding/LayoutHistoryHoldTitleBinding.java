/*
 * Binds the layout_history_hold_title layout, whose root is an HVScrollLayout, to its
 * HVScrolllView, name TextView and LandTitleContainer children. Both inflate overloads pass the
 * new root to bind, which resolves the three children by id in turn. The binding is constructed
 * only when all three are present; a missing one ends in a NullPointerException naming that id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

public final class LayoutHistoryHoldTitleBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleDaily;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LandTitleContainer titleContainer;

  private LayoutHistoryHoldTitleBinding(@NonNull HVScrollLayout rootView,
      @NonNull HVScrolllView hvsTitleDaily, @NonNull TextView nameTv,
      @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.hvsTitleDaily = hvsTitleDaily;
    this.nameTv = nameTv;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    // Returned typed as HVScrollLayout rather than View, so callers can use that class's members
    // without casting.
    return rootView;
  }

  @NonNull
  public static LayoutHistoryHoldTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryHoldTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_history_hold_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryHoldTitleBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.hvs_title_daily;
      // findViewById is generic, so assigning its result to an HVScrolllView local casts it. A
      // view with this id but another class throws ClassCastException instead of reaching the null
      // check.
      HVScrolllView hvsTitleDaily = rootView.findViewById(id);
      if (hvsTitleDaily == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      return new LayoutHistoryHoldTitleBinding((HVScrollLayout) rootView, hvsTitleDaily, nameTv,
          titleContainer);
    }
    // getResourceName turns the saved integer id into its package:type/entry name, which reads
    // more clearly in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
