/*
 * Data class carrying a single hide flag, compared by value.
 */
package com.fentalor.stock.bean.event

data class ShowStatusChange(val hide: Boolean)
