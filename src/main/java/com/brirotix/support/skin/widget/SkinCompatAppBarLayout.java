/*
 * An AppBarLayout whose background, read by a SkinHelper from its inflation attributes, is
 * re-applied on each skin change.
 */
package com.brirotix.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.widget.text.SkinHelper;
import com.google.android.material.appbar.AppBarLayout;

public class SkinCompatAppBarLayout extends AppBarLayout implements SkinCompatSupportable {
    private SkinHelper backgroundHelper;

    public SkinCompatAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
        // Registered last, so SkinManager never calls applySkin before the helper exists.
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
    }
}
