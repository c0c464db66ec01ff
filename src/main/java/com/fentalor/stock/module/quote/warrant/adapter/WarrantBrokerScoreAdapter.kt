/*
 * Shows a sortable ranking of broker score rows in a RecyclerView whose rows scroll horizontally
 * together. setData stores the list and setSortOptions picks the column and direction. Both go
 * through sortItems, which reorders items in place using getSortValue and then refreshes the whole
 * list. bindItem gets the row through getItem, and RankItemViewHolder fills its text views,
 * writing "--" for any missing value or missing row.
 */
package com.fentalor.stock.module.quote.warrant.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantBrokerScoreResponse
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView
import com.fentalor.stock.views.linkscroll.LinkRecyclerAdapter
import com.fentalor.stock.views.linkscroll.LinkRecyclerView
import com.yx.basic.util.NumberFormatUtils
import java.util.Collections

class WarrantBrokerScoreAdapter(recyclerView: LinkRecyclerView) :
    LinkRecyclerAdapter<WarrantBrokerScoreAdapter.RankItemViewHolder>(recyclerView) {

    /**
     * Holds the same list passed to setData, not a copy, so sortItems also reorders the caller's
     * list.
     */
    private var items: List<WarrantBrokerScoreResponse.ListBean> = emptyList()
    /**
     * Column key read by getSortValue: 1 to 7 each pick a metric, and 0 or any other value sorts
     * by score.
     */
    private var sortType: Int = 0
    /**
     * False, the default, sorts the largest values first.
     */
    private var sortAscending = false

    /**
     * Returns null for an out-of-range position, so bind shows placeholders instead of throwing.
     */
    private fun getItem(position: Int): WarrantBrokerScoreResponse.ListBean? {
        return if (position < 0 || items.size <= position) null else items[position]
    }

    /**
     * 设置数据，并且立即排序、刷新
     */
    fun setData(dataList: List<WarrantBrokerScoreResponse.ListBean>) {
        // When isRefreshEnabled() is false, the new list is dropped and the current rows stay on
        // screen.
        if (isRefreshEnabled()) {
            items = dataList
            sortItems()
        }
    }

    /**
     * 设置排序项和方式
     * ascending 代表降序或升序
     */
    fun setSortOptions(sortType: Int, ascending: Boolean) {
        // The options are stored before sorting so the comparator reads the new values. The rows
        // are re-sorted and refreshed even if the options did not change or refresh is disabled.
        this.sortType = sortType
        this.sortAscending = ascending
        sortItems()
    }

    /**
     * 按照当前排序项、排序方式，排序当前数据并刷新
     */
    private fun sortItems() {
        // Nulls count as 0.0 through getSortValue. For example, sorting by score descending with
        // 80, null and 90 gives 90, then 80, then the null row.
        Collections.sort(items) { left, right ->
            // 根据当前排序规则比较
            val valueLeft = getSortValue(left)
            val valueRight = getSortValue(right)
            if (sortAscending) {
                valueLeft.compareTo(valueRight)
            } else {
                // Swapping the operands turns the natural order into the descending one.
                valueRight.compareTo(valueLeft)
            }
        }
        // A full refresh is needed because any row may have moved.
        notifyDataSetChanged()
    }

    /**
     * 获取item的排序值
     */
    private fun getSortValue(item: WarrantBrokerScoreResponse.ListBean): Double {
        return when (sortType) {
            1 -> item.avgSpread ?: 0.0
            2 -> item.openOnTime ?: 0.0
            3 -> item.liquidity ?: 0.0
            4 -> item.oneTickSpreadProducts ?: 0.0
            5 -> item.oneTickSpreadDuration ?: 0.0
            6 -> item.avgAmount ?: 0.0
            7 -> item.avgVolume ?: 0.0
            else -> item.score ?: 0.0
        }
    }

    override fun bindItem(holder: RankItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int = items.size

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankItemViewHolder {
        val view =
            getInflater().inflate(R.layout.layout_warrant_broker_score_rank_item, parent, false)
        return RankItemViewHolder(view)
    }

    inner class RankItemViewHolder(view: View) : LinkViewHolder(view) {
        private val scrollLayout = itemView.findViewById<LinkHorizontalScrollView>(R.id.scroll_layout)
        private val nameTv: TextView? = itemView.findViewById<TextView>(R.id.name_tv)
        private val zaldavexScoreTv: TextView? = itemView.findViewById<TextView>(R.id.zaldavex_score_tv)
        private val avgPriceDiffTv: TextView? = itemView.findViewById<TextView>(R.id.avg_price_diff_tv)
        private val onTimeOpenRateTv: TextView? = itemView.findViewById<TextView>(R.id.on_time_open_rate_tv)
        private val flowAmountTv: TextView? = itemView.findViewById<TextView>(R.id.flow_amount_tv)
        private val accountPriceDiffTv: TextView? = itemView.findViewById<TextView>(R.id.account_price_diff_tv)
        private val priceDiffTimeRateTv: TextView? = itemView.findViewById<TextView>(R.id.price_diff_time_rate_tv)
        private val amountTv: TextView? = itemView.findViewById<TextView>(R.id.amount_tv)
        private val volumeTv: TextView? = itemView.findViewById<TextView>(R.id.volume_tv)

        override fun getScrollView(): LinkHorizontalScrollView {
            return scrollLayout
        }

        fun bind(info: WarrantBrokerScoreResponse.ListBean?) {
            // Each metric falls back to "--" when it is null. The ratios openOnTime and
            // oneTickSpreadDuration are fractions scaled by 100 before formatting: 0.9567 is
            // passed to formatDecimal as 95.67 with 2 decimals, followed by "%".
            info?.apply {
                nameTv?.text = name

                // 评分
                zaldavexScoreTv?.text = score?.toInt()?.toString() ?: "--"

                // 成交量
                volumeTv?.text =
                    avgVolume?.let {
                        // Only average volume gets a unit through stock_unit_str; average amount
                        // is formatted without it.
                        ResourceUtils.getFormattedString(
                            R.string.stock_unit_str,
                            QuoteFormatter.formatVolume(it)
                        )
                    } ?: "--"

                // 成交额
                amountTv?.text = avgAmount?.let {
                    QuoteFormatter.formatAmount(it)
                } ?: "--"

                // 自身流动性
                flowAmountTv?.text = liquidity?.let { QuoteFormatter.formatVolume(it) } ?: "--"

                // 准时开盘率
                onTimeOpenRateTv?.text = openOnTime?.let { NumberFormatUtils.formatDecimal(2, it * 100) + "%" } ?: "--"

                // 平均急买/急卖差价
                avgPriceDiffTv?.text = avgSpread?.let { NumberFormatUtils.formatDecimal(2, it) } ?: "--"

                // Truncated rather than rounded, so 12.8 shows as 12. The score above is truncated
                // the same way.
                accountPriceDiffTv?.text = oneTickSpreadProducts?.toInt()?.toString() ?: "--"

                // 价差为1个Tick的时长占比
                priceDiffTimeRateTv?.text = oneTickSpreadDuration?.let { NumberFormatUtils.formatDecimal(2, it * 100) + "%" } ?: "--"
            } ?: run {
                // 无数据
                nameTv?.text = "--"
                // Every view is reset because holders are recycled and would otherwise keep the
                // previous row's text.
                zaldavexScoreTv?.text = "--"
                volumeTv?.text = "--"
                amountTv?.text = "--"
                flowAmountTv?.text = "--"
                avgPriceDiffTv?.text = "--"
                onTimeOpenRateTv?.text = "--"
                accountPriceDiffTv?.text = "--"
                priceDiffTimeRateTv?.text = "--"
            }
        }
    }
}
