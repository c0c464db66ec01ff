/*
 * Popup listing the timeshare gear labels from a string array resource in the item_us_gear row
 * layout, with its bubble arrow at the top, offset 10 dp.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;

import com.fentalor.stock.R;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.util.UIUtil;

import java.util.Arrays;

public class TimeshareGearPopupWindow extends MinutePopup {
    public TimeshareGearPopupWindow(Context context) {
        super(context);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP);
        bubbleLayout.setArrowOffset(UIUtil.dpToPx(10.0F));
    }

    @Override
    protected void initItems(Context context) {
        // Runs from the base constructor; Arrays.asList gives a fixed-size list, so the rows
        // change only by replacing the list.
        items = Arrays.asList(context.getResources().getStringArray(R.array.ts_gears_timeshare_array));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_us_gear;
    }
}
