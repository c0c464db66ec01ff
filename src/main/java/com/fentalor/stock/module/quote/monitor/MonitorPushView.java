/*
 * Contract for a view that supplies its selection, monitor configuration and count limit, and
 * accepts a market code.
 */
package com.fentalor.stock.module.quote.monitor;

import com.fentalor.stock.module.quote.monitor.api.bean.MonitorCategory;

public interface MonitorPushView {
    int getSelectedIndex();
    void setMarketCode(String code);
    MonitorCategory getMonitorConfig();
    int getMaxCount();
}
