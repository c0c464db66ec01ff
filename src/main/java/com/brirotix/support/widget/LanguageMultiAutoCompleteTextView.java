/*
 * AppCompat multi auto-complete field that sends its String text and hint setters, and language
 * refreshes, to a LanguageTextHelper; the helper stores each instruction and shows its translation
 * instead.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.brirotix.support.language.LanguageAware;

public class LanguageMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements LanguageAware {
    private LanguageTextHelper textHelper;

    @Override
    public void refreshLanguage() {
        textHelper.refreshTranslations();
    }

    public void setHint(String hint) {
        textHelper.setTranslatedHint(hint);
    }

    public void setText(String text) {
        textHelper.setTranslatedText(text);
    }

    protected LanguageMultiAutoCompleteTextView() {
        super(null);
    }
}
