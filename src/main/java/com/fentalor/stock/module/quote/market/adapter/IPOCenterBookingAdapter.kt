/*
 * Shows booking cards, each with an optional margin section and an optional ECM section. Rows are
 * refreshed from items, and each bind fills texts and visibility from one BookingStock. Throttled
 * click subscriptions route through the small Consumer actions to the shared itemClickListener.
 * Which object that listener receives depends on the tapped region: the whole card, the booking
 * button, the ECM block or the tip icon.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.ItemIpocenterBookingBinding
import com.fentalor.stock.module.quote.market.adapter.BookingTapAction
import com.fentalor.stock.module.quote.market.adapter.ClickAreaAction
import com.fentalor.stock.module.quote.market.adapter.EcmCardAction
import com.fentalor.stock.module.quote.market.adapter.EcmTipAction
import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class IPOCenterBookingAdapter : RecyclerView.Adapter<IPOCenterBookingAdapter.BookingViewHolder>() {

    var itemClickListener: ((Any) -> Unit)? = null
    var items: List<Any>? = null
        set(value) {
            field = value
            // Every assignment redraws all rows; assigning null gives zero rows through
            // getItemCount.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        // getOrNull and the safe cast mean an out-of-range position or a non-BookingStock entry
        // skips binding and leaves the holder as it was.
        val stock = items?.getOrNull(position) as? IPOBookingViewModel.BookingStock
        stock?.let {
            holder.bind(it, itemClickListener)
        }
    }

    /**
     * Inflates with the parent for layout params but does not attach, since RecyclerView adds the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        val binding = ItemIpocenterBookingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BookingViewHolder(binding)
    }

    class BookingViewHolder(
        private val binding: ItemIpocenterBookingBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each section is either filled and shown or hidden, so a recycled holder does not keep a
         * previous item's section visible.
         */
        fun bind(data: IPOBookingViewModel.BookingStock, listener: ((Any) -> Unit)?) {
            binding.stockNameTv.text = data.name
            binding.stockCodeTv.text = data.code
            // 两融板块
            data.marginItem?.let {
                binding.bookingTv.text = it.buttonText
                binding.bookingTv.background = it.buttonBgRes
                binding.bookedAmountTv.text = it.usedAmount
                binding.remainAmountTv.text = it.unusedAmount
                binding.endTimeTv.text = it.endTime
                binding.remainingTime.text = it.remainingTime
                // The button tap sends the margin item; the card-wide tap set up below sends
                // marginItem, or ecmItem when there is no margin item.
                binding.bookingTv.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(BookingTapAction(listener, it))
                binding.bookingTv.visibility = View.VISIBLE
                binding.marginContainer.visibility = View.VISIBLE
            } ?: kotlin.run {
                binding.bookingTv.visibility = View.GONE
                binding.marginContainer.visibility = View.GONE
            }
            // 整个大卡片
            binding.clickArea.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ClickAreaAction(data, listener))
            // 全球配售板块
            binding.ecmContainer.visibility = View.GONE
            // The ECM block is hidden first and shown again only when ecmItem exists, giving the
            // same reset that the margin branch gets from its run block.
            data.ecmItem?.let {
                binding.ecmContainer.visibility = View.VISIBLE
                binding.boardTv.text = it.board
                binding.statusTv.text = it.status
                binding.applyDateTv.text = it.applyDate
                binding.ecmBookingTv.text = it.buttonText
                binding.ecmBookingTv.background = it.buttonBgRes
                binding.ecmContainer.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(EcmCardAction(listener, it))
                // The tip icon sends globalPlacingHelp instead of the item, so the one listener
                // can receive a MarginBooking, an ECMBooking or this help value.
                binding.ecmTipIv.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(EcmTipAction(listener, it))
            }
        }
    }

}
