/*
 * Hands one fixed data object to a required listener each time a click event arrives.
 */
package com.fentalor.stock.module.quote.market.adapter

import io.reactivex.rxjava3.functions.Consumer

internal class ClickThrottleAction(
    private val listener: (Any) -> Unit,
    private val data: Any
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        listener.invoke(data)
    }
}
