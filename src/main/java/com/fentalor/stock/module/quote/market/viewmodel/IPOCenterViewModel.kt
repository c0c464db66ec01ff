/*
 * Merges three caller-supplied stock maps into one candidate set and asks the repository for their
 * comments on an IO thread. On the main thread it publishes at most six stocks, ranked by user
 * count, to stockLiveData. loadIpoStocks does nothing until all three maps are set. The response
 * fills userCount and comments on the same CommentsStock objects in place, and buildStockList then
 * ranks them. A failed response or an empty list leaves the LiveData unchanged.
 */
package com.fentalor.stock.module.quote.market.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.api.response.NewStockCommentsResponse
import com.fentalor.stock.module.quote.market.repository.NewStockCommentsRepository
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.model.http.engine.base.BaseResponse

class IPOCenterViewModel : ViewModel() {

    companion object

    /**
     * userCount and comments are var because they stay unset until the comments response fills
     * them in.
     */
    data class CommentsStock(val code: String,
                             val name: String,
                             val intro: String?,
                             val jumpUrl: String,
                             val from: Int,  // 0： 优先股票 1： 常规股票 2：loadmore股票
                             var userCount: Int?,
                             var comments: List<Comment>?)

    data class Comment(val avatar: String?, val content: String, val jumpUrl: String)

    data class CommentsStockList(val list: List<CommentsStock>) {
        val stocks: List<CommentsStock> get() = list
    }

    /**
     * All three maps must be non-null before loadIpoStocks does anything; an empty map is fine.
     */
    var priorityStocks: Map<String, CommentsStock>? = null
    var normalStocks: Map<String, CommentsStock>? = null
    var fallbackStocks: Map<String, CommentsStock>? = null

    val stockLiveData = MediatorLiveData<List<CommentsStockList>>()

    private val maxCount: Int = 6

    private val stockCommentApi = NewStockCommentsRepository()

    fun loadIpoStocks() {
        val priority = priorityStocks ?: return
        val normal = normalStocks ?: return
        val fallback = fallbackStocks ?: return
        val stocks = mutableMapOf<String, CommentsStock>()

        // Priority entries go in first, and the filter stops normal entries from overwriting them
        // when codes repeat.
        stocks.putAll(priority)
        stocks.putAll(normal.filter { !stocks.containsKey(it.key) })

        // Every new fallback entry is added here, not just enough to reach six; trimming happens
        // after ranking. For example, 4 stocks plus 5 new fallbacks sends 9 codes.
        if (stocks.size < maxCount) {
            val append = fallback.filter { !stocks.containsKey(it.key) }
            stocks.putAll(append)
        }

        if (stocks.keys.isNullOrEmpty()) {
            return
        }
        // Builds a bracketed list of quoted codes, for example keys A and B give ["A","B"].
        val stockCodes = "[${stocks.keys.joinToString(",") { "\"$it\"" }}]"
        fetchComments(stockCodes, stocks)
    }

    private fun fetchComments(
        stockCodes: String,
        stocks: MutableMap<String, CommentsStock>
    ) {
        stockCommentApi.queryNewStockComments(stockCodes)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object :
            ResponseCallback<BaseResponse<NewStockCommentsResponse>?>() {
            override fun onResponse(t: BaseResponse<NewStockCommentsResponse>?) {
                super.onResponse(t)
                if (t?.isSuccess == true && !t.data?.list.isNullOrEmpty()) {
                    buildStockList(stocks, t.data!!.list!!)?.also {
                        stockLiveData.value = it
                    }
                }
            }
        })
    }


    private fun buildStockList(
        stocks: MutableMap<String, CommentsStock>,
        list: List<NewStockCommentsResponse.StockComment>
    ): List<CommentsStockList>? {
        list.forEach { stockComment ->
            stocks[stockComment.stock_id]?.apply {
                userCount = stockComment.user_num ?: 0
                comments = mutableListOf<Comment>().apply {
                    stockComment.list?.filter { !it.content.isNullOrEmpty() }?.map {
                        // The bare jumpUrl is the enclosing stock's, so every comment links to its
                        // stock's page.
                        Comment(it.create_user?.avatar, it.content!!, jumpUrl)
                    }?.run {
                        addAll(this)
                    }
                    // A stock with no non-empty comments still shows a single placeholder line.
                    if (isEmpty()) {
                        add(Comment(null, ResUtils.getString(R.string.no_comment), jumpUrl))
                    }
                }
            }
        }
        var finalStocks = mutableListOf<CommentsStock>()
        // Every priority and normal stock is kept here, whatever the count.
        val normalStocks = stocks.filter { it.value.from < 2 }
        finalStocks.addAll(normalStocks.values)

        if (finalStocks.size < maxCount) {
            // For example, 4 normal stocks leave 2 slots, filled by the 2 fallbacks with the
            // highest user count.
            val count = maxCount - finalStocks.size
            val fallbackStocks = stocks.filter { it.value.from == 2 }
            val sorted = fallbackStocks.values.sortedWith(FallbackUserCountComparator())
            finalStocks.addAll(sorted.subList(0, if (count > sorted.size) sorted.size else count))
        }

        if (finalStocks.size > 1) {
            // compareValues ranks null below any number, so stocks without a count sort last.
            finalStocks.sortWith(UserCountDescComparator())
        }

        // Priority and normal stocks alone can exceed six. After sorting, the ones with the lowest
        // counts are dropped, even priority ones.
        if (finalStocks.size > maxCount) {
            finalStocks = finalStocks.subList(0, maxCount)
        }

        // Returning null stops the callback from posting an empty list.
        return if (finalStocks.isEmpty()) {
            null
        } else {
            listOf(CommentsStockList(finalStocks))
        }
    }


    private class UserCountDescComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Swapping the arguments gives descending order.
            return compareValues((o2 as CommentsStock).userCount, (o1 as CommentsStock).userCount)
        }
    }

    private class FallbackUserCountComparator<T> : Comparator<T> {
        /**
         * Orders the same way as UserCountDescComparator.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as CommentsStock).userCount, (o1 as CommentsStock).userCount)
        }
    }

}
