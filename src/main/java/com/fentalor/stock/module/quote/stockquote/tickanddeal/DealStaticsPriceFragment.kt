/*
 * Shows trade statistics grouped by price for one stock as summary figures, a buy/sell/neutral pie
 * chart and a per-price list. The view model comes from the host activity's ViewModelProvider, so
 * fragments on the same activity get the same TickDealViewModel and LiveData. Each user input
 * (count spinner, title column, pull to refresh, UI state change) first writes to the
 * DealStaticsParams taken from that view model and then calls loadDealStatics. Results arrive
 * through dealStaticsLiveData into updateStatics, and dealStaticsStateLiveData ends the refresh
 * animation. The lateinit params and adapter are assigned in initView and the observers use them,
 * so they must be set before any data is delivered.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentDealStaticsPriceBinding
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.model.DealStaticsParams
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.yx.basic.base.BaseBindModelFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData

/**
 * 成交统计按价格 图表Fragment
 */
class DealStaticsPriceFragment: BaseBindModelFragment<FragmentDealStaticsPriceBinding, TickDealViewModel>(), LandTitleContainer.ChangeListener {

    private lateinit var adapter: DealStaticsAdapter
    private lateinit var params: DealStaticsParams

    override fun getLayoutId(): Int {
        return R.layout.fragment_deal_statics_price
    }

    override fun provideViewModel(): TickDealViewModel {
        // Scoped to the activity rather than this fragment, so the view model and its state
        // outlive this fragment's view.
        return ViewModelProvider(mActivity as FragmentActivity)[TickDealViewModel::class.java]
    }

    override fun initView(view: View?) {
        super.initView(view)

        // Must be assigned before setupSpinner and setupLandTitle, which both read or write
        // params.
        params = viewModel.dealStaticsParams

        setupSpinner()

        setupPieChart()

        setupLandTitle()

        setupRecyclerView()

        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadDealStatics()
        }

        // Pull to refresh is allowed only while the app bar is fully expanded (offset 0); any
        // collapse gives a negative offset and disables it.
        binding.appBar.addOnOffsetChangedListener { appbar, verticalOffset ->
            //处理滚动问题
            binding.refreshLayout.setEnableRefresh(verticalOffset >= 0)
        }

        //美股无权限
        if (viewModel.stock.isUSStock() && !SingleManager.getUserInfo().hasUsaNationQuote()) {
            //有提示权限
            if (SingleManager.getUserInfo().hasGrayBit30()) {
                // The upgrade banner shows only for a US stock whose user lacks hasUsaNationQuote
                // and has hasGrayBit30; every other case hides it.
                binding.layoutUsUpgrade.visibility = View.VISIBLE
            } else {
                binding.layoutUsUpgrade.visibility = View.GONE
            }
        } else {
            binding.layoutUsUpgrade.visibility = View.GONE
        }

        binding.tvUpgrade.setOnSafeClickWithThrottle {
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=1"))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.dealStaticsLiveData.observe(viewLifecycleOwner) {
            updateStatics(it)
        }

        viewModel.dealStaticsStateLiveData.observe(viewLifecycleOwner) {
            finishRefresh()
        }

        // Only a value of true triggers a load; false or null is ignored.
        viewModel.quoteReadyLiveData.observe(viewLifecycleOwner) { ready ->
            if (ready == true) {
                viewModel.loadDealStatics()
            }
        }

