/*
 * Passes the ECM booking item to the optional listener when its block is tapped; with no listener,
 * nothing happens.
 */
package com.fentalor.stock.module.quote.market.adapter

import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class EcmCardAction(
    private val listener: ((Any) -> Unit)?,
    private val item: IPOBookingViewModel.ECMBooking
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        listener?.invoke(item)
    }
}
