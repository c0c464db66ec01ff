package com.fentalor.stock.module.option

import com.fentalor.stock.module.option.chain.OptionPair
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * Short forms of OptionUtils for the chain lists.
 */
fun hasCaFlag(pair: OptionPair?) = OptionUtils.hasCaFlag(pair)

fun formatValue(pair: OptionPair?) = OptionUtils.formatValue(pair)

/**
 * The strike of a contract that may be missing ("--").
 */
fun OptionChainData?.formatStrikePrice() = this?.formatStrikePrice() ?: "--"

/**
 * Same figures (a row need not be redrawn); two missing contracts are the same.
 */
fun OptionChainData?.isSame(other: OptionChainData?) = this?.isSame(other) ?: (other == null)
