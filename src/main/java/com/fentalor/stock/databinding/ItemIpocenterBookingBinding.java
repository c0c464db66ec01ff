/*
 * Wraps one inflated booking row in a typed holder. The row has stock name, code, board, status,
 * dates, amounts, a remaining-time text, a click area, and a container with a text and an image.
 * Either inflate creates the layout and calls bind, or bind is handed an existing root. bind looks
 * up fifteen views by id in alphabetical order of their resource names. It builds the holder only
 * when all are present, and otherwise reports the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the item_ipocenter_booking layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemIpocenterBookingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyDateTv;

  @NonNull
  public final TextView boardTv;

  @NonNull
  public final TextView bookedAmountTv;

  @NonNull
  public final TextView bookingTv;

  /**
   * A FrameLayout and not a TextView, so the layout must declare click_area with that type or a
   * subclass of it.
   */
  @NonNull
  public final FrameLayout clickArea;

  @NonNull
  public final TextView ecmBookingTv;

  @NonNull
  public final LinearLayout ecmContainer;

  /**
   * An ImageView, unlike the surrounding text fields; bind's lookup expects that type for
   * ecm_tip_iv.
   */
  @NonNull
  public final ImageView ecmTipIv;

  @NonNull
  public final TextView endTimeTv;

  /**
   * A LinearLayout container. Only the container is held here; its own children need separate
   * lookups if any are needed.
   */
  @NonNull
  public final LinearLayout marginContainer;

  @NonNull
  public final TextView remainAmountTv;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final TextView stockNameTv;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemIpocenterBookingBinding(@NonNull LinearLayout rootView, @NonNull TextView applyDateTv, @NonNull TextView boardTv, @NonNull TextView bookedAmountTv, @NonNull TextView bookingTv, @NonNull FrameLayout clickArea, @NonNull TextView ecmBookingTv, @NonNull LinearLayout ecmContainer, @NonNull ImageView ecmTipIv, @NonNull TextView endTimeTv, @NonNull LinearLayout marginContainer, @NonNull TextView remainAmountTv, @NonNull TextView remainingTime, @NonNull TextView statusTv, @NonNull TextView stockCodeTv, @NonNull TextView stockNameTv) {
    this.rootView = rootView;
    this.applyDateTv = applyDateTv;
    this.boardTv = boardTv;
    this.bookedAmountTv = bookedAmountTv;
    this.bookingTv = bookingTv;
    this.clickArea = clickArea;
    this.ecmBookingTv = ecmBookingTv;
    this.ecmContainer = ecmContainer;
    this.ecmTipIv = ecmTipIv;
    this.endTimeTv = endTimeTv;
    this.marginContainer = marginContainer;
    this.remainAmountTv = remainAmountTv;
    this.remainingTime = remainingTime;
    this.statusTv = statusTv;
    this.stockCodeTv = stockCodeTv;
    this.stockNameTv = stockNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpocenterBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding's root is always the inflated row, even when attachToParent is true.
   */
  @NonNull
  public static ItemIpocenterBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the row root rather than the parent, while still
    // letting the parent shape the layout params.
    View root = inflater.inflate(R.layout.item_ipocenter_booking, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpocenterBookingBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so when a view is absent the break leaves id pointing at
    // it. With both status_tv and apply_date_tv missing, apply_date_tv is reported, since it is
    // checked first.
    int id;
    missingId: {
      id = R.id.apply_date_tv;
      TextView applyDateTv = rootView.findViewById(id);
      if (applyDateTv == null) {
        break missingId;
      }

      id = R.id.board_tv;
      TextView boardTv = rootView.findViewById(id);
      if (boardTv == null) {
        break missingId;
      }

      id = R.id.booked_amount_tv;
      TextView bookedAmountTv = rootView.findViewById(id);
      if (bookedAmountTv == null) {
        break missingId;
      }

      id = R.id.booking_tv;
      TextView bookingTv = rootView.findViewById(id);
      if (bookingTv == null) {
        break missingId;
      }

      // The click area is found by id like the other views and is not the row root, so listeners
      // placed on it cover only that region.
      id = R.id.click_area;
      FrameLayout clickArea = rootView.findViewById(id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.ecm_booking_tv;
      TextView ecmBookingTv = rootView.findViewById(id);
      if (ecmBookingTv == null) {
        break missingId;
      }

      id = R.id.ecm_container;
      LinearLayout ecmContainer = rootView.findViewById(id);
      if (ecmContainer == null) {
        break missingId;
      }

      id = R.id.ecm_tip_iv;
      ImageView ecmTipIv = rootView.findViewById(id);
      if (ecmTipIv == null) {
        break missingId;
      }

      id = R.id.end_time_tv;
      TextView endTimeTv = rootView.findViewById(id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.margin_container;
      LinearLayout marginContainer = rootView.findViewById(id);
      if (marginContainer == null) {
        break missingId;
      }

      id = R.id.remain_amount_tv;
      TextView remainAmountTv = rootView.findViewById(id);
      if (remainAmountTv == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = rootView.findViewById(id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.stock_code_tv;
      TextView stockCodeTv = rootView.findViewById(id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the inflated root is not a LinearLayout;
      // this is reached only after all fifteen lookups pass.
      return new ItemIpocenterBookingBinding((LinearLayout) rootView, applyDateTv, boardTv, bookedAmountTv, bookingTv, clickArea, ecmBookingTv, ecmContainer, ecmTipIv, endTimeTv, marginContainer, remainAmountTv, remainingTime, statusTv, stockCodeTv, stockNameTv);
    }
    // getResourceName gives the full name, such as package:id/stock_code_tv, so the message
    // identifies the view and not just an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
