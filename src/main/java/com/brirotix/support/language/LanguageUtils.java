package com.brirotix.support.language;

public class LanguageUtils {
    /**
     * The current language code, e.g. "zh_CN", "zh_HK" or "en_US"; null before one is set.
     */
    public static String getLanguage() {
        return LanguageManager.getInstance().getLanguage();
    }

    public static String getLanguageInfo() {
        return "language: " + getLanguage() + ", updateTime: " + LanguageConfig.getLastUpdateTime()
                + ", packs: " + LanguageManager.getInstance().getPackInfo();
    }
}
