/*
 * Passes a tapped card's margin item, or else its ECM item, to the listener; if both items are
 * null or there is no listener, nothing fires.
 */
package com.fentalor.stock.module.quote.market.adapter

import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class ClickAreaAction(
    private val data: IPOBookingViewModel.BookingStock,
    private val listener: ((Any) -> Unit)?
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        (data.marginItem ?: data.ecmItem)?.let(listener ?: return)
    }
}
