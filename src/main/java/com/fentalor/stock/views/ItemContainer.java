package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flowing container of tag views that a BaseTagAdapter fills.
 */
public class ItemContainer extends YxFlowLayout {
    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
