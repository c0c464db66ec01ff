/*
 * A RadioGroup whose background resource, from its attributes or from setBackgroundResource, is
 * handed to a SkinHelper and re-applied on each skin change.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.widget.text.SkinHelper;

public class SkinCompatRadioGroup extends RadioGroup implements SkinCompatSupportable {
    private SkinHelper backgroundHelper;

    public SkinCompatRadioGroup(Context context) {
        this(context, null);
    }

    public SkinCompatRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinHelper(this);
        // RadioGroup is built from attrs alone, so the helper gets 0 as its default style.
        backgroundHelper.loadFromAttributes(attrs, 0);
        // Registered after the helper is built, so applySkin from SkinManager finds it set.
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
    }
}
