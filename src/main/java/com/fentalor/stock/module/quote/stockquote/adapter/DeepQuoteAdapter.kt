/*
 * Adapts an order-book depth list into fixed rows, each showing one bid level and one ask level
 * with label, price, size, a level line, a coloured deviation bar and a weight bar scaled against
 * a maximum volume. setDepthMode fixes the row count, and bind fills a whole row. The weight,
 * highlight, size-base and price-base setters each post a bit-flag payload, so onBindViewHolder
 * redraws only the flagged parts of each row. Row height and the interactive flag are read only
 * when a holder is created, so set them before rows are built.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.databinding.ItemDeepBinding
import com.fentalor.stock.module.quote.setColorByDiff
import com.fentalor.stock.module.quote.setTextOrEmpty
import com.fentalor.stock.module.quote.stockquote.DeepOrderBook
import com.fentalor.stock.module.quote.stockquote.DeepOrderItem
import com.fentalor.stock.module.quote.stockquote.formatVolume
import com.fentalor.stock.module.quote.stockquote.getAskColor
import com.fentalor.stock.module.quote.stockquote.getAskLabel
import com.fentalor.stock.module.quote.stockquote.getAskPriceText
import com.fentalor.stock.module.quote.stockquote.getAskSizeDiff
import com.fentalor.stock.module.quote.stockquote.getAskSizeText
import com.fentalor.stock.module.quote.stockquote.getBidColor
import com.fentalor.stock.module.quote.stockquote.getBidLabel
import com.fentalor.stock.module.quote.stockquote.getBidPriceText
import com.fentalor.stock.module.quote.stockquote.getBidSizeDiff
import com.fentalor.stock.module.quote.stockquote.getBidSizeText
import com.fentalor.stock.module.quote.stockquote.isAskPriceAtLevel
import com.fentalor.stock.module.quote.stockquote.isBidPriceAtLevel
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.views.fixItemLayout.FixItemAdapter
import com.fentalor.stock.views.fixItemLayout.FixItemViewHolder

class DeepQuoteAdapter(
    context: Context,
) : FixItemAdapter<DeepQuoteAdapter.DeepViewHolder, DeepOrderBook>(context) {
    /**
     * Row count reported by getItemCount; it changes only through the levelCount setter, which
     * calls notifyDataSetChanged.
     */
    private var _levelCount: Int = 0
    /**
     * Denominator for the weight bars; zero or less leaves every indicator at its collapsed
     * default.
     */
    private var _maxVolume: Double = 0.0
    /**
     * Reference prices passed to isBidPriceAtLevel / isAskPriceAtLevel to decide whether a row's
     * level line is shown.
     */
    private var _bidBase = 0.0
    private var _askBase = 0.0
    /**
     * Base passed to getBidSizeDiff / getAskSizeDiff to pick the price text colour.
     */
    private var _sizeBase = 0.0
    /**
     * Read only in DeepViewHolder's init, so changing it later does not affect holders that
     * already exist.
     */
    private var _interactive = false
    private var _listener: DeepClickListener? = null
    /**
     * Default row height of 20dp, applied to each holder as it is created.
     */
    private var _rowHeight = DensityUtils.dpToPx(20f)

    /**
     * Posts an UPDATE_WEIGHT payload only on a real change, so setting the same value twice causes
     * no redraw.
     */
    private var _enableWeightedSize: Boolean = true
        set(value) {
            if (value != field) {
                field = value
                notifyPayloadChanged(UPDATE_WEIGHT)
            }
        }

    /**
     * Same change-only rule as the weight flag, but posts UPDATE_COLORS to recolour the deviation
     * bars.
     */
    private var _enableColor: Boolean = true
        set(value) {
            if (value != field) {
                field = value
                notifyPayloadChanged(UPDATE_COLORS)
            }
        }

    private var levelCount: Int
        get() = _levelCount
        set(value) {
            if (_levelCount != value) {
                _levelCount = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int = _levelCount

    /**
     * Each check masks the payload with one flag, so a payload carrying several bits passes
     * several checks; a non-Int or null payload passes none.
     */
    private fun hasWeightUpdate(payload: Any?): Boolean =
        payload is Int && payload and UPDATE_WEIGHT == UPDATE_WEIGHT

    private fun hasColorUpdate(payload: Any?): Boolean =
        payload is Int && payload and UPDATE_COLORS == UPDATE_COLORS

    private fun hasSizeUpdate(payload: Any?): Boolean =
        payload is Int && payload and UPDATE_SIZE == UPDATE_SIZE

    private fun hasLineUpdate(payload: Any?): Boolean =
        payload is Int && payload and UPDATE_LINE == UPDATE_LINE

    // Splits the row width between the placeholder and the indicator according to the order size
    private fun updateWeight(
        first: View?,
        second: View?,
        value: DeepOrderItem?,
        max: Double,
    ) {
        // Safe casts leave the params null for views without ConstraintLayout params, and the
        // weight writes below then do nothing.
        val firstLP = first?.layoutParams as? ConstraintLayout.LayoutParams
        val secondLP = second?.layoutParams as? ConstraintLayout.LayoutParams

        // Default weights give the whole width to the first view and collapse the second; this is
        // used when there is no item, no positive size or no positive max.
        firstLP?.horizontalWeight = 1f
        secondLP?.horizontalWeight = 0f
        if (value?.size != null && value.size!! > 0 && max > 0) {
            // With weights (max/size − 1) and 1, the second view gets size/max of the shared
            // width. For example, max 100 and size 25 give weights 3 and 1, so the second view
            // takes 25%; size equal to max gives the first view weight 0.
            firstLP?.horizontalWeight = (max / value.size!! - 1).toFloat()
            secondLP?.horizontalWeight = 1f
        }
        // Reassigning the params makes the view request a new layout so the changed weights take
        // effect.
        first?.layoutParams = firstLP
        second?.layoutParams = secondLP
    }

    override fun onCreateViewHolder(parent: ViewGroup): DeepViewHolder {
        val binding = ItemDeepBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return DeepViewHolder(binding)
    }

    fun setListener(listener: DeepClickListener?) {
        _listener = listener
    }

    fun setInteractive(interactive: Boolean) {
        _interactive = interactive
    }

    /**
     * The depth mode value is used directly as the number of rows.
     */
    fun setDepthMode(depthMode: Int) {
        levelCount = depthMode
    }

    fun setRowHeight(height: Int) {
        _rowHeight = height
    }

    /**
     * Stored without notifying, so the new maximum shows up only on the next full bind or
     * UPDATE_WEIGHT payload.
     */
    fun setMaxVolume(max: Double) {
        _maxVolume = max
    }

    fun setWeightEnable(enable: Boolean) {
        _enableWeightedSize = enable
    }

    fun setHighlightEnable(enable: Boolean) {
        _enableColor = enable
    }

    /**
     * When updateNow is false, the new base is only stored and is applied on the next bind or size
     * payload.
     */
    fun captureSizeLevels(
        sizeBase: Double,
        updateNow: Boolean,
    ) {
        if (_sizeBase != sizeBase) {
            _sizeBase = sizeBase
            if (updateNow) {
                notifyPayloadChanged(UPDATE_SIZE)
            }
        }
    }

    fun updatePriceBase(
        bidTop: Double,
        askTop: Double,
        notify: Boolean,
    ) {
        // Both sides are compared first so that a change to either or both posts a single
        // UPDATE_LINE payload, and only when notify is true.
        var goNotify = false
        if (_bidBase != bidTop) {
            _bidBase = bidTop
            goNotify = true
        }
        if (_askBase != askTop) {
            _askBase = askTop
            goNotify = true
        }
        if (goNotify && notify) {
            notifyPayloadChanged(UPDATE_LINE)
        }
    }

    inner class DeepViewHolder(
        val binding: ItemDeepBinding,
    ) : FixItemViewHolder(binding.root) {
        init {
            val lp = binding.root.layoutParams
            // Params are written back only when the height differs, avoiding an extra layout
            // request.
            if (lp.height != _rowHeight) {
                lp.height = _rowHeight
                binding.root.layoutParams = lp
            }
            // Enabled state is fixed here at creation; bind does not refresh it.
            binding.viewBid.isEnabled = _interactive
            binding.tvBidPrice.isEnabled = _interactive
            binding.tvBidSize.isEnabled = _interactive
            binding.viewAsk.isEnabled = _interactive
            binding.tvAskPrice.isEnabled = _interactive
            binding.tvAskSize.isEnabled = _interactive
        }

        fun bind(
            position: Int,
            item: DeepOrderBook?,
        ) {
            // Listeners are reset on every bind and capture this bind's item and position; clicks
            // on a side whose order is null are ignored.
            binding.viewBid.setOnClickListener { v: View? ->
                if (item?.bid == null) return@setOnClickListener

                // Each click gives a 50 ms vibration when the vibrator service is available, then
                // forwards to the listener if one is set.
                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                // The item is fetched again by position at click time rather than taken from the
                // captured item.
                _listener?.onItemClick(
                    getItem(
                        position
                    )?.bid
                )
            }

            binding.tvBidPrice.setOnClickListener { v: View? ->
                if (item?.bid == null) return@setOnClickListener

                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                // Passes the price text as currently displayed, not a raw number.
                _listener?.onPriceClick(binding.tvBidPrice.text)
            }

            binding.tvBidSize.setOnClickListener { v: View? ->
                if (item?.bid == null) return@setOnClickListener

                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                // Volume is formatted from the order size at click time.
                _listener?.onVolumeClick(item.bid?.size.formatVolume())
            }

            binding.viewAsk.setOnClickListener { v: View? ->
                if (item?.ask == null) return@setOnClickListener

                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                _listener?.onItemClick(
                    getItem(
                        position
                    )?.ask
                )
            }

            binding.tvAskPrice.setOnClickListener { v: View? ->
                if (item?.ask == null) return@setOnClickListener

                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                _listener?.onPriceClick(binding.tvAskPrice.text)
            }

            binding.tvAskSize.setOnClickListener { v: View? ->
                if (item?.ask == null) return@setOnClickListener

                val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                vibrator?.vibrate(50)

                _listener?.onVolumeClick(item.ask?.size.formatVolume())
            }


            // bid
            binding.tvBuyPlace.setTextOrEmpty(item.getBidLabel())
            binding.tvBidPrice.setTextOrEmpty(item.getBidPriceText())
            binding.tvBidPrice.setColorByDiff(item.getBidSizeDiff(_sizeBase))
            binding.tvBidSize.setTextOrEmpty(item.getBidSizeText())

            // The level line is shown only when the bid at this position matches the base under
            // isBidPriceAtLevel, which also sees the full list.
            binding.viewLineBidPrice.visibility = if (item.isBidPriceAtLevel(
                    _bidBase,
                    position, mDataList
                )
            ) View.VISIBLE else View.GONE
            // Passing null when weighting is off or the row is empty resets the bar to the
            // collapsed default.
            updateWeight(
                binding.weightPlaceholder,
                binding.bidWeightIndicator,
                if (_enableWeightedSize && item != null) item.bid else null, _maxVolume
            )
            // getBidColor receives the highlight flag, so disabling highlight is handled inside
            // that helper.
            binding.bidPriceDeviationLine.setBackgroundColor(item.getBidColor(_enableColor))

            // ask
            binding.tvAskPlace.setTextOrEmpty(item.getAskLabel())
            binding.tvAskPrice.setTextOrEmpty(item.getAskPriceText())
            binding.tvAskPrice.setColorByDiff(item.getAskSizeDiff(_sizeBase))
            binding.tvAskSize.setTextOrEmpty(item.getAskSizeText())

            binding.viewLineAskPrice.visibility = if (item.isAskPriceAtLevel(
                    _askBase,
                    position, mDataList
                )
            ) View.VISIBLE else View.GONE
            // The ask row passes its indicator and placeholder in the opposite order to the bid
            // row.
            updateWeight(binding.weightIndicatorAsk, binding.askWeightPlaceholder, if (_enableWeightedSize && item != null) item.ask else null, _maxVolume)
            binding.askPriceDeviationLine.setBackgroundColor(item.getAskColor(_enableColor))
        }
    }

    /**
     * Each flag present in the payload is applied on its own; when none match, including a null
     * payload, the row is fully rebound.
     */
    override fun onBindViewHolder(
        holder: DeepViewHolder?,
        position: Int,
        payload: Any?,
    ) {
        // Tracks whether any partial update ran, so a payload with only unknown bits still falls
        // back to a full bind.
        var handled = false
        if (hasLineUpdate(payload)) {
            holder?.binding?.viewLineBidPrice?.visibility = if (getItem(position).isBidPriceAtLevel(
                    _bidBase,
                    position,
                    mDataList
                )
            ) View.VISIBLE else View.GONE
            holder?.binding?.viewLineAskPrice?.visibility = if (getItem(position).isAskPriceAtLevel(
                    _askBase,
                    position, mDataList
                )
            ) View.VISIBLE else View.GONE
            handled = true
        }

        if (hasWeightUpdate(payload)) {
            // Unlike bind, this path reads the item freshly by position and uses safe calls for a
            // missing row.
            updateWeight(holder?.binding?.weightPlaceholder, holder?.binding?.bidWeightIndicator, if (_enableWeightedSize) getItem(position)?.bid else null, _maxVolume)
            updateWeight(holder?.binding?.weightIndicatorAsk, holder?.binding?.askWeightPlaceholder, if (_enableWeightedSize) getItem(position)?.ask else null, _maxVolume)
            handled = true
        }

        if (hasColorUpdate(payload)) {
            holder?.binding?.bidPriceDeviationLine?.setBackgroundColor(getItem(position).getBidColor(_enableColor))
            holder?.binding?.askPriceDeviationLine?.setBackgroundColor(getItem(position).getAskColor(_enableColor))
            handled = true
        }

        if (hasSizeUpdate(payload)) {
            holder?.binding?.tvBidPrice?.setColorByDiff(getItem(position).getBidSizeDiff(_sizeBase))
            holder?.binding?.tvAskPrice?.setColorByDiff(getItem(position).getAskSizeDiff(_sizeBase))
            handled = true
        }

        // Full bind requires a holder; a null holder with no matched flag is skipped.
        if (!handled && holder != null) {
            holder.bind(position, getItem(position))
        }
    }

    /**
     * Callbacks for taps on a row's body, price and size.
     */
    interface DeepClickListener {
        fun onItemClick(item: DeepOrderItem?)

        fun onPriceClick(price: CharSequence)

        fun onVolumeClick(volume: CharSequence?)
    }

    companion object {
        private val UPDATE_WEIGHT = 1 shl 1
        private val UPDATE_COLORS = 1 shl 2
        private val UPDATE_SIZE = 1 shl 3
        private val UPDATE_LINE = 1 shl 0
    }
}
