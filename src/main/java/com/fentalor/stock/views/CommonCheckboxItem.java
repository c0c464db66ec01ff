/*
 * Builds a horizontal row in code: a title taking all spare width and a check icon at the right
 * end, starting unchecked.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;

/**
 * A row of a choice list: a title and a check mark shown while the row is checked.
 */
public class CommonCheckboxItem extends LinearLayout {

    private final TextView titleTv;
    private final ImageView checkIv;

    public CommonCheckboxItem(Context context) {
        this(context, null);
    }

    public CommonCheckboxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = UIUtil.dpToPx(16);
        setPadding(padding, 0, padding, 0);
        titleTv = new TextView(context);
        titleTv.setTextSize(14);
        // Width 0 with weight 1 lets the title fill the space left after the icon, which pushes
        // the icon to the right edge.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkIv = new ImageView(context);
        checkIv.setImageResource(R.drawable.check_on);
        addView(checkIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setChecked(false);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the icon's space, so the title width stays the same
        // when the check toggles.
        checkIv.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
