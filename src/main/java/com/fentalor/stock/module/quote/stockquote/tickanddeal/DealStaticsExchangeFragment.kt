/*
 * Shows per-exchange deal statistics in a pull-to-refresh list backed by the activity-scoped
 * TickDealViewModel. initView builds the list and decides whether an upgrade is needed: a US stock
 * without a US quote level disables refresh, shows the upgrade group and shrinks the list. Loads
 * start when quoteReady is true or when the user pulls to refresh. New data goes through
 * updateViews into the adapter, and each state update stops the refresh spinner. updateViews and
 * finishRefresh do nothing unless displayMode is 0.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentDealStaticsExchangeBinding
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.yx.basic.base.BaseBindModelFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.util.DateUtils
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData
import com.brirotix.support.skin.SkinResources

class DealStaticsExchangeFragment : BaseBindModelFragment<FragmentDealStaticsExchangeBinding, TickDealViewModel>() {

    companion object FACTORY {
        fun newInstance(): DealStaticsExchangeFragment {
            return DealStaticsExchangeFragment()
        }
    }

    /**
     * Lazy, so the adapter is created on first use in initView.
     */
    private val adapter: DealStaticsExchangeAdapter by lazy { DealStaticsExchangeAdapter(mActivity) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_deal_statics_exchange
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Lets the pool keep up to 20 spare holders of view type 100.
        mViewBinding.recyclerView.recycledViewPool.setMaxRecycledViews(100, 20)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mViewBinding.recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(mActivity)
                .color(SkinResources.getColor(mActivity, R.color.dividerColor))
                .size(UIUtil.dpToPx(1f))
                .margin(UIUtil.dpToPx(12f), UIUtil.dpToPx(12f))
                .build())
        mViewBinding.recyclerView.adapter = adapter
        // Computed once here, so a later change to the stock or quote level only shows after the
        // view is rebuilt.
        val needUpgrade =
            viewModel.stock.isUSStock() && !SingleManager.getUserInfo()
                .hasUsQuoteLevel()
        mViewBinding.smartRefreshLayout.setEnableRefresh(!needUpgrade)
        mViewBinding.groupUpgrade.visibility = if (needUpgrade) View.VISIBLE else View.GONE
        // 非us市场用户或者权益用户，正常展示列表，否则将列表高度缩小为40dp，用户只能看到1条tip内容
        if (needUpgrade) {
            val params = mViewBinding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
            params.height = UIUtil.dpToPx(40f)
            mViewBinding.recyclerView.layoutParams = params
        }
        mViewBinding.tvUpgrade.setOnSafeClickWithThrottle {
            // Opens the US quote upgrade page in the in-app web view with an empty title.
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index?market=us&levelType=1"))
        }
        mViewBinding.smartRefreshLayout.setOnRefreshListener { viewModel.loadDealStaticsExchange() }
    }

    override fun provideViewModel(): TickDealViewModel {
        // Scoped to the activity, so this fragment shares one TickDealViewModel with
        // DealStaticsAdapter and anything else in the same activity.
        return ViewModelProvider(mActivity as FragmentActivity).get(TickDealViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is ignored, so every state update ends a pending pull refresh, provided
        // displayMode is 0.
        viewModel.dealStaticsExchangeStateLiveData.observe(viewLifecycleOwner, { finishRefresh() })
        // A null or false value starts no load.
        viewModel.quoteReadyLiveData.observe(viewLifecycleOwner, { if (it == true) viewModel.loadDealStaticsExchange() })
        viewModel.dealStaticsExchangeLiveData.observe(viewLifecycleOwner, { data -> updateViews(data) })
    }

    private fun updateViews(data: DealStaticsExchangeData?) {
        if (viewModel.displayMode != 0) {
            return
        }
        // Null data makes the left side true but the second check false, so both null data and a
        // zero latestTime show "--".
        if (data?.latestTime != 0L && data != null) {
            // latestTime is read as a yyyyMMddHHmmssSSS string, reformatted to month/day
            // hour:minute and followed by the US time label.
            mViewBinding.tvUpdateTime.text = ResourceUtils.getFormattedString(R.string.update_datetime, DateUtils.convertDateFormat(data.latestTime.toString(), "yyyyMMddHHmmssSSS", "MM/dd HH:mm") + " " + ResourceUtils.getString(R.string.us_time))
        } else {
            mViewBinding.tvUpdateTime.text = ResourceUtils.getFormattedString(R.string.update_datetime, "--")
        }
        // Null data clears the list, because the adapter then reports zero rows.
        adapter.setExchangeList(data?.exchangeData)
        adapter.notifyDataSetChanged()
    }

    private fun finishRefresh() {
        if (viewModel.displayMode != 0) {
            return
        }
        mViewBinding.smartRefreshLayout.finishRefresh()
    }

}
