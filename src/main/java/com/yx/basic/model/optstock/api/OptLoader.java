/*
 * Loader over one Retrofit interface that covers getting and setting stock groups, holdings, a
 * hot-stock list, recent trades and two fund endpoints; BaseLoader builds mBaseServices as a plain
 * RetrofitClient service. Each public method forwards straight to its interface call. Only
 * queryHolding, queryOptHotStock and queryRecentStock wrap the result in observe, so they
 * subscribe on the io scheduler and deliver on the Android main thread. The other four return the
 * bare Observable and leave threading to the caller.
 */
package com.yx.basic.model.optstock.api;

import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.optstock.api.request.FundQuoteRequest;
import com.yx.basic.model.optstock.api.request.FundTimeSharingRequest;
import com.yx.basic.model.optstock.api.response.FundQuoteResponse;
import com.yx.basic.model.optstock.api.response.FundTimeSharingResponse;
import com.yx.basic.model.optstock.api.response.OptHotStockResponse;
import com.yx.basic.model.optstock.api.response.RecentTradeStockResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OptLoader extends BaseLoader<OptLoader.OptService> {

    /**
     * The version is sent as a query parameter, so version 12 requests getgroup?version=12.
     */
    public Observable<BaseResponse<OptGetResponse>> getStocksFromNet(int version) {
        return mBaseServices.getGroups(version);
    }

    /**
     * Gson serializes the request as the JSON body; because of OptSetRequest's empty-list
     * defaults, a request with no groups added still sends "group":[].
     */
    public Observable<BaseResponse<OptSetResponse>> setStocksToNet(OptSetRequest data) {
        return mBaseServices.setGroups(data);
    }

    /**
     * 查询持仓
     */
    public Observable<BaseResponse<List<HoldingResponse>>> queryHolding() {
        // Builds its own HoldingRequest with a null argument, so callers cannot narrow the query
        // through this method.
        return observe(mBaseServices.getHolding(new HoldingRequest(null)));
    }

    /**
     * 查询热点策略
     */
    public Observable<BaseResponse<OptHotStockResponse>> queryOptHotStock(int offset) {
        // offset goes out as the offset query parameter of a GET request.
        return observe(mBaseServices.getHotStock(offset));
    }

    /**
     * 查询最近成交
     */
    public Observable<BaseResponse<RecentTradeStockResponse>> queryRecentStock() {
        return observe(mBaseServices.getRecentTrade());
    }

    /**
     * 基金代码订阅行情
     */
    public Observable<BaseResponse<FundQuoteResponse>> subsribeQuoteForFund(
            FundQuoteRequest request) {
        return mBaseServices.subscribeFundQuote(request);
    }

    /**
     * 基金分时
     */
    public Observable<BaseResponse<FundTimeSharingResponse>> queryFundTimeSharing(FundTimeSharingRequest request) {
        return mBaseServices.getFundTimeSharing(request);
    }

    /**
     * Retrofit builds the implementation from these annotations, and each method pairs a path with
     * a Content-Type and a Domain-Name header of quote_info_center or trade_center. Because every
     * path starts with "/", Retrofit resolves it against the host root of the base URL and drops
     * any path part the base URL has.
     */
    interface OptService {


        /**
         * Declares a form-urlencoded Content-Type although the call has no body; its only input is
         * the version query parameter.
         */
        @GET("/quotes-selfstock/api/v2/getgroup")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OptGetResponse>> getGroups(@Query("version") int version);


        @POST("/finance-info-server/api/get-h5-fund-subscriptions/v1")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse<FundQuoteResponse>> subscribeFundQuote(@Body FundQuoteRequest request);

        @POST("/quotes-selfstock/api/v2/setgroup")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OptSetResponse>> setGroups(@Body OptSetRequest data);


        /**
         * 查询持仓
         */
        @POST("/stock-order-server/api/stock-holding/v1")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse<List<HoldingResponse>>> getHolding(
                @Body HoldingRequest request);

        /**
         * 查询热点策略
         */
        @GET("/zt-hot-stock-server/api/v1/hot-stock/get-stock-attack")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OptHotStockResponse>> getHotStock(@Query("offset") int offset);

        /**
         * Takes no parameters, so every call requests the same path.
         */
        @GET("/quotes-selfstock/api/v2/get-last-deal-info")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<RecentTradeStockResponse>> getRecentTrade();

        /**
         * 基金分时
         */
        @POST("/finance-info-server/api/get-fund-apy-point/v3")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: trade_center"})
        Observable<BaseResponse<FundTimeSharingResponse>> getFundTimeSharing(@Body FundTimeSharingRequest request);
    }
}
