/*
 * Maps layout tags to skin-aware layouts: bare names for the platform containers, the fully
 * qualified name for AppBarLayout, and null for everything else.
 */
package com.brirotix.support.skin.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.support.skin.widget.SkinCompatAppBarLayout;
import com.brirotix.support.skin.widget.SkinCompatLinearLayout;
import com.brirotix.support.skin.widget.SkinCompatRadioGroup;
import com.brirotix.support.skin.widget.SkinFrameLayout;
import com.brirotix.support.skin.widget.SkinLayout;

/**
 * The platform layouts and the material AppBarLayout.
 */
public class SkinLayoutViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // A null name throws here, as any switch on a null String does.
        switch (name) {
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            case "FrameLayout":
                return new SkinFrameLayout(context, attrs);
            case "RelativeLayout":
                return new SkinLayout(context, attrs);
            case "RadioGroup":
                return new SkinCompatRadioGroup(context, attrs);
            // Library views are written with their package in layouts, so only the full name
            // matches; a bare "AppBarLayout" gives null.
            case "com.google.android.material.appbar.AppBarLayout":
                return new SkinCompatAppBarLayout(context, attrs);
            default:
                return null;
        }
    }
}
