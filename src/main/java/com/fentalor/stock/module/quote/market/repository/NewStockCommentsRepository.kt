/*
 * Passes the stock id string straight to its own IPOLoader and returns the loader's observable of
 * new-stock comments without changing it.
 */
package com.fentalor.stock.module.quote.market.repository

import com.fentalor.stock.module.quote.api.IPOLoader
import com.fentalor.stock.module.quote.api.response.NewStockCommentsResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable

class NewStockCommentsRepository {
    private val ipoLoader = IPOLoader()
    fun queryNewStockComments(stockIds: String): Observable<BaseResponse<NewStockCommentsResponse>> = ipoLoader.queryNewStockComments(stockIds)
}
