/*
 * Sends messages from many alias methods through write. While AppConfig's log switch is off, write
 * returns at once and nothing reaches logcat or the file. While it is on, write prints to logcat
 * and then queues a file append on one background thread. Because a single-thread executor does
 * all file writes, lines reach the file in the order write was called, and callers never wait on
 * disk I/O. The timestamp is taken at call time, not when the queued write runs.
 */
package com.yx.basic.utils.log;

import android.util.Log;

import com.yx.basic.common.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App logger. Every line goes to logcat; while the log switch of AppConfig is on, it is also
 * appended to a daily ".xlog" file under appDir/log, the folder LogUploader zips and uploads.
 */
public final class AppLog {

    /**
     * A single worker thread keeps appends in call order and stops two appends from interleaving
     * in the day's file.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    private AppLog() {
    }

    public static boolean isDebug() {
        return AppConfig.isLogOpen();
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, Throwable e) {
        write(Log.DEBUG, tag, null, e);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e);
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e);
    }

    public static void exception(String tag, Throwable e) {
        write(Log.ERROR, tag, null, e);
    }

    public static void exception(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e);
    }

    public static void logException(String tag, Throwable e) {
        write(Log.ERROR, tag, null, e);
    }

    private static void write(int priority, String tag, String msg, Throwable e) {
        if (!isDebug()) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (e != null) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // A throwable with no message logs its stack trace alone. With both, the message comes
            // first, then a newline, then the trace.
            text = text.isEmpty() ? trace.toString() : text + "\n" + trace;
        }
        // A null tag becomes "AppLog" only for logcat. The file line gets the tag as passed, so
        // there it appears as "null".
        Log.println(priority, tag == null ? "AppLog" : tag, text);
        // appDir is read on each call. While it is null, only logcat gets the line.
        String appDir = AppConfig.appDir;
        if (appDir != null) {
            // Time and text are copied into effectively final locals for the lambda, so the file
            // line carries the moment of the call.
            long time = System.currentTimeMillis();
            String line = text;
            writer.execute(() -> appendToFile(appDir, time, priority, tag, line));
        }
    }

    private static void appendToFile(String appDir, long time, int priority, String tag, String text) {
        File dir = new File(appDir, "log");
        // If the folder cannot be created, the line is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date date = new Date(time);
        // The day name uses the device's default time zone, so each calendar day gets its own
        // file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
        try (FileWriter out = new FileWriter(new File(dir, day + ".xlog"), true)) {
            // The letter is picked by priority minus one from "VVDIWEA": VERBOSE 2 gives 'V',
            // DEBUG 3 'D', INFO 4 'I', WARN 5 'W', ERROR 6 'E', ASSERT 7 'A'. FileWriter opens in
            // append mode with the platform's default charset.
            out.write(stamp + " " + "VVDIWEA".charAt(Math.min(priority, 7) - 1) + "/" + tag + ": " + text + "\n");
        } catch (Exception ignored) {
            // A failed file write leaves the logcat line as the only record.
        }
    }
}
