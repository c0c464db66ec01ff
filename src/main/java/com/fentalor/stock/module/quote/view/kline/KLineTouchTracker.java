package com.fentalor.stock.module.quote.view.kline;

import android.view.MotionEvent;

/**
 * Records where the K-line chart was last released, for the chart's event log.
 */
public final class KLineTouchTracker {
    private static float lastUpX = -1;
    private static float lastUpY = -1;

    private KLineTouchTracker() {
    }

    public static void onTouchUp(MotionEvent event) {
        lastUpX = event.getX();
        lastUpY = event.getY();
        KLineStyle.logMessage("KLineTouchTracker", "touch up at " + lastUpX + "," + lastUpY);
    }
}
