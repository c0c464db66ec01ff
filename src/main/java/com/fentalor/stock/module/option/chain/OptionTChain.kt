package com.fentalor.stock.module.option.chain

import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * 期权链对
 * @property strikePrice 行权价
 */
data class OptionTChain(val call: OptionChainData, val put: OptionChainData, val strikePrice: Double)
