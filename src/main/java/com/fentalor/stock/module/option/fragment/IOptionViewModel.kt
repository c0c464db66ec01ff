package com.fentalor.stock.module.option.fragment

import androidx.lifecycle.MutableLiveData
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * The chain pages' name for the page state that the option chain screen and the stock detail's
 * option tab each hold, with the getter names the pages call.
 */
typealias IOptionViewModel = OptionChainState

fun OptionChainState.getQuoteInfo(): MutableLiveData<QuoteInfo> = quoteInfo

fun OptionChainState.getSortType(): MutableLiveData<Int> = sortType

fun OptionChainState.getOptionRelatedStock(): MutableLiveData<Stock> = optionRelatedStock

fun OptionChainState.getMaturityDateLiveData(): MutableLiveData<Long> = expiryTime

fun OptionChainState.getMaturityPeriodTypeLiveData(): MutableLiveData<Int> = tabIndex
