/*
 * AppCompat auto-complete field that hands its String text and hint setters, and language
 * refreshes, to a LanguageTextHelper, which keeps the raw instruction and shows its translation.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.brirotix.support.language.LanguageAware;

public class LanguageAutoCompleteTextView extends AppCompatAutoCompleteTextView implements LanguageAware {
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

    protected LanguageAutoCompleteTextView() {
        super(null);
    }
}
