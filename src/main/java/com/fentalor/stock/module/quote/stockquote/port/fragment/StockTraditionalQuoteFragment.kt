/*
 * Displays a stock's quote page in the traditional layout. The shared `viewModel` feeds the basic,
 * pankou, chart and deal views, plus any optional broker, tick and cash-flow sections, and status
 * flags decide which optional sections and the analyze tab appear. Quote and tick LiveData
 * observers are attached in `onResume` and removed in `onPause`, and the scroll listener follows
 * the same cycle. Broker and tick views come from ViewStubs, and their fields are set only by the
 * inflate listeners registered in `initView`, so those listeners must be in place before any stub
 * is made visible. Rx bus events either reset request flags or push a new deal grade into the
 * pankou view.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.QuoteResetEvent
import com.fentalor.stock.bean.event.StockDealGradeChange
import com.fentalor.stock.databinding.FragmentTraditionalQuoteBinding
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockCashFlowFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView
import com.fentalor.stock.module.quote.view.stockdetail.StockBrokerBmpView
import com.fentalor.stock.module.quote.view.stockdetail.StockBrokerTraditionalView
import com.fentalor.stock.module.quote.view.stockdetail.StockExtraPankouTraditionalView
import com.fentalor.stock.module.quote.view.stockdetail.StockTickTraditionalView
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class StockTraditionalQuoteFragment : BaseQuoteFragment<FragmentTraditionalQuoteBinding>() {

    /**
     * Each of these stays null until its ViewStub inflates and the matching inflate listener
     * stores the inflated view.
     */
    private var brokerView: StockBrokerTraditionalView? = null
    private var bmpBrokerView: StockBrokerBmpView? = null
    private var tickView: StockTickTraditionalView? = null
    private var extraPankouView: StockExtraPankouTraditionalView? = null
    /**
     * Last vertical offset reported by `scrollListener`; `syncCashFlowState` derives the "at top"
     * flag from it.
     */
    private var scrollY = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_traditional_quote
    }

    override fun initView(view: View?) {
        super.initView(view)

        bindRefreshClick()
        setupPankouViewModel()
        setupChartViewModel()
        setupLifecycleObserver()
        setupDealViewModel()
        // Registering the inflate listeners here is what later lets `updateBrokerViews` and
        // `updateTickView` find non-null views right after they set a stub to VISIBLE.
        setupBrokerInflate()
        setupBmpBrokerInflate()
        setupTickInflate()
        // Reset events are tied to the fragment's DESTROY_VIEW event.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this@StockTraditionalQuoteFragment, QuoteResetEvent::class.java, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each reset event clears cached request state in the tick, BMP broker and deal
                // views.
                resetRequestState()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(
                this@StockTraditionalQuoteFragment,
                StockDealGradeChange::class.java
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<StockDealGradeChange>() {
                override fun onSuccess(t: StockDealGradeChange) {
                    super.onSuccess(t)
                    // This runs on the main thread and reads `binding` directly, so it assumes a
                    // grade change only arrives while the view exists.
                    binding.pankouView.applyGrade(t.grade)
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // The scroll listener is detached while paused and re-attached in `onResume`.
        binding?.scrollView?.setOnScrollListener(null)
        binding?.let {
            val lifecycleOwner = viewLifecycleOwner
            // Every observer tied to the view lifecycle owner is removed here, including the
            // anonymous spacer observer and the broker observers. Because `onResume` creates a new
            // spacer observer each time, skipping this removal would stack a duplicate observer on
            // every resume.
            viewModel.getQuoteLiveData(greyType).removeObservers(lifecycleOwner)
            viewModel.getTickLiveData().removeObservers(lifecycleOwner)
        }
    }

    override fun onResume() {
        super.onResume()
        // Return early if the view binding is gone; there is nothing to attach observers to.
        val binding = binding ?: return
        binding.scrollView.setOnScrollListener(scrollListener)
        val liveData = viewModel.getQuoteLiveData(greyType)
        liveData.observe(viewLifecycleOwner, binding.basicView.quoteInfoObserver)
        liveData.observe(viewLifecycleOwner, binding.pankouView.quoteInfoObserver)
        liveData.observe(viewLifecycleOwner, binding.chartView.quoteInfoObserver)
        liveData.observe(viewLifecycleOwner, binding.dealView.quoteInfoObserver)
        // A new observer instance is made on each resume, which is why `onPause` must remove
        // observers.
        liveData.observe(viewLifecycleOwner, object : Observer<QuoteInfo>{
            override fun onChanged(t: QuoteInfo) {
                // The bottom spacer grows for quotes in the special trading status
                val height = if(QuoteDisplayHelper.isHkCasOrPosStatus(t)) {
                    // For example, a quote in the special status gets a 215dp spacer, and any
                    // other quote gets 120dp.
                    DensityUtils.dpToPx(215f)
                }else {
                    DensityUtils.dpToPx(120f)
                }

                val v = binding.spaceBottom
                // Layout params are reassigned only when the height really changes, because
                // setting them requests a new layout and quotes arrive often.
                if(v.layoutParams.height != height) {
                    val lp = v.layoutParams
                    lp.height = height
                    v.layoutParams = lp
                }

            }

        })
        val lifecycleLiveData = viewModel.getTickLiveData()
        // `tickView` is null until its stub inflates; in that case `updateTickView` attaches the
        // observer later.
        tickView?.quoteInfoObserver?.let { lifecycleLiveData.observe(viewLifecycleOwner, it) }
        // Only broker sections that are currently shown get quote updates back; a hidden variant
        // is attached when `updateBrokerViews` switches to it.
        if (brokerView?.visibility == View.VISIBLE) {
            brokerView?.let {
                viewModel.getQuoteLiveData(greyType).observe(viewLifecycleOwner, it.quoteInfoObserver)
            }
        }
        if (bmpBrokerView?.visibility == View.VISIBLE) {
            bmpBrokerView?.let {
                viewModel.getQuoteLiveData(greyType).observe(viewLifecycleOwner, it.quoteInfoObserver)
            }
        }
        if (extraPankouView?.visibility == View.VISIBLE) {
            extraPankouView?.let {
                viewModel.getQuoteLiveData(greyType).observe(viewLifecycleOwner, it.quoteInfoObserver)
            }
        }
        // Called after every observer is attached, so data the view model emits on resume reaches
        // the views.
        viewModel.onPageResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data and status are initialised before observing; LiveData then delivers the current
        // status to `stateObserver` once the view lifecycle starts.
        viewModel.initData()
        viewModel.initStatus()
        viewModel.statusLiveData.observe(viewLifecycleOwner, stateObserver)
    }

    private fun loadAnalyzeFragment(state: QuoteStatusFlags) {
        // The analyze tab is created at most once, because `tabFragment` is never cleared here. A
        // later state that hides analysis, or a different stock type, does not replace it.
        if (tabFragment != null) return
        if (state.isAnalyzeVisible()) {
            // US stock options get the option-specific analysis; every other stock gets the
            // generic one.
            tabFragment = if (viewModel.stock.isUSStockOpt()) {
                OptionAnalyzeFragment()
            } else {
                AnalyzeFragment()
            }
            // `commitNow` attaches the child synchronously, and `AllowingStateLoss` prevents a
            // throw if state was already saved.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container_analyze, tabFragment!!)
                .commitNowAllowingStateLoss()
        }
    }

    private val stateObserver = object : Observer<QuoteStatusFlags> {
        override fun onChanged(state: QuoteStatusFlags) {
            if (state == null) return
            // Each status change refreshes the broker, tick, cash-flow and analyze sections in
            // that order.
            updateBrokerViews(state)
            updateTickView(state)
            updateCashFlow(state)
            loadAnalyzeFragment(state)
        }
    }

    private fun updateBrokerViews(state: QuoteStatusFlags) {
        // Only one broker variant is shown at a time. The first time a stub is made visible it
        // inflates, and its listener fills the field before the `let` block runs. After that, the
        // stub passes visibility on to the inflated view, so this call can also re-show a view
        // that was hidden earlier.
        if (state.useTraditionalBroker()) {
            binding?.stubBroker?.visibility = View.VISIBLE
            brokerView?.let {
                // Adding the same observer again for the same owner is ignored by LiveData, so
                // repeated status changes do not duplicate it.
                viewModel.getQuoteLiveData(greyType).observe(viewLifecycleOwner, it.quoteInfoObserver)
            }
            bmpBrokerView?.visibility = View.GONE
        } else {
            binding?.stubBrokerBmp?.visibility = View.VISIBLE
            bmpBrokerView?.let {
                viewModel.getQuoteLiveData(greyType).observe(viewLifecycleOwner, it.quoteInfoObserver)
            }
            brokerView?.visibility = View.GONE
        }
    }

    private fun updateTickView(state: QuoteStatusFlags) {
        // The tick section is always shown; only its delay banner depends on the state.
        binding?.stubTick?.visibility = View.VISIBLE
        tickView?.let {
            viewModel.getTickLiveData().observe(viewLifecycleOwner, it.quoteInfoObserver)
        }
        if (state.isRealTime()) {
            tickView?.findViewById<View>(R.id.layout_tick_detail_delay)?.visibility = View.GONE
        } else {
            tickView?.findViewById<View>(R.id.layout_tick_detail_delay)?.visibility = View.VISIBLE
        }
    }

    private fun updateCashFlow(state: QuoteStatusFlags) {
        binding?.stubCashFlow?.visibility = if (state.isCashFlowVisible()) View.VISIBLE else View.GONE
        // The cash-flow child is found by tag so an existing instance is reused instead of
        // recreated.
        val cashFlowFragment = childFragmentManager.findFragmentByTag("TAG_CASH")
        if (state.isCashFlowVisible()) {
            if (cashFlowFragment == null) {
                childFragmentManager.beginTransaction().replace(R.id.container_cash_flow,
                    StockCashFlowFragment(), "TAG_CASH").commitNowAllowingStateLoss()
            } else {
                childFragmentManager.beginTransaction().show(cashFlowFragment).commitNowAllowingStateLoss()
            }
        } else {
            // When the section is hidden, the child is removed rather than hidden, so the next
            // visible state builds a new `StockCashFlowFragment`.
            if(!state.isCashFlowVisible() && cashFlowFragment != null) {
                childFragmentManager.beginTransaction().remove(cashFlowFragment).commitNowAllowingStateLoss()
            }
        }
    }

    private fun bindRefreshClick() {
        binding.basicView.getQuoteRefreshView().setOnClickListener {
            // Posting null acts only as a trigger for the refresh observers. `setValue` requires
            // the main thread, which a click handler satisfies.
            viewModel.getRefreshLiveData().setValue(null)
        }
    }

    private fun setupBmpBrokerInflate() {
        binding?.stubBrokerBmp?.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, inflated: View) {
                // The stub's layout must inflate to this class, or the cast throws.
                bmpBrokerView = inflated as StockBrokerBmpView

            }

        })
    }

    private fun setupBrokerInflate() {
        binding?.stubBroker?.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, inflated: View) {
                brokerView = inflated as StockBrokerTraditionalView
            }
        })
    }

    private fun setupChartViewModel() {
        binding.chartView.viewModel = viewModel
        // The chart view follows the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(binding.chartView)
    }

    private fun setupDealViewModel() {
        binding.dealView.viewModel = viewModel
    }

    private fun setupPankouViewModel() {
        binding.pankouView.viewModel = viewModel
    }

    private fun setupTickInflate() {
        binding?.stubTick?.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub, inflated: View) {
                tickView = inflated as StockTickTraditionalView
                // The tick view gets the fragment lifecycle and the shared view model as soon as
                // it exists.
                lifecycle.addObserver(inflated)
                inflated.viewModel = viewModel
                // Status is read once, at inflation. If there is no status yet, the quote is
                // treated as delayed and the banner is shown.
                val state = viewModel.statusLiveData.value
                if (state != null && state.isRealTime()) {
                    tickView?.findViewById<View>(R.id.layout_tick_detail_delay)?.visibility = View.GONE
                } else {
                    tickView?.findViewById<View>(R.id.layout_tick_detail_delay)?.also { delayLayout ->
                        delayLayout.visibility = View.VISIBLE
                        val tvRecordMore = delayLayout.findViewById<TextView>(R.id.text_tick_record_more)
                        // Underlined link-style text
                        tvRecordMore.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        tvRecordMore.text = ResourceUtils.getString(R.string.get_more_about)
                        // On confirm, a logged-out user goes to login and a logged-in user is sent
                        // to the marketing-quotes page; cancel does nothing.
                        tvRecordMore.setOnClickListener {
                            DialogHelper.showDialogWithCancelText(requireActivity(),
                                ResourceUtils.getString(R.string.bmp_delay_quote_info) ,
                                ResourceUtils.getString(R.string.to_know),
                                object : DialogHelper.ConfirmListener {
                                    override fun onConfirm() {
                                        val currentUserInfo = SingleManager.getUserInfo()
                                        if (!currentUserInfo.isLoggedIn()) {
                                            LoginActivity.startLogin(mActivity)
                                        } else {
                                            CommonUtils.openMarketingQuotes(mActivity)
                                        }
                                    }
                                }, ResourceUtils.getString(R.string.cancel),
                                object : DialogHelper.CancelListener {
                                    override fun onCancel() {
                                    }
                                }
                            )
                        }
                    }
                }
            }

        })
    }

    private fun setupLifecycleObserver() {
        lifecycle.addObserver(binding.lifecycleView)
    }

    /**
     * Attached only between `onResume` and `onPause`.
     */
    private val scrollListener = object : ObservableScrollView.OnScrollListener {
        override fun onScrollStateChanged(v: ObservableScrollView?, scrollState: Int) {

        }

        override fun onScrolled(
            v: ObservableScrollView?,
            fromUser: Boolean,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int
        ) {
            scrollY = y
            syncCashFlowState()
            // The scroll is also forwarded to the hosting `StockDetailActivity`'s title view so
            // the header reacts to it; `v!!` assumes the scroll view always passes itself.
            val activity = mActivity
            if (activity is StockDetailActivity) {
                activity.getStockTitleView()
                    .scrollListener.onScrollChange(v!!, x, y, oldX, oldY)
            }
        }
    }

    private fun syncCashFlowState() {
        // Publishes whether the page is at the top: y = 0 gives true, and y = 48 gives false.
        viewModel.getScrollStateLiveData().setValue(scrollY <= 0)
    }

    private fun resetRequestState() {
        // Only the tick, BMP broker and deal views are reset here; the traditional broker view is
        // left as it is.
        tickView?.marketStatus = null
        bmpBrokerView?.needRequest = true
        binding.dealView.needRequest = true
    }
    companion object {
        /**
         * Takes no arguments; the stock context comes from the shared `viewModel`.
         */
        fun newInstance(): StockTraditionalQuoteFragment = StockTraditionalQuoteFragment()
    }
}
