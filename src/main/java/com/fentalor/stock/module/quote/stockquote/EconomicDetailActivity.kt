/*
 * Shows one stock's detail screen with a realtime quote, a history chart and a list. A caller
 * passes it a stock, a starting index and a list of economic entries, and the arrows step through
 * that list. initListeners builds the view model first and observes its quote, history and status
 * LiveData. The quote fills the price fields, each history response goes to both the chart and the
 * list, and the status code picks the StateLayout view. The chart and list load more history only
 * while the status is 1 and the last response has more. Pausing stops the stream and remembers the
 * status so that onResume can reload.
 */
package com.fentalor.stock.module.quote.stockquote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.BrokerManager
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.adapter.EconomicHoldAdapter
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicHistoryResponse
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse
import com.fentalor.stock.module.quote.view.PullUpListener
import com.fentalor.stock.module.quote.view.economic.CrossData
import com.fentalor.stock.module.quote.view.economic.EconomicView
import com.fentalor.stock.module.quote.view.economic.adapter.EconomicHistoryAdapter
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.util.DateUtils
import com.yx.basic.util.UIUtil
import com.fentalor.stock.databinding.ActivityEconomicDetailBinding
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.SkinResources
import java.util.Locale

class EconomicDetailActivity : BaseBindActivity<ActivityEconomicDetailBinding>() {
    companion object {
        /**
         * Does nothing when stock is null. The extra keys must match the ones initListeners reads
         * back, and the list must be present because initListeners dereferences it with !!.
         */
        @JvmStatic
        fun launchDetail(
            context: Context,
            stock: Stock?,
            broker: Int,
            economicList: ArrayList<EconomicResponse.Economic>
        ) {
            if (stock == null) return
            val intent = Intent(context, EconomicDetailActivity::class.java).apply {
                putExtra("key_stock", stock)
                putExtra("KEY_BROKER_INDEX", broker)
                putParcelableArrayListExtra("KEY_ECONOMIC_LIST", economicList)
            }
            context.startActivity(intent)
        }
    }

    lateinit var viewModel: EconomicDetailViewModel
    lateinit var adapter: EconomicHoldAdapter
    private lateinit var chartAdapter: EconomicHistoryAdapter
    /**
     * Holds the status captured in onPause. onResume reads it once and then clears it.
     */
    private var pendingStatus: Int? = null

    override fun getLayoutResId(): Int = R.layout.activity_economic_detail

    @SuppressLint("DefaultLocale")
    override fun initListeners() {
        super.initListeners()

        val stock = intent.getParcelableExtra<Stock>("key_stock")
        // A missing index falls back to 0, the first entry of the list.
        val position = intent.getIntExtra("KEY_BROKER_INDEX", 0)
        val list: ArrayList<EconomicResponse.Economic>? =
            intent.getParcelableArrayListExtra("KEY_ECONOMIC_LIST")
        if (stock == null) {
            finish()
            return
        }

        // Runs before the setup steps because they read viewModel.stock, position and
        // currentBroker.
        initViewModel(stock, position, list!!)
        setupStockInfo()
        setupArrowListeners()
        setupChart()
        setupRecycler()

        // Clears the chart before requesting the first page again, so the reload starts from an
        // empty chart.
        mViewBinding.stateLayout.onReloadListener = object : StateLayout.OnReloadListener {
            override fun onReload() {
                mViewBinding.economicChart.clearData()
                viewModel.loadHistory(false)
            }
        }

        viewModel.loadHistory(false)
    }

