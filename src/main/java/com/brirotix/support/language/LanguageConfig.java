/*
 * Stores the chosen language and the time of the last pack update in private SharedPreferences;
 * until init has run, reads return defaults and writes are dropped.
 */
package com.brirotix.support.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The persisted language settings: the chosen language and the time of the last pack update.
 */
public class LanguageConfig {
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_UPDATE_TIME = "update_time";

    private static SharedPreferences prefs;

    static void init(Context context) {
        prefs = context.getSharedPreferences("brirotix_language", Context.MODE_PRIVATE);
    }

    public static String getLastUpdateTime() {
        // "0" is the default before any update, and clearLocalLanguage writes the same value back.
        return prefs == null ? "0" : prefs.getString(KEY_UPDATE_TIME, "0");
    }

    static void setLastUpdateTime(String updateTime) {
        if (prefs != null) {
            // apply updates the value in memory at once and writes it to disk in the background.
            prefs.edit().putString(KEY_UPDATE_TIME, updateTime).apply();
        }
    }

    static String getLanguage() {
        return prefs == null ? null : prefs.getString(KEY_LANGUAGE, null);
    }

    static void setLanguage(String language) {
        if (prefs != null) {
            prefs.edit().putString(KEY_LANGUAGE, language).apply();
        }
    }
}
