/*
 * Inflates a fixed layout into itself and sets the title from the itemTitle attribute. The switch
 * state and its listener are read and set through this class, while the switch area and the right
 * icon are handed out for callers to change directly.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fentalor.stock.R;

/**
 * A row of a settings list with a switch on the right.
 */
public class CommonNextItemSwitchView extends LinearLayout {
    private final SwitchCompat switchView;
    private final View switchLayout;
    private final ImageView rightIcon;

    public CommonNextItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing attachToRoot as true adds the layout's views under this vertical LinearLayout,
        // which is where findViewById then searches.
        LayoutInflater.from(context).inflate(R.layout.layout_common_next_item_switch, this, true);
        TextView titleTv = findViewById(R.id.item_title_tv);
        switchView = findViewById(R.id.item_switch);
        switchLayout = findViewById(R.id.item_switch_layout);
        rightIcon = findViewById(R.id.item_right_iv);
        // The attributes come from the CommonNextItemView styleable; recycle gives the TypedArray
        // back once the title has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonNextItemView);
        titleTv.setText(a.getString(R.styleable.CommonNextItemView_itemTitle));
        a.recycle();
    }

    public void setSwitchChecked(boolean checked) {
        // A listener set through setSwitchCheckedListener also fires for this call when the state
        // actually changes.
        switchView.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    public void setSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public View getSwitchLayout() {
        return switchLayout;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
