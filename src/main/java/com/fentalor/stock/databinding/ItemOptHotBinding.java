/*
 * Wraps one inflated row of the hot list in a typed holder. The row has name, delay, reason and
 * rate texts and a like image. inflate creates the layout and passes it to bind, or bind works on
 * an existing root. bind looks up the five views by id in a fixed order and builds the holder only
 * when all are present. Otherwise it throws naming the first id not found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for item_opt_hot.
 */
public final class ItemOptHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optHotName;

  @NonNull
  public final TextView tvStockDelay;

  @NonNull
  public final TextView optHotStockReason;

  @NonNull
  public final TextView optHotRoc;

  @NonNull
  public final ImageView optHotLike;

  /**
   * Private, so a holder exists only after bind has found every view.
   */
  private ItemOptHotBinding(@NonNull LinearLayout rootView, @NonNull TextView optHotName, @NonNull TextView tvStockDelay, @NonNull TextView optHotStockReason, @NonNull TextView optHotRoc, @NonNull ImageView optHotLike) {
    this.rootView = rootView;
    this.optHotName = optHotName;
    this.tvStockDelay = tvStockDelay;
    this.optHotStockReason = optHotStockReason;
    this.optHotRoc = optHotRoc;
    this.optHotLike = optHotLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the parent is null and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the row root and not the parent is returned; the addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.item_opt_hot, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptHotBinding bind(@NonNull View rootView) {
    // id names the lookup in progress, so after a break it identifies the first missing view;
    // opt_hot_name is checked first and opt_hot_like last.
    int id;
    missingId: {
      id = R.id.opt_hot_name;
      TextView optHotName = rootView.findViewById(id);
      if (optHotName == null) {
        break missingId;
      }

      id = R.id.tv_stock_delay;
      TextView tvStockDelay = rootView.findViewById(id);
      if (tvStockDelay == null) {
        break missingId;
      }

      id = R.id.opt_hot_stock_reason;
      TextView optHotStockReason = rootView.findViewById(id);
      if (optHotStockReason == null) {
        break missingId;
      }

      id = R.id.opt_hot_roc;
      TextView optHotRoc = rootView.findViewById(id);
      if (optHotRoc == null) {
        break missingId;
      }

      // The only image in the row; the layout must give opt_hot_like an ImageView type to satisfy
      // this lookup.
      id = R.id.opt_hot_like;
      ImageView optHotLike = rootView.findViewById(id);
      if (optHotLike == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all five views
      // were found.
      return new ItemOptHotBinding((LinearLayout) rootView, optHotName, tvStockDelay, optHotStockReason, optHotRoc, optHotLike);
    }
    // The full resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
