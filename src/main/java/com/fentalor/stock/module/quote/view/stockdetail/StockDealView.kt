/*
 * Shows a stock's order book as rows of bid/ask levels, with a buy/sell ratio bar built from the
 * top level. Quotes arrive in two ways. The public quoteInfoObserver feeds setData, and for US
 * stocks a realtime stream opened by getStallData feeds the same path. Both end in updateDeal,
 * which chooses visibility, fills the ratio and passes the levels to updateGrades. updateGrades
 * reuses or inflates one DealGradeView per row and marks volume changes against the previous
 * snapshot held in gradeItems. usGear (2 or 5) is shared state: it picks the stream and filters
 * incoming data, and the choice is saved under a settings key. On pause the stream is disposed,
 * and on resume it is reopened.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.databinding.ViewStockDealBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.Callback
import com.fentalor.stock.module.quote.stockquote.views.QuantityPopupWindow
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.quote.stockquote.views.UsStallPopupItem
import com.fentalor.stock.module.quote.stockquote.views.UsStallPopupWindow
import com.fentalor.stock.module.quote.view.DealGradeView
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData
import com.yx.quote.domainmodel.stream.RealtimeStream
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate

/**
 * Implements Callback through getStallData. The ON_PAUSE/ON_RESUME handlers run only if a
 * lifecycle owner adds this view as an observer.
 */
