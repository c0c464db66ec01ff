package com.fentalor.stock.views;

/**
 * Default behaviour of the optional callbacks of the notification bar's marquee listener, for
 * listeners that hand a callback on to it: an item being shown needs nothing done.
 */
public final class ListenerUtils {
    private ListenerUtils() {
    }

    public static void onItemShow(NotificationBar.MarqueeListener<?> listener, Object item, int index) {
    }
}
