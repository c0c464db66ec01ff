/*
 * Carries one Int warrant type; equality compares that value.
 */
package com.fentalor.stock.bean.event

data class WarrantTypeEvent(val type: Int)
