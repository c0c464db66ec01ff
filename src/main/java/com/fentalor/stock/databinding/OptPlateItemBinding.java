/*
 * Wraps the opt_plate_item layout, a LinearLayout root holding TextViews with the ids
 * plate_name_tv, plate_price_tv, plate_change_tv and plate_roc_tv. Both inflate overloads end in
 * bind. bind looks each id up once and passes the views to the private constructor, so a returned
 * binding never has an empty field; a missing id makes bind throw instead.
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
 * Binding for opt_plate_item.
 */
public final class OptPlateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView plateNameTv;

  @NonNull
  public final TextView platePriceTv;

  @NonNull
  public final TextView plateChangeTv;

  @NonNull
  public final TextView plateRocTv;

  private OptPlateItemBinding(@NonNull LinearLayout rootView, @NonNull TextView plateNameTv, @NonNull TextView platePriceTv, @NonNull TextView plateChangeTv, @NonNull TextView plateRocTv) {
    this.rootView = rootView;
    this.plateNameTv = plateNameTv;
    this.platePriceTv = platePriceTv;
    this.plateChangeTv = plateChangeTv;
    this.plateRocTv = plateRocTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptPlateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToParent false, and addView attaches the root
   * afterwards. parent is still passed so the root's layout parameters are built for it. A true
   * attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static OptPlateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.opt_plate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptPlateItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so that when a break leaves the block it holds exactly the id
    // that was not found.
    int id;
    missingId: {
      id = R.id.plate_name_tv;
      TextView plateNameTv = rootView.findViewById(id);
      if (plateNameTv == null) {
        break missingId;
      }

      id = R.id.plate_price_tv;
      TextView platePriceTv = rootView.findViewById(id);
      if (platePriceTv == null) {
        break missingId;
      }

      id = R.id.plate_change_tv;
      TextView plateChangeTv = rootView.findViewById(id);
      if (plateChangeTv == null) {
        break missingId;
      }

      id = R.id.plate_roc_tv;
      TextView plateRocTv = rootView.findViewById(id);
      if (plateRocTv == null) {
        break missingId;
      }

      return new OptPlateItemBinding((LinearLayout) rootView, plateNameTv, platePriceTv, plateChangeTv, plateRocTv);
    }
    // Reached only through a break. For example, with plate_name_tv found but plate_price_tv
    // absent, id is R.id.plate_price_tv and the message ends with its name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
