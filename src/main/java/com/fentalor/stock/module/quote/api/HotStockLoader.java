/*
 * Declares the Retrofit endpoints for the hot-stock list and for batch subscription, and exposes
 * them as RxJava Observables. The hot-stock GET is passed through BaseLoader's observe, while the
 * batch POST only has its subscription moved to the io scheduler.
 */
package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.BatchSubscribeReq;
import com.fentalor.stock.module.quote.api.response.BatchSubscribeResp;
import com.fentalor.stock.module.quote.api.response.HotStockDtoResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

public class HotStockLoader extends BaseLoader<HotStockLoader.HotStockApi> {

    public Observable<BaseResponse<HotStockDtoResponse>> queryHotStock() {
        return this.observe(mBaseServices.fetchHotStocks());
    }

    public Observable<BaseResponse<BatchSubscribeResp>> batchSubscribe(BatchSubscribeReq req) {
        return mBaseServices
                .subscribeBatch(req)
                .subscribeOn((io.reactivex.rxjava3.schedulers.Schedulers.io()));
    }

    interface HotStockApi {

        /**
         * Both calls send a Domain-Name header of quote_info_center. The GET declares a
         * form-urlencoded content type, and the POST sends req as a JSON body.
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @GET("/news-configserver/api/v1/query/self_selected_stock_front")
        Observable<BaseResponse<HotStockDtoResponse>> fetchHotStocks();

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @POST("/news-strategyserver/api/v2/subscribe_batch")
        Observable<BaseResponse<BatchSubscribeResp>> subscribeBatch(@retrofit2.http.Body BatchSubscribeReq req);
    }
}
