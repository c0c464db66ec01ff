package com.fentalor.stock.module.quote.stockquote.model

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot
import com.yx.quote.domainmodel.model.Stock

/**
 * The K-line days the time-share view can page through, the day to show first and its stock.
 */
data class TimeShareData(val list: List<KLineSnapshot>, val index: Int, val stock: Stock?, val type: Int)
