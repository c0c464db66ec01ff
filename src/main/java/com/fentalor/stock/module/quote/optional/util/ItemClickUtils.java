/*
 * Declares a static hook taking an ItemEventListener; its body does nothing.
 */
package com.fentalor.stock.module.quote.optional.util;

public final class ItemClickUtils {

  public static void attachClickListener(RecyclerClickListener.ItemEventListener listener) {
  }
}
