package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * A SlidingTabLayout that redraws its tabs on a skin switch.
 */
public class SkinSlidingTabLayout extends SlidingTabLayout implements SkinCompatSupportable {

    public SkinSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinManager.getInstance().addObserver(this);
    }

    /** A strip not yet bound to its pager has no tabs to redraw. */
    @Override
    public void applySkin() {
        if (getTabCount() > 0) {
            notifyDataSetChanged();
        }
    }
}
