package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.support.skin.SkinCompatSupportable;
import com.brirotix.support.skin.SkinManager;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.widget.text.SkinHelper;
import com.fentalor.stock.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.TabStrip;

/**
 * A SlidingTabLayout whose background and title colours follow the skin, and that redraws its tabs
 * on a skin switch.
 */
public class SkinSlidingTabLayout extends SlidingTabLayout implements SkinCompatSupportable {
    private SkinHelper backgroundHelper;

    public SkinSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
        applySkin();
        SkinManager.getInstance().addObserver(this);
    }

    /** A strip not yet bound to its pager has no tabs to redraw. */
    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
        applyTextColors(this);
        if (getTabCount() > 0) {
            notifyDataSetChanged();
        }
    }

    /** The skin's text colours on a strip's titles: primary for the selected one, second for the others. */
    static void applyTextColors(TabStrip strip) {
        strip.setTextSelectColor(SkinResources.getColor(strip.getContext(), R.color.textColorPrimary));
        strip.setTextUnselectColor(SkinResources.getColor(strip.getContext(), R.color.textColorSecond));
    }
}
