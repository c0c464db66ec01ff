/*
 * AppCompat check box that routes String text and hint, plus language refreshes, through a
 * LanguageTextHelper, which stores the instruction and displays its translated form.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.brirotix.support.language.LanguageAware;

public class LanguageCheckBox extends AppCompatCheckBox implements LanguageAware {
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

    protected LanguageCheckBox() {
        super(null);
    }
}
