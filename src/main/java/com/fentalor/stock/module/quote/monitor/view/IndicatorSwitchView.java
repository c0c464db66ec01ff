/*
 * Inflates a fixed layout into itself and keeps handles to its title, tip icon, switch area and
 * switch in protected fields that subclasses such as MonitorGroupSwitchView use. The title comes
 * from the standard android:text attribute in XML or from setIndicatorText later. The on/off state
 * lives only in the CompoundButton: isOpen reads it, and the listener is attached directly to that
 * button.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * A row with a title and an on/off switch (a push setting). setOpen moves the switch and, like a
 * tap, tells the CheckedChangeListener.
 */
public class IndicatorSwitchView extends LinearLayout {

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    protected TextView keyTv;
    protected View tipView;
    protected View switchLayout;
    protected CompoundButton switchButton;

    public IndicatorSwitchView(Context context) {
        this(context, null);
    }

    public IndicatorSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_indicator_switch_view, this, true);
        keyTv = findViewById(R.id.tv_indicator);
        tipView = findViewById(R.id.iv_indicator_tip);
        switchLayout = findViewById(R.id.layout_switch);
        switchButton = findViewById(R.id.switch_button);
        // Reads android:text. With null attrs (the one-argument constructor) no value is found,
        // and the title is set to null. The TypedArray is recycled right after the read, as
        // Android requires.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        keyTv.setText(array.getText(0));
        array.recycle();
    }

    public void setIndicatorText(String text) {
        keyTv.setText(text);
    }

    public void setIndicatorTextColor(int colorRes) {
        keyTv.setTextColor(ResourceUtils.getColor(colorRes));
    }

    public void setIndicatorTextSize(int dimenRes) {
        // The dimension is resolved to pixels and applied in pixel units, so the size is not
        // scaled a second time.
        keyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }

    public void setIndicatorSwitchLayoutHeight(int height) {
        // height is in pixels and goes to the first child, not to this view itself.
        ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
        params.height = height;
        getChildAt(0).setLayoutParams(params);
    }

    public void setOpen(boolean open) {
        switchButton.setChecked(open);
    }

    public boolean isOpen() {
        return switchButton.isChecked();
    }

    public View getSwitchLayout() {
        return switchLayout;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        // The method reference adapts the CompoundButton's own listener type to this interface;
        // passing null removes the listener.
        switchButton.setOnCheckedChangeListener(listener == null ? null : listener::onCheckedChanged);
    }
}
