/*
 * Forwards a booking-button tap to the optional listener with its margin booking item; a null
 * listener ignores the tap.
 */
package com.fentalor.stock.module.quote.market.adapter

import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class BookingTapAction(
    private val listener: ((Any) -> Unit)?,
    private val item: IPOBookingViewModel.MarginBooking
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        listener?.invoke(item)
    }
}
