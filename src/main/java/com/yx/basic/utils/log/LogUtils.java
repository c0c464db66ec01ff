/*
 * Forwards warnings, errors and exceptions to AppLog by tag. error and logError both call
 * AppLog.error, and exception and logException both call AppLog.exception, so each pair behaves
 * the same.
 */
package com.yx.basic.utils.log;

/**
 * Short forms of the AppLog calls.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void warn(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void exception(String tag, Throwable e) {
        AppLog.exception(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        AppLog.exception(tag, e);
    }
}
