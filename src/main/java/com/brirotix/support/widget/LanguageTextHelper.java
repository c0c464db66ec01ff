/*
 * Sets a TextView's text or hint from an instruction string, translating it through the inherited
 * translate step and remembering the raw instruction in a view tag. Text and hint use separate tag
 * keys, so refreshTranslations can later rerun the translation for both, for instance after the
 * language changes. The public setters and loadAttributes all funnel into applyTranslation.
 */
package com.brirotix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirotix.support.app.R;

public class LanguageTextHelper extends TranslatorBase {
    private TextView view;

    public LanguageTextHelper(TextView view) {
        this.view = view;
    }

    public static LanguageTextHelper create(TextView view) {
        return new LanguageTextHelper(view);
    }

    /**
     * ifTrue selects the text (true) or the hint (false); a null instruction leaves both the view
     * and its tag unchanged.
     */
    private void applyTranslation(String instruction, String defaultLanguage, boolean ifTrue, String... args) {
        if (instruction == null) return;
        String val = instruction;
        // keep the raw instruction so the view can be translated again later
        if (ifTrue)
            view.setTag(R.id.language_view_text, instruction);
        else
            view.setTag(R.id.language_view_hint, instruction);
        // When translate returns null, as it does for an instruction without '|', the raw
        // instruction itself is shown.
        String val1 = translate(instruction, defaultLanguage, args);
        if (val1 != null)
            val = val1;
        if (ifTrue)
            view.setText(val);
        else
            view.setHint(val);
    }

    private void setTextWithArgs(String instruction, String... args) {
        applyTranslation(instruction, null, true, args);
    }

    /**
     * Reads back the stored instructions and applies them again; a view never given text or hint
     * through this helper has no tag and is skipped.
     */
    public void refreshTranslations() {
        if (view.getTag(R.id.language_view_text) != null)
            setTranslatedText(view.getTag(R.id.language_view_text).toString());

        if (view.getTag(R.id.language_view_hint) != null)
            setTranslatedHint(view.getTag(R.id.language_view_hint).toString());
    }

    /**
     * Only the android:text and android:hint values present in the layout are passed on, and the
     * finally block recycles the array even if a setter throws.
     */
    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LgeTextHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.LgeTextHelper_android_text)) {
                setTranslatedText(a.getText(a.getIndex(R.styleable.LgeTextHelper_android_text)).toString());
            }
            if (a.hasValue(R.styleable.LgeTextHelper_android_hint)) {
                setTranslatedHint(a.getString(R.styleable.LgeTextHelper_android_hint));
            }
        } finally {
            a.recycle();
        }
    }

    public void setTranslatedHint(String instruction) {
        applyTranslation(instruction, null, false);
    }

    /**
     * Passes no format arguments to the translation.
     */
    public void setTranslatedText(String instruction) {
        setTextWithArgs(instruction);
    }
}
