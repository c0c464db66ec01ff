package com.fentalor.stock.module.option.fragment

/**
 * The side of the chain a list shows (calls or puts) and its title.
 */
typealias OptionChainProvider = ChainTypeSource