class StockDealView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr), Callback,
    LifecycleObserver {

    /**
     * Inflating with this as the parent attaches the layout's children directly to this view.
     */
    private val binding = ViewStockDealBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Number of order-book rows shown. It is set to 1 or 5 when viewModel is assigned, then
     * replaced by updateGrades with whatever row count it last drew. updateGrades resizes existing
     * rows only when its dealCount differs from this value.
     */
    private var gradeCount = 0
    /**
     * Assigning a non-null model whose stock is known sets the row count, restores the US gear and
     * opens the stream. Assigning null only stores it.
     */
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            value?.getStock()?.let { item ->
                // US stocks, US options and HK level 2 show a single row
                gradeCount = if (item.isUSStock || item.isUSStockOpt || (item.isHKStock && SingleManager.getUserInfo().getQuoteLevelByMarket(item.market) == 2)) {
                    1
                } else {
                    5
                }
                binding.tvGradeCount.text = "$gradeCount"
                // Must come before getStallData, which reads usGear both to decide whether to open
                // a stream and as the stream's level argument.
                updateUsGear(item)
                //获取价格档位
                getStallData()
            }
        }

    /**
     * Properties declared below this block are initialised only after it runs, so bindListeners
     * must not read them at call time; its click handlers read them later, which is fine.
     */
    init {
        bindListeners()
    }

    /**
     * Buy gears title for the current trading session
     */
    private fun getBuyGearTitle(it: QuoteInfo?): String {
        // The pre-market title wins if both flags are set; a null quote gives the plain title.
        val res = if(it?.isSimplePreHours == true) {
            ResourceUtils.getString(R.string.stall_buy_gears_pre)
        } else if (it?.isSimpleAfterHours == true) {
            ResourceUtils.getString(R.string.stall_buy_gears_post)
        } else {
            ResourceUtils.getString(R.string.buy_gears)
        }
        return res
    }

    private fun bindListeners() {
        // US stocks open the Nasdaq/national gear popup, and every other stock opens the row-count
        // popup.
        binding.llGradeSelect.setOnClickListener {
            val item = viewModel?.getStock()
            if (item?.isUSStock == true) {
                showUsPopup()
            } else {
                showPopupWindow()
            }
        }

        binding.tvGearNasdaq.setOnSafeClickWithThrottle {
            // tvGearNasdaq selects the Nasdaq gear (2). Taps are ignored when it is already active, so the
            // stream is not restarted.
            if (usGear == 2) {
                return@setOnSafeClickWithThrottle
            }
            // setUsGrade hides the guide with updateGuide(-1), so the permission check below must
            // run after it to show the guide again.
            setUsGrade(0)
            binding.tvGearNasdaq.isSelected = true
            binding.tvGearNational.isSelected = false
            if(!SingleManager.getUserInfo().hasUsQuote()){
                updateGuide(0)
            }
        }


        // National is gear 5; setUsGrade(1) maps to it.
        binding.tvGearNational.setOnSafeClickWithThrottle {
            if (usGear == 5) {
                return@setOnSafeClickWithThrottle
            } else {
                setUsGrade(1)
                binding.tvGearNasdaq.isSelected = false
                binding.tvGearNational.isSelected = true
                if(!SingleManager.getUserInfo().hasUsaNationQuote()){
                    updateGuide(1)
                }
            }
        }

        binding.layoutDealGuide.root.setOnClickListener {
            // The page gets levelType 0 when national permission is held, otherwise 1.
            val level = if (SingleManager.getUserInfo().hasUsaNationQuote()) "0" else "1"
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=${level}"))
        }

        // Until a quote arrives, a null quote gives the regular titles.
        binding.tvBuyTitle.text = getBuyGearTitle(null)
        binding.tvSellTitle.text = getSellGearsTitle(null)
    }

    /**
     * usGear starts from the user's quote level for the market, then a saved choice overrides it.
     * Saved 1 gives 5, but only with gray bit 30, otherwise 2. Saved 0 gives 2. Unset (-1) keeps
     * the level, so a level of 3 leaves usGear at 3 and neither tab branch below runs.
     */
    private fun updateUsGear(item:Stock?){
        if(item == null){
            return
        }
        usGear = SingleManager.getUserInfo().getQuoteLevelByMarket(item.market)
        val easySetting = SettingsCache.getSettings()
        when (easySetting.getIntOrDefault("KEY_stall_us_gear", -1)) {
            1 ->{
                usGear = if(SingleManager.getUserInfo().hasGrayBit30()) 5 else 2
            }

            0 ->{
                usGear = 2
            }
        }
        if(viewModel?.getStock()?.isUSStock == true && usGear == 5) {
            binding.tvGearNational.isSelected = true
            binding.tvGearNasdaq.isSelected = false
            // The national guide shows only when gray bit 30 is set but national permission is
            // missing; otherwise it is hidden.
            updateGuide(if(!SingleManager.getUserInfo().hasUsaNationQuote() && SingleManager.getUserInfo().hasGrayBit30()) 1 else -1)
        } else if(viewModel?.getStock()?.isUSStock == true && usGear == 2) {
            binding.tvGearNational.isSelected = false
            binding.tvGearNasdaq.isSelected = true
            updateGuide(if(SingleManager.getUserInfo().hasUsQuote()) -1 else 0)

        }
    }

    /**
     * The titles are refreshed before any early return, so they follow the session even while the
     * view is hidden.
     */
    private fun updateDeal(it: QuoteInfo?, isUsLevel: Int?) {
        binding.tvBuyTitle.text = getBuyGearTitle(it)
        binding.tvSellTitle.text = getSellGearsTitle(it)

        val stock = viewModel?.getStock() ?: return
        // Each early return hides the whole view: HK below level 2 unless grey, US below level 2,
        // or logged out on any non-HS market.
        if (stock.isHKStock && (viewModel?.getMarketLevel() ?: 0) < 2 && !QuoteDisplayHelper.isGreyStock(it)) {
            setGuideVisible(true)
            return
        }

        if(stock.isUSStock && (viewModel?.getMarketLevel() ?: 0) < 2){
            setGuideVisible(true)
            return
        }

        if (!SingleManager.getUserInfo().isLogin && !stock.isHSStock) {
            setGuideVisible(true)
            return
        }
        setGuideVisible(false)

        // The gear tabs appear only for US stocks with gray bit 30.
        binding.llUsGear.visibility = if (stock.isUSStock && SingleManager.getUserInfo().hasGrayBit30()) View.VISIBLE else View.GONE
        if (stock.isUSStockOpt || stock.isUSStock || (stock.isHKStock && SingleManager.getUserInfo().getQuoteLevelByMarket(stock.market) == 2)) {
            binding.llGradeSelect.visibility = View.GONE
        } else {
            binding.llGradeSelect.visibility = View.VISIBLE
        }

        // isUsLevel is the quote_level from the observed quote or the stream's quoteLevel. For
        // example, with usGear 5 a level-2 update is dropped, so it cannot overwrite the national
        // book. Visibility has already been updated by this point.
        if (QuoteDisplayHelper.isUsStock(it)) {
            // Only accept data for the selected US gear
            if (isUsLevel == null || isUsLevel != usGear) {
                return
            }
        }
        val positionList = ArrayList<PositionQuoteData.PositionItem>()
        if (QuoteFormatter.getValidPositionQuote(it)?.position_list?.isNotEmpty() == true) {
            positionList.addAll(QuoteFormatter.getValidPositionQuote(it).position_list)
        }
        // Only the first (top) level feeds the ratio bar.
        val topItem = positionList.getOrNull(0)
        var buyRate: Float
        var sellRate: Float
        val ask = topItem?.ask_size ?: 0L
        val bid = topItem?.bid_size ?: 0L
        val layoutParams1 = binding.viewBuyRatio.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams3 = binding.viewSellRatio.layoutParams as ConstraintLayout.LayoutParams
        // For example, bid 300 and ask 100 give weights 300:100, buy 75% and sell 25%. If both are
        // 0, the bars split evenly and the default text is shown.
        if (ask == 0L && bid == 0L) {
            layoutParams3.horizontalWeight = 1f
            layoutParams1.horizontalWeight = 1f
            buyRate = 0f
            sellRate = 0f
        } else {
            layoutParams1.horizontalWeight = bid.toFloat()
            layoutParams3.horizontalWeight = ask.toFloat()
            buyRate = 100 * bid.toFloat() / (bid + ask).toFloat()
            sellRate = 100 * ask.toFloat() / (bid + ask).toFloat()
        }

        binding.viewBuyRatio.layoutParams = layoutParams1
        binding.viewSellRatio.layoutParams = layoutParams3

        // Only the both-zero case reaches the default text. Bid 0 with ask 50 still formats as 0%
        // and 100%.
        if (buyRate == 0f && sellRate == 0f) {
            binding.tvBuyPercent.setText(R.string.stock_value_default)
            binding.tvSellPercent.setText(R.string.stock_value_default)
        } else {
            binding.tvBuyPercent.text = java.lang.String.format(
                resources.getString(R.string.stock_buy_percent),
                buyRate
            )
            binding.tvSellPercent.text = java.lang.String.format(
                resources.getString(R.string.stock_sell_percent),
                sellRate
            )
        }

        // Runs before gradeItems is rebuilt below, so the change markers compare against the
        // previous update.
        updateGrades(gradeCount, it, positionList)

        //update gradeData
        gradeItems.clear()
        for (item in positionList) {
            gradeItems.add(GradeData(true, item.bid_price, item.bid_size))
            gradeItems.add(GradeData(false, item.ask_price, item.ask_size))
        }
    }

    /**
     * true hides the whole view; false shows it with tvDealPermission hidden and groupDealTitle shown.
     */
    private fun setGuideVisible(visibility: Boolean) {
        if (visibility) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            binding.tvDealPermission.visibility = View.GONE
            binding.groupDealTitle.visibility = View.VISIBLE
        }
    }

    private fun setData(it: QuoteInfo?) {
        // The quote's own quote_level serves as the gear filter in updateDeal.
        updateDeal(it, it?.quote_level)
    }

    /**
     * Public so the owner can attach it to the model's quote LiveData; each emission goes through
     * updateDeal.
     */
    val quoteInfoObserver = Observer<QuoteInfo> { setData(it) }

    /**
     * Grade 1 means national (5), and any other value means Nasdaq (2). The raw grade is saved
     * because updateUsGear reads 0/1 back. The guide is cleared and the stream is reopened for the
     * new gear.
     */
    private fun setUsGrade(grade: Int) {
        usGear = if (grade == 1) 5 else 2
        SettingsCache.getSettings().run {
            putInt2("KEY_stall_us_gear", grade)
        }
        updateGuide(-1)
        getStallData()
    }

    /**
     * Built on first access to popupWindow, using gradeCount at that moment as its row count, and
     * shown once during construction.
     */
    private val popupLazy = lazy {
        QuantityPopupWindow(context, gradeCount, object : RecyclerPopupWindow.OnItemSelectedListener<Int> {
            override fun onItemSelected(position: Int, item: Int) {
                val quoteInfo = viewModel?.getQuoteInfoData()?.value

                // item is the chosen row count. updateGrades stores it in gradeCount, so later
                // updates keep using it.
                binding.tvGradeCount.text = "$item"
                val positionList: MutableList<PositionQuoteData.PositionItem> =
                    mutableListOf()
                if (QuoteFormatter.getValidPositionQuote(quoteInfo)?.position_list?.isNotEmpty() == true) {
                    positionList.addAll(QuoteFormatter.getValidPositionQuote(quoteInfo).position_list)
                }

                updateGrades(item, quoteInfo, positionList)
            }
        }).apply {
            setDimBackground(true)
            show(viewModel?.getQuoteInfoData()?.value)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showPopupWindow() {
        // With fewer than two options there is nothing to pick, so no popup is shown.
        if(popupWindow.itemCount < 2){
            return
        }
        popupWindow.showAsDropDown(binding.llGradeSelect)
    }

    /**
     * A type of 0 or above swaps the rows and ratio for the guide (1 shows national text, any
     * other shows Nasdaq). A negative type restores the rows and ratio.
     */
    private fun updateGuide(type:Int){
        if(type >= 0){
            binding.layoutDealGuide.root.visibility = View.VISIBLE
            binding.llGradeRows.visibility = View.GONE
            binding.groupDealRatio.visibility = View.GONE
            binding.layoutDealGuide.tvDealGuideText.text = if(type == 1){
                ResourceUtils.getString(R.string.us_national_guide)
            }else{
                ResourceUtils.getString(R.string.us_nasdaq_guide)
            }
        } else {
            binding.layoutDealGuide.root.visibility = View.GONE
            binding.llGradeRows.visibility = View.VISIBLE
            binding.groupDealRatio.visibility = View.VISIBLE
        }
    }

    /**
     * Position 0 is Nasdaq and position 1 is national, matching setUsGrade's mapping.
     */
    private val usPopupLazy = lazy {
        UsStallPopupWindow(context).apply {
            setListener(object :RecyclerPopupWindow.OnItemSelectedListener<UsStallPopupItem?>{
                override fun onItemSelected(position: Int, item: UsStallPopupItem?) {
                    setUsGrade(position)
                }
            })
        }
    }

    private fun showUsPopup() {
        // Preselects the entry that matches the current gear.
        usPopupWindow.setSelectedPosition(if(usGear == 5) 1 else 0)
        usPopupWindow.showAsDropDown(binding.llGradeSelect)
    }

    //region Data stream processing

    private val popupWindow: QuantityPopupWindow by popupLazy
    /**
     * One row view per level index, created on demand and never removed; unused rows are hidden
     * instead.
     */
    private val gradeViews = mutableListOf<DealGradeView>()
    /**
     * Bid/ask price and volume from the previous updateDeal, used to work out volume deltas.
     */
    private val gradeItems = mutableListOf<GradeData>()

    /**
     * The single live stream subscription. It is replaced on each getStallData and disposed on
     * pause.
     */
    private var disposable: Disposable? = null

    private val usPopupWindow: UsStallPopupWindow by usPopupLazy

    /**
     * Only data-source events that have no error reach updateDeal.
     */
    private val dataSourceFilter =
        Predicate { realtimeStream: RealtimeStream -> realtimeStream.isDataSource }
    private val noErrorDataFilter =
        Predicate { realtimeStream: RealtimeStream -> realtimeStream.error == null }

    /**
     * US order book gear: 2 for Nasdaq, 5 for national
     */
    private var usGear: Int = 2


    /**
     * A stream opens only for US-market stocks when the user's level is at least 2 and 2 ≤ usGear
     * ≤ level. For example, a level-2 user on gear 5 gets no stream. The old stream is disposed
     * first, so switching gears always stops it.
     */
    override fun getStallData() {
        val quoteStock = viewModel?.getStock() ?: return
        val userLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(quoteStock.market)
        disposeStream()

        if(userLevel < 2 || usGear < 2 || "us"!=quoteStock.market || usGear>userLevel){
            return
        }
        disposeStream()
        // usGear is passed as the stream's level argument.
        val realtimeStream = QuoteManager.buildRealtimeStream(
            StockID(quoteStock), 0, "ob", usGear
        )
        val quoteFrequency = GlobalSettingManager.get()
            .quotesResendFreq

        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(realtimeStream, quoteFrequency)
            .filter(dataSourceFilter)
            .filter(noErrorDataFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onNext(realtimeStream: RealtimeStream?) {
                    super.onNext(realtimeStream)
                    val quoteInfo = realtimeStream?.singleInfo
                    updateDeal(quoteInfo, realtimeStream?.quoteLevel)
                }

                override fun onSubscribe(d: Disposable?) {
                    super.onSubscribe(d)
                    // Keeps the handle so disposeStream and onFragmentResume can see it.
                    disposable = d
                }
            })
    }

    /**
     * Does nothing when no stream exists or it is already disposed.
     */
    private fun disposeStream() {
        if (disposable == null || disposable!!.isDisposed()) {
            return
        }
        disposable?.dispose()
    }
    //endregion

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFragmentPause() {
        disposeStream()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFragmentResume() {
        updateUsGear(viewModel?.getStock())
        // Reopens only a stream that existed and has since been disposed, as after a pause. A
        // stream that never opened stays closed.
        if (disposable != null && disposable!!.isDisposed) {
            getStallData()
        }
    }

    fun updateGrades(
        dealCount: Int, quoteInfo: QuoteInfo?,
        dataList: List<PositionQuoteData.PositionItem> //实时报价列表
    ) {
        // With no quote, prices are formatted with a base of 3.
        val priceBase = quoteInfo?.price_base ?: 3
        var latestPrice = 0.0
        // The reference price is close during simple quote hours and pclose otherwise, or 0.0
        // without data. It is passed to each row's bindData.
        if (quoteInfo?.isSimpleQuoteHours == true) {
            val quote_data = quoteInfo.quote_data
            if (quote_data != null) {
                latestPrice = quote_data.close
            }
        } else {
            quoteInfo?.let {
                val quote_data = it.quote_data
                if (quote_data != null) {
                    latestPrice = quote_data.pclose
                }
            }
        }

        val realRowCount = dataList.size
        val viewRowCount = gradeViews.size

        // At most 10 rows are handled; a dealCount above 10 draws 10.
        for (i in 0..9) {
            if (i < dealCount) {
                var view: DealGradeView?
                if (i < viewRowCount) {
                    view = gradeViews[i]
                    view.visibility = View.VISIBLE
                } else {
                    view = LayoutInflater.from(context)
                        .inflate(R.layout.item_deal_grade, this, false) as DealGradeView
                    // The broker setting is decided once, when the row is inflated.
                    view.setShowBroker(
                        QuoteFormatter.isHKStock(quoteInfo) && SingleManager.getUserInfo().hkLevel == 3
                    )
                    binding.llGradeRows.addView(view)
                    gradeViews.add(view)
                }
                if (i == 0) {
                    view.setGradeColors(
                        ResourceUtils.getColor(R.color.stall_buy_bg),
                        ResourceUtils.getColor(R.color.stall_sell_bg)
                    )
                }

                var buyGrade: GradeData? = null
                var sellGrade: GradeData? = null
                if (i < realRowCount) {
                    val rowItem = dataList[i]
                    view.bindData(rowItem, latestPrice, priceBase)
                    // Matching is by price and side, not by row index. For example, a bid at 10.5
                    // that was 200 and is now 350 shows +150. An unchanged volume finds no match
                    // and leaves the marker as it was.
                    for (grade in gradeItems) {
                        if (grade.price == rowItem.bid_price && grade.isBuy && grade.vol != rowItem.bid_size) {
                            buyGrade = grade
                            break
                        }
                    }
                    if (buyGrade != null) {
                        view.buyChangeView.reset()
                        view.buyChangeView.showChange(rowItem.bid_size - buyGrade.vol)
                    }

                    for (grade in gradeItems) {
                        if (grade.price == rowItem.ask_price && !grade.isBuy && grade.vol != rowItem.ask_size) {
                            sellGrade = grade
                            break
                        }
                    }
                    if (sellGrade != null) {
                        view.sellChangeView.reset()
                        view.sellChangeView.showChange(rowItem.ask_size - sellGrade.vol)
                    }
                } else {
                    // Rows beyond the received levels are bound empty, so stale values are
                    // cleared.
                    view.bindData(null, latestPrice, priceBase)
                }

                view.setStallInfo(
                    QuoteFormatter.isUsQuote(quoteInfo),
                    ResourceUtils.getString(if (usGear == 2) R.string.stall_us_nasdaq else R.string.stall_us_national)
                )

                // Sizes are applied to newly inflated rows and when the row count changes from the last call.
                if (dealCount != gradeCount || i >= viewRowCount) {
                    val height: Int
                    val textSize: Int
                    val brokerMinWidth: Int
                    // One row is 44dp with text size 15 (13 for HK) and broker width 26. Multiple
                    // rows are 24dp with text size 11 and width 22.
                    if (dealCount == 1) {
                        height = DensityUtils.dpToPx(44f)
                        textSize = if (QuoteFormatter.isHKStock(quoteInfo)) 13 else 15
                        brokerMinWidth = 26
                    } else {
                        height = DensityUtils.dpToPx(24f)
                        textSize = 11
                        brokerMinWidth = 22
                    }

                    val params = view.layoutParams
                    params.height = height
                    view.layoutParams = params
                    view.setTextSize(textSize)
                    view.setBrokerMinWidth(brokerMinWidth)
                }
            } else {
                // Surplus rows stay in gradeViews so a larger count can reuse them.
                if (i < viewRowCount) {
                    // 多余的隐藏
                    gradeViews[i].visibility = View.GONE
                }
            }
        }

        // Saved for the next call's resize check and for later updateDeal calls.
        gradeCount = dealCount
    }
}
