/*
 * Declares a set of MutableLiveData holders that an implementer supplies, so option chain views
 * can both read and post shared values such as quote, tab, expiry and sort settings.
 */
package com.fentalor.stock.module.option.fragment

import androidx.lifecycle.MutableLiveData
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

interface OptionChainState {
    val quoteInfo: MutableLiveData<QuoteInfo>
    val tabIndex: MutableLiveData<Int>
    val expiryTime:MutableLiveData<Long>
    val pageIndex:MutableLiveData<Int>
    val optionRelatedStock: MutableLiveData<Stock>
    val sortType:MutableLiveData<Int>
    val spanCount:MutableLiveData<Int>
}
