/*
 * Two listener hooks that do nothing: isDisabled always returns false, ignore is empty.
 */
package com.fentalor.stock.module.quote.view.ts_chart;

public final class TimeSharingHelper {
    public static boolean isDisabled(TimeSharingView.TimeSharingListener listener) {
        return false;
    }

    public static void ignore(TimeSharingView.TimeSharingListener listener) {

    }
}
