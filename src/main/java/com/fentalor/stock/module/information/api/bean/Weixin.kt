/*
 * Holds trade and smart integer lists; being Serializable lets PushSettings, which contains it,
 * serialize.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Weixin(
    val trade: List<Int>,
    val smart: List<Int>
) : Serializable
