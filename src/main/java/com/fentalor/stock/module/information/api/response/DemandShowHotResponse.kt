/*
 * Wraps a nullable, mutable list of DemandShow entries under the show_list field.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class DemandShowHotResponse(
    var show_list:MutableList<DemandShow>?
)
