/*
 * Response for the module status query: a nullable list of records, each pairing a module id with
 * an update time string.
 */
package com.fentalor.stock.module.push.api.bean

import androidx.annotation.Keep

@Keep
class ModStatResponse {

    var records: List<ModStat>? = null

    @Keep
    data class ModStat(
        val moduleId: String = "",
        val updateTime: String = "",
    )
}
