/*
 * Value type holding a gear count, five unless given otherwise.
 */
package com.fentalor.stock.module.trade.bean

data class StallHeader(
    val gears: Int = 5
)
