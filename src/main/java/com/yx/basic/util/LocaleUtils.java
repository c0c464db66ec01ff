/*
 * Resolves the stored language type into a Locale and pushes it into Resources configurations and
 * the process default locale. getAppLocale maps the type from LanguagePreferences, and for
 * LANGUAGE_DEFAULT falls back to getSystemLocale, which reads the locale snapshot that
 * syncSystemLocale stored. initLocale runs the steps in order: snapshot the device locale, apply
 * the app locale with a fixed font scale, then update the application Resources.
 */
package com.yx.basic.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yx.basic.common.AppConfig;

import java.util.Locale;

/**
 * 语言工具类
 */

public class LocaleUtils {
    /**
     * These numbers are what LanguagePreferences stores, so changing one changes the meaning of
     * saved settings.
     */
    public static final int LANGUAGE_DEFAULT = 0;
    public static final int LANGUAGE_ZH_CN = 1;
    public static final int LANGUAGE_ZH_TW = 2;
    public static final int LANGUAGE_EN = 3;

    /**
     * Only on API 24+, and only the country is compared: en_US against ENGLISH (no country)
     * differs and triggers an update, while zh_TW against TAIWAN does not.
     */
    private static void checkLocaleChanged(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale sysLocale = LocaleList.getDefault().get(0);
            Locale appLocale = getAppLocale(ctx);
            if (!TextUtils.equals(sysLocale.getCountry(), appLocale.getCountry())) {
                updateConfiguration(ctx);
            }
        }
    }

    /**
     * 获取应用语言
     * @return Locale
     */
    public static Locale getAppLocale(Context ctx) {
        // init also creates the LanguagePreferences singleton on first use; any value other than
        // 0, 1 or 2 resolves to ENGLISH.
        switch (LanguagePreferences.init(ctx).getLanguageType()) {
            case LANGUAGE_ZH_TW:
                return Locale.TAIWAN;

            case LANGUAGE_ZH_CN:
                return Locale.CHINA;
            case LANGUAGE_DEFAULT:
                return getSystemLocale(ctx);
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * 获取系统类型
     * @param ctx ctx
     * @return Locale
     */
    public static Locale getSystemLocale(Context ctx) {
        Locale locale = LanguagePreferences.init(ctx).getLocale();
        // Chinese with country CN maps to CHINA; any other Chinese, such as zh_HK or zh with no
        // country, maps to TAIWAN; every other language maps to ENGLISH, and the chosen type is
        // passed to AppConfig.setLanguageType.
        if (TextUtils.equals(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            if (TextUtils.equals(locale.getCountry(), Locale.CHINA.getCountry())) {
                locale = Locale.CHINA;
                AppConfig.setLanguageType(LANGUAGE_ZH_CN);
            } else {
                locale = Locale.TAIWAN;
                AppConfig.setLanguageType(LANGUAGE_ZH_TW);
            }
        } else {
            locale = Locale.ENGLISH;
            AppConfig.setLanguageType(LANGUAGE_EN);
        }
        return locale;
    }

    /**
     * 初始化语言配置
     * @param ctx ctx
     */
    public static void initLocale(Context ctx) {
        // The snapshot must come first, because updateConfiguration replaces the process default
        // LocaleList with the app locale on API 24+. The context returned by wrapContext is not
        // used here; only its side effects on the default locale and display metrics apply.
        syncSystemLocale(ctx);
        wrapContext(ctx);
        updateConfiguration(ctx);
    }

    /**
     * 设置语言
     * @param context  ctx
     * @param language language
     */
    public static void setLanguage(Context context, int language) {
        AppConfig.setLanguageType(language);
        // updateConfiguration resolves the locale again through getAppLocale.
        updateConfiguration(context);
    }

    /**
     * 获取当前系统语言类型
     * @param ctx ctx
     */
    public static void syncSystemLocale(Context ctx) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        LanguagePreferences.init(ctx).setLocale(locale);
    }

    /**
     * 更新语言配置
     * @param context context
     */
    public static void updateConfiguration(Context context) {
        // Works on the application context's Resources, changing their configuration in place.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        Resources resources = context.getApplicationContext().getResources();
        if (resources == null) {
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getAppLocale(context);
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Wrap context
     * @param ctx ctx
     * @return Context
     */
    public static Context wrapContext(Context ctx) {
        checkLocaleChanged(ctx);
        Locale appLocale = getAppLocale(ctx);
        return applyLocale(ctx, appLocale);
    }

    /**
     * 应用配置文件
     * @param context context
     * @param locale  locale
     * @return Context
     */
    private static Context applyLocale(Context context, Locale locale) {
        // The default Locale changes even when context is null, in which case null is returned.
        Locale.setDefault(locale);
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return context;
        }
        Configuration conf = new Configuration(resources.getConfiguration());
        // Forcing fontScale to 1 and scaledDensity to density makes sp sizes equal dp sizes,
        // ignoring the system font size setting.
        conf.fontScale = 1f;
        resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density;
        // Below API 17 the given Resources are updated and the same context returned; from 17 on,
        // a new context carries the configuration and the original Resources keep theirs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.locale = locale;
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        } else {
            conf.setLocale(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocales(new LocaleList(locale));
            }
            context = context.createConfigurationContext(conf);
        }
        return context;
    }
}
