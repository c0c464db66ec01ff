/*
 * @JvmOverloads gives Java a bizId-only constructor, leaving bizPreFix at its community::vote
 * default.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class Common @JvmOverloads constructor(
    val bizId: String,
    val bizPreFix: String = "community::vote"
)
