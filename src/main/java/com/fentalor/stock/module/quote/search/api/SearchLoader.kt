/*
 * Declares three Retrofit endpoints (search, recommend and strategy subscription) and wraps each
 * in a SearchLoader method that calls mBaseServices, the service instance typed by the BaseLoader
 * parameter. Search and subscribe send their request object as a JSON body by POST, while
 * recommend is a GET with no body. Search alone is typed with QuoteHttpResponse; the other two use
 * BaseResponse.
 */
package com.fentalor.stock.module.quote.search.api

import androidx.annotation.Keep
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Loader whose three calls go through the Retrofit service declared below and return its Observable
 * wrapper untouched.
 */
class SearchLoader : BaseLoader<SearchLoader.SearchService>() {

    @Keep
    interface SearchService {
        @POST("/quotes-search/api/v1/search")
        @Headers(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: quote_info_center"
        )
        fun search(@Body request: SearchRequest): Observable<QuoteHttpResponse<SearchResponse>>

        @GET("/quotes-search/api/v1/recommend")
        @Headers(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: quote_info_center"
        )
        fun recommend(): Observable<BaseResponse<RecommendResponse>>

        @POST("/news-strategyserver/api/v3/subscribe")
        @Headers(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: quote_info_center"
        )
        fun subscribeStrategy(@Body request: SubscribeRequest): Observable<BaseResponse<SubscribeResponse>>
    }

    fun search(request: SearchRequest) = mBaseServices.search(request)

    fun recommend() = mBaseServices.recommend()

    /**
     * The three arguments go to SubscribeRequest by position, so their order must match its
     * constructor's parameters.
     */
    fun subscribeStrategy(strategyId: Int, market: Int, like: Boolean) =
        mBaseServices.subscribeStrategy(
            SubscribeRequest(
                strategyId, market, like
            )
        )

}
