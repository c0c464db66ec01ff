/*
 * Holds the four TextViews of an inflated layout_handicap_row layout, a left and a right
 * label-value pair under a LinearLayout root. The inflate overloads create the view hierarchy and
 * hand its root to bind. Bind resolves every child by id and builds the instance through the
 * private constructor, so a binding exists only when all four views were found.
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

public final class LayoutHandicapRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelLeftTv;

  @NonNull
  public final TextView labelRightTv;

  @NonNull
  public final TextView valueLeftTv;

  @NonNull
  public final TextView valueRightTv;

  private LayoutHandicapRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelLeftTv,
      @NonNull TextView labelRightTv, @NonNull TextView valueLeftTv,
      @NonNull TextView valueRightTv) {
    this.rootView = rootView;
    this.labelLeftTv = labelLeftTv;
    this.labelRightTv = labelRightTv;
    this.valueLeftTv = valueLeftTv;
    this.valueRightTv = valueRightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHandicapRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build params from, and the
    // view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHandicapRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_handicap_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHandicapRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. When several views are missing, only the
      // first in this order is named in the exception, so after one id is fixed the next call may
      // report another.
      id = R.id.label_left_tv;
      TextView labelLeftTv = rootView.findViewById(id);
      if (labelLeftTv == null) {
        break missingId;
      }

      id = R.id.label_right_tv;
      TextView labelRightTv = rootView.findViewById(id);
      if (labelRightTv == null) {
        break missingId;
      }

      id = R.id.value_left_tv;
      TextView valueLeftTv = rootView.findViewById(id);
      if (valueLeftTv == null) {
        break missingId;
      }

      id = R.id.value_right_tv;
      TextView valueRightTv = rootView.findViewById(id);
      if (valueRightTv == null) {
        break missingId;
      }

      return new LayoutHandicapRowBinding((LinearLayout) rootView, labelLeftTv, labelRightTv,
          valueLeftTv, valueRightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
