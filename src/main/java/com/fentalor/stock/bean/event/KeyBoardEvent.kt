/*
 * Carries one Int key code; as a data class, equality compares it.
 */
package com.fentalor.stock.bean.event

data class KeyBoardEvent(val keyCode: Int)
