/*
 * Renders one broker-queue row with a bid half and an ask half. Each half shows either a broker
 * entry or a price level. updateBrokerData is the entry point: it stores the quote, rebuilds the
 * cached level list from the quote's position data, and then fills both halves. A broker id
 * starting with "s" selects the level layout, where the given index picks a row from the cached
 * list; any other id selects the broker layout. The level list and the last sequence persist
 * between calls, so an update with a lower sequence never replaces the list built by a higher one.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.NewItemBrokerBinding
import com.fentalor.stock.module.quote.BrokerManager
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData

class NewBrokerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    private val viewBinding: NewItemBrokerBinding = NewItemBrokerBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )
    /**
     * Price levels from the latest accepted update, index 0 first. bidIndex and askIndex read from
     * this list, and it keeps its contents when an update is dropped or carries no position list.
     */
    private val brokerLevels: MutableList<PositionItemData> = ArrayList()
    /**
     * Highest sequence accepted so far. It starts at 0, so the first call with any non-negative
     * sequence is accepted.
     */
    private var sequence = 0
    private var quoteInfo: QuoteInfo? = null
    /**
     * A null or empty id counts as a broker entry, so a missing id shows the broker layout.
     */
    private fun isStallBrokerId(brokerId: String?): Boolean {
        return !brokerId.isNullOrEmpty() && brokerId.startsWith("s")
    }

    /**
     * Reference price for colouring level prices: the quote's close while isSimpleQuoteHours is
     * true, otherwise pclose, and 0.0 when the quote or the value is absent.
     */
    private fun getPClose(): Double {
        return if (quoteInfo != null && quoteInfo?.isSimpleQuoteHours == true) {
            quoteInfo?.quote_data?.close ?: 0.0
        } else {
            quoteInfo?.quote_data?.pclose ?: 0.0
        }
    }

    /**
     * Passed as the price base to the price text formatters; it is 3 when no quote is stored or
     * the quote has no price_base.
     */
    private fun getPriceBase(): Int {
        return quoteInfo?.price_base ?: 3
    }

    private fun updateBrokerLevels(
        quoteInfo: QuoteInfo,
        sequence: Int,
        fillToLevel10: Boolean
    ) {
        // An equal sequence is processed again, but a lower one returns at once and the previous
        // list stays.
        if (this.sequence > sequence) return
        // The sequence is recorded before the data checks below, so an update without position
        // data still blocks older ones.
        this.sequence = sequence
        val market = quoteInfo.stock.market
        val quotaData = QuoteFormatter.getPositionQuoteData(quoteInfo)
        // Without a PositionQuoteData holding a list, the cached levels from the last accepted
        // update stay as they are.
        if (quotaData is PositionQuoteData && quotaData.position_list != null) {
            val position: List<PositionItemData> =
                quotaData.position_list.map { pi ->
                    PositionItemData(
                        ItemData(
                            pi.bid_price,
                            pi.bid_size.toDouble(),
                            pi.bid_order_count.toDouble()
                        ),
                        ItemData(
                            pi.ask_price,
                            pi.ask_size.toDouble(),
                            pi.ask_order_count.toDouble()
                        )
                    )
                }
            // The list is replaced as a whole, so padding rows from an earlier call disappear
            // unless this call adds them again.
            brokerLevels.clear()
            brokerLevels.addAll(position)
            if (fillToLevel10) {
                // If either side has no starting price, the method returns with only the real
                // levels in place.
                var bidPrice = PositionQuoteFormat.getBidPrice(quotaData) ?: return
                var askPrice = PositionQuoteFormat.getAskPrice(quotaData) ?: return
                // Adds one synthetic row per index from 10 to sequence not held by a real level,
                // e.g. sequence 12 with 10 real levels adds indices 10, 11 and 12. These rows have
                // null size and count. A row is added only when i equals the current list size, so
                // nothing is added with fewer than 10 real levels. Tick sizes are
                // looked up again on each pass from the current price.
                for (i in 10..sequence) {
                    // Bid prices are floored using the first tick size returned for the bid price.
                    // Ask prices are ceiled using the second tick size returned for the ask price.
                    val masks = SpreadTableManager.getTickSizes(
                        quoteInfo,
                        bidPrice,
                        market
                    )
                    bidPrice = SpreadTableManager.floorToTick(
                        bidPrice.toString(),
                        masks[0]
                    )
                    val askMasks = SpreadTableManager.getTickSizes(
                        quoteInfo,
                        askPrice,
                        market
                    )
                    askPrice = SpreadTableManager.ceilToTick(
                        askPrice.toString(),
                        askMasks[1]
                    )
                    if (i == brokerLevels.size) brokerLevels.add(
                        i, PositionItemData(
                            ItemData(bidPrice, null, null),
                            ItemData(askPrice, null, null)
                        )
                    )
                }
            }
        }
    }

    /**
     * Takes a broker id and a 0-based level index for each side. Padding is requested only when
     * fillToLevel10 is set and sequence is at least 10; for example, sequence 9 never pads.
     */
    fun updateBrokerData(
        bidBrokerId: String?,
        askBrokerId: String?,
        bidIndex: Int,
        askIndex: Int,
        sequence: Int,
        fillToLevel10: Boolean,
        quoteInfo: QuoteInfo
    ) {
        this.quoteInfo = quoteInfo
        updateBrokerLevels(quoteInfo, sequence, fillToLevel10 && sequence >= 10)
        if (isStallBrokerId(bidBrokerId)) {
            viewBinding.bidBrokerGroup.visibility = GONE
            viewBinding.bidStallGroup.visibility = VISIBLE
            // With an index past the end of the list, the level layout is made visible but its
            // texts and colour keep what they showed before.
            if (brokerLevels.size > bidIndex) {
                val data = brokerLevels[bidIndex]
                viewBinding.bidPriceTv.setTextColor(
                    PositionQuoteFormat.getBidPriceDiff(
                        data, getPClose()
                    )
                )
                viewBinding.bidPriceTv.text =
                    PositionQuoteFormat.getBidPriceText(data, getPriceBase())
                viewBinding.bidVolumeTv.text =
                    PositionQuoteFormat.getBidVolumeText(data)
                // %3s right-aligns the count in three characters, so 5 becomes "(  5)"; longer
                // counts are not cut.
                viewBinding.bidCountTv.text =
                    String.format("(%3s)", PositionQuoteFormat.getBidCountText(data))
                // Shown 1-based, so index 0 is labelled 1.
                viewBinding.bidIndexTv.text =
                    (bidIndex + 1).toString()
            }
        } else {
            viewBinding.bidStallGroup.visibility = GONE
            viewBinding.bidBrokerGroup.visibility = VISIBLE
            viewBinding.bidBrokerIdTv.text = bidBrokerId
            viewBinding.bidBrokerNameTv.text = BrokerManager.getInstance()
                .getBrokerAbbName(bidBrokerId)
            // Brokers known to BrokerManager get the highlight colour and others the default text
            // colour. The colour is set on every call, so a reused row loses an earlier highlight.
            if (BrokerManager.getInstance().hasBroker(bidBrokerId)) {
                viewBinding.bidBrokerNameTv.setTextColor(
                    ResourceUtils.getColor(R.color.broker_highlight)
                )
            } else {
                viewBinding.bidBrokerNameTv.setTextColor(
                    ResourceUtils.getColor(R.color.textColorDefault)
                )
            }
        }
        // The ask half follows the same steps as the bid half, using askBrokerId, askIndex and the
        // ask-side formatters.
        if (isStallBrokerId(askBrokerId)) {
            viewBinding.askBrokerGroup.visibility = GONE
            viewBinding.askStallGroup.visibility = VISIBLE
            if (brokerLevels.size > askIndex) {
                val data = brokerLevels[askIndex]
                viewBinding.askPriceTv.setTextColor(
                    PositionQuoteFormat.getAskPriceDiff(
                        data, getPClose()
                    )
                )
                viewBinding.askPriceTv.text =
                    PositionQuoteFormat.getAskPriceText(data, getPriceBase())
                viewBinding.askVolumeTv.text =
                    PositionQuoteFormat.getAskVolumeText(data)
                viewBinding.askCountTv.text =
                    String.format("(%3s)", PositionQuoteFormat.getAskCountText(data))
                viewBinding.askIndexTv.text =
                    (askIndex + 1).toString()
            }
        } else {
            viewBinding.askStallGroup.visibility = GONE
            viewBinding.askBrokerGroup.visibility = VISIBLE
            viewBinding.askBrokerIdTv.text = askBrokerId
            viewBinding.askBrokerNameTv.text = BrokerManager.getInstance()
                .getBrokerAbbName(askBrokerId)
            if (BrokerManager.getInstance().hasBroker(askBrokerId)) {
                viewBinding.askBrokerNameTv.setTextColor(
                    ResourceUtils.getColor(R.color.broker_highlight)
                )
            } else {
                viewBinding.askBrokerNameTv.setTextColor(
                    ResourceUtils.getColor(R.color.textColorDefault)
                )
            }
        }
    }
}
