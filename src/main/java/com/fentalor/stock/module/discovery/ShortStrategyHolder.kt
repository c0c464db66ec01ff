/*
 * Binds one short-term strategy card from a ShortstrategyBean. Unlike the trend-card holders, it
 * shows three statistics: win rate, average rise and earnings rate, each with text and color from
 * StrategyFormat. It also shows the shared name, pro badge, description, popular tag and tag
 * chips. The earnings-rate label opens an explanatory dialog, while the rest of the card opens the
 * short-strategy detail web page for the bound id and version.
 */
package com.fentalor.stock.module.discovery

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.YxFlowLayout
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.model.http.api.strategy.response.ShortstrategyBean

class ShortStrategyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_strategy_name)
    private val proView: TextView = itemView.findViewById(R.id.tv_pro)
    private val winRateView: TextView = itemView.findViewById(R.id.tv_win_rate)
    private val avgRaiseView: TextView = itemView.findViewById(R.id.tv_avg_raise)
    private val earningsRateView: TextView = itemView.findViewById(R.id.tv_earnings_rate)
    private val labelEarningsRateView: TextView = itemView.findViewById(R.id.tv_label_earnings_rate)
    private val descView: TextView = itemView.findViewById(R.id.tv_strategy_desc)
    private val flowLayout: YxFlowLayout = itemView.findViewById(R.id.flow_layout)
    private val popTagView: TextView = itemView.findViewById(R.id.pop_tag)

    fun bind(data: ShortstrategyBean) {
        nameView.text = StrategyFormat.strategyNameText(data)
        proView.visibility = StrategyFormat.proVisibility(data)
        descView.text = StrategyFormat.baseStrategyDescText(data)

        winRateView.text = StrategyFormat.winRateText(data)
        winRateView.setTextColor(StrategyFormat.winRateColor(data))

        avgRaiseView.text = StrategyFormat.averageRateText(data)
        avgRaiseView.setTextColor(StrategyFormat.averageRateColor(data))

        earningsRateView.text = StrategyFormat.profitRateText(data)
        earningsRateView.setTextColor(StrategyFormat.profitRateColor(data))


        // ShortTipsClickListener is a stateless object, so every card shares the same instance and
        // rebinding just reattaches it.
        labelEarningsRateView.setOnClickListener(ShortTipsClickListener)

        // The tag is hidden for a null or empty popTag. Both branches run so a reused card does
        // not keep an old tag.
        if (data.popTag.isNullOrEmpty()) {
            popTagView.visibility = View.GONE
        } else {
            popTagView.visibility = View.VISIBLE
            popTagView.text = data.popTag
        }

        StrategyFormat.showTags(flowLayout, itemView.context, data.tags)
        itemView.setOnClickListener(ShortDetailClickListener(data))
    }

    // Shows a dialog explaining the earnings rate
    private object ShortTipsClickListener : View.OnClickListener {
        /**
         * The view's context is cast to Activity, so this label must sit in a view whose context
         * is an Activity or the cast throws. The builder gets a message and a positive label, with
         * null as the negative text.
         */
        override fun onClick(v: View) {
            CommonDialog.createBuilder(v.context as Activity)
                .setMessage(ResourceUtils.getString(R.string.discovery_earnings_rate_tips))
                .setPositiveText(ResourceUtils.getString(R.string.i_know))
                .setNegativeText(null)
                .show()
        }
    }

    private class ShortDetailClickListener(val bean: ShortstrategyBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // The slots are filled with strategyId and then strategyVersion, matching the
            // short/detail/id/version order of the path.
            WebUrlLauncher.openFormattedUrl(
                v.context, "/webapp/stock-king/strategy.html#/short/detail/%d/%d",
                bean.strategyId, bean.strategyVersion
            )
        }
    }

}
