/*
 * Binds the nine TextViews of item_warrant_type_selected after the layout is inflated into a
 * caller's ViewGroup. inflate null-checks parent, attaches the layout to it and runs bind on
 * parent. bind resolves the nine ids in declaration order and throws on the first absent one, so a
 * returned binding has every field set and its root is the caller's container.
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

/**
 * Holds typed references to the views of the item_warrant_type_selected layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ItemWarrantTypeSelectedBinding implements ViewBinding {
  /**
   * Set to the view bind searched, which after inflate is the parent passed in, not a view created
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvExerciseTitle;

  @NonNull
  public final TextView tvGearTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRightTitle;

  @NonNull
  public final TextView valueEndDate;

  @NonNull
  public final TextView valueExercisePrice;

  @NonNull
  public final TextView valueGear;

  @NonNull
  public final TextView valueRight;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ItemWarrantTypeSelectedBinding(@NonNull View rootView, @NonNull TextView tvCode, @NonNull TextView tvExerciseTitle, @NonNull TextView tvGearTitle, @NonNull TextView tvName, @NonNull TextView tvRightTitle, @NonNull TextView valueEndDate, @NonNull TextView valueExercisePrice, @NonNull TextView valueGear, @NonNull TextView valueRight) {
    this.rootView = rootView;
    this.tvCode = tvCode;
    this.tvExerciseTitle = tvExerciseTitle;
    this.tvGearTitle = tvGearTitle;
    this.tvName = tvName;
    this.tvRightTitle = tvRightTitle;
    this.valueEndDate = valueEndDate;
    this.valueExercisePrice = valueExercisePrice;
    this.valueGear = valueGear;
    this.valueRight = valueRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWarrantTypeSelectedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Enforced at runtime because the @NonNull annotation alone does not stop a null argument; the
    // exception message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, so no separate
    // addView is needed here.
    inflater.inflate(R.layout.item_warrant_type_selected, parent);
    // Searching parent rather than a fresh root means views with these ids already inside parent
    // can be found first.
    return bind(parent);
  }

  @NonNull
  public static ItemWarrantTypeSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before calling findViewById, so the value left after a break is
      // the failing id.
      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_exercise_title;
      TextView tvExerciseTitle = rootView.findViewById(id);
      if (tvExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_gear_title;
      TextView tvGearTitle = rootView.findViewById(id);
      if (tvGearTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_right_title;
      TextView tvRightTitle = rootView.findViewById(id);
      if (tvRightTitle == null) {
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

      id = R.id.value_gear;
      TextView valueGear = rootView.findViewById(id);
      if (valueGear == null) {
        break missingId;
      }

      id = R.id.value_right;
      TextView valueRight = rootView.findViewById(id);
      if (valueRight == null) {
        break missingId;
      }

      // Ten View and TextView arguments in positional order; a reordering would compile and wire
      // the wrong views.
      return new ItemWarrantTypeSelectedBinding((View) rootView, tvCode, tvExerciseTitle, tvGearTitle, tvName, tvRightTitle, valueEndDate, valueExercisePrice, valueGear, valueRight);
    }
    // E.g. if the first eight ids resolve and value_right does not, id is R.id.value_right and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
