/*
 * Exposes four message and status queries as RxJava Observables. Each public method calls the
 * matching MessageService method on mBaseServices and wraps the result with observe from
 * BaseLoader. The interface uses Retrofit annotations for the path and parameters, and a
 * Domain-Name header of quote_info_center or trade_center.
 */
package com.fentalor.stock.module.push.api

import androidx.annotation.Keep
import com.fentalor.stock.module.push.api.bean.ActiveMsgResponse
import com.fentalor.stock.module.push.api.bean.IpoMsgResponse
import com.fentalor.stock.module.push.api.bean.ModStatRequest
import com.fentalor.stock.module.push.api.bean.ModStatResponse
import com.fentalor.stock.module.push.api.bean.RewardMsgResponse
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class MessageLoader : BaseLoader<MessageLoader.MessageService>() {

    /**
     * The value is sent as the last_effective_time query parameter.
     */
    fun queryActiveMsg(last_effective_time: Long): Observable<BaseResponse<ActiveMsgResponse>> {
        return observe(mBaseServices.queryActiveMsg(last_effective_time))
    }

    /**
     * The timestamp is sent under the query name lastClickTime.
     */
    fun queryRewardMsg(timestamp: Long): Observable<BaseResponse<RewardMsgResponse>> {
        return observe(mBaseServices.queryRewardMsg(timestamp))
    }

    /**
     * The request object, holding the module ids, is sent as the POST body.
     */
    fun queryModStat(request: ModStatRequest): Observable<BaseResponse<ModStatResponse>> {
        return observe(mBaseServices.queryModStat(request))
    }

    fun queryIpoMsg(): Observable<BaseResponse<IpoMsgResponse>> {
        return observe(mBaseServices.queryIpoMsg())
    }

    @Keep
    interface MessageService {
        /**
         * 查询activity消息
         */
        @Headers(
            "Content-Type: application/x-www-form-urlencoded",
            "Domain-Name: quote_info_center"
        )
        @GET("/news-configserver/api/v1/query/activity_center_red_hot")
        fun queryActiveMsg(@Query("last_effective_time") effectiveTime: Long): Observable<BaseResponse<ActiveMsgResponse>>

        /**
         * 查询奖励
         */
        @Headers(
            "Content-Type: application/x-www-form-urlencoded",
            "Domain-Name: trade_center"
        )
        @GET("/product-server/api/get-user-new-coupon/v1")
        fun queryRewardMsg(@Query("lastClickTime") effectiveTime: Long): Observable<BaseResponse<RewardMsgResponse>>

        /**
         * 查询模块状态
         */
        @Headers(
            "Content-Type: application/x-www-form-urlencoded",
            "Domain-Name: quote_info_center"
        )
        @POST("/mod-stat/api/v1/query")
        fun queryModStat(@Body request: ModStatRequest): Observable<BaseResponse<ModStatResponse>>

        @Headers(
            "Content-Type: application/x-www-form-urlencoded",
            "Domain-Name: trade_center"
        )
        /**
         * A POST with no body and no parameters.
         */
        @POST("/stock-order-server/api/ipo-red-point/v1")
        fun queryIpoMsg(): Observable<BaseResponse<IpoMsgResponse>>
    }
}
