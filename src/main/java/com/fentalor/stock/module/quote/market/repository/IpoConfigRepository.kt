/*
 * Wraps an IPOLoader that it creates itself. It returns the loader's IPO config list observable
 * unchanged. For the ECM config list, it first wraps the exchange type in an ECMConfigListRequest.
 */
package com.fentalor.stock.module.quote.market.repository

import com.fentalor.stock.module.quote.api.IPOLoader
import com.fentalor.stock.module.quote.api.request.ECMConfigListRequest
import com.fentalor.stock.module.quote.api.response.ECMConfigListResponse
import com.fentalor.stock.module.quote.api.response.IPOConfigListResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable

class IpoConfigRepository {
    private val ipoLoader = IPOLoader()
    fun queryIpoConfigList(): Observable<BaseResponse<IPOConfigListResponse>> = ipoLoader.getIPOConfigList()

    fun queryEcmConfigList(exchangeType: Int): Observable<BaseResponse<ECMConfigListResponse>> = ipoLoader.getECMConfigList(ECMConfigListRequest(exchangeType))
}
