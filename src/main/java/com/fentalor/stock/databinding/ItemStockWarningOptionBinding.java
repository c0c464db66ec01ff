/*
 * Gives typed access to the views of the item_stock_warning_option layout, whose root must be a
 * SwipeMenuLayout. The inflate overloads inflate that layout and pass its root to bind. bind looks
 * up seven children by id in a fixed order. It either builds the binding or throws a
 * NullPointerException naming the first id not found. The fields are final and all point into one
 * view tree, so a binding stays tied to the root it was made from.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.SwipeMenuLayout;

public final class ItemStockWarningOptionBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView conditionDeleteTv;

  @NonNull
  public final TextView conditionFrequencyTv;

  @NonNull
  public final TextView conditionNameTv;

  /**
   * Typed as android.widget.Switch, so the element with the condition_switch id must be that class
   * or a subclass. Otherwise the assignment in bind throws ClassCastException instead of reaching
   * the missing-view error.
   */
  @NonNull
  public final Switch conditionSwitch;

  @NonNull
  public final TextView conditionValueTv;

  /**
   * A ConstraintLayout child that is separate from the root. The SwipeMenuLayout root is reachable
   * only through getRoot.
   */
  @NonNull
  public final ConstraintLayout warningOptionContent;

  @NonNull
  public final ImageView warningOptionIv;

  private ItemStockWarningOptionBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView conditionDeleteTv, @NonNull TextView conditionFrequencyTv,
      @NonNull TextView conditionNameTv, @NonNull Switch conditionSwitch,
      @NonNull TextView conditionValueTv, @NonNull ConstraintLayout warningOptionContent,
      @NonNull ImageView warningOptionIv) {
    this.rootView = rootView;
    this.conditionDeleteTv = conditionDeleteTv;
    this.conditionFrequencyTv = conditionFrequencyTv;
    this.conditionNameTv = conditionNameTv;
    this.conditionSwitch = conditionSwitch;
    this.conditionValueTv = conditionValueTv;
    this.warningOptionContent = warningOptionContent;
    this.warningOptionIv = warningOptionIv;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockWarningOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockWarningOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build LayoutParams that suit parent,
    // while the actual attach waits for the explicit addView below.
    View root = inflater.inflate(R.layout.item_stock_warning_option, parent, false);
    if (attachToParent) {
      // Runs only when the caller asks for it. A null parent here throws NullPointerException, so
      // attachToParent true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockWarningOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById. So when a null check breaks out of the block,
    // id still names the view that was missing.
    missingId: {
      id = R.id.condition_delete_tv;
      TextView conditionDeleteTv = rootView.findViewById(id);
      if (conditionDeleteTv == null) {
        break missingId;
      }

      id = R.id.condition_frequency_tv;
      TextView conditionFrequencyTv = rootView.findViewById(id);
      if (conditionFrequencyTv == null) {
        break missingId;
      }

      id = R.id.condition_name_tv;
      TextView conditionNameTv = rootView.findViewById(id);
      if (conditionNameTv == null) {
        break missingId;
      }

      id = R.id.condition_switch;
      Switch conditionSwitch = rootView.findViewById(id);
      if (conditionSwitch == null) {
        break missingId;
      }

      id = R.id.condition_value_tv;
      TextView conditionValueTv = rootView.findViewById(id);
      if (conditionValueTv == null) {
        break missingId;
      }

      id = R.id.warning_option_content;
      ConstraintLayout warningOptionContent = rootView.findViewById(id);
      if (warningOptionContent == null) {
        break missingId;
      }

      id = R.id.warning_option_iv;
      ImageView warningOptionIv = rootView.findViewById(id);
      if (warningOptionIv == null) {
        break missingId;
      }

      // Reaching this return means all seven lookups were non-null. The cast then requires the
      // root to be a SwipeMenuLayout, or it throws ClassCastException.
      return new ItemStockWarningOptionBinding((SwipeMenuLayout) rootView, conditionDeleteTv,
          conditionFrequencyTv, conditionNameTv, conditionSwitch, conditionValueTv,
          warningOptionContent, warningOptionIv);
    }
    // Reached only through a break. The readable resource name goes into the message instead of
    // the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
