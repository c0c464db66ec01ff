/*
 * Passes only responses whose isSuccess is true, so an rx stream filtered with it drops failed
 * responses before the observer sees them.
 */
package com.fentalor.stock.module.quote.stockpicker

import com.yx.basic.model.http.api.stock.picker.response.QueryResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.functions.Predicate

internal object SuccessPredicate :
    Predicate<BaseResponse<QueryResponse>> {
    override fun test(t: BaseResponse<QueryResponse>): Boolean {
        return t.isSuccess
    }
}
