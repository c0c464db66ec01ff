/*
 * Gives typed, final references to a FrameLayout root holding a plain mask view, a reset text
 * view, an arrow image view and a recycler view, from the bottom_picker_selected layout. inflate
 * builds the tree and passes it to bind. bind checks bg_mask, picker_reset, iv_arrow and picker_rv
 * in that order. It throws, naming the first that is absent, or returns the binding.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for bottom_picker_selected.
 */
public final class BottomPickerSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class in the layout with this id is accepted without a cast
   * failing.
   */
  @NonNull
  public final View bgMask;

  @NonNull
  public final TextView pickerReset;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView pickerRv;

  private BottomPickerSelectedBinding(@NonNull FrameLayout rootView, @NonNull View bgMask, @NonNull TextView pickerReset, @NonNull ImageView ivArrow, @NonNull RecyclerView pickerRv) {
    this.rootView = rootView;
    this.bgMask = bgMask;
    this.pickerReset = pickerReset;
    this.ivArrow = ivArrow;
    this.pickerRv = pickerRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomPickerSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomPickerSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the parent can supply layout params first;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_picker_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPickerSelectedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the missing one; if both iv_arrow
    // and picker_rv are absent, only iv_arrow is named.
    missingId: {
      id = R.id.bg_mask;
      View bgMask = rootView.findViewById(id);
      if (bgMask == null) {
        break missingId;
      }

      id = R.id.picker_reset;
      TextView pickerReset = rootView.findViewById(id);
      if (pickerReset == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.picker_rv;
      RecyclerView pickerRv = rootView.findViewById(id);
      if (pickerRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new BottomPickerSelectedBinding((FrameLayout) rootView, bgMask, pickerReset, ivArrow, pickerRv);
    }
    // Resolves the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
