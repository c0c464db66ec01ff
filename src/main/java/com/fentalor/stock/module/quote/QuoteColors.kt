package com.fentalor.stock.module.quote

/**
 * The rise / fall colour of a change value, as QuoteFormatter gives it.
 */
fun changeColor(value: Double): Int = QuoteFormatter.getChangeColor(value)
