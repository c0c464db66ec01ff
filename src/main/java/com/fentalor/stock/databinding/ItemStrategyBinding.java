/*
 * Binds the item_strategy layout, exposing eighteen views from under its ConstraintLayout root.
 * inflate builds the view tree and calls bind. bind checks seventeen ids in declaration order, and
 * fills contentLayout from the root itself instead of from a lookup. The first id that
 * findViewById cannot resolve stops the search and is reported by name in a NullPointerException.
 * Otherwise the private constructor stores every view in a final field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class ItemStrategyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLabels;

  /**
   * Typed only as View, so a widget of any class with the divider_start id satisfies bind.
   */
  @NonNull
  public final View dividerStart;

  /**
   * The same object as rootView. bind takes it from the root rather than by id, so no id check
   * guards it.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView mDaysEarningsTv;

  @NonNull
  public final LinearLayout mDescribeListLayout;

  @NonNull
  public final LinearLayout mGroupFirst;

  @NonNull
  public final LinearLayout mGroupSecond;

  @NonNull
  public final LinearLayout mGroupThird;

  @NonNull
  public final TextView mLabelDaysEarningsTv;

  /**
   * A Space draws nothing, but bind still throws if the space id is absent from the layout.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvEarnings;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabelEarnings;

  @NonNull
  public final TextView tvPickDate;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvStrategyName;

  /**
   * The parameter order must match the argument order in bind. Many parameters share a type
   * (TextView or LinearLayout), so a swap would compile and silently put views in the wrong
   * fields.
   */
  private ItemStrategyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLabels, @NonNull View dividerStart,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView mDaysEarningsTv,
      @NonNull LinearLayout mDescribeListLayout, @NonNull LinearLayout mGroupFirst,
      @NonNull LinearLayout mGroupSecond, @NonNull LinearLayout mGroupThird,
      @NonNull TextView mLabelDaysEarningsTv, @NonNull Space space, @NonNull TextView tvEarnings,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3,
      @NonNull TextView tvLabelEarnings, @NonNull TextView tvPickDate, @NonNull TextView tvPro,
      @NonNull TextView tvStrategyName) {
    this.rootView = rootView;
    this.containerLabels = containerLabels;
    this.dividerStart = dividerStart;
    this.contentLayout = contentLayout;
    this.mDaysEarningsTv = mDaysEarningsTv;
    this.mDescribeListLayout = mDescribeListLayout;
    this.mGroupFirst = mGroupFirst;
    this.mGroupSecond = mGroupSecond;
    this.mGroupThird = mGroupThird;
    this.mLabelDaysEarningsTv = mLabelDaysEarningsTv;
    this.space = space;
    this.tvEarnings = tvEarnings;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabelEarnings = tvLabelEarnings;
    this.tvPickDate = tvPickDate;
    this.tvPro = tvPro;
    this.tvStrategyName = tvStrategyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater return the root view. The parent, if any, only decides which
    // LayoutParams the root gets.
    View root = inflater.inflate(R.layout.item_strategy, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrategyBinding bind(@NonNull View rootView) {
    int id;
    // Every failed null check breaks to the error path after this block. id is always assigned
    // before each lookup, so the message names the view that failed.
    missingId: {
      id = R.id.container_labels;
      LinearLayout containerLabels = rootView.findViewById(id);
      if (containerLabels == null) {
        break missingId;
      }

      id = R.id.divider_start;
      View dividerStart = rootView.findViewById(id);
      if (dividerStart == null) {
        break missingId;
      }

      // Taken from the root, so there is no id check here and id still holds divider_start's id. A
      // root of the wrong type throws ClassCastException at this point, after the first two
      // lookups.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.mDaysEarningsTv;
      TextView mDaysEarningsTv = rootView.findViewById(id);
      if (mDaysEarningsTv == null) {
        break missingId;
      }

      id = R.id.mDescribeListLayout;
      LinearLayout mDescribeListLayout = rootView.findViewById(id);
      if (mDescribeListLayout == null) {
        break missingId;
      }

      id = R.id.mGroupFirst;
      LinearLayout mGroupFirst = rootView.findViewById(id);
      if (mGroupFirst == null) {
        break missingId;
      }

      id = R.id.mGroupSecond;
      LinearLayout mGroupSecond = rootView.findViewById(id);
      if (mGroupSecond == null) {
        break missingId;
      }

      id = R.id.mGroupThird;
      LinearLayout mGroupThird = rootView.findViewById(id);
      if (mGroupThird == null) {
        break missingId;
      }

      id = R.id.mLabelDaysEarningsTv;
      TextView mLabelDaysEarningsTv = rootView.findViewById(id);
      if (mLabelDaysEarningsTv == null) {
        break missingId;
      }

      // Space is a View subclass, so the generic findViewById result needs no special handling
      // beyond the usual cast on assignment.
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_earnings;
      TextView tvEarnings = rootView.findViewById(id);
      if (tvEarnings == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_label3;
      TextView tvLabel3 = rootView.findViewById(id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_label_earnings;
      TextView tvLabelEarnings = rootView.findViewById(id);
      if (tvLabelEarnings == null) {
        break missingId;
      }

      id = R.id.tv_pick_date;
      TextView tvPickDate = rootView.findViewById(id);
      if (tvPickDate == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      TextView tvPro = rootView.findViewById(id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_strategy_name;
      TextView tvStrategyName = rootView.findViewById(id);
      if (tvStrategyName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. contentLayout and the first
      // argument are the same root object.
      return new ItemStrategyBinding((ConstraintLayout) rootView, containerLabels, dividerStart,
          contentLayout, mDaysEarningsTv, mDescribeListLayout, mGroupFirst, mGroupSecond,
          mGroupThird, mLabelDaysEarningsTv, space, tvEarnings, tvLabel1, tvLabel2, tvLabel3,
          tvLabelEarnings, tvPickDate, tvPro, tvStrategyName);
    }
    // Example: if tv_pick_date is absent, the fourteen earlier lookups succeed and the break
    // leaves id at R.id.tv_pick_date. The message then ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
