/*
 * Grid cell view that inflates a layout holding a title, two value texts and an icon, and offers
 * setters that return the view so calls can be chained. All three constructors lead to the
 * three-argument one, which calls initViews, so the child views exist before any setter runs. The
 * first value auto-sizes its text and starts as "--". setEnabled passes the state to the icon and
 * second value as well.
 */
package com.fentalor.stock.module.trade.hold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.yx.basic.util.UIUtil;

public class GridItem extends ConstraintLayout {

    private TextView title, value2;
    private ImageView icon;
    private AutoSizeAppCompatTextView value1;


    public GridItem(Context context) {
        this(context, null);
    }


    private void initViews() {
        inflate(getContext(), R.layout.layout_hold_grid_item, this);
        title = findViewById(R.id.tv_title);
        value1 = findViewById(R.id.tv_value_one);
        // Caps the auto-sized first value at 16sp, converted to pixels.
        value1.setMMaxSize(UIUtil.spToPx(16));

        value1.setText("--");
        value2 = findViewById(R.id.tv_value_two);
        icon = findViewById(R.id.iv_about);
    }

    public GridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public GridItem setIconClickListener(OnClickListener iconClickListener) {
        this.icon.setOnClickListener(iconClickListener);
        return this;
    }

    public GridItem setIconVisibility(int visibility) {
        this.icon.setVisibility(visibility);
        return this;
    }

    public GridItem setTitleRes(int titleRes) {
        title.setText(titleRes);
        return this;
    }


    public GridItem setValue1Text(String value1Text) {
        value1.setText(value1Text);
        return this;
    }

    /**
     * Gives direct access to the auto-sizing view for callers that need more than setValue1Text.
     */
    public AutoSizeAppCompatTextView getValue1() {
        return value1;
    }

    public GridItem setValue2Text(String value2Text) {
        value2.setText(value2Text);
        return this;
    }


    /**
     * The icon and second value follow the enabled state. The title and first value keep their own
     * state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        value2.setEnabled(enabled);
    }
}