    private fun initViewModel(
        stock: Stock,
        position: Int,
        list: ArrayList<EconomicResponse.Economic>
    ) {
        // The view model is scoped to this activity. Its observers use the activity as lifecycle
        // owner, so they stop with it.
        viewModel = ViewModelProvider(this)[EconomicDetailViewModel::class.java].apply {
            setup(stock, position, list)
            quoteInfoLiveData.observe(this@EconomicDetailActivity) { thisQuote ->
                renderQuote(thisQuote)
            }
            // A null history value is ignored rather than clearing the chart or list.
            historyLiveData.observe(this@EconomicDetailActivity) { history ->
                history?.let { renderHistory(it) }
            }
            statusLiveData.observe(this@EconomicDetailActivity) { status ->
                showState(status)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun setupStockInfo() {
        mViewBinding.tvStockName.text = viewModel.stock.name
        // Example: code "700" with market "hk" gives "700.HK".
        val code = buildString {
            append(viewModel.stock.code)
            append('.')
            append(viewModel.stock.market.uppercase(Locale.getDefault()))
        }
        mViewBinding.tvStockCode.text = code
    }

    private fun setupArrowListeners() {
        // Sets the arrow label and icons for the starting index before any click can move it.
        updateArrows()
        mViewBinding.arrowPre.setOnClickListener { switchStock(false) }
        mViewBinding.arrowNext.setOnClickListener { switchStock(true) }
    }

    private fun setupChart() {
        // Resets the chart before the adapter wraps it, so the adapter never sees data from an
        // earlier setup.
        mViewBinding.economicChart.reset()
        chartAdapter = EconomicHistoryAdapter(mViewBinding.economicChart)
        mViewBinding.economicChart.run {
            setStock(viewModel.stock)
            setAutoHideCrossLine(true)
            setHardwareAccelerationEnabled(false)
            setTextHeight(UIUtil.dpToPx(20.0f))
            setOnKLineListener(object : EconomicView.OnKLineListener {
                // Triggers a further load when the visible range ends at index 20 or lower. This
                // needs status 1 and a last response with isHasMore true, so no load starts while
                // the status shows loading, error or empty.
                override fun onRangeChanged(start: Int, end: Int, count: Int, b: Boolean) {
                    // Close to the oldest loaded point: fetch more history if possible
                    if (end <= 20
                        && viewModel.historyLiveData.value?.isHasMore == true
                        && viewModel.statusLiveData.value == 1
                    ) {
                        viewModel.loadHistory(true)
                    }
                }

                override fun onCrossLineChanged(
                    position: Int,
                    left: CrossData?,
                    right: CrossData?,
                    b: Boolean
                ) {
                    mViewBinding.economicCross.run {
                        // With no left data the overlay is hidden. Otherwise b decides the anchor:
                        // true pins it to the chart's end and false to its start. The -1 value is
                        // ConstraintLayout's unset marker and drops the opposite constraint.
                        if (left == null) {
                            visibility = View.GONE
                        } else {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            if (b) {
                                params.endToEnd = mViewBinding.economicChart.id
                                params.startToStart = -1
                            } else {
                                params.endToEnd = -1
                                params.startToStart = mViewBinding.economicChart.id
                            }
                            // Assigning the params back is what applies the changed constraints to
                            // the view.
                            layoutParams = params
                            visibility = View.VISIBLE
                            setCrossData(left)
                        }
                    }
                }
            })
        }
    }

    private fun setupRecycler() {
        mViewBinding.economicRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = EconomicHoldAdapter(this)
        mViewBinding.economicRecyclerView.adapter = adapter
        mViewBinding.economicRecyclerView.addOnScrollListener(object : PullUpListener() {
            override fun onPullUp() {
                // Uses the same gate as the chart's range listener, so either scrolling the list
                // to the end or panning the chart requests the next page.
                if (viewModel.historyLiveData.value?.isHasMore == true &&
                    viewModel.statusLiveData.value == 1
                ) {
                    viewModel.loadHistory(true)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The stream and any pending history request are stopped while the screen is not visible.
        // onResume restarts the realtime watch and reloads history if a load was still pending.
        pendingStatus = viewModel.statusLiveData.value
        viewModel.cancelStreamSubscription()
        viewModel.cancelHistoryRequest()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRealtimeWatch()
        // If the status at pause was 0, the chart is cleared and the first page reloaded. If it
        // was 4, a further page is requested. Any other value only restarts the realtime watch.
        if (pendingStatus == 0) {
            mViewBinding.economicChart.clearData()
            viewModel.loadHistory(false)
        } else if (pendingStatus == 4) {
            viewModel.loadHistory(true)
        }
        // Cleared so a later resume without a pause does not repeat the reload.
        pendingStatus = null
    }

    private fun switchStock(forward: Boolean) {
        // Acts only when the view model reports a move. The timestamp is reset before the
        // first-page load for the new entry.
        if (viewModel.moveToBroker(forward)) {
            updateArrows()
            refreshChart()
            viewModel.latestTimestamp = 0L
            viewModel.loadHistory(false)
        }
    }

    private fun refreshChart() {
        mViewBinding.economicChart.reset()
        mViewBinding.economicChart.setStock(viewModel.stock)
    }

    private fun updateArrows() {
        // Shows the entry's broker abbreviation, or the default text when the lookup returns null
        // or an empty string.
        mViewBinding.economicTv.text =
            BrokerManager.getInstance().searchBrokerAbbName(viewModel.currentBroker.brokerCode)
                ?.takeIf { it.isNotEmpty() }
                ?: ResUtils.getString(R.string.stock_value_default)
        // Both arrows start enabled, then the ends are overridden. Example: with three entries,
        // position 0 disables the previous arrow and position 2 disables the next one. With one
        // entry both are disabled.
        mViewBinding.arrowPre.setImageResource(R.drawable.arrow_pre_enable)
        mViewBinding.arrowNext.setImageResource(R.drawable.arrow_next_enable)

        if (SkinResources.getInstance().isDefaultSkin()) {
            if (viewModel.position == 0) {
                mViewBinding.arrowPre.setImageResource(R.drawable.arrow_pre_disable)
            }
            if (viewModel.position == viewModel.economicList.size - 1) {
                mViewBinding.arrowNext.setImageResource(R.drawable.arrow_next_disable)
            }
        } else {
            // Non-default skins keep the enabled drawables and signal the ends by tint instead:
            // white for active, the secondary text colour at an end.
            mViewBinding.arrowPre.imageTintList =
                ResUtils.getColorStateList(this, R.color.white)
            mViewBinding.arrowNext.imageTintList =
                ResUtils.getColorStateList(this, R.color.white)

            if (viewModel.position == 0) {
                mViewBinding.arrowPre.imageTintList =
                    ResUtils.getColorStateList(this, R.color.textColorSecond_light)
            }
            if (viewModel.position == viewModel.economicList.size - 1) {
                mViewBinding.arrowNext.imageTintList =
                    ResUtils.getColorStateList(this, R.color.textColorSecond_light)
            }
        }
    }

    private fun showState(status: Int?) {
        // Null or any other code, such as the 4 handled in onResume, leaves the layout as it is.
        when (status) {
            0 -> mViewBinding.stateLayout.showLoadingView()
            1 -> mViewBinding.stateLayout.showCustomView()
            2 -> mViewBinding.stateLayout.showErrorView()
            3 -> mViewBinding.stateLayout.showEmptyView()
            else -> Unit
        }
    }

    private fun renderQuote(quote: QuoteInfo) {
        mViewBinding.quotePrice.text = QuoteFormatter.getPriceText(quote)
        mViewBinding.quotePrice.setTextColor(QuoteFormatter.getPriceColor(quote))
        mViewBinding.quoteChange.text = QuoteFormatter.getChangeText(quote)
        mViewBinding.quoteChange.setTextColor(QuoteFormatter.getChangeColor(quote))
        mViewBinding.quoteRate.text = QuoteFormatter.getRateText(quote)
        // The change and the rate share the change colour. Only the price uses its own colour.
        mViewBinding.quoteRate.setTextColor(QuoteFormatter.getChangeColor(quote))
    }

    private fun renderHistory(response: EconomicHistoryResponse?) {
        response ?: return
        // The timestamp is parsed as a 17-digit year-to-millisecond value and shown as
        // year-month-day. The reset value 0 does not fit that pattern.
        val dateText = DateUtils.formatDate(
            viewModel.latestTimestamp.toString(),
            "yyyyMMddHHmmssSSS",
            "yyyy-MM-dd"
        )
        mViewBinding.economicTime.text = String.format(
            ResUtils.getString(R.string.broker_percent_update_tip),
            dateText
        )
        // The chart receives the raw response, while the list is given the view model's
        // historyList as a whole.
        chartAdapter.addData(response)
        adapter.setData(viewModel.historyList)
    }
}
