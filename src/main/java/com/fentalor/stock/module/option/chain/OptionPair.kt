package com.fentalor.stock.module.option.chain

/**
 * The call and the put of one strike price, as the chain lists show them in a row.
 */
typealias OptionPair = OptionTChain
