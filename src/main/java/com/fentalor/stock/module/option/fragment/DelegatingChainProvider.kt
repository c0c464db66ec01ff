/*
 * Implements ChainTypeSource by forwarding both getChain and getTitle unchanged to the wrapped
 * delegate, adding no behavior of its own around either call.
 */
package com.fentalor.stock.module.option.fragment

import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import com.yx.quote.domainmodel.stream.OptionChainStream

class DelegatingChainProvider(
    private val delegate: ChainTypeSource
) : ChainTypeSource {

    override fun getChain(optionChainStream: OptionChainStream): List<OptionChainData> {
        return delegate.getChain(optionChainStream)
    }

    override fun getTitle(): String {
        return delegate.getTitle()
    }
}
