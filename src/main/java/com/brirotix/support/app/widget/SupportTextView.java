/*
 * Adds language handling to SkinCompatTextView: the helper reads its attributes once the parent is
 * built, String setters go through it, and CharSequence setters stay with the parent.
 */
package com.brirotix.support.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.support.language.LanguageAware;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.widget.LanguageTextHelper;

/**
 * A skinned TextView whose "group|key" texts and hints are translated by the language engine.
 */
public class SupportTextView extends SkinCompatTextView implements LanguageAware {
    /**
     * Field initialisers run after the super constructor, so this is still null while
     * SkinCompatTextView's constructor runs and is set before the body below loads the attributes.
     */
    private LanguageTextHelper languageHelper = LanguageTextHelper.create(this);

    public SupportTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SupportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        languageHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void refreshLanguage() {
        languageHelper.refreshTranslations();
    }

    public void setHint(String hint) {
        languageHelper.setTranslatedHint(hint);
    }

    public void setText(String text) {
        languageHelper.setTranslatedText(text);
    }
}
