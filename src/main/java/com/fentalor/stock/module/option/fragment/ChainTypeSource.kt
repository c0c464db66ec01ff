package com.fentalor.stock.module.option.fragment

import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import com.yx.quote.domainmodel.stream.OptionChainStream

/**
 * ### 期权链类型提供者(call/put list)
 */
interface ChainTypeSource {
    /**
     * Get current option chain list(call/put)
     */
    fun getChain(optionChainStream: OptionChainStream): List<OptionChainData>

    /**
     * get title
     */
    fun getTitle(): String
}
