/*
 * Binds the layout_two_textview_left_and_right layout, a RelativeLayout root holding two text
 * views with the ids tv_left and tv_right, into one object with a typed field for each view. Both
 * inflate overloads end in bind. bind looks up each required child under the root and either
 * builds the binding or throws, so a caller only ever gets a binding whose fields are all
 * non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutTwoTextviewLeftAndRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * This is the same object as the private rootView, because bind casts the root itself instead of
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout viewRoot;

  private LayoutTwoTextviewLeftAndRightBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull RelativeLayout viewRoot) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTwoTextviewLeftAndRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTwoTextviewLeftAndRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_two_textview_left_and_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTwoTextviewLeftAndRightBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found.
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. It is reached only
      // after both children were found.
      RelativeLayout viewRoot = (RelativeLayout) rootView;

      return new LayoutTwoTextviewLeftAndRightBinding((RelativeLayout) rootView, tvLeft, tvRight,
          viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
