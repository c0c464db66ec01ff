/*
 * Gives typed access to the single required child of the search_hot_stock layout, a LinearLayout.
 * Both inflate overloads end in bind. As a result, a layout that lacks that id fails when the
 * binding is created, with a NullPointerException that names the resource.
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
 * Binding for search_hot_stock.
 */
public final class SearchHotStockBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutStocks;

  private SearchHotStockBinding(@NonNull View rootView, @NonNull LinearLayout layoutStocks) {
    this.rootView = rootView;
    this.layoutStocks = layoutStocks;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHotStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHotStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching. The parent only supplies
    // layout params, and the returned root is the layout's own view. A true attachToParent then
    // adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_hot_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHotStockBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so the message after this block names the view that was missing.
    missingId: {
      id = R.id.layout_stocks;
      LinearLayout layoutStocks = rootView.findViewById(id);
      if (layoutStocks == null) {
        break missingId;
      }

      return new SearchHotStockBinding((View) rootView, layoutStocks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
