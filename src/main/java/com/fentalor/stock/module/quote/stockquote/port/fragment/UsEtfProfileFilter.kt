package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import f.a.s.d.g_2

/**
 * Passes only responses whose isSuccess() is true.
 */
internal object UsEtfProfileFilter : g_2<BaseResponse<UsEtfProfileResponse>> {

    override fun test(response: BaseResponse<UsEtfProfileResponse>): Boolean {
        return response.isSuccess()
    }

}
