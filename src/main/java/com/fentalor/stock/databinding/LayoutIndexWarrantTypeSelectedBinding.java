/*
 * Gives typed access to the root and six child views of layout_index_warrant_type_selected: four
 * ItemWarrantTypeSelectedView items, a TextView and a divider View. Both inflate overloads end in
 * bind, which looks the ids up under the root in a fixed order and either builds the binding or
 * throws, naming the id it could not find.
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
import com.fentalor.stock.module.quote.market.view.ItemWarrantTypeSelectedView;

/**
 * Holds typed references to the views of the layout_index_warrant_type_selected layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutIndexWarrantTypeSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemWarrantTypeSelectedView bear;

  @NonNull
  public final ItemWarrantTypeSelectedView bull;

  @NonNull
  public final ItemWarrantTypeSelectedView call;

  @NonNull
  public final TextView cbAdTipsTv;

  @NonNull
  public final View lineBottom1;

  @NonNull
  public final ItemWarrantTypeSelectedView put;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutIndexWarrantTypeSelectedBinding(@NonNull LinearLayout rootView, @NonNull ItemWarrantTypeSelectedView bear, @NonNull ItemWarrantTypeSelectedView bull, @NonNull ItemWarrantTypeSelectedView call, @NonNull TextView cbAdTipsTv, @NonNull View lineBottom1, @NonNull ItemWarrantTypeSelectedView put) {
    this.rootView = rootView;
    this.bear = bear;
    this.bull = bull;
    this.call = call;
    this.cbAdTipsTv = cbAdTipsTv;
    this.lineBottom1 = lineBottom1;
    this.put = put;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndexWarrantTypeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no LayoutParams for the root, so the root's layout_
    // attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndexWarrantTypeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams are generated for the root; attachToRoot is false
    // here, and attaching, if asked for, happens in the branch below.
    View root = inflater.inflate(R.layout.layout_index_warrant_type_selected, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndexWarrantTypeSelectedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.bear;
      ItemWarrantTypeSelectedView bear = rootView.findViewById(id);
      if (bear == null) {
        break missingId;
      }

      id = R.id.bull;
      ItemWarrantTypeSelectedView bull = rootView.findViewById(id);
      if (bull == null) {
        break missingId;
      }

      id = R.id.call;
      ItemWarrantTypeSelectedView call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.cb_ad_tips_tv;
      TextView cbAdTipsTv = rootView.findViewById(id);
      if (cbAdTipsTv == null) {
        break missingId;
      }

      id = R.id.line_bottom_1;
      View lineBottom1 = rootView.findViewById(id);
      if (lineBottom1 == null) {
        break missingId;
      }

      id = R.id.put;
      ItemWarrantTypeSelectedView put = rootView.findViewById(id);
      if (put == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new LayoutIndexWarrantTypeSelectedBinding((LinearLayout) rootView, bear, bull, call, cbAdTipsTv, lineBottom1, put);
    }
    // Example: if bear is found but bull is not, id still equals R.id.bull and the message ends
    // with its full resource name, in package:id/bull form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
