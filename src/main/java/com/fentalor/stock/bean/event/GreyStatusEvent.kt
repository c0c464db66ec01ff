/*
 * Data class holding a single hasGrey flag, compared by value.
 */
package com.fentalor.stock.bean.event

data class GreyStatusEvent(val hasGrey: Boolean)
