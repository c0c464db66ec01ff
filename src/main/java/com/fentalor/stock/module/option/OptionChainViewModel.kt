package com.fentalor.stock.module.option

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.option.fragment.OptionChainState
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * The getters do not match the field names: tabIndex returns selectedIndex, pageIndex
 * returns sortMode, expiryTime returns timestamp, and optionRelatedStock returns relatedStock.
 */
class OptionChainViewModel : ViewModel(), OptionChainState {
    private val relatedStock = MutableLiveData<Stock>()
    private val timestamp = MutableLiveData<Long>()
    private val selectedIndex = MutableLiveData<Int>()
    override val quoteInfo = MutableLiveData<QuoteInfo>()
    override val sortType = MutableLiveData<Int>()
    override val spanCount = MutableLiveData<Int>()
    private val sortMode = MutableLiveData<Int>()

    override val tabIndex get() = selectedIndex

    override val expiryTime get() = timestamp

    override val pageIndex get() = sortMode

    override val optionRelatedStock get() = relatedStock
}
