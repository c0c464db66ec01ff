/*
 * Gives typed access to the views of layout_range_rank_title under a LinearLayout root: a scroll
 * view, a title container and nine text views including title. The two inflate overloads build the
 * tree and hand its root to bind. bind finds the eleven ids in alphabetical order of their names
 * and returns a binding only when every one is found; otherwise it throws with the first missing
 * id's name.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Holds typed references to the views of the layout_range_rank_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutRangeRankTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are declared in the same alphabetical order as the ids, and the constructor and the
   * call at the end of bind take them in that order too. A new view must be added consistently in
   * all three places.
   */
  @NonNull
  public final TextView day120Label;

  @NonNull
  public final TextView day250Label;

  @NonNull
  public final TextView fiveDayLabel;

  @NonNull
  public final TextView fiveMinLabel;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final TextView sixtyDayLabel;

  @NonNull
  public final TextView tenDayLabel;

  @NonNull
  public final TextView thirtyDayLabel;

  @NonNull
  public final TextView title;

  /**
   * Held as LandTitleContainer; a view with id title_container of another class makes the lookup
   * in bind throw ClassCastException.
   */
  @NonNull
  public final LandTitleContainer titleContainer;

  @NonNull
  public final TextView week52Label;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutRangeRankTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView day120Label, @NonNull TextView day250Label, @NonNull TextView fiveDayLabel, @NonNull TextView fiveMinLabel, @NonNull HVScrolllView hvsTitleScrollview, @NonNull TextView sixtyDayLabel, @NonNull TextView tenDayLabel, @NonNull TextView thirtyDayLabel, @NonNull TextView title, @NonNull LandTitleContainer titleContainer, @NonNull TextView week52Label) {
    this.rootView = rootView;
    this.day120Label = day120Label;
    this.day250Label = day250Label;
    this.fiveDayLabel = fiveDayLabel;
    this.fiveMinLabel = fiveMinLabel;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.sixtyDayLabel = sixtyDayLabel;
    this.tenDayLabel = tenDayLabel;
    this.thirtyDayLabel = thirtyDayLabel;
    this.title = title;
    this.titleContainer = titleContainer;
    this.week52Label = week52Label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRangeRankTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRangeRankTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; adding to it happens in the next step if asked.
    View root = inflater.inflate(R.layout.layout_range_rank_title, parent, false);
    // Requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRangeRankTitleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and names the
    // missing view. For example, with every label present but week52_label absent, all ten earlier
    // lookups run and the message names week52_label.
    int id;
    missingId: {
      id = R.id.day120_label;
      TextView day120Label = rootView.findViewById(id);
      if (day120Label == null) {
        break missingId;
      }

      id = R.id.day250_label;
      TextView day250Label = rootView.findViewById(id);
      if (day250Label == null) {
        break missingId;
      }

      id = R.id.five_day_label;
      TextView fiveDayLabel = rootView.findViewById(id);
      if (fiveDayLabel == null) {
        break missingId;
      }

      id = R.id.five_min_label;
      TextView fiveMinLabel = rootView.findViewById(id);
      if (fiveMinLabel == null) {
        break missingId;
      }

      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.sixty_day_label;
      TextView sixtyDayLabel = rootView.findViewById(id);
      if (sixtyDayLabel == null) {
        break missingId;
      }

      id = R.id.ten_day_label;
      TextView tenDayLabel = rootView.findViewById(id);
      if (tenDayLabel == null) {
        break missingId;
      }

      id = R.id.thirty_day_label;
      TextView thirtyDayLabel = rootView.findViewById(id);
      if (thirtyDayLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.week52_label;
      TextView week52Label = rootView.findViewById(id);
      if (week52Label == null) {
        break missingId;
      }

      // The cast to LinearLayout is not checked until here, so bind on a root of another class
      // passes every lookup and then throws ClassCastException.
      return new LayoutRangeRankTitleBinding((LinearLayout) rootView, day120Label, day250Label, fiveDayLabel, fiveMinLabel, hvsTitleScrollview, sixtyDayLabel, tenDayLabel, thirtyDayLabel, title, titleContainer, week52Label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
