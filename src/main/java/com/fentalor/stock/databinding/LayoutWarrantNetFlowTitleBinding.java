/*
 * Wraps a layout whose LinearLayout root holds one LandTitleContainer. inflate turns the layout
 * resource into views and hands the root to bind. bind finds the container by id and, if it is
 * found, pairs it with the root; otherwise it throws NullPointerException naming the absent
 * resource.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;

/**
 * Holds typed references to the views of the layout_warrant_net_flow_title layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutWarrantNetFlowTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LandTitleContainer titleContainer;

  private LayoutWarrantNetFlowTitleBinding(@NonNull LinearLayout rootView, @NonNull LandTitleContainer titleContainer) {
    this.rootView = rootView;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantNetFlowTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarrantNetFlowTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps root as the inflated layout itself, so bind searches the right tree.
    // Attachment happens separately below.
    View root = inflater.inflate(R.layout.layout_warrant_net_flow_title, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarrantNetFlowTitleBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early when a lookup fails, so the code after it runs only for a missing
    // view.
    missingId: {
      id = R.id.title_container;
      LandTitleContainer titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a LinearLayout.
      return new LayoutWarrantNetFlowTitleBinding((LinearLayout) rootView, titleContainer);
    }
    // getResourceName turns the numeric id back into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
