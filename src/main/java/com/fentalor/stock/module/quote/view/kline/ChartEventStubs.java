/*
 * Static fallbacks for chart event callbacks: each method ignores the listener and its other
 * arguments, so interception is always refused and every notification does nothing.
 */
package com.fentalor.stock.module.quote.view.kline;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Provides default no-op implementations for chart callbacks.
 */
public final class ChartEventStubs {

    /**
     * Returns false whether or not a listener is given, so touch handling is never taken over.
     */
    public static boolean shouldIntercept(KLineView.KLineEventListener listener) {
        return false;
    }

    public static void onOverlayLayout(KLineView.KLineEventListener listener, View overlay, Rect frame) {
    }

    public static void onSelectionChanged(KLineView.KLineEventListener listener, int index, boolean visible) {
    }

    public static void onDataUpdated(KLineView.KLineEventListener listener, List list, int total) {
    }
}
