/*
 * Passes end order record queries to the TradeLoader instance fetched once when this loader is
 * created. Arguments keep their order, and the response stream is returned without being
 * subscribed.
 */
package com.fentalor.stock.module.trade.hold.model

import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable

class EndOrderRecordLoader {

    private val tradeLoader = TradeLoader.get()

    fun getEndOrderRecord(market: Int,side: Int, orderType: Int,kindType: Int,
                          page: Int,startTime: Long,endTime: Long)
    : Observable<BaseResponse<EndOrderRecordResp>>{
        return tradeLoader.getEndOrderRecord(market,side,orderType,kindType,page,

            startTime,endTime)
    }

}
