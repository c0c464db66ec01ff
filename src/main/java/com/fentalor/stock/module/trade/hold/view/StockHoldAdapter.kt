/*
 * Shows an account's stock holdings as rows in a horizontally scrollable list, with masked values
 * when the account is hidden. The adapter reads positions straight from the datas list it is
 * given, so reordering that list and then notifying changes the row order. When isLimited is
 * false, at most six rows are shown and row 5 becomes an entry built by MoreHolder that runs
 * localStockMore. A tap on a holding opens or closes its quote and buy/sell bar. selectedPosition
 * records the open row and is shared by every holder, so only one bar is open at a time.
 */
package com.fentalor.stock.module.trade.hold.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutAccountMoreBinding
import com.fentalor.stock.databinding.StockHoldRecordItemBinding
import com.fentalor.stock.module.quote.changeColor
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.trade.TradeOrderActivity
import com.fentalor.stock.module.trade.api.response.HoldInfo
import com.fentalor.stock.module.trade.follow.formatGrouped
import com.fentalor.stock.module.trade.follow.formatGroupedTrim
import com.fentalor.stock.module.trade.follow.formatPattern
import com.fentalor.stock.module.trade.follow.isZero
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.DoubleUtils.toDoubleOrZero
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.Stock
import java.math.RoundingMode
import java.util.ArrayList
import kotlin.math.min

