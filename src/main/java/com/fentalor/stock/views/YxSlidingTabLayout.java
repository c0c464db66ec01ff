package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import com.fentalor.stock.views.skin.SkinSlidingTabLayout;

/**
 * The app's tab strip over a ViewPager, with red dots on tabs.
 */
public class YxSlidingTabLayout extends SkinSlidingTabLayout {

    public YxSlidingTabLayout(Context context) {
        super(context);
    }

    public YxSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean alwaysBold;

    /** Every tab title bold, the selected one or not. */
    public void setAlwaysBold(boolean alwaysBold) {
        this.alwaysBold = alwaysBold;
        applyBold();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyBold();
    }

    private void applyBold() {
        for (int i = 0; i < getTabCount(); i++) {
            getTitleView(i).getPaint().setFakeBoldText(alwaysBold);
        }
    }
}
