/*
 * Lets through only responses whose isSuccess() is true, so the HK profile subscriber never
 * receives failed responses; they are dropped rather than raised as errors.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.yx.basic.model.http.api.profile.response.HkEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Predicate

internal object HkEtfProfileFilter : Predicate<BaseResponse<HkEtfProfileResponse>> {
    override fun test(response: BaseResponse<HkEtfProfileResponse>): Boolean {
        return response.isSuccess()
    }

}
