/*
 * Lazily creates one MmkvStore under a fixed store name and hands it out through three equivalent
 * getters.
 */
package com.yx.basic.util;

import com.yx.basic.common.MmkvStore;

public class SharedPrefsHolder {
    private static volatile MmkvStore instance;

    public static MmkvStore getSharedPrefs() {
        // The volatile field plus a second null check inside the lock ensure only one store is
        // created.
        if (null == instance) {
            synchronized (SharedPrefsHolder.class) {
                if (null == instance) {
                    instance = new MmkvStore("yx_shared_preferences_utils");
                }
            }
        }
        return instance;
    }

    public static MmkvStore get() {
        return getSharedPrefs();
    }

    public static MmkvStore getInstance() {
        return getSharedPrefs();
    }
}
