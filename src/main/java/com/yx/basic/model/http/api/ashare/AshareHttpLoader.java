/*
 * Fetches A-share company data with Retrofit. Each public method builds a call on the
 * AshareService proxy held in the inherited mBaseServices and returns whatever the inherited
 * observe makes of that call. All three endpoints send the same header pair. Each one takes the
 * stock id as the "stock" query parameter, and each answer comes wrapped in a BaseResponse of the
 * matching response type.
 */
package com.yx.basic.model.http.api.ashare;

import com.yx.basic.model.http.api.ashare.response.AshareDividendResponse;
import com.yx.basic.model.http.api.ashare.response.AshareNoticeResponse;
import com.yx.basic.model.http.api.ashare.response.AshareProfileResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Company data of A-share stocks: profile, announcements and dividends.
 */
public class AshareHttpLoader extends BaseLoader<AshareHttpLoader.AshareService> {

    public Observable<BaseResponse<AshareProfileResponse>> getStockProfile(String stockId) {
        return observe(mBaseServices.getProfile(stockId));
    }

    /**
     * A page of count announcements of the given type, starting at index start.
     */
    public Observable<BaseResponse<AshareNoticeResponse>> getStockNotice(String stockId, int type, int start, int count) {
        // start and count go out as the "index" and "num" query parameters, so a second page of 20
        // announcements is start 20, count 20.
        return observe(mBaseServices.getNotices(stockId, type, start, count));
    }

    public Observable<BaseResponse<AshareDividendResponse>> getStockDividend(String stockId) {
        return observe(mBaseServices.getDividends(stockId));
    }

    /**
     * Retrofit implements this interface at run time. Each annotated method becomes one request,
     * and a method's return type decides what the caller gets.
     */
    interface AshareService {
        /**
         * Paths that begin with "/" are resolved by Retrofit against the host root of the base
         * URL, dropping any path the base URL has.
         */
        @GET("/news-basicinfo/api/v1/ashare/companyprofile")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<AshareProfileResponse>> getProfile(@Query("stock") String stock);

        @GET("/news-basicinfo/api/v1/ashare/announcementinfo")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<AshareNoticeResponse>> getNotices(@Query("stock") String stock, @Query("type") int type,
                                                                  @Query("index") int index, @Query("num") int num);

        @GET("/news-basicinfo/api/v1/ashare/dividend")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<AshareDividendResponse>> getDividends(@Query("stock") String stock);
    }
}
