/*
 * An AppCompatTextView that hands the resource ids behind its background, text appearance and
 * compound drawables to two helpers, and re-applies them through those helpers when SkinManager
 * reports a skin change. Each overridden setter calls super first, then passes the ids on so a
 * later applySkin uses them.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.widget.text.SkinHelper;
import com.brirotix.support.skin.widget.text.SkinTextHelper;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    private SkinHelper backgroundHelper;
    private SkinTextHelper textHelper;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinHelper(this);
        // The helpers read the same attrs and default style the super constructor used, so they
        // start from the values it applied.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        textHelper = SkinTextHelper.create2(this);
        textHelper.loadAttributes2(attrs, defStyleAttr);
        // Registration comes last, so SkinManager never calls applySkin on a half-built view.
        SkinManager.getInstance().addObserver(this);
    }

    // The helpers are null while the super constructor runs.
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (textHelper != null) {
            textHelper.loadTextAppearance(context, resId);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // Relative ids are start and end; the absolute overload below hands left and right to
        // setDrawableResIdsFrom instead.
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        if (textHelper != null) {
            textHelper.setDrawableResIds(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (textHelper != null) {
            textHelper.setDrawableResIdsFrom(left, top, right, bottom);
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
}
