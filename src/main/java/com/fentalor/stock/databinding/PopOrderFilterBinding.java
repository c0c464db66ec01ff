/*
 * Wraps the pop_order_filter layout, whose LinearLayout root must contain background_layout,
 * cancel_tv, confirm_tv, content_layout and recycler_view. Callers inflate through one of the two
 * inflate methods or pass an existing tree to bind. Either way, bind checks the ids in that order
 * and only then builds the binding, so each public field refers to a found view.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds the views of pop_order_filter, looked up once by id.
 */
public final class PopOrderFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts any widget carrying the id background_layout.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private PopOrderFilterBinding(@NonNull LinearLayout rootView, @NonNull View backgroundLayout, @NonNull TextView cancelTv, @NonNull TextView confirmTv, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopOrderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the root gets layout parameters for parent without being added.
   * addView then attaches it only when attachToParent is true, which therefore needs a non-null
   * parent.
   */
  @NonNull
  public static PopOrderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_order_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOrderFilterBinding bind(@NonNull View rootView) {
    // Carries the id being looked up out of the labeled block; a break leaves it on the first
    // missing id, which the exception text then names.
    int id;
    missingId: {
      id = R.id.background_layout;
      View backgroundLayout = rootView.findViewById(id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = rootView.findViewById(id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findViewById takes its RecyclerView type from this assignment, so a different widget with
      // this id throws ClassCastException here instead of reaching the break.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PopOrderFilterBinding((LinearLayout) rootView, backgroundLayout, cancelTv, confirmTv, contentLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
