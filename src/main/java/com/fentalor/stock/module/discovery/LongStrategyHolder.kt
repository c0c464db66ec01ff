/*
 * Binds one long-term strategy card from the LongstrategyBean held in a LongCardData.
 * StrategyFormat provides the name, pro badge, accumulated return text and color, description and
 * tags. The popular tag is shown only when present, and tapping the card opens the long-strategy
 * detail web page for the bound strategy's id and version.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.fentalor.stock.views.YxFlowLayout
import com.yx.basic.model.http.api.strategy.response.LongstrategyBean

class LongStrategyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_strategy_name)
    private val proView: TextView = itemView.findViewById(R.id.tv_pro)
    private val returnRateView: TextView = itemView.findViewById(R.id.accureturn_rate_tv)
    private val descView: TextView = itemView.findViewById(R.id.tv_strategy_desc)
    private val flowLayout: YxFlowLayout = itemView.findViewById(R.id.flow_layout)
    private val popTagView: TextView = itemView.findViewById(R.id.pop_tag)
    /**
     * Exposed publicly and left untouched by bind.
     */
    val trendView: StrategyTrendView = itemView.findViewById(R.id.trend_view)

    fun bind(data: LongCardData) {
        val bean = data.longStrategyBean
        nameView.text = StrategyFormat.strategyNameText(bean)
        proView.visibility = StrategyFormat.proVisibility(bean)
        returnRateView.text = StrategyFormat.longAccuReturnRateText(bean)
        returnRateView.setTextColor(StrategyFormat.longAccuReturnRateColor(bean))
        descView.text = StrategyFormat.baseStrategyDescText(bean)

        // A null or empty popTag hides the label. Visibility is set in both branches so a recycled
        // card never keeps another bean's tag.
        if (bean.popTag.isNullOrEmpty()) {
            popTagView.visibility = View.GONE
        } else {
            popTagView.visibility = View.VISIBLE
            popTagView.text = bean.popTag
        }

        StrategyFormat.showTags(flowLayout, itemView.context, bean.tags)
        // Each bind replaces the old listener with a new one holding the current bean, so taps
        // follow whichever strategy the row now shows.
        itemView.setOnClickListener(LongDetailClickListener(bean))
    }

    private class LongDetailClickListener(val bean: LongstrategyBean) : View.OnClickListener {
        override fun onClick(v: View) {
            WebUrlLauncher.openFormattedUrl(
                v.context, "/webapp/stock-king/strategy.html#/long/detail/%d/%d",
                bean.strategyId, bean.strategyVersion
            )
        }
    }
}
