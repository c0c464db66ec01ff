/*
 * AppCompat button whose String text and hint setters and refreshLanguage all delegate to a
 * LanguageTextHelper, so labels can be retranslated in place when the language changes.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatButton;

import com.brirotix.support.language.LanguageAware;

public class LanguageButton extends AppCompatButton implements LanguageAware {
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

    protected LanguageButton() {
        super(null);
    }
}
