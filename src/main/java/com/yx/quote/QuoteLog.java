/*
 * Lets the quote module log through a subclass the app supplies. Each static method forwards to
 * the matching internal_ method of the installed instance, and isLogOpen returns false while no
 * instance is installed.
 */
package com.yx.quote;

/**
 * Logging of the quote module. The app installs its implementation once with initLogImpl; until
 * then nothing is logged.
 */
public abstract class QuoteLog {
    /**
     * Volatile, so an implementation installed on one thread is seen by logging calls on other
     * threads. Passing null to initLogImpl turns logging off again.
     */
    private static volatile QuoteLog sImpl;

    public static void initLogImpl(QuoteLog impl) {
        sImpl = impl;
    }

    public static boolean isLogOpen() {
        // Each method copies sImpl into a local once, so the null check and the call use the same
        // instance even if initLogImpl runs in between.
        QuoteLog impl = sImpl;
        return impl != null && impl.internal_isLogOpen();
    }

    public static void v(String tag, String msg) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_e(tag, msg);
        }
    }

    /**
     * A record for the log upload (type, name, description), e.g. a packet that failed to parse.
     */
    public static void elk(String type, String name, String desc) {
        QuoteLog impl = sImpl;
        if (impl != null) {
            impl.internal_elk(type, name, desc);
        }
    }

    public abstract void internal_v(String tag, String msg);

    public abstract void internal_d(String tag, String msg);

    public abstract void internal_i(String tag, String msg);

    public abstract void internal_w(String tag, String msg);

    public abstract void internal_e(String tag, String msg);

    public abstract void internal_elk(String type, String name, String desc);

    public abstract boolean internal_isLogOpen();
}
