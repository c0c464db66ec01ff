/*
 * Shows the profile tab for an ETF or ETN, with a Hong Kong or US layout chosen by the market of
 * the stock held in the shared StockDetailViewModel. initView must run first: it finds that view
 * model, inflates only the matching ViewStub, caches that layout's views and builds its
 * RecyclerView adapters, then calls refreshData. refreshData fetches the market's profile through
 * ProfileHttpLoader and fills the cached views and adapters on the main thread, then fetches a
 * wiki summary that makes the wiki entry visible when one exists. The other market's view fields
 * stay null, so every write to them goes through safe calls.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.EtfCompositionActivity
import com.fentalor.stock.module.quote.stockquote.EtfCompositionChangeActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyCodes
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWiki
import com.fentalor.stock.module.quote.stockquote.model.ReturnInfoRow
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.profile.ProfileHttpLoader
import com.yx.basic.model.http.api.profile.response.HkEtfProfileResponse
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlin.math.abs

class EtfProfileFragment : BaseStockTabFragment(), RefreshableFragment {

    /**
     * Set in initView from the nearest StockDetailFragment ancestor and null before that; reads
     * use safe calls except in the wiki click handler, which asserts it non-null.
     */
    private var stockDetailViewModel: StockDetailViewModel? = null
    /**
     * One loader instance serves both the HK and US profile requests on every refresh.
     */
    private val profileHttpLoader = ProfileHttpLoader()

    // 港股视图（股票详情）
    private var hkStubView: View? = null
    /**
     * The fields down to stockNameView are assigned only in bindHkViews; etfTypeView and
     * targetIndexView are also assigned in bindUsViews, but initView runs only one of the two, so
     * each holds the view from the layout that was inflated.
     */
    private var etfTypeView: TextView? = null
    private var netAssetView: TextView? = null
    private var publisherView: TextView? = null
    private var targetIndexView: TextView? = null
    private var fundManagerView: TextView? = null
    private var fundScaleView: TextView? = null
    private var listingDateView: TextView? = null
    private var feeRatioView: TextView? = null
    private var dividendPolicyView: TextView? = null
    private var investObjectiveView: TextView? = null
    private var incomeStateLayout: StateLayout? = null
    private var incomeRecyclerView: RecyclerView? = null
    /**
     * Holds ReturnInfoRow items drawn by IncomeRangeInjector; it gets new rows only from an HK
     * response with exactly two returns entries.
     */
    private var incomeAdapter: SlimAdapter? = null
    private var stockNameView: TextView? = null

    // 美股视图（股票详情）
    private var usStubView: View? = null
    /**
     * The fields from here down are assigned only in bindUsViews and stay null for HK stocks.
     */
    private var custodianView: TextView? = null
    private var etfIntroductionView: TextView? = null
    private var issueDateView: TextView? = null
    private var fiscalEndView: TextView? = null
    private var leverageView: TextView? = null
    private var rateFrequencyView: TextView? = null
    private var tradeUnitView: TextView? = null
    private var changeStateLayout: StateLayout? = null
    private var changeRecyclerView: RecyclerView? = null
    /**
     * Holds ElementChangeInfoBean items from the US response, drawn by ElementChangeInjector.
     */
    private var changeAdapter: SlimAdapter? = null
    private var compositionStockView: TextView? = null
    private var compositionStateLayout: StateLayout? = null
    private var compositionRecyclerView: RecyclerView? = null
    /**
     * Holds ElementInfoBean items; its inline injector reads this same adapter's first item to
     * size each row's bar.
     */
    private var compositionAdapter: SlimAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_etf_profile

    override fun getTabKey(): Int {
        return 503
    }

    /**
     * The view model must be resolved before a stub is chosen or data is loaded, since both read
     * its stock. When the stock is neither HK nor US, no stub is inflated, all profile views stay
     * null and refreshData ends up loading only the wiki summary.
     */
    override fun initView(view: View) {
        super.initView(view)

        // 向上查找 StockDetailFragment，共用其 ViewModel
        var fragment: Fragment? = this
        // The walk checks parents only, never this fragment itself; with no StockDetailFragment
        // ancestor it ends with fragment set to null.
        while (fragment != null) {
            fragment = fragment.parentFragment
            if (fragment is StockDetailFragment) {
                break
            }
        }
        // With no such ancestor the fallback scopes the view model to this fragment, giving a
        // separate instance rather than the shared one.
        stockDetailViewModel = ViewModelProvider(fragment ?: this)
            .get(StockDetailViewModel::class.java)

        when {
            stockDetailViewModel?.stock?.isHKStock() == true -> {
                // 港股
                hkStubView = view.findViewById<ViewStub>(R.id.stub_hk_etf)?.inflate()
                // A missing stub leaves hkStubView null, and bindHkViews then returns without
                // binding anything.
                bindHkViews(hkStubView)
            }
            stockDetailViewModel?.stock?.isUSStock() == true -> {
                // 美股
                usStubView = view.findViewById<ViewStub>(R.id.stub_us_etf)?.inflate()
                bindUsViews(usStubView)
            }
        }
        // The wiki entry sits in the fragment's root view, so its click handler is bound for any
        // market.
        bindWikiEntry(view)
        // Data is requested only after the views and adapters exist, because the callbacks write
        // straight into them.
        refreshData()
    }

    /**
     * Each call starts new requests whose results overwrite the view text and replace the adapter
     * data. The market checks repeat those in initView, so the request matches the inflated
     * layout.
     */
    fun refreshData() {
        when {
            stockDetailViewModel?.stock?.isHKStock() == true -> {
                loadHkProfile()
            }

            stockDetailViewModel?.stock?.isUSStock() == true -> {
                loadUsProfile()
            }
        }
        loadWikiSummary()
    }

    /**
     * Caches the HK layout's views and sets up the returns list. The type label reads ETF when
     * getType3() is 20102 and ETN for any other value.
     */
    private fun bindHkViews(view: View?) {
        if (view == null) return
        // 填 ETF/ETN 类型标签
        stockDetailViewModel?.stock?.let { stock ->
            view.findViewById<TextView>(R.id.tv_etf_type_label)?.text = ResourceUtils.getFormattedString(
                R.string.etf_type, if (stock.getType3() == 20102) "ETF" else "ETN"
            )
        }
        etfTypeView = view.findViewById(R.id.tv_etf_type)
        netAssetView = view.findViewById(R.id.tv_net_asset)
        publisherView = view.findViewById(R.id.tv_publisher)
        targetIndexView = view.findViewById(R.id.tv_target_index)
        fundManagerView = view.findViewById(R.id.tv_fund_manager)
        fundScaleView = view.findViewById(R.id.tv_fund_scale)
        listingDateView = view.findViewById(R.id.tv_listing_date)
        feeRatioView = view.findViewById(R.id.tv_fee_ratio)
        dividendPolicyView = view.findViewById(R.id.tv_dividend_policy)
        investObjectiveView = view.findViewById(R.id.tv_investment_objective_content)
        incomeStateLayout = view.findViewById(R.id.income_state_layout)
        incomeRecyclerView = view.findViewById(R.id.income_recycler_view)

        // The name comes from the view model's stock, not the profile response, so it shows before
        // any request returns.
        stockNameView = view.findViewById(R.id.tv_stock_name)
        stockNameView?.let {
            val stock = stockDetailViewModel?.stock
            it.text = stock?.getName()
        }

        // Without a layout manager the RecyclerView lays out no rows.
        incomeRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // Registers IncomeRangeInjector for item_etf_income rows; the adapter kept here is the one
        // loadHkProfile later fills.
        incomeAdapter = SlimAdapter.create()
            .register(R.layout.item_etf_income, IncomeRangeInjector)
            .attachTo(incomeRecyclerView)
    }

    /**
     * Caches the US layout's views, sets up the change and composition lists, and wires taps to
     * the two composition screens. Both labels apply the same check as the HK layout: type 20102
     * reads ETF, any other value ETN.
     */
    private fun bindUsViews(view: View?) {
        if (view == null) return
        // 填 ETF/ETN 类型标签
        stockDetailViewModel?.stock?.let { stock ->
            view.findViewById<TextView>(R.id.tv_etf_type_label)?.text =
                ResourceUtils.getFormattedString(
                    R.string.etf_full_name, if (stock.getType3() == 20102) "ETF" else "ETN"
                )
            view.findViewById<TextView>(R.id.tv_etf_introduction_label)?.text =
                ResourceUtils.getFormattedString(
                    R.string.etf_introduction, if (stock.getType3() == 20102) "ETF" else "ETN"
                )
        }
        etfTypeView = view.findViewById(R.id.tv_etf_type)
        custodianView = view.findViewById(R.id.tv_custodian)
        etfIntroductionView = view.findViewById(R.id.tv_etf_introduction)
        targetIndexView = view.findViewById(R.id.tv_target_index)
        issueDateView = view.findViewById(R.id.tv_issue_date)
        fiscalEndView = view.findViewById(R.id.tv_fiscal_end)
        leverageView = view.findViewById(R.id.tv_leverage)
        rateFrequencyView = view.findViewById(R.id.tv_rate_frequency)
        tradeUnitView = view.findViewById(R.id.tv_trade_unit)
        changeStateLayout = view.findViewById(R.id.change_state_layout)

        changeRecyclerView = view.findViewById(R.id.change_recycler_view)
        changeRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // Only the change list gets dividers; the composition list has none.
        changeRecyclerView?.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mActivity)
                .colorResId(R.color.dividerColor).sizeResId(R.dimen.divider_height).build()
        )
        changeAdapter = SlimAdapter.create()
            .register(R.layout.item_etf_composition_change, ElementChangeInjector)
            .attachTo(changeRecyclerView)
        // This lookup is not null-checked, so the US layout must contain tv_composition_change or
        // binding throws.
        view.findViewById<View>(R.id.tv_composition_change).setOnClickListener {
            EtfCompositionChangeActivity.launcher.start(
                mActivity,
                stockDetailViewModel?.stock
            )
        }

        // Tapping the composition header opens the full holdings screen; its text is set later to
        // the summed ratio.
        compositionStockView = view.findViewById(R.id.tv_composition_stock)
        compositionStockView?.setOnClickListener {
            EtfCompositionActivity.launch(
                mActivity,
                stockDetailViewModel?.stock
            )
        }
        compositionStateLayout = view.findViewById(R.id.composition_state_layout)
        compositionRecyclerView = view.findViewById(R.id.composition_recycler_view)
        compositionRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // The composition injector is inline because it reads compositionAdapter itself: each
        // row's bar is sized against the adapter's first item.
        compositionAdapter = SlimAdapter.create()
            .register<UsEtfProfileResponse.ElementInfoBean>(R.layout.item_etf_composition,
                SlimInjector { bean, holder ->
                    holder.setText(
                        R.id.tv_stock_name,
                        String.format("[%s] %s", bean.getSecuCodeElement(), bean.getSecuElement())
                    )
                    // Pillar and holder split the row by ConstraintLayout horizontal weights: the
                    // pillar gets this item's ratio and the holder gets the first item's ratio
                    // minus it. With a first ratio of 12.5 and this one 5.0, the weights are 5.0
                    // and 7.5, so the bar takes 40% of the space; the first row's holder weight is
                    // 0, so its bar takes all of it.
                    val tvPillarView: View = holder.findViewById(R.id.tv_pillar)
                    tvPillarView.setBackgroundResource(R.drawable.shape_bg_progress_gradient_blue)
                    var layoutParams = tvPillarView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.horizontalWeight = bean.getInvestmentRationElement().toFloat()
                    tvPillarView.layoutParams = layoutParams
                    val tvHolderView: View = holder.findViewById(R.id.tv_holder)
                    layoutParams = tvHolderView.layoutParams as ConstraintLayout.LayoutParams
                    // Rows bind only after updateData has put items in the adapter, so the list
                    // has a first item by then.
                    val maxElementInfoBean =
                        compositionAdapter!!.getData()[0] as UsEtfProfileResponse.ElementInfoBean
                    layoutParams.horizontalWeight =
                        (maxElementInfoBean.getInvestmentRationElement() - bean.getInvestmentRationElement()).toFloat()
                    tvHolderView.layoutParams = layoutParams
                    // The name reads as the code in square brackets followed by the name; the
                    // proportion below is the ratio to 2 decimals with a percent sign.
                    holder.setText(
                        R.id.tv_proportion,
                        NumberFormatUtils.formatFixed(2, bean.getInvestmentRationElement()) + "%"
                    )
                    // Rows whose bean has isExist false ignore taps; other rows open a detail
                    // screen for a Stock built from the bean's unique code.
                    holder.itemView.setOnClickListener {
                        if (!bean.isExist) {
                            return@setOnClickListener
                        }
                        StockDetailActivity.start(
                            mActivity,
                            Stock.newStock(bean.getUniqueSecuCodeElement())
                        )
                    }
                }).attachTo(compositionRecyclerView)
    }

    /**
     * The URL is built at tap time, with %s replaced by the current stock id; the non-null
     * assertion holds only after initView has set the view model.
     */
    private fun bindWikiEntry(view: View) {
        view.findViewById<View>(R.id.layout_wiki).setOnClickListener {
            val url = UrlConfig.buildApiUrl("/hqzx/news/stock-encyc.html?code=%s#/")
            CommonWebViewActivity.start(
                mActivity, "",
                String.format(url, stockDetailViewModel!!.stock.getId())
            )
        }
    }

    /**
     * Returns without a request when there is no stock or its id is empty, leaving every view
     * untouched. The chain ties the request to the fragment lifecycle and drops failed responses
     * through HkEtfProfileFilter. It then delivers on the main thread, because the callbacks write
     * to views.
     */
    private fun loadHkProfile() {
        if (stockDetailViewModel?.stock == null || TextUtils.isEmpty(stockDetailViewModel?.stock?.getId())) {
            return
        }
        profileHttpLoader.getHkkEtfProfile(stockDetailViewModel?.stock?.getId())
            .compose(bindToLifecycle())
            .filter(HkEtfProfileFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<BaseResponse<HkEtfProfileResponse>>() {
                // On failure only the returns list switches to its empty view; the basic info
                // fields keep whatever text they had.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    incomeStateLayout?.showEmptyView()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<HkEtfProfileResponse>?) {
                    super.onSuccess(response)
                    // Every text field falls back to "--" when its value is blank; the fund
                    // manager always shows "--".
                    if (response?.getData() != null) {
                        val hk = response.getData()
                        hk.basicInfo?.let { basic ->
                            etfTypeView?.text = if (basic.getEtfName().isNullOrBlank()) "--" else basic.getEtfName()
                            // Net value and total assets each append the currency symbol from
                            // CurrencyCodes, or nothing when it has none.
                            netAssetView?.text =
                                QuoteFormatter.formatValue(basic.getUnitNv()) + (CurrencyCodes.toSymbol(basic.getUnitNvCurr())
                                    ?: "")
                            publisherView?.text =
                                if (basic.getPublisher().isNullOrBlank()) "--" else basic.getPublisher()
                            targetIndexView?.text =
                                if (basic.getTargetIndex().isNullOrBlank()) "--" else basic.getTargetIndex()
                            fundManagerView?.text = "--"
                            fundScaleView?.text =
                                QuoteFormatter.formatValue(basic.getTotalAssetnv()) + (CurrencyCodes.toSymbol(basic.getTotalAssetnvCurrency())
                                    ?: "")

                            // The listed date is read as a date-time and shown as a
                            // slash-separated date.
                            listingDateView?.text = if (basic.getListedDate().isNullOrBlank()) "--" else DateUtils.convert(basic.getListedDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                            // The fee ratio comes as a fraction and is shown as a percent: 0.0125
                            // becomes 1.25 inside fee_ratio_year; zero or a negative value shows
                            // "--".
                            feeRatioView?.text = if (basic.getTotalFeeRatio() > 0) ResourceUtils.getFormattedString(R.string.fee_ratio_year, NumberFormatUtils.formatFixedDigits(2, basic.getTotalFeeRatio() * 100)) else "--"
                            dividendPolicyView?.text = if (basic.getDividendPolicy().isNullOrBlank()) "--" else basic.getDividendPolicy()
                            investObjectiveView?.text = if (basic.getInvestTarget().isNullOrBlank()) "--" else basic.getInvestTarget()
                        }
                        // Exactly two entries are required, and each row takes the same period's
                        // value from it[0] and it[1]. Any other size, including an empty list,
                        // returns from onSuccess itself, because let is inline. The state layout
                        // step below is then skipped and the list keeps its earlier state.
                        hk.returnsInfo?.let {
                            if (it.size != 2) {
                                return
                            }
                            // The six period rows, in fixed order, replace the adapter's data in a
                            // single updateData call.
                            val list = ArrayList<ReturnInfoRow>()
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.seven_day),
                                    it[0].getRrinSingleWeek(),
                                    it[1].getRrinSingleWeek()
                                )
                            )
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.thirty_day),
                                    it[0].getRrinSingleMonth(),
                                    it[1].getRrinSingleMonth()
                                )
                            )
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.sixty_day),
                                    it[0].getRrinThreeMonth(),
                                    it[1].getRrinThreeMonth()
                                )
                            )
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.hundred_twenty_day),
                                    it[0].getRrinSixMonth(),
                                    it[1].getRrinSixMonth()
                                )
                            )
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.one_year),
                                    it[0].getRrinSingleYear(),
                                    it[1].getRrinSingleYear()
                                )
                            )
                            list.add(
                                ReturnInfoRow(
                                    ResourceUtils.getString(R.string.year_to_date),
                                    it[0].getRrSinceThisYear(),
                                    it[1].getRrSinceThisYear()
                                )
                            )
                            incomeAdapter?.updateData(list)
                        }
                    }
                    // This is reached only when the data is null, returnsInfo is null, or it had
                    // two entries. So the list shows for two entries and the empty view shows for
                    // missing data.
                    if (response?.getData() != null && response.getData().returnsInfo?.isNotEmpty() == true) {
                        incomeStateLayout?.showCustomView()
                    } else {
                        incomeStateLayout?.showEmptyView()
                    }
                }
            })
    }

    /**
     * Uses the same stock guard and lifecycle binding as the HK path; UsEtfProfileFilter drops
     * failed responses before they reach the callback.
     */
    private fun loadUsProfile() {
        if (stockDetailViewModel?.stock == null || TextUtils.isEmpty(stockDetailViewModel?.stock?.getId())) {
            return
        }
        profileHttpLoader.getUskEtfProfile(stockDetailViewModel?.stock?.getId())
            .compose(bindToLifecycle())
            .filter(UsEtfProfileFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<BaseResponse<UsEtfProfileResponse>>() {
                // On failure both US lists show their empty views; the basic info text is left as
                // it was.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    changeStateLayout?.showEmptyView()
                    compositionStateLayout?.showEmptyView()
                }

                override fun onSuccess(response: BaseResponse<UsEtfProfileResponse>?) {
                    super.onSuccess(response)
                    if (response?.getData() != null) {
                        val us = response.getData()
                        us.basicInfo?.let { basic ->
                            etfTypeView?.text = if (basic.getEtfName().isNullOrBlank()) "--" else basic.getEtfName()
                            custodianView?.text = if (basic.getCustodian().isNullOrBlank()) "--" else basic.getCustodian()
                            etfIntroductionView?.text = if (basic.getEtfIntroduction().isNullOrBlank()) "--" else basic.getEtfIntroduction()
                            targetIndexView?.text = if (basic.getPublisher().isNullOrBlank()) "--" else basic.getPublisher()
                            issueDateView?.text = if (basic.getIssueDate().isNullOrBlank()) "--" else DateUtils.convert(basic.getIssueDate(), "yyyy/MM/dd", "yyyy/MM/dd")
                            fiscalEndView?.text = if (basic.getEndOfFiscalYear().isNullOrBlank()) "--" else basic.getEndOfFiscalYear()
                            // Leverage picks a template by its sign and passes the absolute value
                            // to 2 decimals: -3 uses brief_negative_lever with 3, and exactly 0
                            // shows leverage_no. The trade unit below is always "--".
                            leverageView?.text = when {
                                basic.getLeverage() > 0f -> String.format(
                                    (ResourceUtils.getString(R.string.brief_positive_lever)),
                                    NumberFormatUtils.formatAbsFixed(
                                        2,
                                        abs(basic.getLeverage()).toDouble()
                                    )
                                )

                                basic.getLeverage() < 0f -> String.format(
                                    (ResourceUtils.getString(R.string.brief_negative_lever)),
                                    NumberFormatUtils.formatAbsFixed(
                                        2,
                                        abs(basic.getLeverage()).toDouble()
                                    )
                                )

                                else -> ResourceUtils.getString(R.string.leverage_no)
                            }
                            rateFrequencyView?.text =
                                if (basic.getRateFrequency().isNullOrBlank()) "--" else basic.getRateFrequency()
                            tradeUnitView?.text = "--"
                        }
                        // Change rows go to the adapter as they arrive; a null list leaves the old
                        // rows in place.
                        us.elementChangeInfo?.let {
                            changeAdapter?.updateData(it)
                        }

                        // The header shows the sum of all ratios: 30.5 and 20.25 give 50.75 in
                        // composition_stock. The list then replaces the adapter data, and its
                        // first item becomes the reference for every bar.
                        us.elementInfo?.let {
                            var percent = 0.0
                            for (bean in it) {
                                percent += bean.getInvestmentRationElement().toDouble()
                            }
                            compositionStockView?.text = ResourceUtils.getFormattedString(
                                R.string.composition_stock,
                                NumberFormatUtils.formatFixedDigits(2, percent)
                            )
                            compositionAdapter?.updateData(it)
                        }
                    }
                    // Each list switches on its own: the custom view for a non-empty list, the
                    // empty view for null data or a null or empty list.
                    if (response?.getData() != null && response.getData().elementChangeInfo?.isNotEmpty() == true) {
                        changeStateLayout?.showCustomView()
                    } else {
                        changeStateLayout?.showEmptyView()
                    }
                    if (response?.getData() != null && response.getData().elementInfo?.isNotEmpty() == true) {
                        compositionStateLayout?.showCustomView()
                    } else {
                        compositionStateLayout?.showEmptyView()
                    }
                }
            })
    }

    /**
     * Runs for any market, even when no profile layout was inflated, and is skipped only when
     * there is no stock. There is no filter here, so onSuccess checks isSuccess itself.
     */
    private fun loadWikiSummary() {
        stockDetailViewModel?.stock?.let { stock ->
            NewsHttpLoader().getStockWiki(stock.getId())
                .compose(bindToLifecycle())
                .subscribe(object : ResponseCallback<BaseResponse<StockWiki>>() {
                    // A failure is only logged; the wiki entry's visibility is not changed.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AppLog.debug(TAG, e.message)
                    }

                    override fun onSuccess(bean: BaseResponse<StockWiki>) {
                        super.onSuccess(bean)
                        // The fragment's view can be gone by the time the response arrives, and
                        // then nothing is shown.
                        val view = view ?: return
                        // An unsuccessful response or an empty summary only logs the message and
                        // leaves the entry's visibility unchanged.
                        if (!bean.isSuccess() || TextUtils.isEmpty(bean.getData().summary)) {
                            AppLog.debug(TAG, bean.getMsg())
                            return
                        }
                        // The divider and the entry are made visible together, and the icon loads
                        // with 4dp rounded corners and a gray placeholder.
                        view.findViewById<View>(R.id.view_divider_wiki).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.layout_wiki).visibility = View.VISIBLE
                        ImageLoader.loadRoundedWithPlaceholder(
                            context,
                            bean.getData().icon,
                            UIUtil.dpToPx(4f),
                            R.drawable.default_logo_gray,
                            view.findViewById<View>(R.id.image_circle) as ImageView?
                        )
                        (view.findViewById<View>(R.id.text_slogan) as TextView).text =
                            bean.getData().summary
                    }
                })
        }
    }
}
