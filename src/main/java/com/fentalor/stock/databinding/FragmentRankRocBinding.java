/*
 * Wraps the fragment_rank_roc view tree, rooted at a LinearLayout, in typed fields for a
 * LandTitleContainer, an ImageView, a RecyclerView and a StateLayout. Both inflate overloads build
 * the tree and pass its root to bind. bind looks up container, iv_switch, recycler_view and
 * state_view in that order. It constructs the binding only after all four are found, and otherwise
 * throws NullPointerException naming the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Holds typed references to the views of the fragment_rank_roc layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentRankRocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LandTitleContainer container;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from the state_view id, not state_layout.
   */
  @NonNull
  public final StateLayout stateView;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentRankRocBinding(@NonNull LinearLayout rootView, @NonNull LandTitleContainer container, @NonNull ImageView ivSwitch, @NonNull RecyclerView recyclerView, @NonNull StateLayout stateView) {
    this.rootView = rootView;
    this.container = container;
    this.ivSwitch = ivSwitch;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankRocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankRocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false uses parent for layout params only; adding to parent is
    // done below when requested.
    View root = inflater.inflate(R.layout.fragment_rank_roc, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankRocBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it identifies the id that was not found.
    int id;
    missingId: {
      id = R.id.container;
      LandTitleContainer container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      // A view with this id that is not an ImageView throws ClassCastException at this assignment
      // rather than breaking out.
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateLayout stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      // The root cast is deferred to this point, so a non-LinearLayout root fails only after all
      // four lookups succeed.
      return new FragmentRankRocBinding((LinearLayout) rootView, container, ivSwitch, recyclerView, stateView);
    }
    // For instance, with state_view absent the message carries the full resource name ending in
    // id/state_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
