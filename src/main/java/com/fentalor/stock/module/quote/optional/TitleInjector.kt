/*
 * Binds a TitledItem header row's title and subtitle into the hot-stock list's header layout.
 */
package com.fentalor.stock.module.quote.optional

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.bean.TitledItem
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

/**
 * Stateless singleton, so one instance serves every header row.
 */
object TitleInjector : SlimInjector<TitledItem> {
    override fun onInject(data: TitledItem, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
        data.let { item ->
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_sub_title, item.subTitle)
        }
    }
}
