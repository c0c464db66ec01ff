/*
 * Binds the layout_video_category layout, a ConstraintLayout holding a line view, a title text
 * view and a RecyclerView, each found by its id. inflate inflates without attaching, adds the root
 * to the parent only on request, and passes it to bind. bind finds the three children in a fixed
 * order and builds the binding only if all are present. Otherwise it throws, naming the resource
 * of the first id that was missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutVideoCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class under category_line passes its lookup.
   */
  @NonNull
  public final View categoryLine;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutVideoCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View categoryLine, @NonNull TextView categoryTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.categoryLine = categoryLine;
    this.categoryTitle = categoryTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_video_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the failed id. category_line is
    // checked first, so if all three are missing it is the one named.
    missingId: {
      id = R.id.category_line;
      View categoryLine = rootView.findViewById(id);
      if (categoryLine == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      // recycler_view is searched in the whole subtree of rootView, not only among its direct
      // children.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found. A root that is not a
      // ConstraintLayout throws ClassCastException.
      return new LayoutVideoCategoryBinding((ConstraintLayout) rootView, categoryLine,
          categoryTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
