/*
 * Binds the activity_multi_kline layout: a back icon, a kline view and a state layout. inflate
 * creates the view tree and passes it to bind, which looks up the three ids and builds the
 * instance only when all exist, so callers can use each field without null checks. getRoot returns
 * the root for use as the content view.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.MultiKlineView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Holds typed references to the views of the activity_multi_kline layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class ActivityMultiKlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  /**
   * Typed as MultiKlineView, so findViewById in bind returns that type and the view under
   * kline_view must be one.
   */
  @NonNull
  public final MultiKlineView klineView;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityMultiKlineBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull MultiKlineView klineView, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.backView = backView;
    this.klineView = klineView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiKlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiKlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params; attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multi_kline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiKlineBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block with id still naming the missing view, so
    // later lookups never run.
    missingId: {
      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.kline_view;
      MultiKlineView klineView = rootView.findViewById(id);
      if (klineView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new ActivityMultiKlineBinding((LinearLayout) rootView, backView, klineView, stateLayout);
    }
    // Turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
