/*
 * Applies the skin's title colours once when created, then again on each skin change. It reuses
 * the colour choice of the sliding tab strip.
 */
package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * A SegmentTabLayout whose title colours follow the skin.
 */
public class SkinSegmentTabLayout extends SegmentTabLayout implements SkinCompatSupportable {

    public SkinSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied before registering, so the first draw already uses the current skin's colours.
        applySkin();
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public void applySkin() {
        SkinSlidingTabLayout.applyTextColors(this);
    }
}
