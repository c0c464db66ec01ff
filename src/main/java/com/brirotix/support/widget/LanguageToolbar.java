/*
 * Toolbar that declares the language-aware methods, but each of the three bodies throws a
 * NullPointerException through throw null, so any call fails.
 */
package com.brirotix.support.widget;

import androidx.appcompat.widget.Toolbar;

import com.brirotix.support.language.LanguageAware;

public class LanguageToolbar extends Toolbar implements LanguageAware {
    @Override
    public void refreshLanguage() {
        throw null;
    }

    public void setHint(String hint) {
        throw null;
    }

    public void setText(String text) {
        throw null;
    }

    protected LanguageToolbar() {
        super(null);
    }
}
