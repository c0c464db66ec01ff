/*
 * Holds navigation feature flags; the constructor defaults every flag to true and version to 0.
 * @Keep keeps the class through code shrinking.
 */
package com.fentalor.stock.module.config.bean

import androidx.annotation.Keep

@Keep
data class NavigationConfigResponse(
    var cashAccount: Boolean = true,
    var hkMarket: Boolean = true,
    var hkNews: Boolean = true,
    var hkQuota: Boolean = true,
    var marginAccount: Boolean = true,
    var usMarket: Boolean = true,
    var usNews: Boolean = true,
    var usQuota: Boolean = true,
    var version: Long = 0
)
