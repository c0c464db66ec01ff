package com.fentalor.stock.module.config.api

import com.fentalor.stock.module.config.bean.NavigationConfigResponse
import com.fentalor.stock.module.config.bean.OrganizationInfoResponse
import com.yx.basic.common.AppConfig
import com.yx.basic.model.http.api.user.request.NavigationConfigRequestBody
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import f.a.s.a.k_2
import k.b0.o

class ConfigLoader : BaseLoader<ConfigLoader.ConfigApi>() {
    /**
     * The body carries AppConfig.apiLevel as a string, read at call time.
     */
    fun navigationConfig(): k_2<BaseResponse<NavigationConfigResponse>> {
        return observe(
            mBaseServices.requestNavigationConfig(
                NavigationConfigRequestBody(
                    AppConfig.apiLevel.toString()
                )
            )
        )
    }

    fun requestOrganizationInfo(): k_2<BaseResponse<OrganizationInfoResponse>> {
        return observe(mBaseServices.requestBrokerInfo())
    }

    interface ConfigApi {
        /**
         * Tagged with trade_center_inner, unlike requestBrokerInfo, which uses trade_center.
         */
        @k.b0.k_2(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: trade_center_inner"
        )
        @o("/broker/api/find-navigation-cfg")
        fun requestNavigationConfig(@k.b0.a navigationConfigRequestBody: NavigationConfigRequestBody): k_2<BaseResponse<NavigationConfigResponse>>

        @k.b0.k_2(
            "Content-Type: application/json; charset=utf-8",
            "Domain-Name: trade_center"
        )
        /**
         * Posts with no request body.
         */
        @o("/intel-trade/api/config/get-broker-info/v1")
        fun requestBrokerInfo(): k_2<BaseResponse<OrganizationInfoResponse>>
    }
}
