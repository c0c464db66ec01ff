/*
 * Binds the fragment_opt_plate layout, a ConstraintLayout root that holds a background image, a
 * button text, a no-permission panel, a tip text and three plate items. bind looks up seven ids in
 * order. Each of the three plate item views is found as a plain View and wrapped in its own
 * OptPlateItemBinding, so their inner views are reached through plateItem1 to plateItem3. The
 * binding is constructed only after all lookups succeed; otherwise the first missing id is
 * reported in a NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class FragmentOptPlateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView btnTv;

  @NonNull
  public final ConstraintLayout noPermissionLayout;

  /**
   * Each of the three items is a separate OptPlateItemBinding built over a different root view
   * found by its own id.
   */
  @NonNull
  public final OptPlateItemBinding plateItem1;

  @NonNull
  public final OptPlateItemBinding plateItem2;

  @NonNull
  public final OptPlateItemBinding plateItem3;

  @NonNull
  public final TextView tipTv;

  private FragmentOptPlateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgIv,
      @NonNull TextView btnTv, @NonNull ConstraintLayout noPermissionLayout,
      @NonNull OptPlateItemBinding plateItem1, @NonNull OptPlateItemBinding plateItem2,
      @NonNull OptPlateItemBinding plateItem3, @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.btnTv = btnTv;
    this.noPermissionLayout = noPermissionLayout;
    this.plateItem1 = plateItem1;
    this.plateItem2 = plateItem2;
    this.plateItem3 = plateItem3;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_opt_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptPlateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.bg_iv;
      ImageView bgIv = rootView.findViewById(id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.btn_tv;
      TextView btnTv = rootView.findViewById(id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.no_permission_layout;
      ConstraintLayout noPermissionLayout = rootView.findViewById(id);
      if (noPermissionLayout == null) {
        break missingId;
      }

      // Found as a plain View and handed to OptPlateItemBinding.bind; that binding, not this
      // lookup, decides how the item's children are typed.
      id = R.id.plate_item_1;
      View plateItem1 = rootView.findViewById(id);
      if (plateItem1 == null) {
        break missingId;
      }
      // Built before plate_item_2 and plate_item_3 are checked, so if either of those is missing,
      // this first item binding is thrown away along with the error.
      OptPlateItemBinding binding_plateItem1 = OptPlateItemBinding.bind(plateItem1);

      id = R.id.plate_item_2;
      View plateItem2 = rootView.findViewById(id);
      if (plateItem2 == null) {
        break missingId;
      }
      OptPlateItemBinding binding_plateItem2 = OptPlateItemBinding.bind(plateItem2);

      id = R.id.plate_item_3;
      View plateItem3 = rootView.findViewById(id);
      if (plateItem3 == null) {
        break missingId;
      }
      OptPlateItemBinding binding_plateItem3 = OptPlateItemBinding.bind(plateItem3);

      id = R.id.tip_tv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root is one; any other root type throws
      // ClassCastException after all seven lookups have passed.
      return new FragmentOptPlateBinding((ConstraintLayout) rootView, bgIv, btnTv,
          noPermissionLayout, binding_plateItem1, binding_plateItem2, binding_plateItem3, tipTv);
    }
    // If plate_item_3 is the missing view, items 1 and 2 have already been bound, id is
    // R.id.plate_item_3, and tip_tv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
