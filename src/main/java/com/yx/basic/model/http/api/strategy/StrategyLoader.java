/*
 * Exposes strategy endpoints as RxJava Observables. Each public method calls one method of the
 * Retrofit interface StrategyService through the inherited mBaseServices and passes the result to
 * the inherited observe. Every request carries the header Domain-Name: quote_info_center. The home
 * list uses the v4 path; all other endpoints use v1.
 */
package com.yx.basic.model.http.api.strategy;

import com.yx.basic.model.http.api.strategy.response.ColumnResponse;
import com.yx.basic.model.http.api.strategy.response.ReturnRateResponse;
import com.yx.basic.model.http.api.strategy.response.StrategyCarouselResponse;
import com.yx.basic.model.http.api.strategy.response.StrategyHomeResponse;
import com.yx.basic.model.http.api.strategy.response.StrategySubscribeResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Investment strategies: the discovery page's columns, carousel and strategy list, the user's
 * subscriptions and a strategy's return curve. userLevel is 0 for guests, 1 for logged-in users and
 * 2 for users with a fund account.
 */
public class StrategyLoader extends BaseLoader<StrategyLoader.StrategyService> {

    public Observable<BaseResponse<ColumnResponse>> getColumnList() {
        return observe(mBaseServices.getColumns());
    }

    /**
     * userLevel goes out as the user_level query parameter; getHome takes it the same way.
     */
    public Observable<BaseResponse<StrategyCarouselResponse>> listStrategyCarousel(int userLevel) {
        return observe(mBaseServices.getCarousel(userLevel));
    }

    public Observable<BaseResponse<StrategyHomeResponse>> listStrategyHomeV4(int userLevel) {
        return observe(mBaseServices.getHome(userLevel));
    }

    public Observable<BaseResponse<StrategySubscribeResponse>> getSubscribeStrategy() {
        return observe(mBaseServices.getSubscriptions());
    }

    /**
     * Daily returns of the strategy over the last days.
     */
    public Observable<BaseResponse<ReturnRateResponse>> getReturnRatelist(int strategyId, int days) {
        // strategyId and days go out as the strategy_id and days query parameters.
        return observe(mBaseServices.getReturnRates(strategyId, days));
    }

    /**
     * Whether the user already holds a finance plan.
     */
    public Observable<BaseResponse<Boolean>> hasFinancePlan() {
        return observe(mBaseServices.hasFinancePlan());
    }

    /**
     * Adds the strategies a guest subscribed to the logged-in user's subscriptions.
     */
    public Observable<BaseResponse<Object>> mergeSubscribeStrategy(String strategyData) {
        // strategyData goes out as the strategy_data query parameter of the POST URL, while the
        // request declares a form-urlencoded content type; its text is whatever the caller builds.
        return observe(mBaseServices.mergeSubscriptions(strategyData));
    }

    /**
     * BaseLoader is parameterized with this package-private interface, and each method's
     * annotations fix the path, the headers and the query names.
     */
    interface StrategyService {
        @GET("/zt-strategy-server/api/v1/column/list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ColumnResponse>> getColumns();

        @GET("/zt-strategy-server/api/v1/strategy/carousel")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StrategyCarouselResponse>> getCarousel(@Query("user_level") int userLevel);

        @GET("/zt-strategy-server/api/v4/strategy/home")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StrategyHomeResponse>> getHome(@Query("user_level") int userLevel);

        @GET("/zt-strategy-server/api/v1/strategy/subscribe/list")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<StrategySubscribeResponse>> getSubscriptions();

        @GET("/zt-strategy-server/api/v1/strategy/return-rate")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<ReturnRateResponse>> getReturnRates(@Query("strategy_id") int strategyId,
                                                                    @Query("days") int days);

        /**
         * The result is a bare Boolean wrapped in BaseResponse.
         */
        @GET("/zt-strategy-server/api/v1/finance-plan/exist")
        @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Boolean>> hasFinancePlan();

        @POST("/zt-strategy-server/api/v1/strategy/subscribe/merge")
        @Headers({"Content-Type: application/x-www-form-urlencoded", "Domain-Name: quote_info_center"})
        Observable<BaseResponse<Object>> mergeSubscriptions(@Query("strategy_data") String strategyData);
    }
}
