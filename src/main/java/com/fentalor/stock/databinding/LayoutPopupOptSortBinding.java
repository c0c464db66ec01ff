/*
 * Gives typed access to the ten views of layout_popup_opt_sort, whose root must be a LinearLayout:
 * four text views, plus three pairs each made of a frame container and a plain view. inflate
 * builds the tree and passes its root to bind. bind looks the ids up in a fixed order and returns
 * a binding only when all ten are found; otherwise it throws, naming the first absent id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for layout_popup_opt_sort.
 */
public final class LayoutPopupOptSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvTabSecond;

  @NonNull
  public final TextView tvTabThird;

  @NonNull
  public final TextView tvTabFourth;

  @NonNull
  public final FrameLayout sortFirstContainer;

  /**
   * Typed as plain View, so the lookup for this id accepts a view of any class, whereas the
   * FrameLayout and TextView fields need the found view to be of that class.
   */
  @NonNull
  public final View sortFirstBg;

  @NonNull
  public final FrameLayout sortSecondContainer;

  @NonNull
  public final View sortSecondBg;

  @NonNull
  public final FrameLayout sortThirdContainer;

  @NonNull
  public final View sortThirdBg;

  private LayoutPopupOptSortBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNow, @NonNull TextView tvTabSecond, @NonNull TextView tvTabThird, @NonNull TextView tvTabFourth, @NonNull FrameLayout sortFirstContainer, @NonNull View sortFirstBg, @NonNull FrameLayout sortSecondContainer, @NonNull View sortSecondBg, @NonNull FrameLayout sortThirdContainer, @NonNull View sortThirdBg) {
    this.rootView = rootView;
    this.tvNow = tvNow;
    this.tvTabSecond = tvTabSecond;
    this.tvTabThird = tvTabThird;
    this.tvTabFourth = tvTabFourth;
    this.sortFirstContainer = sortFirstContainer;
    this.sortFirstBg = sortFirstBg;
    this.sortSecondContainer = sortSecondContainer;
    this.sortSecondBg = sortSecondBg;
    this.sortThirdContainer = sortThirdContainer;
    this.sortThirdBg = sortThirdBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, root layout attributes that need a parent's
   * LayoutParams are not applied, and the view is added nowhere.
   */
  @NonNull
  public static LayoutPopupOptSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupOptSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root rather than parent.
    View root = inflater.inflate(R.layout.layout_popup_opt_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupOptSortBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. The labeled block is left by break at the first null
    // result, and the code after it turns this id into a resource name for the exception.
    int id;
    missingId: {
      id = R.id.tv_now;
      TextView tvNow = rootView.findViewById(id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_tab_second;
      TextView tvTabSecond = rootView.findViewById(id);
      if (tvTabSecond == null) {
        break missingId;
      }

      id = R.id.tv_tab_third;
      TextView tvTabThird = rootView.findViewById(id);
      if (tvTabThird == null) {
        break missingId;
      }

      id = R.id.tv_tab_fourth;
      TextView tvTabFourth = rootView.findViewById(id);
      if (tvTabFourth == null) {
        break missingId;
      }

      id = R.id.sort_first_container;
      // findViewById is generic, so if a view with this id exists but is not a FrameLayout, the
      // assignment throws ClassCastException instead of the missing-id error.
      FrameLayout sortFirstContainer = rootView.findViewById(id);
      if (sortFirstContainer == null) {
        break missingId;
      }

      id = R.id.sort_first_bg;
      View sortFirstBg = rootView.findViewById(id);
      if (sortFirstBg == null) {
        break missingId;
      }

      id = R.id.sort_second_container;
      FrameLayout sortSecondContainer = rootView.findViewById(id);
      if (sortSecondContainer == null) {
        break missingId;
      }

      id = R.id.sort_second_bg;
      View sortSecondBg = rootView.findViewById(id);
      if (sortSecondBg == null) {
        break missingId;
      }

      id = R.id.sort_third_container;
      FrameLayout sortThirdContainer = rootView.findViewById(id);
      if (sortThirdContainer == null) {
        break missingId;
      }

      id = R.id.sort_third_bg;
      View sortThirdBg = rootView.findViewById(id);
      if (sortThirdBg == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed.
      return new LayoutPopupOptSortBinding((LinearLayout) rootView, tvNow, tvTabSecond, tvTabThird, tvTabFourth, sortFirstContainer, sortFirstBg, sortSecondContainer, sortSecondBg, sortThirdContainer, sortThirdBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
