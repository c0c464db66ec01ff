package com.fentalor.stock.module.quote.api;

import com.fentalor.stock.module.quote.api.request.BatchSubscribeReq;
import com.fentalor.stock.module.quote.api.response.BatchSubscribeResp;
import com.fentalor.stock.module.quote.api.response.HotStockDtoResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import f.a.s.a.k_2;

import k.b0.f_2;
import k.b0.o;

public class HotStockLoader extends BaseLoader<HotStockLoader.HotStockApi> {

    public k_2<BaseResponse<HotStockDtoResponse>> queryHotStock() {
        return this.observe(mBaseServices.fetchHotStocks());
    }

    /**
     * Unlike queryHotStock, this call is not passed through observe.
     */
    public k_2<BaseResponse<BatchSubscribeResp>> batchSubscribe(BatchSubscribeReq req) {
        return mBaseServices
                .subscribeBatch(req)
                .u0((f.a.s.i.a.c()));
    }

    /**
     * The fetch declares a form-urlencoded content type and the batch subscribe declares JSON.
     * Both send the Domain-Name value quote_info_center.
     */
    interface HotStockApi {

        @k.b0.k_2({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        @f_2("/news-configserver/api/v1/query/self_selected_stock_front")
        k_2<BaseResponse<HotStockDtoResponse>> fetchHotStocks();

        @k.b0.k_2({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        @o("/news-strategyserver/api/v2/subscribe_batch")
        k_2<BaseResponse<BatchSubscribeResp>> subscribeBatch(@k.b0.a BatchSubscribeReq req);
    }
}
