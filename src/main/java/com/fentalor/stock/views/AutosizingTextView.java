/*
 * TextView that restarts uniform autosizing from its largest size each time its text changes. It
 * uses the min, max and step read from the view's own autosize configuration.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.brirotix.support.skin.widget.SkinCompatTextView;

public class AutosizingTextView extends SkinCompatTextView {

    private int minTextSize;
    private int maxTextSize;
    private int granularity;

    public AutosizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAutoSizeRange();
    }

    private void disableAutoSize() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
    }

    private void applyAutoSize() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, maxTextSize, granularity,
                TypedValue.COMPLEX_UNIT_PX);
    }

    private void readAutoSizeRange() {
        // Read after the superclass constructor has applied the XML autosize attributes; the step
        // is kept at 1 px or more.
        minTextSize = TextViewCompat.getAutoSizeMinTextSize(this);
        maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this);
        granularity = TextViewCompat.getAutoSizeStepGranularity(this);
        granularity = Math.max(1, granularity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While autosizing is off, each measure pass starts at the maximum size.
        if (TextViewCompat.getAutoSizeTextType(this) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE) {
            getPaint().setTextSize(maxTextSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Unchanged text returns early, so autosizing is not reset. Otherwise autosizing is
        // switched off, the size is reset to max, and the text is set. Uniform autosizing is then
        // turned back on in a later message, so it shrinks from the max for the new text.
        if (getText().equals(text)) {
            return;
        } else {
            disableAutoSize();
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            super.setText(text, type);
            post(this::applyAutoSize);
        }
    }
}
