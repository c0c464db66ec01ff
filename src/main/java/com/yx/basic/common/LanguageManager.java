package com.yx.basic.common;

import com.yx.basic.util.LanguagePreferences;

/**
 * Language of the app: 1 simplified Chinese, 2 traditional Chinese, 3 English.
 */
public class LanguageManager {

    /**
     * The language the app currently shows, the default for a new account's settings.
     */
    public static int getDefaultLanguage() {
        return LanguagePreferences.getInstance().getLanguageType();
    }
}
