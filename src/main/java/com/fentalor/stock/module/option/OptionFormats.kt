package com.fentalor.stock.module.option

import com.fentalor.stock.module.option.chain.OptionPair
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * Short forms of OptionUtils for the chain lists.
 */
fun hasCaFlag(pair: OptionPair?) = OptionUtils.hasCaFlag(pair)

fun formatValue(pair: OptionPair?) = OptionUtils.formatValue(pair)

fun OptionChainData?.formatStrikePrice() = OptionUtils.formatStrikePrice(this)

/**
 * Same figures (a row need not be redrawn); two nulls are the same.
 */
fun OptionChainData?.isSame(other: OptionChainData?) =
    if (this == null || other == null) this == other else OptionUtils.areContentsSame(this, other)
