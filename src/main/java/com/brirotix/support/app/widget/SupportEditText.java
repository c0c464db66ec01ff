/*
 * An EditText that uses both engines: skin helpers restyle its background and text on applySkin,
 * and a language helper fills its texts and hints from translation keys and fills them again on
 * refreshLanguage.
 */
package com.brirotix.support.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brirotix.support.language.LanguageAware;
import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.widget.text.SkinHelper;
import com.brirotix.support.skin.widget.text.SkinTextHelper;
import com.brirotix.support.widget.LanguageTextHelper;

/**
 * A skinned EditText whose "group|key" texts and hints are translated by the language engine.
 */
public class SupportEditText extends AppCompatEditText implements SkinCompatSupportable, LanguageAware {
    private SkinHelper backgroundHelper;
    private SkinTextHelper textHelper;
    private LanguageTextHelper languageHelper;

    public SupportEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public SupportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helpers are created only after super returns, so any overridden method the super
        // constructor calls sees them as null.
        backgroundHelper = new SkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        textHelper = SkinTextHelper.create2(this);
        textHelper.loadAttributes2(attrs, defStyleAttr);
        languageHelper = LanguageTextHelper.create(this);
        languageHelper.loadAttributes(attrs, defStyleAttr);
        // Registering as an observer makes AppInitializer's skin walk skip this view.
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // null while the super constructor runs
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        if (textHelper != null) {
            textHelper.applyAll();
        }
    }

    @Override
    public void refreshLanguage() {
        // Unlike the skin methods this has no null guard, so it relies on the constructor having
        // finished.
        languageHelper.refreshTranslations();
    }

    /**
     * These are overloads, not overrides: a String argument goes through the language helper,
     * while CharSequence calls, including those the framework makes, reach AppCompatEditText
     * directly.
     */
    public void setHint(String hint) {
        languageHelper.setTranslatedHint(hint);
    }

    public void setText(String text) {
        languageHelper.setTranslatedText(text);
    }
}
