/*
 * Fills one composition-change row from an ElementChangeInfoBean: the change date, the element's
 * code, and the holding change. The holding change is formatted by QuoteFormatter and wrapped in
 * the unit_amount string. EtfProfileFragment registers it for the US change list.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.util.DateUtils

internal object ElementChangeInjector : SlimInjector<UsEtfProfileResponse.ElementChangeInfoBean> {

    override fun onInject(data: UsEtfProfileResponse.ElementChangeInfoBean, holder: SlimViewHolder<*>) {
        // DateUtils.convert parses dateChanged as a date-time and writes it back as a date only,
        // dropping the time part.
        holder.setText(
            R.id.tv_change_date, DateUtils.convert(
                data.dateChanged,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
            )
        )
        holder.setText(R.id.tv_change_code, data.getSecuCodeElement())
        holder.setText(
            R.id.tv_change_hold_amount, ResourceUtils.getFormattedString(
                R.string.unit_amount, QuoteFormatter.formatAmount(
                    data.getHolderChanged(), 2, true
                )
            )
        )
    }
}
