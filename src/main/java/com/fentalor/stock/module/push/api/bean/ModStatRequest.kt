/*
 * Request body for the module status query; the module ids are null by default.
 */
package com.fentalor.stock.module.push.api.bean

import androidx.annotation.Keep

@Keep
data class ModStatRequest(
    var ids: List<String>? = null
)
