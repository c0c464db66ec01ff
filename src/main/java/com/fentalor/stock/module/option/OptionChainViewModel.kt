package com.fentalor.stock.module.option

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.option.fragment.IOptionViewModel
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * The getters do not match the field names: getTabIndex returns selectedIndex, getPageIndex
 * returns sortMode, getSortType returns tabIndex, and getSpanCount returns pageIndex.
 */
class OptionChainViewModel : ViewModel(), IOptionViewModel {
    private val relatedStock = MutableLiveData<Stock>()
    private val timestamp = MutableLiveData<Long>()
    private val selectedIndex = MutableLiveData<Int>()
    private val quoteInfo = MutableLiveData<QuoteInfo>()
    private val tabIndex = MutableLiveData<Int>()
    private val pageIndex = MutableLiveData<Int>()
    private val sortMode = MutableLiveData<Int>()

    override fun getQuoteInfo() = quoteInfo

    override fun getTabIndex() = selectedIndex

    override fun getExpiryTime() = timestamp

    override fun getPageIndex() = sortMode

    override fun getOptionRelatedStock() = relatedStock

    override fun getSortType() = tabIndex

    override fun getSpanCount() = pageIndex
}
