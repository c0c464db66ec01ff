/*
 * Entry point for the market entrance layout under data binding. inflate and bind both go through
 * the ViewDataBinding helpers with the default binding component, which create the concrete
 * subclass for this layout id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.R;

/**
 * Data binding of item_market_entrance; the layout binds no variable, so only its root is held.
 */
public abstract class ItemMarketEntranceBinding extends ViewDataBinding {

  /**
   * The local field count passed up tells the base class how many observable fields to track for
   * this layout.
   */
  protected ItemMarketEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMarketEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the data binding inflater with the default component. When attachToRoot is
    // true, root must be non-null.
    return ViewDataBinding.<ItemMarketEntranceBinding>inflateInternal(inflater, R.layout.item_market_entrance, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemMarketEntranceBinding bind(@NonNull View rootView) {
    // The cast holds only if the view was inflated from item_market_entrance, since the lookup is
    // keyed on that layout id.
    return (ItemMarketEntranceBinding)bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), rootView, R.layout.item_market_entrance);
  }
}
