/*
 * Wraps the search_history_layout layout, which must contain an ImageView clear_view and a
 * RecyclerView recyclerview under a root of any view type. inflate creates the tree and hands it
 * to bind, which checks clear_view and then recyclerview and builds the binding only when both
 * exist.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for search_history_layout.
 */
public final class SearchHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clearView;

  @NonNull
  public final RecyclerView recyclerview;

  private SearchHistoryLayoutBinding(@NonNull View rootView, @NonNull ImageView clearView, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.clearView = clearView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is asked not to attach; addView attaches afterwards when attachToParent is true,
   * so a null parent is allowed only when it is false.
   */
  @NonNull
  public static SearchHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_view;
      ImageView clearView = rootView.findViewById(id);
      if (clearView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new SearchHistoryLayoutBinding((View) rootView, clearView, recyclerview);
    }
    // If clear_view is present and recyclerview is not, id still equals R.id.recyclerview here, so
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
