/*
 * Shows profit and loss charts and text tips for the buyer and seller sides of the current option,
 * using the stock held by the shared StockDetailViewModel. When the fragment first becomes
 * visible, one request covers both sides. After that, four text views open a shared popup menu,
 * and each choice refreshes that side's tips and requests data for that side only. The chosen
 * price index is kept as an Int tag on tvTypeBuy and tvTypeSell, and the overlay choice as a
 * Boolean tag on tvBuyType and tvSellType. The tip builders and menus read these tags, so a tag
 * must be written before the tips are rebuilt.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.FragmentOptionAnalyzeBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.quote.view.option.OptionPopupWindow
import com.fentalor.stock.utils.ResourceUtils
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindModelFragment
import com.yx.basic.model.http.api.option.OptionAnalyzeHttpLoader
import com.yx.basic.model.http.api.option.request.OptionProfitLossRequest
import com.yx.basic.model.http.api.option.response.OptionProfitLossResponse
import com.yx.basic.model.http.engine.base.BaseResponse

class OptionAnalyzeFragment : BaseBindModelFragment<FragmentOptionAnalyzeBinding, StockDetailViewModel>() {
    /**
     * Created on first use and reused by all four anchors; its listener and items are replaced
     * each time it opens.
     */
    private var popupWindow: OptionPopupWindow? = null
    /**
     * Ensures the default two-sided request runs only on the first visible transition, not every
     * time the fragment is shown again.
     */
    private var isLoaded = false
    private val httpLoader = OptionAnalyzeHttpLoader()
    /**
     * One request object is mutated before every query: requestBeans for the two-sided load,
     * requestBean for a single-side reload.
     */
    private val request = OptionProfitLossRequest()

    // Shares the view model of the enclosing StockDetailFragment, falling back to this fragment
    override fun provideViewModel(): StockDetailViewModel {
        // The loop checks ancestors only, never this fragment itself. With no StockDetailFragment
        // above, it runs to the top and ends with null, so the elvis below falls back to this
        // fragment's own store.
        var parentFragment: Fragment? = this
        while (parentFragment != null) {
            parentFragment = parentFragment.parentFragment
            if (parentFragment is StockDetailFragment) {
                break
            }
        }
        return ViewModelProvider(parentFragment ?: this)[StockDetailViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the put label unless call_put_flag is exactly 1, so a missing optionInfo
        // also shows put.
        var optionType = ResourceUtils.getString(R.string.put_option_1)
        if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) {
            optionType = ResourceUtils.getString(R.string.call_option_1)
        }
        with(mViewBinding) {
            //买方
            tvOptionTypeBuy.text = optionType
            //卖方
            tvOptionTypeSell.text = optionType
        }
        // The unit labels stay unset when optionInfo is null; otherwise both sides show the same
        // contractSize-based text.
        mViewModel.getCurrentStock().optionInfo?.also {
            with(mViewBinding) {
                val unit = ResourceUtils.getFormattedString(R.string.option_unit_stock, it.contractSize)
                tvBuyUnit.text = unit
                tvSellUnit.text = unit
            }
        }
        // No tags are set yet at this point, so every tip takes its no-overlay branch.
        with(mViewBinding) {
            tvBuyAdvantage.text = buildAdvantageTip(0)
            tvBuyWeakness.text = buildDeficiencyTip(0)
            tvSellAdvantage.text = buildAdvantageTip(1)
            tvSellWeakness.text = buildDeficiencyTip(1)
        }
    }

    /**
     * Picks one of eight strings by side (0 is buyer, any other value is seller), call or put
     * (call_put_flag 1 is call), and the side's overlay tag. Because the tag is compared with
     * true, a null or non-Boolean tag counts as no overlay. Example: tradeType 1, flag 1,
     * tvSellType.tag true gives call_sell_overlay_advantage_tip.
     */
    private fun buildAdvantageTip(tradeType: Int): String {
        return if (tradeType == 0) { // 买方
            if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) { // Call
                if (mViewBinding.tvBuyType.tag == true) {
                    ResourceUtils.getString(R.string.call_buy_overlay_advantage_tip)
                } else {
                    ResourceUtils.getString(R.string.call_buy_no_advantage_tip)
                }
            } else { // Put
                if (mViewBinding.tvBuyType.tag == true) {
                    ResourceUtils.getString(R.string.put_buy_overlay_advantage_tip)
                } else {
                    ResourceUtils.getString(R.string.put_buy_no_advantage_tip)
                }
            }
        } else {
            if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) {// Call
                if (mViewBinding.tvSellType.tag == true) {
                    ResourceUtils.getString(R.string.call_sell_overlay_advantage_tip)
                } else {
                    ResourceUtils.getString(R.string.call_sell_no_advantage_tip)
                }
            } else { // Put
                if (mViewBinding.tvSellType.tag == true) {
                    ResourceUtils.getString(R.string.put_sell_overlay_advantage_tip)
                } else {
                    ResourceUtils.getString(R.string.put_sell_no_advantage_tip)
                }
            }
        }
    }

    /**
     * Same selection as buildAdvantageTip, but over the eight deficiency strings; the two must
     * stay in step whenever the tags change.
     */
    private fun buildDeficiencyTip(tradeType: Int): String {
        return if (tradeType == 0) { // 买方
            if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) { // Call
                if (mViewBinding.tvBuyType.tag == true) {
                    ResourceUtils.getString(R.string.call_buy_overlay_deficiency_tip)
                } else {
                    ResourceUtils.getString(R.string.call_buy_no_deficiency_tip)
                }
            } else { // Put
                if (mViewBinding.tvBuyType.tag == true) {
                    ResourceUtils.getString(R.string.put_buy_overlay_deficiency_tip)
                } else {
                    ResourceUtils.getString(R.string.put_buy_no_deficiency_tip)
                }
            }
        } else {
            if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) {// Call
                if (mViewBinding.tvSellType.tag == true) {
                    ResourceUtils.getString(R.string.call_sell_overlay_deficiency_tip)
                } else {
                    ResourceUtils.getString(R.string.call_sell_no_deficiency_tip)
                }
            } else { // Put
                if (mViewBinding.tvSellType.tag == true) {
                    ResourceUtils.getString(R.string.put_sell_overlay_deficiency_tip)
                } else {
                    ResourceUtils.getString(R.string.put_sell_no_deficiency_tip)
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mViewBinding = FragmentOptionAnalyzeBinding.bind(view)

        with(mViewBinding) {
            // All four views share one handler; the anchor's id later decides which items the menu
            // shows and which side gets reloaded.
            tvTypeBuy.setOnClickListener { showTypeMenu(it) }
            tvBuyType.setOnClickListener { showTypeMenu(it) }
            tvTypeSell.setOnClickListener { showTypeMenu(it) }
            tvSellType.setOnClickListener { showTypeMenu(it) }

            buyStateLayout.setEmptyText(R.string.option_chart_no_data)
            sellStateLayout.setEmptyText(R.string.option_chart_no_data)
        }
    }

    /**
     * Data loads lazily on first visibility, not in onViewCreated, so a hidden tab sends no
     * request.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible && !isLoaded) {
            isLoaded = true
            requestDefaultProfitLoss()
        }
    }

    private fun requestDefaultProfitLoss() {
        // One bean per side: tradingType 0 for buyer, 1 for seller. Both use priceType 0 and no
        // overlay, matching what the menus treat as unset tags.
        request.requestBeans = listOf(OptionProfitLossRequest.RequestBean().apply {
            market = mViewModel.getCurrentStock().market
            code = mViewModel.getCurrentStock().code
            priceType = 0
            tradingType = 0
            overlayStock = false
        }, OptionProfitLossRequest.RequestBean().apply {
            market = mViewModel.getCurrentStock().market
            code = mViewModel.getCurrentStock().code
            priceType = 0
            tradingType = 1
            overlayStock = false
        })
        // Bound to DESTROY_VIEW, so the stream is disposed before the binding is gone and the
        // callbacks never touch a destroyed view.
        httpLoader.queryOptionProfitLoss(request).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : ResponseCallback<BaseResponse<OptionProfitLossResponse>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mViewBinding.buyStateLayout.showEmpty()
                    mViewBinding.sellStateLayout.showEmpty()
                }

                override fun onSuccess(rs: BaseResponse<OptionProfitLossResponse>?) {
                    super.onSuccess(rs)
                    // A single list serves both sides, so an empty or missing list marks both
                    // layouts empty, and any item shows both as content.
                    if (rs?.data?.list.isNullOrEmpty()) {
                        mViewBinding.buyStateLayout.showEmpty()
                        mViewBinding.sellStateLayout.showEmpty()
                        return
                    } else {
                        mViewBinding.buyStateLayout.showContent()
                        mViewBinding.sellStateLayout.showContent()
                    }
                    rs?.data?.let { bindProfitLoss(it) }
                }
            })
    }

    private fun requestProfitLoss(priceType: Int, tradingType: Int, overlayStock: Boolean) {
        request.requestBean = OptionProfitLossRequest.RequestBean().apply {
            market = mViewModel.getCurrentStock().market
            code = mViewModel.getCurrentStock().code
            this.priceType = priceType
            this.tradingType = tradingType
            this.overlayStock = overlayStock
        }
        // Reloads only one side; the other side's chart and state layout are left as they are.
        httpLoader.queryOptionProfitLoss(request).compose(bindToLifecycle())
            .subscribe(object : ResponseCallback<BaseResponse<OptionProfitLossResponse>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The captured tradingType decides which side is marked empty: 0 is the buy
                    // layout, anything else the sell layout.
                    if (tradingType == 0) {
                        mViewBinding.buyStateLayout.showEmpty()
                    } else {
                        mViewBinding.sellStateLayout.showEmpty()
                    }
                }

                override fun onSuccess(rs: BaseResponse<OptionProfitLossResponse>?) {
                    super.onSuccess(rs)
                    if (rs?.data?.list.isNullOrEmpty()) {
                        if (tradingType == 0) {
                            mViewBinding.buyStateLayout.showEmpty()
                        } else {
                            mViewBinding.sellStateLayout.showEmpty()
                        }
                        return
                    } else {
                        if (tradingType == 0) {
                            mViewBinding.buyStateLayout.showContent()
                        } else {
                            mViewBinding.sellStateLayout.showContent()
                        }
                    }
                    // Even a single-side reply goes through bindProfitLoss, which routes each item
                    // by its own tradingType.
                    rs?.data?.let { bindProfitLoss(it) }
                }
            })
    }

    private fun bindProfitLoss(rs: OptionProfitLossResponse) {
        // Items with tradingType 0 go to the buy chart and all others to the sell chart.
        // call_put_flag is passed as-is and may be null.
        rs.list?.forEach {
            if (it.tradingType == 0) {
                mViewBinding.buyChartView.bindData(it, mViewModel.getCurrentStock().optionInfo?.call_put_flag)
            } else {
                mViewBinding.sellChartView.bindData(it, mViewModel.getCurrentStock().optionInfo?.call_put_flag)
            }
        }
    }

    private fun showTypeMenu(anchor: View) {
        if (popupWindow == null) {
            popupWindow = OptionPopupWindow(mActivity)
        }
        // The listener is set again on every open, so the closure captures this anchor. The shared
        // popup must not keep a stale anchor from an earlier view.
        popupWindow?.setListener(object : RecyclerPopupWindow.OnItemSelectedListener<String> {
            override fun onItemSelected(position: Int, data: String) {
                var isOverlayStock = false
                var priceType = 0
                var tradingType = 0
                // Only the four views wired in initView open this menu, so the else branch handles
                // tvSellType.
                when (anchor.id) {
                    // 买入类型
                    mViewBinding.tvTypeBuy.id -> {
                        // tradingType keeps its default 0 here, which means the buyer side.
                        priceType = position
                        mViewBinding.tvTypeBuy.tag = position
                        // Keeps the side's current overlay choice, so changing the price type does
                        // not reset it.
                        isOverlayStock = mViewBinding.tvBuyType.tag as? Boolean
                            ?: false
                        mViewBinding.tvBuyAdvantage.text = buildAdvantageTip(0)
                        mViewBinding.tvBuyWeakness.text = buildDeficiencyTip(0)
                    }
                    // 是否挂股
                    mViewBinding.tvBuyType.id -> {
                        // A missing tag means no price was ever picked, so index 0 (the first
                        // price item) is sent.
                        priceType = mViewBinding.tvTypeBuy.tag as? Int
                            ?: 0
                        tradingType = 0
                        // Position 1 is the second overlay item; position 0 (no_overlay_stock)
                        // yields false.
                        isOverlayStock = position == 1
                        // The tag is written before the tips are rebuilt, because
                        // buildAdvantageTip and buildDeficiencyTip read it.
                        mViewBinding.tvBuyType.tag = position == 1
                        mViewBinding.tvBuyAdvantage.text = buildAdvantageTip(0)
                        mViewBinding.tvBuyWeakness.text = buildDeficiencyTip(0)
                    }
                    // 卖出类型
                    mViewBinding.tvTypeSell.id -> {
                        priceType = position
                        tradingType = 1
                        mViewBinding.tvTypeSell.tag = position
                        isOverlayStock = mViewBinding.tvSellType.tag as? Boolean
                            ?: false
                        mViewBinding.tvSellAdvantage.text = buildAdvantageTip(1)
                        mViewBinding.tvSellWeakness.text = buildDeficiencyTip(1)
                    } // 是否挂股
                    else -> {
                        priceType = mViewBinding.tvTypeSell.tag as? Int
                            ?: 0
                        tradingType = 1
                        isOverlayStock = position == 1
                        mViewBinding.tvSellType.tag = position == 1
                        mViewBinding.tvSellAdvantage.text = buildAdvantageTip(1)
                        mViewBinding.tvSellWeakness.text = buildDeficiencyTip(1)
                    }
                }
                // 设置新文本
                (anchor as? TextView)?.text = data

                // Sends one request carrying the side's full state: the new value plus the other
                // setting read from its tag.
                requestProfitLoss(priceType, tradingType, isOverlayStock)
            }
        })
        when (anchor.id) {
            mViewBinding.tvBuyType.id -> {
                // The second item depends on call or put. A call buyer sees sell_overlay_stock and
                // a put buyer sees buy_overlay_stock; the seller menu below reverses this.
                popupWindow?.setItems(listOf(ResourceUtils.getString(R.string.no_overlay_stock), if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) ResourceUtils.getString(R.string.sell_overlay_stock) else ResourceUtils.getString(R.string.buy_overlay_stock)))
                // The highlighted item is restored from the Boolean tag, so an unset tag
                // highlights no_overlay_stock.
                popupWindow?.setSelectedIndex(if (mViewBinding.tvBuyType.tag as? Boolean == true) 1 else 0)
                // Overlay menus use popup mode 1 and price menus use mode 0.
                popupWindow?.setPopupMode(1)
            }
            mViewBinding.tvSellType.id -> {
                popupWindow?.setItems(listOf(ResourceUtils.getString(R.string.no_overlay_stock), if (mViewModel.getCurrentStock().optionInfo?.call_put_flag == 1) ResourceUtils.getString(R.string.buy_overlay_stock) else ResourceUtils.getString(R.string.sell_overlay_stock)))
                popupWindow?.setSelectedIndex(if (mViewBinding.tvSellType.tag as? Boolean == true) 1 else 0)
                popupWindow?.setPopupMode(1)
            }
            else -> {
                // The four price items, in order; the selected position is sent as priceType, so
                // this order must match what the request expects.
                popupWindow?.setItems(listOf(ResourceUtils.getString(R.string.present_price), ResourceUtils.getString(R.string.stall_buy_price), ResourceUtils.getString(R.string.stall_sell_price), ResourceUtils.getString(R.string.middle_price)))
                popupWindow?.setPopupMode(0)
                if (anchor.id == mViewBinding.tvTypeBuy.id) {
                    // The side's saved Int tag restores the highlighted price, defaulting to 0
                    // when unset.
                    popupWindow?.setSelectedIndex(mViewBinding.tvTypeBuy.tag as? Int ?: 0)
                } else {
                    popupWindow?.setSelectedIndex(mViewBinding.tvTypeSell.tag as? Int ?: 0)
                }
            }
        }
        // Opens the shared popup beneath whichever view was tapped.
        popupWindow?.showAsDropDown(anchor)
    }

}
