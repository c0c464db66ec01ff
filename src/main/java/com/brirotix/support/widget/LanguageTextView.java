/*
 * Text view that routes its layout text and hint, its String setters and its language refreshes
 * through a LanguageTextHelper bound to itself.
 */
package com.brirotix.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirotix.support.language.LanguageAware;

public class LanguageTextView extends AppCompatTextView implements LanguageAware {
    /**
     * Field initializers run after the super constructor returns, so the helper exists by the time
     * the three-argument constructor calls loadAttributes.
     */
    private LanguageTextHelper textHelper = LanguageTextHelper.create(this);

    /**
     * Uses the platform text view style as the default style attribute.
     */
    public LanguageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textHelper.loadAttributes(attrs, defStyleAttr);
    }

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
}
