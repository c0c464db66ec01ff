/*
 * Gives typed access to fragment_rank_flows: a LandTitleContainer and three TextViews under a
 * LinearLayout root. Either inflate overload builds the tree and calls bind. bind looks up
 * container, tv_date, tv_empty and tv_update_date in that order. It constructs the binding only
 * when every one is found, and otherwise throws NullPointerException naming the first id it could
 * not find.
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
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;

/**
 * Holds typed references to the views of the fragment_rank_flows layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class FragmentRankFlowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the container id among the root's views, so it is a view separate from the root
   * unless the root itself carries that id.
   */
  @NonNull
  public final LandTitleContainer container;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvUpdateDate;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentRankFlowsBinding(@NonNull LinearLayout rootView, @NonNull LandTitleContainer container, @NonNull TextView tvDate, @NonNull TextView tvEmpty, @NonNull TextView tvUpdateDate) {
    this.rootView = rootView;
    this.container = container;
    this.tvDate = tvDate;
    this.tvEmpty = tvEmpty;
    this.tvUpdateDate = tvUpdateDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankFlowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankFlowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only determines layout params; any attaching happens in the
    // next step.
    View root = inflater.inflate(R.layout.fragment_rank_flows, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankFlowsBinding bind(@NonNull View rootView) {
    // Retains the id of the lookup in progress, which becomes the reported name if that lookup
    // fails.
    int id;
    missingId: {
      id = R.id.container;
      // The typed local makes a container-id view of another class throw ClassCastException here
      // instead of taking the missing-id path.
      LandTitleContainer container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_update_date;
      TextView tvUpdateDate = rootView.findViewById(id);
      if (tvUpdateDate == null) {
        break missingId;
      }

      // A root that is not a LinearLayout is caught only here, after all four lookups have
      // succeeded.
      return new FragmentRankFlowsBinding((LinearLayout) rootView, container, tvDate, tvEmpty, tvUpdateDate);
    }
    // With both tv_empty and tv_update_date missing, only tv_empty is named, because the block
    // breaks at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
