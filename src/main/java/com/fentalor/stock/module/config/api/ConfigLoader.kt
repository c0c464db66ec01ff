/*
 * Loads two remote configurations over Retrofit, each sent as a POST and returned as an Observable
 * of BaseResponse. Each public method builds the call through mBaseServices, typed as ConfigApi by
 * the BaseLoader parameter, and wraps it with observe. The two endpoints carry different
 * Domain-Name header values. Only the navigation call sends a body.
 */
package com.fentalor.stock.module.config.api

import com.fentalor.stock.module.config.bean.NavigationConfigResponse
import com.fentalor.stock.module.config.bean.OrganizationInfoResponse
import com.yx.basic.common.AppConfig
import com.yx.basic.model.http.api.user.request.NavigationConfigRequestBody
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.POST

class ConfigLoader : BaseLoader<ConfigLoader.ConfigApi>() {
    /**
     * The body carries AppConfig.getMinApiLevel() as a string, so a level of 21 is sent as "21".
     */
    fun navigationConfig(): Observable<BaseResponse<NavigationConfigResponse>> {
        return observe(
            mBaseServices.requestNavigationConfig(
                NavigationConfigRequestBody(
                    AppConfig.getMinApiLevel().toString()
                )
            )
        )
    }

    fun requestOrganizationInfo(): Observable<BaseResponse<OrganizationInfoResponse>> {
        return observe(mBaseServices.requestBrokerInfo())
    }

    interface ConfigApi {
        @retrofit2.http.Headers(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: trade_center_inner"
        )
        @POST("/broker/api/find-navigation-cfg")
        fun requestNavigationConfig(@retrofit2.http.Body navigationConfigRequestBody: NavigationConfigRequestBody): Observable<BaseResponse<NavigationConfigResponse>>

        @retrofit2.http.Headers(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: trade_center"
        )
        @POST("/intel-trade/api/config/get-broker-info/v1")
        fun requestBrokerInfo(): Observable<BaseResponse<OrganizationInfoResponse>>
    }
}
