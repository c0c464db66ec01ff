/*
 * Fills one row of the ETF constituent-change list from an element-change bean. The change
 * timestamp is parsed as date plus time and shown as the date only. The security code is shown as
 * is. The held-amount change and the resulting holding are each formatted and wrapped in the
 * unit_amount string. One shared instance is registered with the adapter.
 */
package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.util.DateUtils

internal class ConstituentChangeInjector<T> : SlimInjector<UsEtfProfileResponse.ElementChangeInfoBean> {

    override fun onInject(data: UsEtfProfileResponse.ElementChangeInfoBean, injector: SlimViewHolder<*>) {
        injector.text(R.id.tv_change_date, DateUtils.convertDate(data.dateChanged,
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"))
        injector.text(R.id.tv_change_code,data.getSecuCodeElement())
        // The change uses formatNumber with 2 decimals and a true flag, while the resulting
        // holding goes through formatAmount, so the two columns can be formatted differently.
        injector.text(R.id.tv_change_hold_amount, ResourceUtils.getFormattedString(R.string.unit_amount,
            QuoteFormatter.formatNumber(data.holderChanged, 2 , true)))
        injector.text(R.id.tv_change_result,ResourceUtils.getFormattedString(R.string.unit_amount,
            QuoteFormatter.formatAmount(data.holder)) )
    }

    companion object{
        /**
         * onInject keeps no per-row state, so this single object can bind every row of the list.
         */
        val instance = ConstituentChangeInjector<Any>()
    }
}
