/*
 * Retrofit-based loader for the warrant screens. Each public method builds a call on the
 * WarrantService proxy inherited from BaseLoader as mBaseServices and passes the resulting
 * Observable through observe. The nested interface declares the endpoints: two are POST with a
 * JSON body (the filtered list and the CBBC outstanding), and the rest are GET with query
 * parameters. Every endpoint sends the same Content-Type and Domain-Name headers, and the class
 * keeps no state between calls.
 */
package com.fentalor.stock.module.quote.warrant.api;

import com.fentalor.stock.module.quote.warrant.api.bean.IssuesResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.OutStandingRangeResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.OutStandingRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.OutStandingResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantBrokerScoreResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loader of the warrant and CBBC lists, their issuers, the CBBC outstanding by call price and the
 * issuers' scores.
 */
public class WarrantLoader extends BaseLoader<WarrantLoader.WarrantService> {

    /**
     * The window of warrants from request.from, filtered and sorted as the request asks.
     */
    public Observable<BaseResponse<WarrantResponse>> getWarrant(WarrantRequest request) {
        // The whole request object, filter included, is serialized as the POST body rather than
        // sent as query parameters.
        return observe(mBaseServices.getWarrant(request));
    }

    public Observable<BaseResponse<IssuesResponse>> getIssuesList() {
        return observe(mBaseServices.getIssuesList());
    }

    /**
     * The most traded call, put, bull and bear of an underlying; type 0 asks for all four.
     */
    public Observable<BaseResponse<WarrantTopResponse>> queryWarrantTopInfo(String market, String symbol, int type) {
        // The argument order here is market, symbol, type, but the two outstanding queries take
        // symbol, market. Swapping them still compiles because both are String.
        return observe(mBaseServices.getWarrantTop(market, symbol, type));
    }

    /**
     * The call-price ranges and dates for which CBBC outstanding of an underlying is known.
     */
    public Observable<BaseResponse<OutStandingRangeResponse>> getOutStandingRange(String symbol, String market) {
        return observe(mBaseServices.getOutStandingRange(symbol, market));
    }

    /**
     * Bull and bear outstanding of an underlying in cells of range (in the underlying's price) on
     * date.
     */
    public Observable<BaseResponse<OutStandingResponse>> getOutStanding(String symbol, String market, double range, long date) {
        // The four arguments are packed into one OutStandingRequest body, because this endpoint is
        // a POST, unlike the range query.
        return observe(mBaseServices.getOutStanding(new OutStandingRequest(symbol, market, range, date)));
    }

    /**
     * Scores are requested per market only, with no underlying.
     */
    public Observable<BaseResponse<WarrantBrokerScoreResponse>> queryWarrantScore(String market) {
        return observe(mBaseServices.getIssuerScore(market));
    }

    interface WarrantService {
        /**
         * The paths begin with a slash, so Retrofit resolves them from the host root of the base
         * URL and drops any path the base URL has.
         */
        @POST("/quotes-derivative-app/api/v1/warrant/list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<WarrantResponse>> getWarrant(@Body WarrantRequest request);

        @GET("/quotes-derivative-app/api/v1/warrant/issuers")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<IssuesResponse>> getIssuesList();

        @GET("/quotes-derivative-app/api/v1/warrant/top")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<WarrantTopResponse>> getWarrantTop(@Query("market") String market,
                                                                  @Query("symbol") String symbol,
                                                                  @Query("type") int type);

        @GET("/quotes-derivative-app/api/v1/cbbc/outstanding/range")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OutStandingRangeResponse>> getOutStandingRange(@Query("symbol") String symbol,
                                                                              @Query("market") String market);

        @POST("/quotes-derivative-app/api/v1/cbbc/outstanding")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<OutStandingResponse>> getOutStanding(@Body OutStandingRequest request);

        @GET("/quotes-derivative-app/api/v1/warrant/issuerscore")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<WarrantBrokerScoreResponse>> getIssuerScore(@Query("market") String market);
    }
}