        // When updateFilter returns true the price type is reset to 0 before reloading; the reload
        // runs in either case.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { uiState ->
            if (binding.titleLayout.landTitle.updateFilter(
                    uiState.selectedTitle,
                    uiState.priceType,
                    uiState.sortOrder
                )
            ) {
                params.setPriceType(0)
            }
            viewModel.loadDealStatics()
        }
    }

    private fun setupSpinner() {
        val itemAdapter = ArrayAdapter.createFromResource(mActivity, R.array.deal_counts, R.layout.item_spinner_deal)
        itemAdapter.setDropDownViewResource(R.layout.item_spinner_drop_deal)
        binding.spinnerCount.dropDownVerticalOffset = DensityUtils.dpToPx(35.0f)
        binding.spinnerCount.adapter = itemAdapter
        // The selected position is stored as the count index, so the order of entries in
        // R.array.deal_counts defines which index means which count.
        binding.spinnerCount.onItemSelectedListener = object: EmptySelectionListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                params.setCountIndex(position)
                viewModel.loadDealStatics()
            }
        }
    }

    /**
     * 饼状图
     */
    private fun setupPieChart() {
        binding.pieChart.run {
            setUsePercentValues(false)
            description.isEnabled = false
            isDrawHoleEnabled = false
            setDrawCenterText(false)

            //旋转设置
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
            setNoDataText(ResourceUtils.getString(R.string.empty_default))
            setNoDataTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
        }

        // With colorScheme 2 the buy dot is green and the sell dot red; any other value swaps
        // them.
        val isTraduceUpIsGreen = SingleManager.getUserInfo().colorScheme == 2
        val drawableBuy = if (isTraduceUpIsGreen) {
            ResourceUtils.getDrawableFrom(mActivity, R.drawable.dot_green)
        } else {
            ResourceUtils.getDrawableFrom(mActivity, R.drawable.dot_red)
        }
        val drawableSell = if (isTraduceUpIsGreen) {
            ResourceUtils.getDrawableFrom(mActivity, R.drawable.dot_red)
        } else {
            ResourceUtils.getDrawableFrom(mActivity, R.drawable.dot_green)
        }

        binding.buyDot.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableBuy, null,null, null)
        binding.sellDot.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableSell, null,null, null)
    }

    private fun setupLandTitle() {
        binding.titleLayout.landTitle.run {
            setDoubleStatus(true)
            reset()
            // Price type 0 maps to title status 1 and any other price type to status 2.
            setTitleStatus(params.getSelectedTitle(), if (params.getPriceType() == 0) {
                1
            } else {
                2
            })
            setChangeListener(this@DealStaticsPriceFragment)
        }
    }

    private fun setupRecyclerView() {
        // View type 100 keeps up to 20 recycled holders in the pool.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(100, 20)
        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(mActivity).color(R.color.dividerColor)
                .size(UIUtil.dpToPx(1.0f))
                .margin(UIUtil.dpToPx(12.0f),UIUtil.dpToPx(12.0f)).build())

        adapter = DealStaticsAdapter(mActivity)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 更新成交统计信息
     * @param staticsData
     */
    private fun updateStatics(staticsData: DealStaticsData?) {
        // Data is ignored unless displayMode is 0, which leaves the views showing what they held
        // before.
        if (viewModel.displayMode != 0) {
            return
        }

        binding.tvPriceAverage.text = formatAvgPrice(staticsData)
        binding.tvCount.text = formatTotalTradeCount(staticsData)
        binding.tvVolume.text = formatTotalTradeVolume(staticsData)

        // A null result skips the pie chart update but still passes null to the adapter.
        updatePieChart(staticsData)

        adapter.setPriceList(staticsData?.priceData)
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新饼状图
     * @param staticsData
     */
    private fun updatePieChart(staticsData: DealStaticsData?) {
        // Unlike the summary texts, the pie chart and its labels keep their previous contents when
        // the data is null.
        if (staticsData == null) {
            return
        }
        binding.tvBuy.text = formatTotalBidCount(staticsData)
        binding.tvSell.text = formatTotalAskCount(staticsData)
        binding.tvNeutral.text = formatTotalBothCount(staticsData)

        val buyEntry: PieEntry = PieEntry(staticsData.totalBidCount.toFloat())
        val sellEntry: PieEntry = PieEntry(staticsData.totalAskCount.toFloat())
        val neutralEntry: PieEntry = PieEntry(staticsData.totalBothCount.toFloat())

        val entryList: List<PieEntry> = listOf(buyEntry, sellEntry, neutralEntry)
        val pieDataSet: PieDataSet = PieDataSet(entryList, null)
        // Colors apply in entry order: the buy slice gets the fall color, the sell slice the rise
        // color and the neutral slice the flat color.
        pieDataSet.setColors(listOf(
                CommonUtils.getPriceFallColor(),
                CommonUtils.getPriceRiseColor(),
                ResourceUtils.getColor(R.color.flat)))
        pieDataSet.setDrawValues(false)

        val pieData = PieData(pieDataSet)
        binding.pieChart.setData(pieData)
        // Clears any highlighted slice left from earlier data.
        binding.pieChart.highlightValues(null)
        binding.pieChart.invalidate()
        binding.pieChart.legend.isEnabled = false

        binding.pieChart.run {
            // The center text shows only when all three counts are zero; for example 0, 0, 0 shows
            // the empty text, while 0, 5, 0 hides it.
            this.setDrawCenterText(staticsData.totalAskCount == 0L && staticsData.totalBidCount == 0L && staticsData.totalBothCount == 0L)
            this.setCenterText(ResourceUtils.getString(R.string.empty_default))
            this.setCenterTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
        }
    }

    private fun finishRefresh() {
        // Same displayMode guard as updateStatics, so the refresh animation is left running when
        // the mode is not 0.
        if (viewModel.displayMode != 0) {
            return
        }
        binding.refreshLayout.finishRefresh()
    }

    /**
     * 切换价格维度
     * @param titleIndex
     * @param titleStatus
     */
    override fun onTitleChanged(titleIndex: Int, titleStatus: Int) {
        // Title indices 0 to 5 map to the same price type number; any other index leaves the price
        // type unchanged while the sort order is still updated and data reloaded.
        when (titleIndex) {
            0 -> params.setPriceType(0)
            1 -> params.setPriceType(1)
            2 -> params.setPriceType(2)
            3 -> params.setPriceType(3)
            4 -> params.setPriceType(4)
            5 -> params.setPriceType(5)
        }

        // Title status 1 gives sort order 0, and every other status gives 1.
        params.setSortOrder(if (titleStatus == 1) 0 else 1)

        viewModel.loadDealStatics()
    }

    companion object {
        fun newInstance(): DealStaticsPriceFragment {
            return DealStaticsPriceFragment()
        }
    }

}
