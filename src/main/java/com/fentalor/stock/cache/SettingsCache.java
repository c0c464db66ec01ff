/*
 * Provides one shared settings MmkvStore named yxzq_settings. It is created on first use with
 * double-checked locking on the class, so concurrent callers get the same instance.
 */
package com.fentalor.stock.cache;

import com.yx.basic.common.MmkvStore;

public class SettingsCache {
    private static volatile MmkvStore cache;

    public static MmkvStore getSettings() {
        if (cache == null) {
            synchronized (SettingsCache.class) {
                if (cache == null) {
                    cache = new MmkvStore("yxzq_settings");
                }
            }
        }
        return cache;
    }

}
