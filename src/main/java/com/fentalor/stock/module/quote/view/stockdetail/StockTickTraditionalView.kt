package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.BaseTickLayout
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * The traditional quote page's tick list: the day's trades of the page's stock, loaded again when
 * the stock or its market status changes, with the notice shown for delayed quotes.
 */
class StockTickTraditionalView(context: Context, attrs: AttributeSet?) : BaseTickLayout(context, attrs),
    LifecycleObserver {
    var viewModel: StockDetailViewModel? = null

    /** The market status the list was loaded for; null makes the next quote load it again. */
    var marketStatus: MarketStatusInfo? = null

    val quoteInfoObserver = Observer<QuoteInfo> { info -> onQuote(info) }

    init {
        orientation = VERTICAL
    }

    override fun getLayoutId(): Int = R.layout.view_stock_tick_traditional

    private fun onQuote(info: QuoteInfo) {
        val newStock = stock == null || stock.id != info.stock?.id
        if (newStock) {
            setStock(info.stock)
        }
        info.quote_data?.let { prevClose = it.pclose; adapter.setPrices(prevClose, it.now) }
        val status = info.market_status_info
        if (newStock || marketStatus == null || marketStatus?.status != status?.status) {
            marketStatus = status
            getTickData()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = cancelWatch()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = restartWatchIfDisposed()
}
