package com.fentalor.stock.module.quote.market

import com.fentalor.stock.module.quote.api.response.PbSignalResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import f.a.s.d.g_2

internal object SuccessFilter : g_2<BaseResponse<PbSignalResponse>> {
    override fun test(t: BaseResponse<PbSignalResponse>): Boolean {
        return t.isSuccess
    }
}
