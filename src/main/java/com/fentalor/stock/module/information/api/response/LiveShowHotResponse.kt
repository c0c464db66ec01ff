/*
 * Wraps a nullable list of LiveShow entries under the name show_list.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class LiveShowHotResponse(
    var show_list: List<LiveShow>?
)
