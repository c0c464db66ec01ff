/*
 * Lists daily margin stocks as rows of HVSRecyclerAdapter, mapping each position to a stored
 * StockRankItem by subtracting a header offset. updateData sets the offset, the row count and the
 * items together, and rows without a matching item show "--". In mode 1 with at least 20 rows, one
 * row is added and positions from 20 on get view type 1, which onCreateViewHolder inflates as a
 * tip row; other types reach createViewHolder through the parent.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import java.util.Locale

class DailyMarginAdapter(context: Context) : HVSRecyclerAdapter<StockRankItem>(
    context, null, R.layout.margin_daily_stock_list_item, R.id.scroll_layout
) {
    // 头部数量
    private var headerOffset: Int = 0
    /**
     * Rows reported outside mode 1; this count is not checked against the data size.
     */
    private var itemCount: Int = 0
    // 为 1 时第 20 行起显示提示行；为 0 时显示延时标识
    private var mode = 0
    val dataList: List<StockRankItem>
        get() = super.dataList

    /**
     * An out-of-range index or missing data returns null, which bindData shows as "--". Example:
     * headerOffset 2 makes position 5 read data[3], and positions 0 and 1 give null.
     */
    override fun getItem(position: Int): StockRankItem? {
        val realPosition = position - headerOffset
        val data = super.dataList
        return if (data != null && realPosition in 0 until data.size) {
            data[realPosition]
        } else null
    }

    /**
     * Offset and count are stored before setDataList so any redraw it starts reads the new values.
     */
    fun updateData(headerOffset: Int, itemCount: Int, data: List<StockRankItem?>?) {
        this.headerOffset = headerOffset
        this.itemCount = itemCount
        setDataList(data)
    }

    /**
     * Only stores the flag; nothing here redraws the list.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    private class BmpTipViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView)
    /**
     * Example: mode 1 with itemCount 25 gives 26 rows, and with itemCount 19 it gives 19.
     */
    override fun getItemCount(): Int {
        return if (mode != 1) itemCount else {
            return if (itemCount >= 20) {
                itemCount + 1
            } else itemCount
        }
    }

    /**
     * With 26 rows in mode 1, positions 20 to 25 all return type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mode != 1 || position < 20) {
            super.getItemViewType(position)
        } else 1
    }

    override fun createViewHolder(itemView: View, layoutId: Int): HVSRecyclerViewHolder {
        return RankItemViewHolder(itemView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): HVSRecyclerViewHolder {
        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_bmp_tip, parent, false)
            BmpTipViewHolder(view)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    inner class RankItemViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView) {
        /**
         * Each view is looked up on first bind and then reused.
         */
        private val stockNameTv by lazy { itemView.findViewById<TextView>(R.id.stock_name_tv) }
        private val stockCodeTv by lazy { itemView.findViewById<TextView>(R.id.stock_code_tv) }
        private val nowTv by lazy { itemView.findViewById<TextView>(R.id.now_tv) }
        private val rocTv by lazy { itemView.findViewById<TextView>(R.id.roc_tv) }
        private val changeTv by lazy { itemView.findViewById<TextView>(R.id.change_tv) }
        private val tvMinMargin by lazy { itemView.findViewById<TextView>(R.id.tv_min_margin) }
        private val tvMarginRatio by lazy { itemView.findViewById<TextView>(R.id.margin_ratio_tv) }
        private val tvDelay by lazy { itemView.findViewById<TextView>(R.id.tv_delay) }

        /**
         * Uses this adapter's getItem, so the header offset applies.
         */
        override fun bindData(position: Int, data: Any?) {
            super.bindData(position, data)
            val item = getItem(position)
            if (item != null) {
                stockNameTv.text = item.name
                // Example: code "00700" with market "hk" shows "00700.HK".
                stockCodeTv.text = "${item.code}.${item.market.uppercase(Locale.getDefault())}"
                nowTv.text = item.nowPrice
                rocTv.text = item.roc
                changeTv.text = item.change

                nowTv.setTextColor(item.color)
                changeTv.setTextColor(item.color)
                rocTv.setTextColor(item.color)

                tvMinMargin.text = item.margin
                tvMarginRatio.text = "${item.marginRatio}X"

                if (mode == 0){
                    tvDelay.visibility = View.VISIBLE
                } else {
                    tvDelay.visibility = View.GONE
                }
            } else {
                // Empty rows use the zero-change color and hide the delay label in every mode.
                val color: Int = QuoteFormatter.getChangeColor(0.0)
                stockNameTv.text = "--"
                stockCodeTv.text = "--"
                nowTv.text = "--"
                changeTv.text = "--"
                rocTv.text = "--"
                tvMinMargin.text = "--"
                tvMarginRatio.text = "--"

                nowTv.setTextColor(color)
                changeTv.setTextColor(color)
                rocTv.setTextColor(color)

                tvDelay.visibility = View.GONE
            }
        }
    }

}