class StockHoldAdapter(
    val context: Context,
    var isHidden: Boolean,
    private val datas: List<HoldInfo>,
    var limitCount: Int,
    var isLimited: Boolean = false,
    private val localStockMore: Runnable
) : HVSRecyclerAdapter<Any>(context, ArrayList<Any>(), R.layout.stock_hold_record_item, R.id.scroll_layout) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Adapter position of the row whose action bar is open, or -1 for none; written only in
     * onClick and read in bindData.
     */
    private var selectedPosition = -1


     /**
      * Without isLimited, five or more holdings give min(limitCount, 6) rows. For example, 8
      * holdings with limitCount 8 give 6 rows: holdings 0–4 plus the entry at row 5. With 3
      * holdings, all 3 rows are shown.
      */
     override fun getItemCount(): Int {
        if (isLimited) {
            return datas.size
        }
        return if (datas.size >= 5) {
            min(limitCount, 6)
        } else datas.size
    }


    // Row 5 shows the "more" entry while the list is limited
    override fun getItemViewType(position: Int): Int {
        return if (position == 5 && !isLimited) {
            1
        } else 0
    }

    /**
     * Type 0 rows go through the base class's onCreateViewHolder, which passes the inflated row
     * view here to be wrapped as a StockHolder.
     */
    override fun createViewHolder(itemView: View, viewType: Int): HVSRecyclerViewHolder {
        val binding = StockHoldRecordItemBinding.bind(itemView)
        return StockHolder(binding)
    }

    override fun onBindViewHolder(holder: HVSRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only holdings are bound from datas, so the type 1 row at position 5 never reads
        // datas[5].
        if (holder is StockHolder) {
            holder.bindData(datas[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HVSRecyclerViewHolder {
        // Type 1 comes from getItemViewType, only at position 5 while isLimited is false.
        return if (viewType == 1) {
            val binding = LayoutAccountMoreBinding.inflate(inflater, parent, false)
            MoreHolder(binding, localStockMore)
        } else super.onCreateViewHolder(parent, viewType)
    }

    inner class StockHolder(private val binding: StockHoldRecordItemBinding) :
        HVSRecyclerViewHolder(binding.root), View.OnClickListener {

        private var holdInfo: HoldInfo? = null

        /**
         * Labels, click targets and the bar's height and background are set once per holder. The
         * AI order, share and warrant buttons stay hidden for every row.
         */
        init {
            binding.run {
                layoutQuote.setText(R.string.quotes)
                layoutTradeBuy.setText(R.string.buy)
                layoutTradeSell.setText(R.string.sale)
                root.setOnClickListener(this@StockHolder)
                layoutQuote.setOnClickListener(this@StockHolder)
                layoutTradeBuy.setOnClickListener(this@StockHolder)
                layoutTradeSell.setOnClickListener(this@StockHolder)
                layoutOp.run {
                    layoutParams.height = UIUtil.dpToPx(55f)
                    setBackgroundColor(
                        ResourceUtils.getColor(R.color.shares_group_unchecked_color)
                    )
                }
                layoutAiOrder.visibility = View.GONE
                layoutShare.visibility = View.GONE
                layoutWarrant.visibility = View.GONE
            }
        }

        /**
         * Rebinds every field on each call because holders are recycled. The hidden branch masks
         * values, and the visible branch must restore visibility and colours it may have changed.
         */
        @SuppressLint("SetTextI18n", "DefaultLocale")
        fun bindData(data: HoldInfo) {
            this.holdInfo = data
            binding.run {
                if (!isHidden) {
                    ResourceUtils.setTopDrawableRes(
                        BaseApplication.getInstance(), layoutQuote, R.drawable.quote,
                        UIUtil.dpToPx(16f), UIUtil.dpToPx(16f)
                    )
                    ResourceUtils.setTopDrawableRes(
                        BaseApplication.getInstance(), layoutTradeBuy, R.drawable.ic_buy,
                        UIUtil.dpToPx(16f), UIUtil.dpToPx(16f)
                    )
                    ResourceUtils.setTopDrawableRes(
                        BaseApplication.getInstance(), layoutTradeSell, R.drawable.ic_sell,
                        UIUtil.dpToPx(16f), UIUtil.dpToPx(16f)
                    )
                    ResourceUtils.setTopDrawableRes(
                        BaseApplication.getInstance(), layoutWarrant, R.drawable.icon_op_warrant,
                        UIUtil.dpToPx(16f), UIUtil.dpToPx(16f)
                    )
                    layoutOp.visibility = View.VISIBLE
                    tvCode.visibility = View.VISIBLE
                    tvDelay.visibility = View.VISIBLE
                    tvAmount.visibility = View.VISIBLE
                    tvBuy.visibility = View.VISIBLE
                    tvHoldProfitRate.visibility = View.VISIBLE
                    tvName.text = data.symbolName
                    tvName.setTextColor(
                        ResourceUtils.getColor(
                            R.color.dark_default_text_color
                        )
                    )
                    // tvDelay is made visible a few lines above, but it ends up hidden here.
                    binding.tvDelay.visibility = View.GONE
                    tvCode.text = data.symbol + "." + data.market
                    tvMarketValue.setTextColor(
                        ResourceUtils.getColor(R.color.dark_default_text_color)
                    )
                    tvNow.setTextColor(
                        ResourceUtils.getColor(R.color.dark_default_text_color)
                    )
                    // Pattern "0.####" keeps at most four decimals rounded half-up, so 100.12345
                    // shows as "100.1235". A null amount shows "--".
                    tvAmount.text =
                        data.currentAmount?.let {
                            formatPattern(it.toDouble(), "0.####", RoundingMode.HALF_UP)
                        } ?: "--"
                    tvBuy.text =
                        formatGroupedTrim(data.costPrice)
                    tvNow.text =
                        if (isZero(data.latestPrice)) {
                            "--"
                        } else {
                            formatGrouped(data.latestPrice, 3)
                        }
                    tvHoldProfitV.text =
                        (if (data.holdingBalance
                                .toDoubleOrZero() > 0f
                        ) "+" else "") + NumberFormatUtils.formatDecimal(
                            2,
                            data.holdingBalance
                        )
                    // The percent arrives as a fraction and is scaled by 100 before formatting, so
                    // 0.0523 is formatted as 5.23 followed by "%".
                    tvHoldProfitRate.text =
                        data.holdingBalancePercent?.let {
                            NumberFormatUtils.formatPercent(2, it.toDouble() * 100) + "%"
                        } ?: "--"
                    tvHoldProfitV.setTextColor(changeColor(data.holdingBalance.toDoubleOrZero()))
                    tvHoldProfitRate.setTextColor(changeColor(data.holdingBalancePercent.toDoubleOrZero()))
                    tvMarketValue.text = if (isZero(data.marketValue)) {
                        "--"
                    } else {
                        NumberFormatUtils.formatDecimal(2, data.marketValue)
                    }
                    // The action bar stays visible only on the row matching selectedPosition.
                    // Every other rebound row collapses it, which is how opening one row closes
                    // the previous one.
                    val position = adapterPosition
                    layoutOp.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
                } else {
                    layoutOp.visibility = View.GONE
                    tvCode.visibility = View.GONE
                    tvDelay.visibility = View.GONE
                    tvAmount.visibility = View.GONE
                    tvBuy.visibility = View.GONE
                    tvHoldProfitRate.visibility = View.GONE
                    tvName.text = "***"
                    tvMarketValue.text = "***"
                    tvNow.text = "***"
                    tvHoldProfitV.text = "***"
                    HoldTextColors.applyThirdTextColor(tvName)
                    HoldTextColors.applyThirdTextColor(tvMarketValue)
                    HoldTextColors.applyThirdTextColor(tvNow)
                    HoldTextColors.applyThirdTextColor(tvHoldProfitV)
                }
                // The divider is dropped under the last row so the list ends without a trailing
                // line.
                if (isLimited) {
                    val position = adapterPosition
                    if (position >= itemCount - 1) {
                        vLine.visibility = View.GONE
                    } else {
                        vLine.visibility = View.VISIBLE
                    }
                } else {
                    // Unlimited lists drop the divider from row min(5, size-1) onward. With 3
                    // holdings, row 2 has none. With 8 holdings, rows 0–4 keep it, and row 5 is
                    // the entry that this method does not bind.
                    val position = adapterPosition
                    if (position >= min(5, datas.size - 1)) {
                        vLine.visibility = View.GONE
                    } else {
                        vLine.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * One listener handles the row and its three buttons, and tells them apart by comparing
         * the clicked view.
         */
        override fun onClick(v: View) {
            if (v == binding.root) {
                // Taps on the row do nothing while hidden, so a masked holding cannot open its
                // action bar.
                if (isHidden) {
                    return
                }
                holdInfo?.run {
                    val position = adapterPosition
                    // adapterPosition is -1 while the holder is detached or pending layout, so
                    // out-of-range positions are ignored.
                    if (position < 0 || datas.size <= position) {
                        return
                    }
                    // Tapping the open row closes it, and tapping another row moves the selection
                    // there.
                    selectedPosition = if (selectedPosition == position) {
                        -1
                    } else {
                        position
                    }
                    // A full refresh is needed because the previously open row, anywhere in the
                    // list, must rebind to collapse its bar.
                    notifyDataSetChanged()
                }
            } else if (v == binding.layoutQuote) {
                holdInfo?.run {
                    StockDetailActivity.start(
                        context,
                        Stock.newStock(stockMarket, symbol)
                    )
                }
            } else if (v == binding.layoutTradeBuy || v == binding.layoutTradeSell) {
                holdInfo?.run {
                    // The last argument selects the order side: 2 when the sell button was tapped,
                    // 1 for buy.
                    TradeOrderActivity.startForStock(
                        context, Stock.newStock(stockMarket, symbol),
                        if (v == binding.layoutTradeSell) 2 else 1
                    )
                }
            }
        }
    }
}
