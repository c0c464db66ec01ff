/*
 * Maps bare platform tag names from layouts to their skin-aware subclasses; any other name, fully
 * qualified names included, yields null.
 */
package com.brirotix.support.skin.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.support.skin.widget.SkinCompatAutoCompleteTextView;
import com.brirotix.support.skin.widget.SkinCompatCheckBox;
import com.brirotix.support.skin.widget.SkinCompatImageView;
import com.brirotix.support.skin.widget.SkinCompatTextView;
import com.brirotix.support.skin.widget.SkinCompatView;

/**
 * Plain views and text, image and check widgets.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // name must not be null: a switch on a null String throws NullPointerException.
        switch (name) {
            case "View":
                return new SkinCompatView(context, attrs);
            case "TextView":
                return new SkinCompatTextView(context, attrs);
            case "ImageView":
                return new SkinCompatImageView(context, attrs);
            case "CheckBox":
                return new SkinCompatCheckBox(context, attrs);
            case "AutoCompleteTextView":
                return new SkinCompatAutoCompleteTextView(context, attrs);
            default:
                return null;
        }
    }
}
