/*
 * Binds one strategy case row. The name, return rate text and color, and description all come from
 * StrategyFormat. Tapping the row opens that strategy's detail through StrategyDetailLauncher.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.yx.basic.model.http.api.strategy.response.StrategyCase

class CaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_strategy_name)
    private val changeView: TextView = itemView.findViewById(R.id.tv_stock_chg)
    private val descView: TextView = itemView.findViewById(R.id.tv_strategy_desc)

    fun bind(data: StrategyCase) {
        nameView.text = StrategyFormat.caseNameText(data)
        changeView.text = StrategyFormat.returnRateText(data)
        changeView.setTextColor(StrategyFormat.returnRateColor(data))
        descView.text = StrategyFormat.strategyCaseDescText(data)
        // The listener is replaced on every bind, so a recycled row always opens the case it
        // currently shows. It passes the type, id, version and name of that case.
        itemView.setOnClickListener {
            StrategyDetailLauncher.openStrategyDetail(
                itemView.context,
                data.strategyType,
                data.strategyId,
                data.strategyVersion,
                data.strategyName
            )
        }
    }
}
