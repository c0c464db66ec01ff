/*
 * Wraps the stock screener endpoints. Each public method forwards its argument to the
 * StockPickerService proxy in the inherited mBaseServices and returns whatever the inherited
 * observe makes of the call. queryItems and userQueries are GET requests keyed by market as a
 * query parameter. query and queryEdit POST their request objects as JSON bodies. queryEdit's
 * reply is typed as a plain Object, so only the BaseResponse outcome carries meaning.
 */
package com.yx.basic.model.http.api.stock.picker;

import com.yx.basic.model.http.api.stock.picker.request.EditStockPickRequest;
import com.yx.basic.model.http.api.stock.picker.request.StockPickerQueryRequest;
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse;
import com.yx.basic.model.http.api.stock.picker.response.StockPickerParameterResponse;
import com.yx.basic.model.http.api.stock.picker.response.UserStockPickResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loader of the stock screener: its conditions per market, queries, and the user's saved
 * screeners.
 */
public class StockPickerLoader extends BaseLoader<StockPickerLoader.StockPickerService> {

    public Observable<BaseResponse<StockPickerParameterResponse>> queryItems(String market) {
        return observe(mBaseServices.queryItems(market));
    }

    /**
     * The same call serves both counting and listing; the request's justCount flag decides which
     * one the server answers.
     */
    public Observable<BaseResponse<QueryResponse>> query(StockPickerQueryRequest request) {
        return observe(mBaseServices.query(request));
    }

    /**
     * Save, rename and delete all go through this one call, and the request's type field selects
     * the action.
     */
    public Observable<BaseResponse<Object>> queryEdit(EditStockPickRequest request) {
        return observe(mBaseServices.queryEdit(request));
    }

    public Observable<BaseResponse<UserStockPickResponse>> userQueries(String market) {
        return observe(mBaseServices.userQueries(market));
    }

    interface StockPickerService {
        /**
         * The GET requests declare a form Content-Type but send no body; market travels only in
         * the query string.
         */
        @GET("/quotes-stockpicker/api/v1/items")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StockPickerParameterResponse>> queryItems(@Query("market") String market);

        @POST("/quotes-stockpicker/api/v1/query")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<QueryResponse>> query(@Body StockPickerQueryRequest request);

        @POST("/quotes-stockpicker/api/v1/user-query/edit")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Object>> queryEdit(@Body EditStockPickRequest request);

        @GET("/quotes-stockpicker/api/v1/user-query/list")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<UserStockPickResponse>> userQueries(@Query("market") String market);
    }
}
