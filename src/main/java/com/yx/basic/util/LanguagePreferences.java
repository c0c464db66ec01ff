/*
 * Process-wide holder for the chosen language: the language type is persisted in the default
 * SharedPreferences, while the Locale is kept only in memory and is filled by
 * LocaleUtils.syncSystemLocale. init must run before getInstance, which otherwise throws.
 */
package com.yx.basic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguagePreferences {

    private static final String KEY_APP_LANG_TYPE = "key_app_lang_type";
    /**
     * volatile so the double-checked creation in init publishes a fully built object.
     */
    private static volatile LanguagePreferences instance;

    private Context context;
    /**
     * Stays ENGLISH until setLocale is called and is lost when the process ends.
     */
    private Locale locale = Locale.ENGLISH;

    private final SharedPreferences preferences;

    /**
     * 构造函数
     * @param context context
     */
    public LanguagePreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static LanguagePreferences getInstance() {
        if (instance == null) {
            throw new RuntimeException("must first call init method");
        }
        return instance;
    }

    /**
     * init
     * @param context context
     * @return LanguagePreferences
     */
    public static LanguagePreferences init(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (LanguagePreferences.class) {
                if (instance == null) {
                    instance = new LanguagePreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * 默认语言为中文
     * @return language Type
     */
    private int getDefaultLanguageType() {
        // 默认中文
        return LocaleUtils.LANGUAGE_ZH_TW;
    }

    /**
     * 获取语言
     * @return language Type
     */
    public int getLanguageType() {
        // With nothing stored yet, the type defaults to LANGUAGE_ZH_TW.
        return preferences.getInt(KEY_APP_LANG_TYPE, getDefaultLanguageType());
    }

    /**
     * Get Locale
     * @return locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * 设置语言
     * @param languageType type
     */
    public void setLanguageType(int languageType) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(KEY_APP_LANG_TYPE, languageType);
        // apply writes to disk in the background, but getLanguageType sees the new value at once.
        edit.apply();
    }

    /**
     * 设置语言
     * @param locale locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
