package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;

/**
 * The chart type tabs of the detail chart. A negative current tab (-1 the minute tab, -2 the US
 * session tab, both kept outside this row) leaves every tab unselected.
 */
public class ChartTabLayout extends CommonTabLayout {
    public ChartTabLayout(Context context) {
        super(context);
    }

    public ChartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator is drawn in the colour halfway between start and end. */
    public void setIndicatorColors(int startColor, int endColor) {
        setIndicatorColor(Color.rgb((Color.red(startColor) + Color.red(endColor)) / 2,
                (Color.green(startColor) + Color.green(endColor)) / 2,
                (Color.blue(startColor) + Color.blue(endColor)) / 2));
    }

    /** In landscape the tabs share the width equally. */
    public void setLandScreen(boolean landScreen) {
        setTabSpaceEqual(landScreen);
    }

    public void setMarginEnd(int marginEnd) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMarginEnd(marginEnd);
            setLayoutParams(params);
        }
    }
}
