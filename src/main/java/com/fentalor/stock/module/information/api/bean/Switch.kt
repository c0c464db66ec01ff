/*
 * Immutable pairing of App and Weixin, used as the switch field of PushList.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep

@Keep
data class Switch(
    val app: App,
    val weixin: Weixin
)
