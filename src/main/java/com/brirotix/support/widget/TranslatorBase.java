/*
 * Gives subclasses a translate step that splits an instruction and asks the shared LanguageManager
 * instance for the matching text.
 */
package com.brirotix.support.widget;

import com.brirotix.support.language.LanguageManager;

public abstract class TranslatorBase extends RootBase {

    // the instruction holds two parts separated by '|'
    protected String translate(String instruction, String defaultLanguage, String... args) {
        if (instruction == null) return null;

        String[] parts = instruction.split("\\|");
        // With no '|' there is one part and null is returned, so callers keep the raw instruction.
        // For "a|b|c", "a" and "b" are passed on and "c" is ignored.
        if (parts.length > 1)
            return LanguageManager.getInstance().getTranslation(defaultLanguage, parts[0], parts[1], args);
        else
            return null;
    }
}
