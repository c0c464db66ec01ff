/*
 * Passes the ECM item's globalPlacingHelp value, not the item itself, to the optional listener on
 * a tap; a null listener ignores it.
 */
package com.fentalor.stock.module.quote.market.adapter

import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class EcmTipAction(
    private val listener: ((Any) -> Unit)?,
    private val item: IPOBookingViewModel.ECMBooking
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        listener?.invoke(item.globalPlacingHelp)
    }
}
