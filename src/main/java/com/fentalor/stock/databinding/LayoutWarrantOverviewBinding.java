/*
 * Connects the layout_warrant_overview resource, inflated into an existing parent, to a PieChart
 * and six TextViews whose ids pair a rate and a value for cbbc, warrant and total turnover.
 * inflate attaches the content to parent and binds against parent, so the parent doubles as the
 * root. bind can also be called directly on any view that already contains these ids.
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
import com.github.mikephil.charting.charts.PieChart;

/**
 * Holds typed references to the views of the layout_warrant_overview layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutWarrantOverviewBinding implements ViewBinding {
  /**
   * Held as a plain View since it is the object passed to bind, which after inflate is the
   * caller's parent group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView tvRateCbbcTurnover;

  @NonNull
  public final TextView tvRateTotalTurnover;

  @NonNull
  public final TextView tvRateWarrantTurnover;

  @NonNull
  public final TextView tvValueCbbcTurnover;

  @NonNull
  public final TextView tvValueTotalTurnover;

  @NonNull
  public final TextView tvValueWarrantTurnover;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutWarrantOverviewBinding(@NonNull View rootView, @NonNull PieChart pieChart, @NonNull TextView tvRateCbbcTurnover, @NonNull TextView tvRateTotalTurnover, @NonNull TextView tvRateWarrantTurnover, @NonNull TextView tvValueCbbcTurnover, @NonNull TextView tvValueTotalTurnover, @NonNull TextView tvValueWarrantTurnover) {
    this.rootView = rootView;
    this.pieChart = pieChart;
    this.tvRateCbbcTurnover = tvRateCbbcTurnover;
    this.tvRateTotalTurnover = tvRateTotalTurnover;
    this.tvRateWarrantTurnover = tvRateWarrantTurnover;
    this.tvValueCbbcTurnover = tvValueCbbcTurnover;
    this.tvValueTotalTurnover = tvValueTotalTurnover;
    this.tvValueWarrantTurnover = tvValueWarrantTurnover;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantOverviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected here by hand, since the @NonNull annotation alone does not stop a
    // null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Called without an attach flag and with a parent given, the inflater attaches by default,
    // adding the content to parent.
    inflater.inflate(R.layout.layout_warrant_overview, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWarrantOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups follow in the same order as the constructor's parameters; the first null one
      // jumps to the exception with id still set to it, and later ids are never checked.
      id = R.id.pie_chart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tv_rate_cbbc_turnover;
      TextView tvRateCbbcTurnover = rootView.findViewById(id);
      if (tvRateCbbcTurnover == null) {
        break missingId;
      }

      id = R.id.tv_rate_total_turnover;
      TextView tvRateTotalTurnover = rootView.findViewById(id);
      if (tvRateTotalTurnover == null) {
        break missingId;
      }

      id = R.id.tv_rate_warrant_turnover;
      TextView tvRateWarrantTurnover = rootView.findViewById(id);
      if (tvRateWarrantTurnover == null) {
        break missingId;
      }

      id = R.id.tv_value_cbbc_turnover;
      TextView tvValueCbbcTurnover = rootView.findViewById(id);
      if (tvValueCbbcTurnover == null) {
        break missingId;
      }

      id = R.id.tv_value_total_turnover;
      TextView tvValueTotalTurnover = rootView.findViewById(id);
      if (tvValueTotalTurnover == null) {
        break missingId;
      }

      id = R.id.tv_value_warrant_turnover;
      TextView tvValueWarrantTurnover = rootView.findViewById(id);
      if (tvValueWarrantTurnover == null) {
        break missingId;
      }

      return new LayoutWarrantOverviewBinding((View) rootView, pieChart, tvRateCbbcTurnover, tvRateTotalTurnover, tvRateWarrantTurnover, tvValueCbbcTurnover, tvValueTotalTurnover, tvValueWarrantTurnover);
    }
    // Reaching this line means a break fired; getResourceName converts the integer id to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
