/*
 * Shows a panel of hot stocks that tracks how far its sliding-up panel is open and swaps its
 * realtime quote feed when the panel opens or closes. loadHotStocks fetches one page at the
 * current offset and puts it in the RecyclerView adapter and the marquee. On the first load it
 * also picks the index ViewPager tab. refreshQuoteStream reads the adapter's list and watches
 * every stock when the panel is expanded, or one market index when it is collapsed. panelState,
 * offset and the two Disposable fields are shared across these calls, and disposeRequests releases
 * both subscriptions on detach.
 */
package com.fentalor.stock.module.quote.optional.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.HotOptionalPanelLayoutBinding
import com.fentalor.stock.module.quote.optional.OptIndexFragment
import com.fentalor.stock.module.quote.optional.adapter.OptHotAdapter
import com.fentalor.stock.module.quote.optional.adapter.OptIndexPagerAdapter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.model.optstock.api.OptLoader
import com.yx.basic.model.optstock.api.response.OptHotStockResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class OptHotPanelView(context: Context, attrs: AttributeSet) :
    SkinCompatConstraintLayout(context, attrs), PanelSlideListener {

    /**
     * Passed to the marquee as its flipInterval in initMarquee.
     */
    private val FLIP_INTERVAL = 5000
    /**
     * Starts HIDDEN, and refreshQuoteStream builds no stream for that state until
     * onPanelStateChanged reports EXPANDED or COLLAPSED.
     */
    private var panelState: PanelState = PanelState.HIDDEN
    private val optLoader: OptLoader = OptLoader()
    /**
     * Holds the latest hot-stock request and is released by disposeRequests.
     */
    private var hotDisposable: Disposable? = null
    /**
     * The live quote watch: refreshQuoteStream disposes it before subscribing a new one.
     */
    private var streamDisposable: Disposable? = null
    /**
     * Makes selectMarketTab act only once, so later loads never move the pager.
     */
    private var hasAppliedTab = false

    val hotAdapter = OptHotAdapter(context)
    /**
     * Read once at construction; onUserInfoChanged compares it with the new account to decide
     * whether paging starts over.
     */
    private val userId = SingleManager.getUserInfo().loadUid()
    private val binding = HotOptionalPanelLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Paging cursor for queryOptHotStock, replaced by nextOffset after each non-empty load. For
     * example, it starts at 0, a response with nextOffset 10 makes the next refresh ask from 10,
     * and a user change sets it back to 0.
     */
    var offset = 0
    /**
     * Receives true after each load that returned a non-empty list.
     */
    var hotStateConsumer: Consumer<Boolean>? = null
    /**
     * Assigned in initMarquee during init, before showHotStocks or onPanelSlide can read it.
     */
    private lateinit var marqueeFactory: MarqueeFactory<View, OptHotStockResponse.HotStocksBean>

    @SuppressLint("SetTextI18n")
    private val marketConsumer = Consumer<RealtimeStream> {
        it.singleInfo.run {
            binding.optHotMarketTv.text = QuoteDisplayHelper.getNowPriceText(this) +
                    " " + QuoteDisplayHelper.getRocText(this)
            binding.optHotMarketTv.setTextColor(QuoteDisplayHelper.getChangeRounded(this))
        }
    }

    /**
     * Expanded-state sink: merges every quote in the update into the adapter, then redraws the
     * list once.
     */
    private val quoteConsumer = Consumer<RealtimeStream> {
        for (info in it.getInfos()) {
            hotAdapter.updateQuote(info)
        }
        hotAdapter.notifyDataSetChanged()
    }

    init {
        binding.optHotRv.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // With no item animator, the full-list refresh on every quote tick redraws rows
            // without change animations.
            itemAnimator = null
            adapter = hotAdapter
        }
        binding.optHotRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadHotStocks()
            }
        })
        initMarquee()
    }

    private fun initMarquee() {
        binding.marqueeOptHot.flipInterval = FLIP_INTERVAL
        binding.marqueeOptHot.setOnItemClickListener(object : OnItemClickListener<View, Any> {
            override fun onItemClickListener(view: View?, data: Any?, position: Int) {
                // A tap on any marquee item counts as a click on this whole view, so the view's
                // own click listener handles it.
                performClick()
            }
        })

        // Builds one marquee row per hot stock, showing its name followed by ": " and its
        // recommend reason.
        marqueeFactory = object
            : MarqueeFactory<View, OptHotStockResponse.HotStocksBean>(context) {
            @SuppressLint("SetTextI18n")
            override fun generateMarqueeItemView(data: OptHotStockResponse.HotStocksBean): View {
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.marquee_opt_hot, binding.marqueeOptHot, false)
                view.findViewById<TextView>(R.id.opt_hot_stock_tv).text = data.name
                view.findViewById<TextView>(R.id.opt_hot_reason_tv).text =
                    ": " + data.recommendReason
                return view
            }
        }
        (binding.marqueeOptHot as MarqueeView<View, OptHotStockResponse.HotStocksBean>)
            .setMarqueeFactory(marqueeFactory)
    }

    private fun showHotStocks(list: List<OptHotStockResponse.HotStocksBean>) {
        list.run {
            marqueeFactory.setData(this)
            // Flips only when there is something to rotate: a list of 3 flips, and a list of 1
            // stays fixed.
            if (size > 1) {
                binding.marqueeOptHot.startFlipping();
            } else {
                binding.marqueeOptHot.stopFlipping();
            }
        }
    }

    override fun onPanelStateChanged(
        panel: View,
        previousState: PanelState,
        newState: PanelState,
    ) {
        // Saved so that onUserInfoChanged can rebuild the stream for the state the panel is in
        // now.
        panelState = newState
        when (newState) {
            PanelState.EXPANDED -> {
                binding.optHotArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.panel_down_arrow))
                refreshQuoteStream(newState)
                val pagerAdapter = binding.optIndexVp.adapter
                // Only after initIndexTabs has set the adapter: on expand, every fragment that is
                // not visible is shown again and committed at once, even if state was already
                // saved.
                if (pagerAdapter is OptIndexPagerAdapter){
                    val transaction = pagerAdapter.fragmentManager.beginTransaction()
                    pagerAdapter.fragmentManager.fragments.forEach {
                        if (!it.isVisible) transaction.show(it)
                    }
                    transaction.commitNowAllowingStateLoss()
                }
            }
            PanelState.COLLAPSED -> {
                binding.optHotArrowIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.panel_up_arrow))
                refreshQuoteStream(newState)
            }
            else -> {}
        }
    }

    /**
     * Can be called more than once; subscriptions that are already disposed are skipped.
     */
    fun disposeRequests(){
        hotDisposable?.run { if (!isDisposed) dispose() }
        streamDisposable?.run { if (!isDisposed) dispose() }
    }

    /**
     * Builds three pages in a fixed order (hk, us, hs), which matches indicator1 to indicator3 and
     * the positions chosen by selectMarketTab.
     */
    fun initIndexTabs(childFragmentManager: FragmentManager){
        val fragments: MutableList<OptIndexFragment> = ArrayList()

        val hsiFrag = OptIndexFragment.newInstance("hk")
        // Marked by hand because page 0 is shown first without a page-selected callback.
        binding.indicator1.isSelected = true
        fragments.add(hsiFrag)

        val dowFrag = OptIndexFragment.newInstance("us")
        fragments.add(dowFrag)

        val sseFrag = OptIndexFragment.newInstance("hs")
        fragments.add(sseFrag)

        binding.optIndexVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                binding.indicator1.isSelected = position == 0
                binding.indicator2.isSelected = position == 1
                binding.indicator3.isSelected = position == 2
            }
            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // A limit of 2 keeps all three index fragments alive while swiping.
        binding.optIndexVp.offscreenPageLimit = fragments.size - 1
        val indexAdapter = OptIndexPagerAdapter(childFragmentManager, fragments)
        binding.optIndexVp.adapter = indexAdapter
    }

    fun loadHotStocks(){
        // A set dirty flag makes one call clear it and skip the request; the next call loads.
        if (hotAdapter.dirty) {
            hotAdapter.dirty = false
            return
        }
        optLoader.queryOptHotStock(offset)
            .filter(BaseResponse<OptHotStockResponse>::isSuccess)
            .subscribe(object : NextObserver<BaseResponse<OptHotStockResponse>>() {
                override fun onNext(t: BaseResponse<OptHotStockResponse>?) {
                    super.onNext(t)
                    val data = t?.data
                    val list = data?.hotStocks
                    if (data == null || list.isNullOrEmpty())return
                    offset = data.nextOffset
                    hotAdapter.setDataList(list)
                    hotAdapter.notifyDataSetChanged()

                    binding.optHotMarketTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        data.getMarketIconRes(), 0, 0, 0)
                    // Tab selection reads hotStocks[0], which the empty check above guarantees.
                    selectMarketTab(data)
                    showHotStocks(list)
                    hotStateConsumer?.accept(true)
                }
                override fun onSubscribe(d: Disposable?) {
                    super.onSubscribe(d)
                    // Stored so that disposeRequests or onDetachedFromWindow can cancel the
                    // request.
                    hotDisposable = d
                }
            })
    }

    fun refreshQuoteStream(panelState: PanelState) {
        // The running stream is disposed first, so one watch feeds the bar or the list at a time.
        streamDisposable?.run {
            if (!isDisposed){
                dispose()
            }
        }

        // The stream is built from what the adapter holds, so nothing is watched until a load has
        // filled it.
        val list = hotAdapter.hotStocks
        if (list.isNullOrEmpty())return
        val (stocks, consumer) = if (panelState == PanelState.EXPANDED){
            list?.map {
                Stock.newStock(it.market, it.symbol)
            } to quoteConsumer
        } else if (panelState == PanelState.COLLAPSED){
            // Collapsed: one index chosen by the first stock's market. hk maps to HSI, us to .DJI,
            // and sh, sz or hs to sh 000001; any other market falls back to HSI.
            listOf(when (list[0].market) {
                "hk" -> Stock.newStock("hk", "HSI")
                "us" -> Stock.newStock("us", ".DJI")
                "sh", "sz", "hs" -> Stock.newStock("sh", "000001")
                else -> Stock.newStock("hk", "HSI")
            }) to marketConsumer
        } else (null to null)

        if (stocks.isNullOrEmpty()) return
        // The level comes from the first stock's market, but a US index uses the separate US level
        // instead.
        var level = SingleManager.getUserInfo().getQuoteLevelByMarket(stocks[0].market)
        if (QuoteDisplayHelper.isUsIndexStock(stocks[0])) {
            level = SingleManager.getUserInfo().getUsThreeLevelChecked()
        }
        // Level 1 is handled like level 0
        if (level == 1)
            level = 0

        // Level 0 or 1 uses the delayed refresh frequency with isBasicQuotation false; levels 2
        // and 3 use the resend frequency with it true; any other level refreshes at 0. For
        // example, level 1 becomes 0 and takes the delayed frequency.
        val isBasicQuotation = level >= 2
        val refresh: Int = when (level) {
            0 -> {
                GlobalSettingManager.get().getDelayQuoteRealtimeFreq()
            }
            2, 3 -> {
                GlobalSettingManager.get().getQuotesResendFreq()
            }
            else -> 0
        }

        val stream = QuoteManager.buildRealtimeStream(stocks, 1, isBasicQuotation, level)
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, refresh)
            .filter { it.isDataSource }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<RealtimeStream>() {
                override fun onNext(t: RealtimeStream) {
                    super.onNext(t)
                    // Calls marketConsumer or quoteConsumer, whichever was chosen for the panel
                    // state above.
                    consumer?.accept(t)
                }
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    streamDisposable = d
                }
            })
    }

    fun onUserInfoChanged(userInfo: UserAccount){
        // The stream is rebuilt so that the new account's quote level applies, and each index
        // fragment is told about the change.
        refreshQuoteStream(panelState)
        (binding.optIndexVp.adapter as? OptIndexPagerAdapter)?.fragmentManager?.fragments?.forEach {
            if (it is OptIndexFragment) it.onUserInfoChanged()
        }
        if (userId != userInfo.loadUid()){
            offset = 0
        }
    }

    fun selectMarketTab(response: OptHotStockResponse){
        if (hasAppliedTab) return
        hasAppliedTab = true
        // Uses the first stock's market to pick a tab: hk gives 0, us gives 1, and hs, sh or sz
        // give 2.
        val position = when (response.hotStocks[0].market){
            "hk" -> 0
            "hs", "sh", "sz" -> 2
            "us" -> 1
            else -> 0
        }
        binding.optIndexVp.currentItem = position
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both subscriptions end when the view leaves the window.
        disposeRequests()
    }

    // Past 0.2 the collapsed bar is hidden and the marquee paused
    override fun onPanelSlide(panel: View, offset: Float) {
        // The visibility check makes each change happen once per crossing; at exactly 0.2 neither
        // branch runs. On the way back down, flipping restarts only for more than one item, as in
        // showHotStocks.
        val currentVis = binding.optHotCollapse.getVisibility()
        if (offset > 0.2 && currentVis == View.VISIBLE) {
            binding.optHotCollapse.setVisibility(View.GONE)
            binding.marqueeOptHot.stopFlipping()
        } else if (offset < 0.2 && currentVis != View.VISIBLE) {
            if (marqueeFactory.getData().size > 1) binding.marqueeOptHot.startFlipping()
            binding.optHotCollapse.setVisibility(View.VISIBLE)
        }
    }
}
