/*
 * Binds one strategy reminder row. The name text comes from StrategyFormat.remindNameText, and a
 * tap opens that strategy's detail through StrategyDetailLauncher with its type, id, version and
 * name, the same call CaseHolder makes for cases.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.yx.basic.model.http.api.strategy.response.StrategyRemind

class ReminderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.tv_remind_name)

    fun bind(data: StrategyRemind) {
        nameView.text = StrategyFormat.remindNameText(data)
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
