package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;

/**
 * The market page's monitor row: the latest signal notification, or none.
 */
@Keep
public class MonitorSignalItem extends com.fentalor.stock.bean.market.MarketItem {
    private SignalNotification notification;

    public SignalNotification getNotification() {
        return notification;
    }

    public void setNotification(SignalNotification notification) {
        this.notification = notification;
    }
}
