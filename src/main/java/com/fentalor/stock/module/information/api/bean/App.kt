/*
 * Pairs two integer lists, smart and news; Serializable and kept from shrinking.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class App(
    val smart: List<Int>,
    val news: List<Int>
) : Serializable
