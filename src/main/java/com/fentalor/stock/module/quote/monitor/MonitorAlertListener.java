/*
 * Declares callbacks for a triggered alert and for a switch state change.
 */
package com.fentalor.stock.module.quote.monitor;

public interface MonitorAlertListener {
    void onAlertTriggered(String code, int alertType, float threshold);
    void onSwitchChanged(boolean enabled);
}
