package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * The head of a monitor page: the chosen group (its item in the title's tag), a tip icon and
 * the group's push switch.
 */
public class MonitorGroupSwitchView extends IndicatorSwitchView {

    public MonitorGroupSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getKeyTv() {
        return keyTv;
    }

    public CompoundButton getSwitch() {
        return switchButton;
    }

    public void setSwitchLayoutVisibility(int visibility) {
        switchLayout.setVisibility(visibility);
        tipView.setVisibility(visibility);
    }

    /**
     * Shows the tip icon and runs listener when it is tapped.
     */
    public void setListener(View.OnClickListener listener) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setOnClickListener(listener);
    }
}
