/*
 * Supplies an injector for UpperLimitWarnRecord rows that writes nothing into the view, so any row
 * registered with it shows its layout exactly as inflated.
 */
package com.fentalor.stock.module.quote.market

import com.fentalor.stock.module.quote.api.response.UpperLimitWarnResponse
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

internal object NoMoreInjector : SlimInjector<UpperLimitWarnResponse.UpperLimitWarnRecord> {

    override fun onInject(data: UpperLimitWarnResponse.UpperLimitWarnRecord, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
    }
}
