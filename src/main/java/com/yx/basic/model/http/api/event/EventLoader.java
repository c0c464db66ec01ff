/*
 * Closes one event tip of a stock over HTTP. closeEventTip posts the EventCLoseRequest as the JSON
 * body through the EventService proxy. It returns whatever the inherited observe makes of the
 * call, and the reply carries no typed payload.
 */
package com.yx.basic.model.http.api.event;

import com.yx.basic.model.http.api.event.request.EventCLoseRequest;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Event tips of stocks.
 */
public class EventLoader extends BaseLoader<EventLoader.EventService> {

    /**
     * Stops showing one event tip to this user.
     */
    public Observable<BaseResponse<Object>> closeEventTip(EventCLoseRequest request) {
        return observe(mBaseServices.closeEventTip(request));
    }

    interface EventService {
        @POST("/news-eventserver/api/v1/close-event-tip")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Object>> closeEventTip(@Body EventCLoseRequest request);
    }
}
