/*
 * Feeds a mixed list of discovery rows into a RecyclerView. Each item's class maps to a numeric
 * view type, the type picks a layout and holder, and binding casts the item back to its class.
 * LongCardData, ETFCardData and ManCardData rows draw a trend chart from the card's trendData, or
 * ask the shared StrategyTrendLoader for it when that is null, passing along the holder's trend
 * view and the card.
 */
package com.fentalor.stock.module.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.yx.basic.model.http.api.strategy.response.ShortstrategyBean

class StrategyAdapter(
    private val context: Context,
    private val trendLoader: StrategyTrendLoader,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole list; nothing here notifies the adapter, so whoever assigns it must
     * trigger the refresh.
     */
    var items: List<Any> = emptyList<Any>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Unlisted classes get the default type, which onCreateViewHolder routes to the title
        // layout just like type 100.
        return when (items[position]) {
            is DiscoveryTitle -> 100
            is DiscoveryTip -> 200
            is LongCardData -> 300
            is ShortstrategyBean -> 400
            is ETFCardData -> 500
            is ManCardData -> 600
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        // Each cast relies on the item here having produced this holder's view type; for example,
        // a ShortStrategyHolder exists only for type 400, so its item is a ShortstrategyBean.
        if (holder is ShortStrategyHolder) {
            holder.bind(data as ShortstrategyBean)
        } else if (holder is LongStrategyHolder) {
            val cardData = data as LongCardData
            holder.bind(cardData)
            val trendData = cardData.trendData
            // Null means no trend data yet, so a load is requested with this row's view. Once the
            // card carries data, rebinding a recycled row draws it directly without another load.
            if (trendData == null) {
                trendLoader.loadReturnRate(
                    strategyId = cardData.longStrategyBean.strategyId,
                    strategyType = cardData.longStrategyBean.strategyType,
                    trendView = holder.trendView,
                    cardData = data
                )
            } else {
                holder.trendView.setData(trendData)
            }
        } else if (holder is ETFStrategyHolder) {
            val cardData = data as ETFCardData
            holder.bind(cardData)
            val trendData = cardData.trendData
            // Same load-or-reuse rule as the long card, keyed by the ETF bean's id and type.
            if (trendData == null) {
                trendLoader.loadReturnRate(
                    strategyId = cardData.etfStrategyBean.strategyId,
                    strategyType = cardData.etfStrategyBean.strategyType,
                    trendView = holder.trendView,
                    cardData = data
                )
            } else {
                holder.trendView.setData(trendData)
            }
        } else if (holder is ManStrategyHolder) {
            val cardData = data as ManCardData
            holder.bind(cardData)
            val trendData = cardData.trendData
            // Same load-or-reuse rule again, keyed by the man bean's id and type.
            if (trendData == null) {
                trendLoader.loadReturnRate(
                    strategyId = cardData.manStrategyBean.strategyId,
                    strategyType = cardData.manStrategyBean.strategyType,
                    trendView = holder.trendView,
                    cardData = data
                )
            } else {
                holder.trendView.setData(trendData)
            }
        } else if (holder is TitleHolder) {
            holder.bind(data as DiscoveryTitle)
        } else if (holder is TipHolder) {
            holder.bind(data as DiscoveryTip)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 100 has no branch of its own; it and any unknown type inflate item_strategy_title
        // with a TitleHolder.
        val view = when (viewType) {
            200 -> {
                LayoutInflater.from(context).inflate(R.layout.layout_discovery_tips, parent, false)
                    .let(::TipHolder)
            }

            300 -> {
                LayoutInflater.from(context).inflate(R.layout.item_strategy_long, parent, false)
                    .let(::LongStrategyHolder)
            }

            400 -> {
                LayoutInflater.from(context).inflate(R.layout.item_strategy_short, parent, false)
                    .let(::ShortStrategyHolder)
            }

            500 -> {
                LayoutInflater.from(context).inflate(R.layout.item_strategy_etf, parent, false)
                    .let(::ETFStrategyHolder)
            }

            600 -> {
                LayoutInflater.from(context).inflate(R.layout.item_strategy_man, parent, false)
                    .let(::ManStrategyHolder)
            }

            else -> {
                LayoutInflater.from(context).inflate(R.layout.item_strategy_title, parent, false)
                    .let(::TitleHolder)
            }
        }

        return view
    }
}
