package com.fentalor.stock.module.trade.api.request

import androidx.annotation.Keep

/**
 * Mutable request body of four strings, each with a default, so it can be built first and filled
 * later.
 */
@Keep
data class UpdateTradeFundPwdRequest(
    var email: String = "",
    var oldPassword: String = "",
    var password: String = "",
    var phoneCaptcha: String = ""
)
