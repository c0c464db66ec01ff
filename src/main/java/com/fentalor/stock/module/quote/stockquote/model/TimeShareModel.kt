package com.fentalor.stock.module.quote.stockquote.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped link between the quote page's chart and the time-share view: the chart asks
 * for a day, the view reports the day it shows and when it closes.
 */
class TimeShareModel : ViewModel() {
    private val showData = MutableLiveData<TimeShareData>()
    private val crossIndex = MutableLiveData<Int>()
    private val dismissed = MutableLiveData<Any?>()

    fun getTimeShareData(): MutableLiveData<TimeShareData> = showData

    fun showEvent(): MutableLiveData<TimeShareData> = showData

    fun getCrossIndex(): MutableLiveData<Int> = crossIndex

    fun dateIndex(): MutableLiveData<Int> = crossIndex

    fun getKLineState(): MutableLiveData<Any> = dismissed as MutableLiveData<Any>

    fun dismissEvent(): MutableLiveData<Any?> = dismissed
}
