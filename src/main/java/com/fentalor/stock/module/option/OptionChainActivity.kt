/*
 * Shows the option chain for one underlying stock, taken from the "key_stock" extra, with a live
 * quote header above a container fragment. The stock and each received quote are written into
 * OptionChainViewModel. onResume subscribes to a realtime quote stream whose subscription ends at
 * the next pause, so each resume starts a fresh one. onNewIntent swaps the fragment when a
 * different stock arrives, and launch checks trade permission before starting the activity.
 */
package com.fentalor.stock.module.option

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityOptionChainBinding
import com.fentalor.stock.module.option.fragment.OptionChainContainerFragment
import com.fentalor.stock.module.option.fragment.getOptionRelatedStock
import com.fentalor.stock.module.option.fragment.getQuoteInfo
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.optional.util.TextLengthUtils
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class OptionChainActivity : BaseBindActivity<ActivityOptionChainBinding>() {
    /**
     * Deferred because ViewModelProvider needs the activity attached to its application, which it
     * is not while fields are initialised.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(OptionChainViewModel::class.java) }
    /**
     * These lazy values are first read in dispatchTouchEvent, after layout, and are then kept even
     * if the header later changes size.
     */
    private val searchLeft by lazy { UIUtil.getViewBounds(mViewBinding.layoutStock)[2] }
    private val searchTop by lazy { UIUtil.getViewBounds(mViewBinding.layoutStock)[1] }
    private val stockLayoutHeight by lazy { mViewBinding.layoutStock.height }
    private val searchWidth by lazy { UIUtil.dpToPx(12f) + mViewBinding.ivSearch.width }
    /**
     * Holds the header stream's subscription so the next subscribeRelatedStock call can cancel it.
     */
    private var streamDisposable: Disposable? = null

    override fun initListeners() {
        super.initListeners()
        val stock = intent?.getParcelableExtra<Stock>("key_stock")
        // Without a stock there is nothing to show; return keeps the rest of the setup from
        // running.
        if (stock == null) {
            finish()
            return
        }
        fromTrade = intent?.getIntExtra("from_trade", 0) ?: 0
        // Set before the fragment below is committed, so the stock is already in the view model
        // when the fragment starts.
        viewModel.getOptionRelatedStock().value = stock

        mViewBinding.titleBar.setRightViewOnClickListener {
            val url = UrlConfig.buildApiUrl("/hqzx/news/option-college.html#/?tab=start")
            CommonWebViewActivity.start(this, "", url)
        }
        mViewBinding.ivSearch.setOnClickListener {
            OptionSearchActivity.selectedStock = null
            OptionSearchActivity.start(this@OptionChainActivity, fromTrade)
        }
        mViewBinding.quoteUsoLayout.setOnClickListener {
            UserUtil.subscribeQuote(
                this@OptionChainActivity,
                true,
                bindToLifecycle()
            ) {
                // Once the subscribe call invokes this callback, the entry's visibility is
                // re-checked and the fragment queries option dates again.
                updateUsoLayoutVisibility()
                containerFragment?.queryOptionDates()
            }
        }

        // Kept so the subscribe callback can reach the current fragment; onNewIntent replaces it.
        containerFragment = OptionChainContainerFragment.Factory.newInstance(true, fromTrade).also {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, it).commit()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new extras instead of the launching ones.
        setIntent(intent)
        if (intent != null) {
            val stock = intent.getParcelableExtra<Stock>("key_stock")
            if (stock != null) {
                val oldStock = viewModel.getOptionRelatedStock().value
                fromTrade = intent.getIntExtra("from_trade", 0)
                // The fragment is rebuilt only when the stock id changes. quoteInfo is cleared
                // first so the view model never pairs the old stock's quote with the new stock.
                if (oldStock?.id != stock.id) {
                    viewModel.getQuoteInfo().value = null
                    viewModel.getOptionRelatedStock().value = stock
                    val fragment = OptionChainContainerFragment.Factory.newInstance(true, fromTrade)
                    containerFragment = fragment
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container_view, fragment)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    // A tap on the stock header area opens the option search
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, and the event always continues to super, so the header's
        // own views still get the touch. x must lie right of searchLeft and below
        // UIUtil.getScreenHeight(this) minus searchWidth. y must lie within stockLayoutHeight
        // below searchTop.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val rawX = ev.x
            val rawY = ev.y
            val near = rawX > searchLeft && rawX < UIUtil.getScreenHeight(this) - searchWidth
            val far = rawY > searchTop && rawY < searchTop + stockLayoutHeight
            if (near && far) {
                OptionSearchActivity.selectedStock = null
                OptionSearchActivity.start(this, fromTrade)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // The listeners read the view model at click time, so they open the current stock even
        // after onNewIntent has changed it.
        mViewBinding.tvStockName.setOnClickListener {
            StockDetailActivity.start(this, viewModel.getOptionRelatedStock().value)
        }
        mViewBinding.tvStockCode.setOnClickListener {
            StockDetailActivity.start(this, viewModel.getOptionRelatedStock().value)
        }
        // Called on every resume because watchStream's subscription ends at the pause event.
        subscribeRelatedStock()
        updateUsoLayoutVisibility()
    }

    private var fromTrade = 0
    private var containerFragment: OptionChainContainerFragment? = null

    private fun updateUsoLayoutVisibility() {
        // Bit 0x02 of extendStatus must be set as well as hasUsOptionPermission: 6 and 2 gives 2
        // and shows the entry, while 5 and 2 gives 0 and hides it.
        val hasUSOptionPermissionFromBit = (SingleManager.getUserInfo().extendStatus and 0x02) == 0x02
        if (QuoteDisplayHelper.hasUsOptionPermission() && hasUSOptionPermissionFromBit) {
            mViewBinding.quoteUsoLayout.visibility = View.VISIBLE
        } else {
            mViewBinding.quoteUsoLayout.visibility = View.GONE
        }
    }

    private fun subscribeRelatedStock() {
        val stockData = viewModel.getOptionRelatedStock().value ?: return
        if (TextUtils.isEmpty(stockData.id)) {
            return
        }
        // Disposing first keeps two streams from updating the header at once.
        disposeStream()
        val quoteLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(stockData.market)
        // At level 2 and above the stream uses level 3 for HK stocks and 2 otherwise, with
        // quotesResendFreq as count. Levels 0 and 1 keep their own level with subscription
        // disabled: level 0 uses delayQuoteRealtimeFreq and level 1 uses 0. Any other level builds
        // a stream that is never watched.
        if (quoteLevel >= 2) {
            val stream = QuoteManager.buildRealtimeStream(stockData, 1,
                if (stockData.isHKStock()) 3 else 2)
            watchStream(stream, GlobalSettingManager.get().quotesResendFreq)
        } else {
            val stream = QuoteManager.buildRealtimeStream(stockData, 1, quoteLevel)
            when (quoteLevel) {
                0 -> {
                    stream.setSubscribeEnable(false)
                    watchStream(stream, GlobalSettingManager.get().delayQuoteRealtimeFreq)
                }
                1 -> {
                    stream.setSubscribeEnable(false)
                    watchStream(stream, 0)
                }
            }
        }
    }

    private fun disposeStream() {
        // Does nothing if the subscription is already disposed; the field is cleared only after an
        // actual dispose.
        streamDisposable?.takeIf { !it.isDisposed }?.let {
            streamDisposable?.dispose()
            streamDisposable = null
        }
    }

    private fun watchStream(stream: RealtimeStream, count: Int) {
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, count)
            .filter {
                if (it.error != null) {
                    AppLog.verbose(logTag, "receive RealtimeStream error:${it.error}")
                    if (!NetworkUtils.isConnected(this)) {
                        DialogHelper.showToast(getString(R.string.network_error))
                    }
                }
                it.isSuccessed
            }
            .compose(bindUntilEvent(ActivityEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(value: RealtimeStream) {
                    super.onNext(value)
                    if (value.singleInfo != null && value.singleInfo.quote_data != null) {
                        val quoteInfo = value.singleInfo
                        mViewBinding.tvDelay.visibility = if (quoteInfo.quote_level == 0) View.VISIBLE else View.GONE
                        // Publishing the quote to the view model makes it available to anything
                        // observing quoteInfo there.
                        viewModel.getQuoteInfo().value = quoteInfo
                        mViewBinding.tvStockName.text = QuoteDisplayHelper.getInfoStockName(quoteInfo)
                        // The helper's name is replaced whenever the stock's own name is
                        // non-empty, after passing through truncateWithEllipsis with 16.
                        if (!TextUtils.isEmpty(quoteInfo.stock.name)) {
                            mViewBinding.tvStockName.text = TextLengthUtils.truncateWithEllipsis(quoteInfo.stock.name, 16, true)
                        }
                        mViewBinding.tvStockCode.text = "(${QuoteDisplayHelper.getInfoStockCode(quoteInfo)})"
                        mViewBinding.tvPrice.text = QuoteFormatter.getPriceText(quoteInfo)
                        mViewBinding.tvPrice.setTextColor(QuoteFormatter.getChangeColor(quoteInfo))
                        mViewBinding.tvChange.text = QuoteFormatter.getChangeText(quoteInfo)
                        mViewBinding.tvChange.setTextColor(QuoteFormatter.getChangeColor(quoteInfo))
                        mViewBinding.tvRoc.text = QuoteFormatter.getRocText(quoteInfo)
                        mViewBinding.tvRoc.setTextColor(QuoteFormatter.getRocColor(quoteInfo))
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Stored so disposeStream can cancel this subscription before the next one
                    // starts.
                    streamDisposable = d
                }
            })
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, stock: Stock, reset: Boolean, fromTrade: Int?) {
            if (!OptionSearchActivity.checkTradePermission(context)) {
                return
            }
            context.startActivity(Intent(context, OptionChainActivity::class.java).apply {
                putExtra("key_stock", stock)
                putExtra("from_trade", fromTrade)
                // With reset, CLEAR_TOP plus SINGLE_TOP hands the intent to an instance already in
                // the task through onNewIntent instead of stacking a new one.
                if (reset) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            })
        }
    }

    private val viewModel: OptionChainViewModel
        get() = viewModelLazy.value

    override fun getLayoutResId(): Int = R.layout.activity_option_chain
}
