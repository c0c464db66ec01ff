/*
 * Lets through only responses whose isSuccess() is true, so the US profile subscriber never
 * receives failed responses; they are dropped rather than raised as errors.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Predicate

internal object UsEtfProfileFilter : Predicate<BaseResponse<UsEtfProfileResponse>> {

    override fun test(response: BaseResponse<UsEtfProfileResponse>): Boolean {
        return response.isSuccess()
    }

}
