/*
 * Gives typed access to ten TextViews of layout_index_detail. inflate rejects a null parent, adds
 * the layout's views to parent and binds against parent, so getRoot returns the caller's parent;
 * bind may also be given any view that contains all ten ids. The ids are checked one at a time in
 * a fixed order, and the first missing one aborts with a NullPointerException that names it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds typed references to the views of the layout_index_detail layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class LayoutIndexDetailBinding implements ViewBinding {
  /**
   * Plain View because, through inflate, the root is the caller's parent, whose concrete type is
   * not known here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvFallCount;

  @NonNull
  public final TextView tvFlatCount;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRiseCount;

  @NonNull
  public final TextView tvRoc;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private LayoutIndexDetailBinding(@NonNull View rootView, @NonNull TextView tvChange, @NonNull TextView tvFallCount, @NonNull TextView tvFlatCount, @NonNull TextView tvHigh, @NonNull TextView tvLow, @NonNull TextView tvName, @NonNull TextView tvOpen, @NonNull TextView tvPrice, @NonNull TextView tvRiseCount, @NonNull TextView tvRoc) {
    this.rootView = rootView;
    this.tvChange = tvChange;
    this.tvFallCount = tvFallCount;
    this.tvFlatCount = tvFlatCount;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvName = tvName;
    this.tvOpen = tvOpen;
    this.tvPrice = tvPrice;
    this.tvRiseCount = tvRiseCount;
    this.tvRoc = tvRoc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndexDetailBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflate is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views go directly into parent; inflate returns parent, so its result is not
    // needed.
    inflater.inflate(R.layout.layout_index_detail, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutIndexDetailBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it holds the id that was not found.
    missingId: {
      // Order decides what is reported: if tv_high and tv_roc are both missing, the message names
      // tv_high, because it is checked fourth and tv_roc last.
      id = R.id.tv_change;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_fall_count;
      TextView tvFallCount = rootView.findViewById(id);
      if (tvFallCount == null) {
        break missingId;
      }

      id = R.id.tv_flat_count;
      TextView tvFlatCount = rootView.findViewById(id);
      if (tvFlatCount == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = rootView.findViewById(id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = rootView.findViewById(id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_rise_count;
      TextView tvRiseCount = rootView.findViewById(id);
      if (tvRiseCount == null) {
        break missingId;
      }

      id = R.id.tv_roc;
      TextView tvRoc = rootView.findViewById(id);
      if (tvRoc == null) {
        break missingId;
      }

      // The cast to View places no type requirement on rootView, unlike the LinearLayout casts of
      // other bindings here.
      return new LayoutIndexDetailBinding((View) rootView, tvChange, tvFallCount, tvFlatCount, tvHigh, tvLow, tvName, tvOpen, tvPrice, tvRiseCount, tvRoc);
    }
    // The numeric id is resolved to its resource name so the error says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
