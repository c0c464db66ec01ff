/*
 * Binds the layout_video layout, whose root is itself a RecyclerView, so the binding needs no
 * child lookups. Both inflate overloads end in bind, which checks that the root is non-null and
 * casts it once to fill both the root and videoRecyclerView.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class LayoutVideoBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, because bind uses the one cast root for both fields.
   */
  @NonNull
  public final RecyclerView videoRecyclerView;

  private LayoutVideoBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the RecyclerView itself. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast. A root that is not a
    // RecyclerView fails the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView videoRecyclerView = (RecyclerView) rootView;

    return new LayoutVideoBinding((RecyclerView) rootView, videoRecyclerView);
  }
}
