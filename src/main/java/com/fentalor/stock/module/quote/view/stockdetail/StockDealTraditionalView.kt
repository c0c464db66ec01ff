/*
 * Shows a stock's bid/ask panel: the best bid and ask prices on top, a fixed number of bid/ask
 * rows below, and a permission guide or delay labels when the quote level is low. A QuoteInfo
 * reaches setData in one of two ways: quoteInfoObserver passes it on directly for quote levels
 * above 1, or, for lower levels, requests one realtime snapshot and passes that on. setData sets
 * the guide and labels and hands the positions to DealStallAdapter. The grade field is the row
 * count; the viewModel setter seeds it, the quantity popup changes it, and each change is posted
 * on the RxBus. Both Rx requests are disposed when the view detaches.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.StockDealGradeChange
import com.fentalor.stock.databinding.ItemDealStallTraditionalBinding
import com.fentalor.stock.databinding.ViewStockDealTraditionalBinding
import com.fentalor.stock.module.quote.QuoteUtil
import com.fentalor.stock.module.quote.api.response.GuideSettingResponse
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.QuantityPopupWindow
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.fixItemLayout.FixItemAdapter
import com.fentalor.stock.views.fixItemLayout.FixItemViewHolder
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.base.SubscribableStream
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class StockDealTraditionalView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr) {

    private val binding = ViewStockDealTraditionalBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Number of rows the adapter shows. It stays 0, so no rows, until the viewModel setter seeds
     * it.
     */
    private var grade = 0
    private var disposable: Disposable? = null
    private var realtimeDisposable: Disposable? = null
    private var guideShown = false
    private var guideSetting: GuideSettingResponse? = null
    /**
     * True while the low-level path still needs a snapshot. The first successful snapshot clears
     * it; after that, the observer ignores low-level values until someone outside sets it back to
     * true.
     */
    var needRequest = true
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            // Seeds the grade: 5 rows by default, or 1 row for an HK stock when the user's quote
            // level for that market is 2. The label then shows the same number.
            value?.let { viewModel ->
                viewModel.getStock()?.let { stock ->
                    grade = 5
                    if (stock.isHKStock && SingleManager.getUserInfo()
                            .getQuoteLevelByMarket(stock.market) == 2
                    ) {
                        grade = 1
                    }
                    binding.tvGrade.text = grade.toString()
                }
            }

        }
    private val gradeListener = object : RecyclerPopupWindow.OnItemSelectedListener<Int> {
        /**
         * call when check item
         *
         * @param index index of item which been selected
         * @param item  value of item which been selected
         */
        override fun onItemSelected(index: Int, item: Int) {
            // Reads the latest quote at selection time. If there is no view model or no value,
            // price_base is null, so the adapter falls back to precision 2 and a base price of
            // 0.0.
            val value = viewModel?.let { viewModel ->
                viewModel.getQuoteInfoLiveData()?.value
            }
            binding.tvGrade.text = item.toString()
            val data = ArrayList<PositionQuoteData.PositionItem>()
            if (!QuoteUtil.getValidPositionQuote(value)?.position_list.isNullOrEmpty()) {
                data.addAll(QuoteUtil.getValidPositionQuote(value).position_list)
            }
            grade = item
            // The base price is close during simple quote hours and pclose otherwise, with 0.0 if
            // missing. Row colours are computed relative to it.
            dealAdapter.updateData(
                grade,
                value?.price_base,
                if (value?.isSimpleQuoteHours == true) value.quote_data?.close
                    ?: 0.0 else value?.quote_data?.pclose ?: 0.0,
                data
            )
            // Broadcasts the new grade so listeners outside this view can follow the change.
            SingleManager.getRxBus().post(StockDealGradeChange(grade))
        }

    }

    /**
     * Built on the first click, so the constructor gets grade as it is then, and updateQuantities
     * runs once with the quote info current at that moment.
     */
    private val popupWindow: QuantityPopupWindow by lazy {
        QuantityPopupWindow(
            context,
            grade,
            gradeListener
        ).apply {
            setDimBackground(true)
            updateQuantities(
                viewModel?.let { viewModel ->
                    viewModel.getQuoteInfoLiveData()?.value
                },
                true
            )
        }
    }
    /**
     * First touched in init, where it is attached to dealLayout.
     */
    private val dealAdapter by lazy { DealStallAdapter(context) }


    /**
     * Null values are ignored. Levels above 1 render every update, while lower levels render only
     * the single fetched snapshot.
     */
    val quoteInfoObserver = Observer<QuoteInfo> { value ->
        if (value != null) {
            if (value.quote_level > 1) {
                setData(value)
            } else {
                // Lower quote levels fetch a single realtime snapshot until one has arrived
                if (needRequest) {
                    // Cancels any snapshot request still running before starting a new one, so
                    // only one result can reach setData.
                    if (realtimeDisposable != null && !realtimeDisposable!!.isDisposed) {
                        realtimeDisposable?.dispose()
                    }
                    val realtimeStream: SubscribableStream =
                        QuoteManager.buildRealtimeStream(value.stock, 0, 0)
                    realtimeStream.setSubscribeEnable(false)
                    // Results come back on the main thread because setData touches views. Errors
                    // are only logged and leave needRequest true, so the next observed value
                    // retries.
                    realtimeDisposable = QuoteModelHelper.getInstance()
                        .requestStream(realtimeStream as com.yx.quote.domainmodel.stream.RealtimeStream)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { stream ->
                                setData(stream.singleInfo)
                                needRequest = false
                            }) { throwable ->
                            AppLog.error(
                                "StockDealTraditionalView",
                                throwable.message
                            )
                        }
                }

            }

        }
    }

    /**
     * Disposes pending requests so no callback runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        if (realtimeDisposable != null && !realtimeDisposable!!.isDisposed) {
            realtimeDisposable?.dispose()
        }
        super.onDetachedFromWindow()
    }

    private fun showPopup() {
        // With fewer than two quantities to choose from, the popup is not shown.
        if (popupWindow.getItemCount() < 2) return
        popupWindow.showAsDropDown(binding.tvGrade)
    }

    /**
     * Sets the panel for the quote level, then fills the top prices and the row list. A null quote
     * or a null stock leaves the views unchanged.
     */
    private fun setData(value: QuoteInfo?) {
        value ?: return
        val stock = value.stock ?: return
        when {
            // Below level 2, the deal group is hidden, the guide and delay labels show, and prices
            // use a smaller text size (14 versus 18).
            value.quote_level < 2 -> {
                binding.guideView.isVisible = true
                binding.groupDeal.isVisible = false
                binding.textDelayAsk.isVisible = true
                binding.textDelayBid.isVisible = true
                binding.tvBidPrice.textSize = 14f
                binding.tvAskPrice.textSize = 14f

                binding.tvLevelTips.text = ResourceUtils.getString(R.string.permission_hk_tip)
                guideShown = true
            }

            else -> {
                binding.groupDeal.isVisible = true
                binding.textDelayAsk.isVisible = false
                binding.textDelayBid.isVisible = false
                binding.tvBidPrice.textSize = 18f
                binding.tvAskPrice.textSize = 18f
                guideShown = false
            }

        }
        // HK level-2 quotes still show the upgrade guide instead of the grade selector
        if (stock.isHKStock && value.quote_level == 2) {
            binding.guideView.isVisible = true
            binding.tvGrade.isVisible = false
            binding.tvLevelTips.text = ResourceUtils.getString(R.string.permission_hk_lv2_tip)
            guideShown = true
        } else if (value.quote_level >= 2) {
            binding.guideView.isVisible = false
            binding.tvGrade.isVisible = true
            guideShown = false

        }
        val data = ArrayList<PositionQuoteData.PositionItem>()
        if (!QuoteUtil.getValidPositionQuote(value)?.position_list.isNullOrEmpty()) {
            data.addAll(QuoteUtil.getValidPositionQuote(value).position_list)
        }
        // Only the first position feeds the top bid/ask prices. An empty list leaves the previous
        // texts as they were.
        val dealStallTraditional = data.getOrNull(0)
        dealStallTraditional?.let {
            QuoteUtil.setPriceText(binding.tvBidPrice, QuoteUtil.formatBidPrice(dealStallTraditional, value.price_base))
            QuoteUtil.setPriceText(binding.tvAskPrice, QuoteUtil.formatAskPrice(dealStallTraditional, value.price_base))
        }

        // Broker counts are shown only for HK stocks at quote level 3.
        dealAdapter.setShowBrokerCount(value.stock.isHKStock && value.quote_level == 3)
        dealAdapter.updateData(
            grade, value.price_base,
            if (value.isSimpleQuoteHours) value.quote_data?.close ?: 0.0 else value.quote_data?.pclose
                ?: 0.0, data
        )
    }

    /**
     * Wires clicks. The adapter is attached here, which also creates it.
     */
    init {
        binding.viewGrade.setOnSafeClickWithThrottle {
            showPopup()
        }
        binding.dealLayout.adapter = dealAdapter

        binding.guideView.setOnSafeClickWithThrottle {
            // When a guide is shown and a guide setting exists, its link is opened: through
            // GotoUriResolver when redirectMethod is 1, otherwise as a URL. In any other case the
            // user is sent to login, to the trade page if no fund account is bound, or to
            // marketing quotes.
            if (guideShown && guideSetting != null) {
                if (guideSetting?.redirectMethod == 1) {
                    GotoUriResolver.canHandleUrl(context, guideSetting?.appLink)
                } else {
                    CommonUtils.openUrl(context, guideSetting?.appLink)
                }

            } else {
                if (!SingleManager.getUserInfo().isLoggedIn()) {
                    LoginActivity.startLogin(context)
                } else if (!SingleManager.getUserInfo().isHasBindFundAccount()) {
                    GotoUriResolver.canHandleUrl(context, "fentaLor-goto://main_trade")
                } else {
                    // The cast requires the view's context to be an Activity; otherwise it throws
                    // ClassCastException.
                    CommonUtils.openMarketingQuotes(context as Activity)
                }

            }
        }
        binding.viewDelayBid.setOnSafeClickWithThrottle {

            showDelayQuoteDialog()

        }
        binding.viewDelayAsk.setOnSafeClickWithThrottle {

            showDelayQuoteDialog()

        }

    }

    private fun showDelayQuoteDialog() {
        // Acts only while the delay labels are visible, which means the last setData saw a quote
        // level below 2. The confirm action leads to login or marketing quotes, and cancel does
        // nothing.
        if (binding.textDelayAsk.isVisible) {
            DialogHelper.showDialogWithCancelText(
                context as Activity, ResourceUtils.getString(
                    R.string.bmp_delay_quote_info
                ), ResourceUtils.getString(
                    R.string.to_know
                ), {
                    if (!SingleManager.getUserInfo().isLoggedIn()) {
                        LoginActivity.startLogin(context)
                    } else {
                        CommonUtils.openMarketingQuotes(context as Activity)
                    }
                }, ResourceUtils.getString(
                    R.string.cancel
                ), {
                }
            )
        }

    }

    /**
     * Lists up to level rows of bid/ask data. It stores level, precision, base price and the
     * broker-count flag, and every holder bind reads them.
     */
    class DealStallAdapter(context: Context) :
        FixItemAdapter<DealStallAdapter.DealStallViewHolder, PositionQuoteData.PositionItem?>(context) {
        private var level = 0
        private var basePrice = 0.0
        private var precision = 2
        private var showBrokerCount = true

        override fun onCreateViewHolder(parent: ViewGroup): DealStallViewHolder {
            return DealStallViewHolder(
                ItemDealStallTraditionalBinding.inflate(
                    LayoutInflater.from(
                        mContext
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(viewHolder: DealStallViewHolder, index: Int, payload: Any?) {
            viewHolder.bind(
                level,
                precision,
                basePrice,
                showBrokerCount,
                this.getItem(
                    index
                )
            )
        }

        fun setShowBrokerCount(showBrokerCount: Boolean) {
            this.showBrokerCount = showBrokerCount
        }

        /**
         * The count is the grade, not the list size: grade 5 with 3 positions still binds 5 rows.
         * The holder accepts a null item and paints it in the flat colour.
         */
        override fun getItemCount(): Int {
            return level
        }

        /**
         * Callers pass price_base as precision, and null becomes 2. The stored values are replaced
         * before notifyDataSetChanged, so the rebind uses the new ones.
         */
        fun updateData(level: Int, precision: Int?, basePrice: Double, dataList: List<PositionQuoteData.PositionItem?>) {
             this.level = level
             this.precision = precision ?: 2
             this.basePrice = basePrice
            mDataList = dataList
            notifyDataSetChanged()
        }

        /**
         * Remembers the last level and item it bound, so a rebind skips work that has not changed.
         */
        class DealStallViewHolder(private val binding: ItemDealStallTraditionalBinding) :
            FixItemViewHolder(binding.root) {
            private var lastLevel = 0
            private var lastItem: PositionQuoteData.PositionItem? = null
            fun bind(
                level: Int,
                precision: Int,
                basePrice: Double,
                showBrokerCount: Boolean,
                item: PositionQuoteData.PositionItem?
            ) {
                // Row height changes only when the level changes: one row is 30dp tall and any
                // other count gives 24dp rows.
                if (level != lastLevel) {
                    val params = itemView.layoutParams
                    params.height =
                        if (level == 1) DensityUtils.dpToPx(30f) else DensityUtils.dpToPx(24f)
                    itemView.layoutParams = params
                }
                if (item != null) {
                    // Colours each price by its difference from the base price, so a bid above the
                    // base gets the colour getPriceColor picks for a positive difference.
                    binding.tvBidPrice.setTextColor(
                        CommonUtils.getPriceColor(
                            item.bid_price -
                                    basePrice
                        )
                    )
                    binding.tvAskPrice.setTextColor(
                        CommonUtils.getPriceColor(
                            item.ask_price -
                                    basePrice
                        )
                    )
                } else {
                    binding.tvBidPrice.setTextColor(ResourceUtils.getColor(R.color.flat))
                    binding.tvAskPrice.setTextColor(ResourceUtils.getColor(R.color.flat))
                }
                // Each text is rewritten only when QuoteUtil reports that the field differs from
                // the previously bound item.
                if (!QuoteUtil.isBidPriceEqual(lastItem, item)) binding.tvBidPrice
                    .text = QuoteUtil.formatBidPrice(item, precision)
                if (!QuoteUtil.isAskPriceEqual(lastItem, item)) binding.tvAskPrice
                    .text = QuoteUtil.formatAskPrice(item, precision)
                if (!QuoteUtil.isBidSizeEqual(lastItem, item)) binding.tvBidSize.setText(QuoteUtil.formatBidSize(item))
                if (!QuoteUtil.isAskSizeEqual(lastItem, item)) binding.tvAskSize.setText(QuoteUtil.formatAskSize(item))
                if (!QuoteUtil.isBidBrokerCountEqual(lastItem, item)) binding.tvBidBrokerCount
                    .text = String.format("(%3s)", QuoteUtil.formatBidBrokerCount(item))
                if (!QuoteUtil.isAskBrokerCountEqual(lastItem, item)) binding.tvAskBrokerCount
                    .text = String.format("(%3s)", QuoteUtil.formatAskBrokerCount(item))
                binding.tvBidBrokerCount.isVisible = showBrokerCount
                binding.tvAskBrokerCount.isVisible = showBrokerCount
                // Recorded last so the next bind compares against this call's values.
                lastLevel = level
                lastItem = item
            }

        }

    }
}
