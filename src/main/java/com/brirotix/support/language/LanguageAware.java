package com.brirotix.support.language;

/**
 * A view whose texts come from the language packs and are translated again on a language switch.
 */
public interface LanguageAware {
    void refreshLanguage();
}
