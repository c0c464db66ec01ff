/*
 * Binds a section header row in the warning type list by writing the WarningTitleItem's title into
 * tv_name. One shared instance is registered with the adapter.
 */
package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.model.WarningTitleItem
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

internal class WarningTitleInjector<T> : SlimInjector<WarningTitleItem> {

    override fun onInject(data: WarningTitleItem, injector: SlimViewHolder<*>) {
        injector.text(R.id.tv_name, data.title)
    }

    companion object{
        val instance = WarningTitleInjector<Any>()
    }
}
