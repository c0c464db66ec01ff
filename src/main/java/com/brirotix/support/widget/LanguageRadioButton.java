/*
 * AppCompat radio button whose String text and hint setters and refreshLanguage delegate to a
 * LanguageTextHelper, so the shown label is the translation of a stored instruction.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brirotix.support.language.LanguageAware;

public class LanguageRadioButton extends AppCompatRadioButton implements LanguageAware {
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

    protected LanguageRadioButton() {
        super(null);
    }
}
