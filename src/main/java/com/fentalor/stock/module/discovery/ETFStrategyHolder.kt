/*
 * Binds one ETF strategy card from the EtfStrategyBean inside an EtfCardData. StrategyFormat
 * supplies the name, pro badge visibility, accumulated return text and color, description and tag
 * chips, while the popular tag and the click target are handled here. Tapping the card opens the
 * ETF detail web page for that strategy's id and version.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.fentalor.stock.views.YxFlowLayout
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean

class ETFStrategyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_strategy_name)
    private val proView: TextView = itemView.findViewById(R.id.tv_pro)
    private val returnRateView: TextView = itemView.findViewById(R.id.accureturn_rate_tv)
    private val descView: TextView = itemView.findViewById(R.id.tv_strategy_desc)
    private val flowLayout: YxFlowLayout = itemView.findViewById(R.id.flow_layout)
    private val popTagView: TextView = itemView.findViewById(R.id.pop_tag)
    /**
     * Public, and not set by bind, unlike the other views held here.
     */
    val trendView: StrategyTrendView = itemView.findViewById(R.id.trend_view)

    fun bind(data: EtfCardData) {
        val bean = data.etfStrategyBean
        nameView.text = StrategyFormat.strategyNameText(bean)
        proView.visibility = StrategyFormat.proVisibility(bean)
        returnRateView.text = StrategyFormat.etfAccuReturnRateText(bean)
        returnRateView.setTextColor(StrategyFormat.etfAccuReturnRateColor(bean))
        descView.text = StrategyFormat.baseStrategyDescText(bean)

        // Both branches set visibility because rows are recycled, so a card without a popular tag
        // would otherwise keep a tag shown for an earlier bean.
        if (bean.popTag.isNullOrEmpty()) {
            popTagView.visibility = View.GONE
        } else {
            popTagView.visibility = View.VISIBLE
            popTagView.text = bean.popTag
        }

        StrategyFormat.showTags(flowLayout, itemView.context, bean.tags)
        itemView.setOnClickListener(EtfDetailClickListener(bean))
    }
    private class EtfDetailClickListener(val bean: EtfStrategyBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // The two %d slots are filled by strategyId and then strategyVersion, in that order.
            WebUrlLauncher.openFormattedUrl(v.context, "/webapp/stock-king/strategy.html#/etf/detail/%d/%d",
                bean.strategyId, bean.strategyVersion)
        }
    }
}
