/*
 * Builds SecuType values from the three type fields of a Stock or a response stock bean, and
 * copies them back onto a Stock. Also passes each map entry to a callback as a Pair2.
 */
@file:JvmName("StockTypeKt")
package com.yx.basic.util

import com.yx.basic.common.callback.ValueCallback
import com.yx.basic.model.Pair2
import com.yx.basic.model.SecuType
import com.yx.basic.model.optstock.api.OptGetResponse
import com.yx.quote.domainmodel.model.Stock

inline fun <K, V> forEachEntry(map: Map<K, V>, callback: ValueCallback<Pair2<K, V>>?) {
    map.forEach {
        // A null callback makes each entry a no-op.
        callback?.onValue(Pair2(it.key, it.value))
    }
}

fun optStockTypeInfo(bean: OptGetResponse.GroupBean.StockBean?) :SecuType{
    // A null bean or a null field becomes 0, so an absent bean gives SecuType(0, 0, 0).
    return SecuType((bean?.type1?:0), (bean?.type2?:0), (bean?.type3?:0))
}

fun stockTypeInfo(stock: Stock?): SecuType {
    return SecuType(stock?.type1 ?: 0, stock?.type2 ?: 0, stock?.type3 ?: 0)
}

fun Stock.setTypeInfo(typeInfo: SecuType?) {
    // A null typeInfo leaves the stock unchanged.
    typeInfo?.let {
        type1 = it.type1
        type2 = it.type2
        type3 = it.type3
    }
}
