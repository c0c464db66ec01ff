/*
 * Resolves data-binding objects for the app's five bound layouts. The framework passes a layout
 * resource ID and an inflated root view or views. getDataBinder turns the ID into a local case
 * number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root's tag against the expected
 * "layout/<name>_0" string, and then constructs the matching binding class. getLayoutId and
 * convertBrIdToString work the other way, from tag to layout ID and from variable ID to name,
 * using nested lookup tables that load only on first use.
 */
package com.fentalor.stock;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentalor.stock.databinding.ActivityChipDetailBindingImpl;
import com.fentalor.stock.databinding.ActivityTickDealBindingImpl;
import com.fentalor.stock.databinding.ItemMarketEntranceBindingImpl;
import com.fentalor.stock.databinding.LayoutChipDistributionBindingImpl;
import com.fentalor.stock.databinding.ViewStockChipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource ID to a local case number from 1 to 5. An ID not in the table reads
   * back as 0, which the dispatch below treats as not belonging to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chip_detail, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tick_deal, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_entrance, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_chip_distribution, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_stock_chip, 5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a layout ID this table does not hold yields 0, skips the switch and ends at
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag means the view did not come from one of these bound layouts, so it fails before
      // any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_chip_detail_0".equals(tag)) {
            return new ActivityChipDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_chip_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_tick_deal_0".equals(tag)) {
            return new ActivityTickDealBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tick_deal is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/item_market_entrance_0".equals(tag)) {
            return new ItemMarketEntranceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_market_entrance is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_chip_distribution_0".equals(tag)) {
            return new LayoutChipDistributionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_chip_distribution is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/view_stock_chip_0".equals(tag)) {
            // The view_stock_chip binding takes an array of roots, so the single view is wrapped
            // in a one-element array.
            return new ViewStockChipBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_stock_chip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null instead of throwing. Otherwise only the first view's tag
    // is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_stock_chip is handled in this overload; the other four layouts fall through to
      // null.
      switch(localizedLayoutId) {
        case  5: {
          if ("layout/view_stock_chip_0".equals(tag)) {
            return new ViewStockChipBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_stock_chip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any ID outside 0 to 8.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so that its bindings are resolved alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds variable names indexed by binding variable ID. As a nested class, it is initialized only
   * when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chipData");
      sKeys.put(2, "chipDetail");
      sKeys.put(3, "data");
      sKeys.put(4, "handlers");
      sKeys.put(5, "market");
      sKeys.put(6, "quoteInfo");
      sKeys.put(7, "stock");
      sKeys.put(8, "viewModel");
    }
  }

  /**
   * Reverses the tag check in getDataBinder: each expected root tag maps back to its layout
   * resource ID. These keys must stay in step with the strings tested in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_chip_detail_0", R.layout.activity_chip_detail);
      sKeys.put("layout/activity_tick_deal_0", R.layout.activity_tick_deal);
      sKeys.put("layout/item_market_entrance_0", R.layout.item_market_entrance);
      sKeys.put("layout/layout_chip_distribution_0", R.layout.layout_chip_distribution);
      sKeys.put("layout/view_stock_chip_0", R.layout.view_stock_chip);
    }
  }

}
