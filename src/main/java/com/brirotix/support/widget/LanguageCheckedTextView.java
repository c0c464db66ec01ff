/*
 * AppCompat checked text view whose String setters for text and hint, and its refreshLanguage, go
 * through a LanguageTextHelper that remembers each instruction and shows the translated result.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.brirotix.support.language.LanguageAware;

public class LanguageCheckedTextView extends AppCompatCheckedTextView implements LanguageAware {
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

    protected LanguageCheckedTextView() {
        super(null);
    }
}
