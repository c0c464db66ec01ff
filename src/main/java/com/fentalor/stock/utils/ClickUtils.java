/*
 * Global debounce shared by all callers: tryPass succeeds only when more than intervalMillis have
 * passed since the last success. With 500, a call 500 ms later fails and one 501 ms later passes.
 */
package com.fentalor.stock.utils;

public class ClickUtils {

    private static long lastClickTime;
    private static int intervalMillis;

    static {
        intervalMillis = 500;
    }

    public static void setInterval(int interval) {
        intervalMillis = interval;
    }

    public static boolean tryPass() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime <= intervalMillis) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
