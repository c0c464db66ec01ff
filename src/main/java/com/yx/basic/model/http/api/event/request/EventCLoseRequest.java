package com.yx.basic.model.http.api.event.request;

import androidx.annotation.Keep;

/**
 * Body closing one event tip of a stock.
 */
@Keep
public class EventCLoseRequest {
    private String stockId;
    private String eventId;

    public EventCLoseRequest(String stockId, String eventId) {
        this.stockId = stockId;
        this.eventId = eventId;
    }
}
