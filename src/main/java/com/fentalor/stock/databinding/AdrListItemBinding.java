/*
 * Gives typed, final references to the eleven views of the adr_list_item layout, a
 * horizontal-vertical scroll view and ten text views under a LinearLayout root. The inflate
 * methods create the row and pass it to bind. bind checks each id in alphabetical order of the id
 * names and builds the binding only if all eleven are found. When one is missing, bind stops at
 * the first gap and throws a NullPointerException naming that id's resource. Callers fill the text
 * fields after binding; nothing here sets any text.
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
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Holds typed references to the views of the adr_list_item layout. Every field is non-null, because
 * bind throws before the constructor runs if any listed id is absent.
 */
public final class AdrListItemBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HVScrolllView scrollLayout;

  @NonNull
  public final TextView tvAdrPrice;

  @NonNull
  public final TextView tvAdrRoc;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvHkStock;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelativePrice;

  @NonNull
  public final TextView tvRelativeRoc;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvStockRoc;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private AdrListItemBinding(@NonNull LinearLayout rootView, @NonNull HVScrolllView scrollLayout, @NonNull TextView tvAdrPrice, @NonNull TextView tvAdrRoc, @NonNull TextView tvCode, @NonNull TextView tvDelay, @NonNull TextView tvHkStock, @NonNull TextView tvName, @NonNull TextView tvRelativePrice, @NonNull TextView tvRelativeRoc, @NonNull TextView tvStockPrice, @NonNull TextView tvStockRoc) {
    this.rootView = rootView;
    this.scrollLayout = scrollLayout;
    this.tvAdrPrice = tvAdrPrice;
    this.tvAdrRoc = tvAdrRoc;
    this.tvCode = tvCode;
    this.tvDelay = tvDelay;
    this.tvHkStock = tvHkStock;
    this.tvName = tvName;
    this.tvRelativePrice = tvRelativePrice;
    this.tvRelativeRoc = tvRelativeRoc;
    this.tvStockPrice = tvStockPrice;
    this.tvStockRoc = tvStockRoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdrListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent, so any layout params declared on the root are not
    // turned into parent-specific ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdrListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, which lets the parent produce matching layout
    // params; the addView below runs only when attachToParent is true and then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adr_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdrListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break leaves the failing id in it; if tv_code and
    // tv_name are both absent, only tv_code is named because it is checked first.
    missingId: {
      id = R.id.scroll_layout;
      // findViewById searches the root and its descendants; if an id occurs more than once, the
      // field gets whichever view the search meets first.
      HVScrolllView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tv_adr_price;
      TextView tvAdrPrice = rootView.findViewById(id);
      if (tvAdrPrice == null) {
        break missingId;
      }

      id = R.id.tv_adr_roc;
      TextView tvAdrRoc = rootView.findViewById(id);
      if (tvAdrRoc == null) {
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

      id = R.id.tv_hk_stock;
      TextView tvHkStock = rootView.findViewById(id);
      if (tvHkStock == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_relative_price;
      TextView tvRelativePrice = rootView.findViewById(id);
      if (tvRelativePrice == null) {
        break missingId;
      }

      id = R.id.tv_relative_roc;
      TextView tvRelativeRoc = rootView.findViewById(id);
      if (tvRelativeRoc == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = rootView.findViewById(id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_roc;
      TextView tvStockRoc = rootView.findViewById(id);
      if (tvStockRoc == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after all
      // eleven lookups succeeded.
      return new AdrListItemBinding((LinearLayout) rootView, scrollLayout, tvAdrPrice, tvAdrRoc, tvCode, tvDelay, tvHkStock, tvName, tvRelativePrice, tvRelativeRoc, tvStockPrice, tvStockRoc);
    }
    // Turns the int id into its resource name in package:type/entry form, for example ending in
    // id/tv_stock_roc when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
