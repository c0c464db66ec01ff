/*
 * Gives typed, final references to the image view and ten text views of the derivative_item_view
 * layout. Unlike the other bindings, the layout is inflated straight into a caller's container and
 * bound from that container. As a result, getRoot returns the parent that was passed in, not a
 * view created from the layout. bind looks up each id in alphabetical order of the id names and
 * either returns the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the derivative_item_view layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class DerivativeItemViewBinding implements ViewBinding {
  /**
   * When built through inflate this is the caller's parent; when bind is called directly it is
   * whatever view was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCallPrice;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvEffectGear;

  @NonNull
  public final TextView tvExercisePrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTrend;

  @NonNull
  public final TextView valueCallPrice;

  @NonNull
  public final TextView valueEffectGear;

  @NonNull
  public final TextView valueEndDate;

  @NonNull
  public final TextView valueExercisePrice;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private DerivativeItemViewBinding(@NonNull View rootView, @NonNull ImageView ivLogo, @NonNull TextView tvCallPrice, @NonNull TextView tvCode, @NonNull TextView tvEffectGear, @NonNull TextView tvExercisePrice, @NonNull TextView tvName, @NonNull TextView tvTrend, @NonNull TextView valueCallPrice, @NonNull TextView valueEffectGear, @NonNull TextView valueEndDate, @NonNull TextView valueExercisePrice) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvCallPrice = tvCallPrice;
    this.tvCode = tvCode;
    this.tvEffectGear = tvEffectGear;
    this.tvExercisePrice = tvExercisePrice;
    this.tvName = tvName;
    this.tvTrend = tvTrend;
    this.valueCallPrice = valueCallPrice;
    this.valueEffectGear = valueEffectGear;
    this.valueEndDate = valueEndDate;
    this.valueExercisePrice = valueExercisePrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless form, because the layout's views are added directly into parent.
   */
  @NonNull
  public static DerivativeItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this form of inflate adds the inflated views to parent; its return
    // value is not needed because bind searches parent.
    inflater.inflate(R.layout.derivative_item_view, parent);
    // bind searches the whole parent, so if parent already holds views with these ids, for example
    // from an earlier inflate into the same container, findViewById may return the earlier ones.
    return bind(parent);
  }

  @NonNull
  public static DerivativeItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing id in it; with both tv_name and
    // tv_trend missing, only tv_name is reported.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_call_price;
      TextView tvCallPrice = rootView.findViewById(id);
      if (tvCallPrice == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_effect_gear;
      TextView tvEffectGear = rootView.findViewById(id);
      if (tvEffectGear == null) {
        break missingId;
      }

      id = R.id.tv_exercise_price;
      TextView tvExercisePrice = rootView.findViewById(id);
      if (tvExercisePrice == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_trend;
      TextView tvTrend = rootView.findViewById(id);
      if (tvTrend == null) {
        break missingId;
      }

      id = R.id.value_call_price;
      TextView valueCallPrice = rootView.findViewById(id);
      if (valueCallPrice == null) {
        break missingId;
      }

      id = R.id.value_effect_gear;
      TextView valueEffectGear = rootView.findViewById(id);
      if (valueEffectGear == null) {
        break missingId;
      }

      id = R.id.value_end_date;
      TextView valueEndDate = rootView.findViewById(id);
      if (valueEndDate == null) {
        break missingId;
      }

      id = R.id.value_exercise_price;
      TextView valueExercisePrice = rootView.findViewById(id);
      if (valueExercisePrice == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container type is accepted and no
      // ClassCastException can arise here.
      return new DerivativeItemViewBinding((View) rootView, ivLogo, tvCallPrice, tvCode, tvEffectGear, tvExercisePrice, tvName, tvTrend, valueCallPrice, valueEffectGear, valueEndDate, valueExercisePrice);
    }
    // The id's package:type/entry name goes into the message, for example ending in
    // id/value_end_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
