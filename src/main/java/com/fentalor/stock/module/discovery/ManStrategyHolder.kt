/*
 * Binds one manual strategy card from the ManStrategyBean in a ManCardData. StrategyFormat gives
 * the name, pro badge, accumulated return text and color, description and tags, and the popular
 * tag is shown only when present. Unlike the ETF, long and short holders, the click handler builds
 * the detail URL itself and opens it in CommonWebViewActivity, using the strategy id alone.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.views.YxFlowLayout
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.strategy.response.ManStrategyBean

class ManStrategyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_strategy_name)
    private val proView: TextView = itemView.findViewById(R.id.tv_pro)
    private val returnRateView: TextView = itemView.findViewById(R.id.accureturn_rate_tv)
    private val descView: TextView = itemView.findViewById(R.id.tv_strategy_desc)
    private val flowLayout: YxFlowLayout = itemView.findViewById(R.id.flow_layout)
    private val popTagView: TextView = itemView.findViewById(R.id.pop_tag)
    val trendView: StrategyTrendView = itemView.findViewById(R.id.trend_view)

    fun bind(data: ManCardData) {
        val bean = data.manStrategyBean

        nameView.text = StrategyFormat.strategyNameText(bean)
        proView.visibility = StrategyFormat.proVisibility(bean)
        returnRateView.text = StrategyFormat.manAccuReturnRateText(bean)
        returnRateView.setTextColor(StrategyFormat.manAccuReturnRateColor(bean))
        descView.text = StrategyFormat.baseStrategyDescText(bean)

        // Visibility is set in both branches because the view may be reused from an earlier bind.
        if (bean.popTag.isNullOrEmpty()) {
            popTagView.visibility = View.GONE
        } else {
            popTagView.visibility = View.VISIBLE
            popTagView.text = bean.popTag
        }

        StrategyFormat.showTags(flowLayout, itemView.context, bean.tags)
        itemView.setOnClickListener(ManWebClickListener(bean))
    }

    private class ManWebClickListener(val bean: ManStrategyBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // Only strategyId fills the path, so for id 7 the relative URL is
            // /webapp/stock-king/strategy.html#/manual/detail/7.
            val relativeUrl = String.format("/webapp/stock-king/strategy.html#/manual/detail/%d", bean.strategyId)
            // buildApiUrl turns the relative path into the full address handed to the web
            // activity.
            val url = UrlConfig.buildApiUrl(relativeUrl)
            CommonWebViewActivity.start(v.context, "", url)
        }
    }

}
