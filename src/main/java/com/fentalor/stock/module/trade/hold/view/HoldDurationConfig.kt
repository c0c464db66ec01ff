/*
 * Exposes one fixed duration value, 5000L, through a singleton getter.
 */
package com.fentalor.stock.module.trade.hold.view

private const val duration = 5000L

object HoldDurationConfig {
fun getDuration() = duration
}
