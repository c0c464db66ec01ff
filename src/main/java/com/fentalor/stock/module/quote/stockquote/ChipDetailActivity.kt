/*
 * Shows a stock's chip distribution, with a seek bar to step through its entries, above a live
 * quote header. The stock comes from the launch intent, falling back to a fixed default when the
 * extra is missing. initListeners derives marketType, isAdvancedQuote and defaultPeriod, and
 * watchRealtimeQuote reads them, so it depends on initListeners running first. The realtime watch
 * runs between onResume and onPause through streamDisposable. The chip load is tied to the
 * activity lifecycle and is repeated from the state layout's reload callback.
 */
package com.fentalor.stock.module.quote.stockquote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityChipDetailBinding
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.DateUtils
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData
import com.yx.quote.domainmodel.stream.ChipDistributionStream
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ChipDetailActivity : BaseBindActivity<ActivityChipDetailBinding>() {
    /**
     * Current realtime-quote subscription, set in onSubscribe via updateDisposable and cancelled
     * on pause or before a new watch starts.
     */
    private var streamDisposable: Disposable? = null
    val stock: Stock by lazy {
        intent.getParcelableExtra<Stock>(StockWarningActivity.EXTRA_STOCK) ?: Stock.newStock("hk00700")
    }
    /**
     * 0 for low ADR stocks, 3 for grey-flag stocks, otherwise the user's quote level for the
     * stock's market; 2 or more counts as advanced.
     */
    private var marketType = 0
    private var isAdvancedQuote = false
    /**
     * Refresh period passed to beginWatchStream: delay frequency for level 0, resend frequency for
     * 2 or 3, and 0 for any other level.
     */
    private var defaultPeriod = 0

    companion object {
        @JvmStatic
        fun launch(context: Context, stock: Stock?) {
            // A null stock launches nothing.
            if (stock == null) return
            val intent = Intent(context, ChipDetailActivity::class.java)
            intent.putExtra(StockWarningActivity.EXTRA_STOCK, stock)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_chip_detail
    }

    private fun watchRealtimeQuote() {
        val stream = QuoteManager.buildRealtimeStream(stock, 1, isAdvancedQuote, marketType)
        // Cancels the previous watch so that repeated resumes never leave two realtime
        // subscriptions running.
        streamDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        val quoteManager = QuoteModelHelper.getQuoteManager()
        // Only successful data-source events reach onNext, delivered on the main thread because
        // they write to the binding. This chain is not lifecycle-bound; streamDisposable controls
        // how long it lives.
        quoteManager.beginWatchStream(stream, defaultPeriod).filter(RealtimeDataSourceFilter.INSTANCE).filter(
            RealtimeSuccessFilter.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NextObserver<RealtimeStream>() {
            override fun onNext(stream: RealtimeStream) {
                super.onNext(stream)
                mViewBinding.quoteInfo = stream.getSingleInfo()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                updateDisposable(d)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        super.initListeners()
        mViewBinding.titleBar.setLeftViewOnClickListener(View.OnClickListener { onBackPressed() })
        mViewBinding.stock = stock
        mViewBinding.chipDetail = ChipDetail()
        // Example: a grey-flag stock gets 3, so it is advanced with the resend period. An ordinary
        // stock at user level 1 gets period 0 and is not advanced.
        marketType = if (stock.isLowAdr) 0 else if (stock.isGrey_flag) 3 else SingleManager.getUserInfo().getQuoteLevel(stock.market)
        isAdvancedQuote = marketType >= 2
        when (marketType) {
            0 -> defaultPeriod = GlobalSettingManager.get().delayQuoteRealtimeFreq
            2, 3 -> defaultPeriod = GlobalSettingManager.get().quotesResendFreq
            else -> defaultPeriod = 0
        }
        // Initial load; the reload listener repeats it after an error or empty state.
        loadChipDistribution()
        mViewBinding.chipStateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                loadChipDistribution()
            }
        })
    }

    private fun loadChipDistribution() {
        // The stream is built from the stock id, today's date number and the user's adjustment
        // setting from SettingsStore.
        val now = DateUtils.toDateNumber(System.currentTimeMillis())
        val stream = QuoteManager.buildChipDistributionStream(stock.id, now, 88,
                SettingsStore.getAdjustedType())
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream).compose(bindLifecycle()).filter(ChipDataSourceFilter.INSTANCE).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : NextObserver<ChipDistributionStream>() {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                mViewBinding.chipStateLayout.showErrorView()
            }

            override fun onNext(stream: ChipDistributionStream) {
                super.onNext(stream)
                // Unsuccessful or failing streams show the error view, and a null or empty list
                // shows the empty view. Only a non-empty list shows the chart.
                if (!stream.isSuccessed) {
                    mViewBinding.chipStateLayout.showErrorView()
                    return
                }
                val data = stream.getData()
                if (data == null || data.list.isNullOrEmpty()) {
                    mViewBinding.chipStateLayout.showEmptyView()
                    return
                } else {
                    mViewBinding.chipStateLayout.showCustomView()
                }
                // Reinstalled on every successful result, so the slider always indexes the latest
                // list; getOrNull plus the null check in showChipData ignore out-of-range
                // positions.
                mViewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        showChipData(data.list.getOrNull(progress))
                        val params = mViewBinding.chipDateText.layoutParams as ConstraintLayout.LayoutParams
                        // Moves the date label along with the thumb; with 5 entries max is 4, so
                        // progress 2 gives bias 0.5.
                        params.horizontalBias = progress / seekBar.max.toFloat()
                        mViewBinding.chipDateText.layoutParams = params
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
                mViewBinding.chipDetail?.run {
                    this.seekBarVisibility.set(View.VISIBLE)
                    // Max is size minus one so progress maps onto list indices. Starting at the
                    // last index shows the most recent entry first.
                    this.seekBarMax.set(data.list.size - 1)
                    this.seekBarProgress.set(data.list.size - 1)
                    dateEnd.set(getTradeDayFirstPart(data.list.last()))
                    dateStart.set(getTradeDayFirstPart(data.list.first()))
                    showChipData(data.list.last())
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun showChipData(data: ChipDistributionData.ListData?) {
        // A null entry leaves the previously bound data on screen.
        if (data == null) return
        mViewBinding.chipData = data
    }

    fun updateDisposable(disposable: Disposable?) {
        streamDisposable = disposable
    }

    override fun onPause() {
        super.onPause()
        streamDisposable?.dispose()
    }

    /**
     * Pairs with onPause so realtime updates run only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        watchRealtimeQuote()
    }
}
