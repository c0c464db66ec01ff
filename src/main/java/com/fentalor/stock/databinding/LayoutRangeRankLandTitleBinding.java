/*
 * Gives typed access to the views of layout_range_rank_land_title under a LinearLayout root: a
 * scroll view, a title container and nine text views. Inflating forwards the new root to bind.
 * bind looks up eleven ids one after another and builds the binding only if all are present;
 * otherwise it throws with the name of the first missing id.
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
 * Holds typed references to the views of the layout_range_rank_land_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutRangeRankLandTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  /**
   * The text view fields are declared in name order, not in the order the period numbers suggest
   * (10 before 120 before 250 before 30). The constructor and bind keep that same order, so an
   * added view must follow it in all three places.
   */
  @NonNull
  public final TextView speedChange10DayTv;

  @NonNull
  public final TextView speedChange120DayTv;

  @NonNull
  public final TextView speedChange250DayTv;

  @NonNull
  public final TextView speedChange30DayTv;

  @NonNull
  public final TextView speedChange52WeekTv;

  @NonNull
  public final TextView speedChange5DayTv;

  @NonNull
  public final TextView speedChange5MinTv;

  @NonNull
  public final TextView speedChange60DayTv;

  @NonNull
  public final TextView speedChangeTitleTv;

  /**
   * Typed as LandTitleContainer, so the view with id title_container must be of that class, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LandTitleContainer titleContainer;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutRangeRankLandTitleBinding(@NonNull LinearLayout rootView, @NonNull HVScrolllView hvsTitleScrollview, @NonNull TextView speedChange10DayTv, @NonNull TextView speedChange120DayTv, @NonNull TextView speedChange250DayTv, @NonNull TextView speedChange30DayTv, @NonNull TextView speedChange52WeekTv, @NonNull TextView speedChange5DayTv, @NonNull TextView speedChange5MinTv, @NonNull TextView speedChange60DayTv, @NonNull TextView speedChangeTitleTv, @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.speedChange10DayTv = speedChange10DayTv;
    this.speedChange120DayTv = speedChange120DayTv;
    this.speedChange250DayTv = speedChange250DayTv;
    this.speedChange30DayTv = speedChange30DayTv;
    this.speedChange52WeekTv = speedChange52WeekTv;
    this.speedChange5DayTv = speedChange5DayTv;
    this.speedChange5MinTv = speedChange5MinTv;
    this.speedChange60DayTv = speedChange60DayTv;
    this.speedChangeTitleTv = speedChangeTitleTv;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRangeRankLandTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRangeRankLandTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater can still use parent to make layout parameters, and
    // root is the layout's top view, not parent.
    View root = inflater.inflate(R.layout.layout_range_rank_land_title, parent, false);
    // parent must not be null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRangeRankLandTitleBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the block is left early it holds exactly the id
    // that came back null.
    int id;
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = rootView.findViewById(id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.speed_change_10_day_tv;
      TextView speedChange10DayTv = rootView.findViewById(id);
      if (speedChange10DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_120_day_tv;
      TextView speedChange120DayTv = rootView.findViewById(id);
      if (speedChange120DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_250_day_tv;
      TextView speedChange250DayTv = rootView.findViewById(id);
      if (speedChange250DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_30_day_tv;
      TextView speedChange30DayTv = rootView.findViewById(id);
      if (speedChange30DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_52_week_tv;
      TextView speedChange52WeekTv = rootView.findViewById(id);
      if (speedChange52WeekTv == null) {
        break missingId;
      }

      id = R.id.speed_change_5_day_tv;
      TextView speedChange5DayTv = rootView.findViewById(id);
      if (speedChange5DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_5_min_tv;
      TextView speedChange5MinTv = rootView.findViewById(id);
      if (speedChange5MinTv == null) {
        break missingId;
      }

      id = R.id.speed_change_60_day_tv;
      TextView speedChange60DayTv = rootView.findViewById(id);
      if (speedChange60DayTv == null) {
        break missingId;
      }

      id = R.id.speed_change_title_tv;
      TextView speedChangeTitleTv = rootView.findViewById(id);
      if (speedChangeTitleTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a LinearLayout throws ClassCastException here,
      // only after all eleven lookups have passed.
      return new LayoutRangeRankLandTitleBinding((LinearLayout) rootView, hvsTitleScrollview, speedChange10DayTv, speedChange120DayTv, speedChange250DayTv, speedChange30DayTv, speedChange52WeekTv, speedChange5DayTv, speedChange5MinTv, speedChange60DayTv, speedChangeTitleTv, titleContainer);
    }
    // getResourceName gives the full package:type/entry name, used only to build the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it. It is raised when
    // the view passed to bind lacks one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
