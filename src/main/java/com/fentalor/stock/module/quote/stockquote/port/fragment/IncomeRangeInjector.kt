/*
 * Binds one ReturnInfoRow to a returns row: the period label plus the stock and target values.
 * Each value is parsed from text, formatted to two decimals with a percent sign, and colored by
 * CommonUtils.getPriceColor from that value. The target column below applies the same rules as the
 * stock column.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.model.ReturnInfoRow
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.util.NumberFormatUtils

internal object IncomeRangeInjector : SlimInjector<ReturnInfoRow> {

    override fun onInject(data: ReturnInfoRow, holder: SlimViewHolder<*>) {
        // 周期
        holder.setText(R.id.tv_income_range, data.label)
        val stockRoc = data.stockRoc?.toDoubleOrNull()
        if (stockRoc != null) {
            holder.setText(
                R.id.tv_stock_roc,
                NumberFormatUtils.formatFixedRate(2, stockRoc) + "%"
            )
            holder.setTextColor(
                R.id.tv_stock_roc,
                CommonUtils.getPriceColor(stockRoc)
            )
        } else {
            holder.setText(R.id.tv_stock_roc, "--")
            holder.setTextColor(R.id.tv_stock_roc, CommonUtils.getPriceColor(0.0))
        }

        val targetRoc = data.targetRoc?.toDoubleOrNull()
        // 目标指数
        if (targetRoc != null) {
            holder.setText(
                R.id.tv_target_roc,
                NumberFormatUtils.formatFixedRate(2, targetRoc) + "%"
            )
            holder.setTextColor(
                R.id.tv_target_roc,
                CommonUtils.getPriceColor(targetRoc)
            )
        } else {
            holder.setText(R.id.tv_target_roc, "--")
            holder.setTextColor(R.id.tv_target_roc, CommonUtils.getPriceColor(0.0))
        }
    }
}
