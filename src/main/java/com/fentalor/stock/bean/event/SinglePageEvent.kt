/*
 * Carries one class name string; equality compares that string.
 */
package com.fentalor.stock.bean.event

data class SinglePageEvent(val className:String)
