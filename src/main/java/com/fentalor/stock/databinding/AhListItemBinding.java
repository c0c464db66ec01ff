/*
 * Gives typed, final references to the eight text views of the ah_list_item layout under a
 * LinearLayout root. inflate creates the row and hands it to bind. bind looks up each id in
 * alphabetical order of the id names. It returns a binding only when all eight are present and
 * otherwise throws a NullPointerException naming the first absent id.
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

/**
 * Holds typed references to the views of the ah_list_item layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class AhListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAhPrice;

  @NonNull
  public final TextView tvAhRoc;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRoc;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private AhListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAhPrice, @NonNull TextView tvAhRoc, @NonNull TextView tvCode, @NonNull TextView tvDelay, @NonNull TextView tvName, @NonNull TextView tvPremium, @NonNull TextView tvPrice, @NonNull TextView tvRoc) {
    this.rootView = rootView;
    this.tvAhPrice = tvAhPrice;
    this.tvAhRoc = tvAhRoc;
    this.tvCode = tvCode;
    this.tvDelay = tvDelay;
    this.tvName = tvName;
    this.tvPremium = tvPremium;
    this.tvPrice = tvPrice;
    this.tvRoc = tvRoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AhListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AhListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it create layout params for the root; attaching, if
    // requested, happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ah_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AhListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, so breaking out leaves id naming the missing view; if
    // tv_price and tv_roc are both missing, only tv_price is reported.
    missingId: {
      id = R.id.tv_ah_price;
      // findViewById also searches the root itself; with a duplicated id, the first view the
      // search meets is kept.
      TextView tvAhPrice = rootView.findViewById(id);
      if (tvAhPrice == null) {
        break missingId;
      }

      id = R.id.tv_ah_roc;
      TextView tvAhRoc = rootView.findViewById(id);
      if (tvAhRoc == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = rootView.findViewById(id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = rootView.findViewById(id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_roc;
      TextView tvRoc = rootView.findViewById(id);
      if (tvRoc == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new AhListItemBinding((LinearLayout) rootView, tvAhPrice, tvAhRoc, tvCode, tvDelay, tvName, tvPremium, tvPrice, tvRoc);
    }
    // Converts the id to its package:type/entry name so the message reads, for example, with
    // id/tv_premium at the end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
