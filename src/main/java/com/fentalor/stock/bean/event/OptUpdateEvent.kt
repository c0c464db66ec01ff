/*
 * Carries one caller class name string; equality compares that string.
 */
package com.fentalor.stock.bean.event

data class OptUpdateEvent(val callerClassName: String)
