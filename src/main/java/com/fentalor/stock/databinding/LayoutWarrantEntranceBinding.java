/*
 * Wraps the layout_warrant_entrance resource, exposing two nested LinearLayout sections found by
 * id under a LinearLayout root. The one-argument inflate forwards to the three-argument form with
 * no parent, which inflates the tree and hands it to bind. bind either returns a fully populated
 * instance or throws, never a partial one.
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

/**
 * Holds typed references to the views of the layout_warrant_entrance layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutWarrantEntranceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout brokerScoreLayout;

  @NonNull
  public final LinearLayout warrantLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutWarrantEntranceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout brokerScoreLayout, @NonNull LinearLayout warrantLayout) {
    this.rootView = rootView;
    this.brokerScoreLayout = brokerScoreLayout;
    this.warrantLayout = warrantLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarrantEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the root element's layout attributes are not turned into layout params,
    // so a caller of the short overload gets a root without parent-specific sizing.
    View root = inflater.inflate(R.layout.layout_warrant_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarrantEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also checks the root itself before its descendants; if two views share this
      // id, the first one met in the tree is taken.
      id = R.id.broker_score_layout;
      LinearLayout brokerScoreLayout = rootView.findViewById(id);
      if (brokerScoreLayout == null) {
        break missingId;
      }

      id = R.id.warrant_layout;
      LinearLayout warrantLayout = rootView.findViewById(id);
      if (warrantLayout == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException instead of the
      // missing-view NullPointerException.
      return new LayoutWarrantEntranceBinding((LinearLayout) rootView, brokerScoreLayout, warrantLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
