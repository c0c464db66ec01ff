/*
 * Binds nothing for placeholder rows, leaving their layout exactly as inflated.
 */
package com.fentalor.stock.module.trade.hold

import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

internal object PlaceholderInjector : SlimInjector<Any?> {
    override fun onInject(data: Any?, vHolder: SlimViewHolder<*>?) {
    }
}
