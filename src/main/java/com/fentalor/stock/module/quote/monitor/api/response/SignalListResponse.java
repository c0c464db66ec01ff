/*
 * One page of monitor signals from the server; getList returns null when the response has no list.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;

import java.util.List;

@Keep
public class SignalListResponse {
    private List<SignalNotification> list;

    public List<SignalNotification> getList() {
        return list;
    }
}
