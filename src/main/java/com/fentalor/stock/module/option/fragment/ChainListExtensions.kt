package com.fentalor.stock.module.option.fragment

import androidx.recyclerview.widget.SortedList
import com.fentalor.stock.module.option.adapter.OptionChainAdapter

/**
 * Number of rows of a chain page's sorted list.
 */
val SortedList<*>.size: Int
    get() = size()

/**
 * The sorted rows of the call/put page's adapter.
 */
fun OptionChainAdapter.getDataList() = dataList
