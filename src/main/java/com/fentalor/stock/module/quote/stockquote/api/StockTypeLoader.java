/*
 * Posts a StockBondRequest to the stock-bond endpoint and returns the wrapped response, passing
 * StockTypeApi's Observable through the inherited observe helper.
 */
package com.fentalor.stock.module.quote.stockquote.api;

import com.fentalor.stock.module.quote.stockquote.api.request.StockBondRequest;
import com.fentalor.stock.module.quote.stockquote.api.response.StockBondResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 查询股票股债信息
 */

public class StockTypeLoader extends BaseLoader<StockTypeLoader.StockTypeApi> {


    /**
     * requestBean goes unchanged into the POST body; nothing is checked here.
     */
    public Observable<BaseResponse<StockBondResponse>> getStockBondInfo(StockBondRequest requestBean) {
        return observe(mBaseServices.fetchStockBondInfo(requestBean));
    }

    public interface StockTypeApi {
        /**
         * Domain-Name here is trade_center, as for NewsHttpLoader's monthly-stock check.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center",
        })
        @POST("/finance-info-server/api/get-stock-bond/v1")
        Observable<BaseResponse<StockBondResponse>> fetchStockBondInfo(@Body StockBondRequest request);


    }
}
