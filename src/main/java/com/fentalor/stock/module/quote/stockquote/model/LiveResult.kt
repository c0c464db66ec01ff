package com.fentalor.stock.module.quote.stockquote.model

/**
 * A value published together with the source of the stream event that produced it.
 */
data class LiveResult<T>(val data: T, val source: String?)
