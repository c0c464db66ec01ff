package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.yx.basic.model.http.api.profile.response.HkEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import f.a.s.d.g_2

/**
 * Passes only responses whose isSuccess() is true.
 */
internal object HkEtfProfileFilter : g_2<BaseResponse<HkEtfProfileResponse>> {
    override fun test(response: BaseResponse<HkEtfProfileResponse>): Boolean {
        return response.isSuccess()
    }

}
