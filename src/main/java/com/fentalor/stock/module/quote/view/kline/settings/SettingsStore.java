/*
 * Static read and write helpers over a single MMKV store named "kline_settings", created on first
 * use. Getters return a fixed default when a key is absent. Setters write straight through. The
 * adjusted type is kept to 0, 1 or 2. Per-indicator parameters are kept under a key built from the
 * lowercased indicator name.
 */
package com.fentalor.stock.module.quote.view.kline.settings;

import android.text.TextUtils;

import com.yx.basic.common.MmkvStore;

public class SettingsStore {

    /**
     * It is volatile so that a thread passing the unlocked null check in getStore sees a fully
     * built store.
     */
    private static volatile MmkvStore store;

    public static MmkvStore getStore() {
        if (store == null) {
            synchronized (SettingsStore.class) {
                if (store == null) {
                    store = new MmkvStore("kline_settings");
                }
            }
        }
        return store;
    }


    public static boolean isSettingsChanged() {
        return getStore().getBooleanOrDefault("key_settings_changed", false);
    }

    public static long getUpdateTime() {
        return getStore().getLongOrDefault("key_settings_update_time", -1L);
    }

    public static int getAdjustedType() {
        // The default of 1 matches the value that setAdjustedType substitutes for out-of-range
        // input.
        return getStore().getIntOrDefault("key_adjusted_type", 1);
    }


    public static String getCoreConfig() {
        // KLineConfig checks the result with TextUtils.isEmpty, so an absent or empty value gives
        // its defaults.
        return getStore().getString("kline_core_config");
    }

    public static String getCoreParams(String coreName) {
        // An empty or null name reads as "" without touching the store.
        if (TextUtils.isEmpty(coreName)) return "";
        // For example, "MACD" and "macd" both map to "key_core_params_macd", so they share one
        // entry.
        return getStore().getStringOrDefault("key_core_params_" + coreName.toLowerCase(), "");
    }

    public static String getTechConfig() {
        return getStore().getString("key_tech_config");
    }


    public static void setAdjustedType(int type) {
        // Out-of-range input is stored as 1. For example, 7 is stored as 1 and 2 is stored as 2.
        if (type != 0 && type != 1 && type != 2)
            type = 1;
        getStore().putInt2("key_adjusted_type", type);
    }


    public static void setCoreConfig(String config) {
        getStore().putString2("kline_core_config", config);
    }

    public static void setCoreParams(String coreName, String coreParams) {
        // An empty or null name is ignored, so nothing is written.
        if (TextUtils.isEmpty(coreName)) return;
        getStore().putString2("key_core_params_" + coreName.toLowerCase(), coreParams);
    }

    public static void setTechConfig(String technical) {
        getStore().putString2("key_tech_config", technical);
    }


}
