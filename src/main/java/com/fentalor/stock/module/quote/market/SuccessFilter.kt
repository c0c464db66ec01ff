/*
 * Lets only responses whose isSuccess flag is true pass through, so the subscriber downstream
 * never handles a failed signal-list reply.
 */
package com.fentalor.stock.module.quote.market

import com.fentalor.stock.module.quote.api.response.PbSignalResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Predicate

internal object SuccessFilter : Predicate<BaseResponse<PbSignalResponse>> {
    override fun test(t: BaseResponse<PbSignalResponse>): Boolean {
        return t.isSuccess
    }
}
