/*
 * AppCompat edit text whose String text and hint setters and refreshLanguage pass through a
 * LanguageTextHelper, which keeps the raw instruction in a view tag and displays its translation.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatEditText;

import com.brirotix.support.language.LanguageAware;

public class LanguageEditText extends AppCompatEditText implements LanguageAware {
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

    protected LanguageEditText() {
        super(null);
    }
}
