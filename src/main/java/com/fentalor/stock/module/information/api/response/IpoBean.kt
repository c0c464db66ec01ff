/*
 * One new-stock entry: identifiers, logo, name, code, market, home text and two integer statuses.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class IpoBean(
    var newstock_id: String,
    var logo_url: String,
    var name: String,
    var code: String,
    var market: String,
    var home_describe: String,
    var stock_status: Int,
    var effect_status: Int
)
