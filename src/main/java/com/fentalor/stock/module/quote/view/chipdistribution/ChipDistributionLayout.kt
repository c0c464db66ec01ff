/*
 * Loads chip-distribution data for one stock and shows one of four states: a quote-level hint, an
 * error view, an empty view, or the content view filled from the first list entry. loadChipData
 * first ends any previous subscription. It then checks the user's quote level for the stock's
 * market: at levels 0 or 6 only the hint is shown, and otherwise a watch stream is started. That
 * stream keeps only data-source items, delivers them on the main thread, and its Disposable is
 * kept for disposeStream and dispose. updateChipHeight and setChartRange pass sizing and price
 * range to the chart child.
 */
package com.fentalor.stock.module.quote.view.chipdistribution

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutChipDistributionBinding
import com.fentalor.stock.module.quote.stockquote.ChipDetailActivity
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.AppInfo
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.ChipDistributionStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class ChipDistributionLayout(context: Context, attr: AttributeSet) :
    StateLayout(context, attr) {

    /**
     * Holds the latest stream subscription; it is replaced in onSubscribe on each load.
     */
    var disposable: Disposable? = null
    private var currentStock: Stock? = null
    private val binding: LayoutChipDistributionBinding =
        LayoutChipDistributionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        );


    init {
        setEmptySrc(null)
    }

    /**
     * 请求筹码分布数据
     *
     * @param stock          股票
     */
    fun loadChipData(
        stock: Stock,
        date: Long,
        period: Int,
        count: Int,
    ) {
        // The click listener is set only on the first call and opens the latest stock passed.
        currentStock = stock
        if (!binding.chartContainer.hasOnClickListeners()) {
            binding.chartContainer.setOnClickListener {
                currentStock?.let { ChipDetailActivity.launch(context, it) }
            }
        }
        // Runs before the level check, so that even when the hint is shown, an older stream cannot
        // later replace it with data.
        disposeStream()
        val level = SingleManager.getUserInfo()
            .getQuoteLevelByMarket(stock.market)
        // 行情等级为0或6时展示等级提示
        if (level == 0 || level == 6) {
            showLevelHint(stock)
            return
        } else {
            // Hides a hint left by an earlier call for a lower-level market.
            binding.chipLevelGroup.visibility = GONE
        }
        val stream =
            QuoteManager.buildChipDistributionStream(stock.id, date, period, count)
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream)
            // 只保留数据源数据
            .filter { it.isDataSource }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                NextObserver<ChipDistributionStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Keeping the Disposable is what lets disposeStream cancel this stream.
                    disposable = d
                }

                override fun onNext(t: ChipDistributionStream) {
                    super.onNext(t)
                    // Failure shows the error view, and a null or empty list shows the empty view.
                    // Neither case touches the previously bound text.
                    if (!t.isSuccessed) {
                        showErrorView()
                        return
                    }
                    val data = t.data
                    if (data == null || data.list.isNullOrEmpty()) {
                        showEmptyView()
                        return
                    }
                    //只取第一个
                    showCustomView()
                    // Later list entries are ignored, and the binding and all four text fields
                    // come from this one entry.
                    val listData = data.list[0]
                    binding.chipData = listData
                    binding.chip90.text = QuoteDisplayHelper.getNinetyRangeText(listData)
                    binding.chip70.text = QuoteDisplayHelper.getSeventyRangeText(listData)
                    binding.chipCoincide.text = QuoteDisplayHelper.getChipCoincidenceText(listData)
                    binding.chipProfitRatio.text = QuoteDisplayHelper.getWinnerRateText(listData)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // Under RxJava rules no further items arrive after onError, so a new
                    // loadChipData call is needed to recover.
                    showErrorView()
                }
            })

    }

    /**
     * The level is read again here: level 6 gets the reference text and other levels get the
     * default text.
     */
    private fun showLevelHint(stock: Stock) {
        showCustomView()
        binding.chipLevelContent.text =
            if (SingleManager.getUserInfo().getQuoteLevelByMarket(stock.market) == 6) {
                ResourceUtils.getString(R.string.chip_distribution_level_content_refer)
            } else {
                ResourceUtils.getString(R.string.chip_distribution_level_content)
            }
        binding.chipLevelGroup.visibility = VISIBLE
        binding.chipLevelBtn.text = if (SingleManager.getUserInfo().isLoggedIn) {
            ResourceUtils.getString(R.string.chip_distribution_level_upgrade)
        } else {
            ResourceUtils.getString(R.string.go_to_login)
        }
        // Login state is checked at click time, so the action follows the current state even if
        // the button label is stale.
        binding.chipLevelBtn.setOnClickListener {
            if (SingleManager.getUserInfo().isLoggedIn) {
                // This requires the view's context to be an Activity.
                CommonUtils.openMarketingQuotes(context as Activity)
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }


    /**
     * May be called from any thread. Off the main thread, the change is posted to the view's queue
     * and applies later.
     */
    fun updateChipHeight(chipHeight: Int) {
        if (AppInfo.isMainThread()) {
            setChipHeight(chipHeight)
        } else {
            this.post {
                setChipHeight(chipHeight)
            }
        }

    }

    private fun setChipHeight(chipHeight: Int) {
        binding.chartChipDistribution.layoutParams =
            binding.chartChipDistribution.layoutParams.apply {
                // The 2 dp added here is taken back by the 1 dp top and bottom padding below, so
                // the chart's content area stays chipHeight. Example: at 3x density, 200 becomes
                // 206 px with 3 px padding on each side.
                height = chipHeight + UIUtil.dpToPx(2f)
            }
        binding.chartChipDistribution.setPadding(
            0,
            UIUtil.dpToPx(1f),
            0,
            UIUtil.dpToPx(1f)
        )
    }

    fun dispose() {
        disposeStream()
    }

    fun disposeStream() {
        // An already disposed subscription is skipped, and the field keeps its old reference
        // afterwards.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }


    fun setChartRange(high: Double?, mid: Double?, low: Double?) {
        binding.chartChipDistribution.setPriceRange(high, mid, low)
    }
}
