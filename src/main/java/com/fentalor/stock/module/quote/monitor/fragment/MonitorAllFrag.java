/*
 * Monitor tab with type 0 that hides the switch view entirely and loads by scheduling directly,
 * with no settings request first.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;

public class MonitorAllFrag extends MonitorSubBaseFrag {


    @Override
    public int getMonitorType() {
        return 0;
    }

    @Override
    protected void initListeners() {
        switchView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        scheduleLoad();
    }
}
