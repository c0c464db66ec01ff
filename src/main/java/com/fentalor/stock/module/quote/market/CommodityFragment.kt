/*
 * Shows commodity categories in a three-column grid, with each category as a full-width title
 * followed by its stocks, and keeps those stocks' prices live while the fragment is visible.
 * Pull-to-refresh, the error view's reload, setEnabled and the first initView all call
 * loadCommodityList. That method rebuilds the shared items list and passes every listed stock to
 * loadRealtimeQuotes. loadRealtimeQuotes keeps a single stream subscription in refreshDisposable
 * and writes each quote into the matching item in place. The adapter, span lookup and item
 * decoration all read the same items list, so the order of titles, stocks, placeholders and the
 * trailing footer string sets the grid's shape.
 */
package com.fentalor.stock.module.quote.market

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentCommodityBinding
import com.fentalor.stock.databinding.ItemCommodityStockBinding
import com.fentalor.stock.databinding.ItemCommodityTitleBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.market.view.CommodityItemDecoration
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.contract.Toggleable
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.model.optstock.api.response.CommodityResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class CommodityFragment : BaseBindFragment<FragmentCommodityBinding>(), OnRefreshListener,
    Toggleable {
    /**
     * Holds CommodityCategory titles, CommodityStock cells, PlaceholderItem fillers and one empty
     * String footer as the last entry; the adapter, span lookup, decoration and quote updates all
     * read or mutate this same instance.
     */
    val items: MutableList<Any> = mutableListOf()
    /**
     * Built on first access; building it attaches the adapter to the recycler view and binds it to
     * items, so each registered class maps one item type to a layout.
     */
    val adapter by lazy {
        SlimAdapter.create()
            .register(
                R.layout.item_commodity_title,
                CommodityResponse.CommodityCategory::class.java,
                SlimInjector { data, injector ->
                    val binding = ItemCommodityTitleBinding.bind(injector.itemView())
                    // When this field is null or empty, the bundled default image is set directly;
                    // otherwise imageUrl loads with that same default as placeholder.
                    if (data.bgImage.white.isNullOrEmpty()) {
                        binding.bgIv.setImageResource(R.drawable.ic_commodity_default)
                    } else {
                        ImageLoader.loadWithPlaceholder(
                            context,
                            data.bgImage.imageUrl,
                            R.drawable.ic_commodity_default,
                            binding.bgIv
                        )
                    }
                    binding.titleTv.text = data.name
                    // Opens the rank list for this category's plate, whose code is "COMMODITY_"
                    // plus the category code, with the category name as title.
                    binding.root.setOnClickListener {
                        mActivity.startActivity(
                            Intent(mActivity, StockRankListActivity::class.java)
                                .putExtra("market", "us")
                                .putExtra("SORT_TYPE", 1)
                                .putExtra("SORT_ASC", false)
                                .putExtra("platecode", "COMMODITY_" + data.code)
                                .putExtra("title", data.name)
                        )
                    }
                })
            .register(
                R.layout.item_commodity_stock,
                CommodityResponse.CommodityStock::class.java,
                SlimInjector { data, injector ->
                    injector.itemView().visibility = View.VISIBLE
                    // Visibility is reset to VISIBLE because PlaceholderItem uses this same layout
                    // and hides it, so a recycled view may arrive invisible.
                    val binding = ItemCommodityStockBinding.bind(injector.itemView())
                    binding.stockNameTv.text = data.showName
                    // A missing change counts as 0.0, so price, change and rate always share one
                    // color even before the first quote arrives.
                    val changeColor = QuoteFormatter.getChangeColor(data.roc ?: 0.0)
                    binding.priceTv.setTextColor(changeColor)
                    binding.rocTv.setTextColor(changeColor)
                    binding.rocRateTv.setTextColor(changeColor)
                    // Any missing value shows "--"; price and change use the stock's priceBase for
                    // their decimals, while the rate always uses two decimals followed by "%".
                    binding.priceTv.text =
                        data.price?.let { NumberFormatUtils.formatPrice(data.priceBase, it) } ?: "--"
                    binding.rocTv.text = data.roc?.let {
                        NumberFormatUtils.formatChange(data.priceBase, it)
                    } ?: "--"
                    binding.rocRateTv.text = data.rorRatio?.let {
                        NumberFormatUtils.formatChange(2, it) + "%"
                    } ?: "--"
                    binding.root.setOnClickListener {
                        StockDetailActivity.start(
                            mActivity, Stock.newStock(data.market, data.symbol)
                        )
                    }
                })
            .register(
                R.layout.item_commodity_stock, PlaceholderItem::class.java,
                SlimInjector { _, injector ->
                    injector.itemView().visibility = View.INVISIBLE
                })
            .register(R.layout.item_place_holder, String::class.java, SlimInjector { _, _ -> })
            .attachTo(mViewBinding.recyclerView).updateData(items)
    }
    /**
     * The current realtime quote subscription; it is disposed before each new stream, on refresh
     * and when hidden, so at most one stream writes into items.
     */
    private var refreshDisposable: Disposable? = null

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Stops live updates first, so an old stream cannot write into items while the list is
        // being rebuilt.
        refreshDisposable?.dispose()
        loadCommodityList()
    }

    override fun initView(view: View) {
        super.initView(view)
        mViewBinding.stateLayout.showLoadingView()
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                mViewBinding.stateLayout.showLoadingView()
                loadCommodityList()
            }
        })
        // Any user status event redraws every row; the subscription ends when the fragment reaches
        // DESTROY.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            UserManager.UserStatus::class.java,
            FragmentEvent.DESTROY
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NextObserver<UserManager.UserStatus>() {
            override fun onNext(event: UserManager.UserStatus) {
                adapter.notifyDataSetChanged()
            }
        })
        mViewBinding.refreshLayout.setOnRefreshListener(this)
        val spanCount = 3
        val layoutManager = GridLayoutManager(context, spanCount)
        // Stocks and their placeholders take one cell; titles and the footer take the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a title, then four stocks and two placeholders, then the footer gives
            // these rows: the title alone, three stocks, one stock with two blank cells, and the
            // footer alone.
            override fun getSpanSize(position: Int): Int {
                val isStock =
                    items[position] is CommodityResponse.CommodityStock || items[position] is PlaceholderItem
                return if (isStock) 1 else 3
            }
        }
        mViewBinding.recyclerView.layoutManager = layoutManager
        mViewBinding.recyclerView.addItemDecoration(CommodityItemDecoration(items))
        // With no animator, the frequent notifyItemChanged calls from quote ticks redraw rows
        // without a change animation.
        mViewBinding.recyclerView.itemAnimator = null
        loadCommodityList()
    }

    private fun loadCommodityList() {
        // bindToLifecycle ties this request to the fragment's lifecycle.
        NewsHttpLoader().getCommodityList()
            .compose(bindToLifecycle())
            .subscribe(object : ResponseCallback<BaseResponse<CommodityResponse>>() {
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // Ends the pull animation as failed; the error view replaces the content only
                    // if nothing was loaded before, so an earlier list stays on screen.
                    mViewBinding.refreshLayout.finishRefresh(false)
                    if (items.isEmpty()) {
                        mViewBinding.stateLayout.showErrorView()
                    }
                }

                override fun onSuccess(response: BaseResponse<CommodityResponse>) {
                    super.onSuccess(response)
                    if (response.isSuccess && response.data != null && response.data?.list != null) {
                        mViewBinding.refreshLayout.finishRefresh(true)
                        // Items is cleared only after a good response, so failed loads keep the
                        // previous content.
                        items.clear()
                        for (bean in response.data?.list!!) {
                            items.add(bean)
                            items.addAll(bean.stocks)
                            // Fill the last row of each category up to three cells
                            when (bean.stocks.size % 3) {
                                1 -> {
                                    items.add(PlaceholderItem())
                                    items.add(PlaceholderItem())
                                }

                                2 -> {
                                    items.add(PlaceholderItem())
                                }
                            }
                        }
                        if (items.isNotEmpty()) {
                            // The empty String matches the item_place_holder registration and, not
                            // being a stock, spans a full row.
                            items.add("")
                            adapter.notifyDataSetChanged()
                            // Stocks that appear in more than one category are passed once for
                            // each appearance; loadRealtimeQuotes removes the duplicates.
                            loadRealtimeQuotes(items.toList().filterIsInstance<CommodityResponse.CommodityStock>().map {
                                Stock.newStock(it.market, it.symbol)
                            })
                            mViewBinding.stateLayout.showCustomView()
                        } else {
                            mViewBinding.stateLayout.showEmptyView()
                        }
                    } else {
                        // Covers a rejected response or a missing list: the server message is
                        // shown and the existing items are left untouched.
                        DialogHelper.showToast(response.msg)
                        mViewBinding.refreshLayout.finishRefresh(false)
                        if (items.isEmpty()) {
                            mViewBinding.stateLayout.showErrorView()
                        }
                    }
                }
            })
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Resubscribes on becoming visible and disposes when hidden, so quotes stream only while
        // the list can be seen.
        if (isVisible) {
            loadRealtimeQuotes(items.toList().filterIsInstance<CommodityResponse.CommodityStock>().map {
                Stock.newStock(it.market, it.symbol)
            })
        } else {
            refreshDisposable?.dispose()
        }
    }

    /**
     * Replaces any earlier quote subscription with one stream for the given stocks and applies
     * each successful data-source update to items on the main thread.
     */
    fun loadRealtimeQuotes(data: List<Stock>) {
        // An empty list returns early and leaves any running stream in place.
        if (data.isEmpty()) return
        AppLog.debug(tag, data.toSet().toList().size.toString())
        AppLog.debug(tag, data.size.toString())
        val userInfo = SingleManager.getUserInfo()
        val usLevel = userInfo.usLevel
        // A usLevel of 2 or higher uses quotesResendFreq, and lower levels use
        // delayQuoteRealtimeFreq; isLv2 and usLevel are also passed to the stream builder.
        val isLv2 = usLevel >= 2
        val globalSettings = GlobalSettingManager.get()
        val freq = if (isLv2) globalSettings.quotesResendFreq
        else globalSettings.delayQuoteRealtimeFreq
        refreshDisposable?.dispose()
        // Duplicates are removed through toSet before the stream is built.
        refreshDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(
                QuoteManager.buildRealtimeStream(
                    data.toSet().toList(), 1, isLv2, usLevel
                ),
                freq
            )
            .filter { stream -> stream.isDataSource() }
            .filter { stream -> stream.isSuccessed() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each info is compared with every stock item by market and by symbol against
                // code, so a stock listed in two categories updates both rows, each through its
                // own notifyItemChanged.
                it.getInfos().forEach { info ->
                    items.forEachIndexed { index, any ->
                        if (any is CommodityResponse.CommodityStock) {
                            if (any.market == info.stock.market && any.symbol == info.stock.code) {
                                any.price = info.quote_data.now
                                any.roc = info.quote_data.change
                                any.rorRatio = info.quote_data.roc
                                // A negative price base is clamped to 0 before it is used to
                                // format decimals.
                                any.priceBase = info.price_base.coerceAtLeast(0)
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }, { throwable ->
                AppLog.verbose(tag, throwable.toString())
            })
    }

    override fun keepViewOnDestroy(): Boolean {
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        // Only an enable while visible reloads; disabling does nothing here.
        if (enabled && isVisibleState) {
            loadCommodityList()
        }
    }

    /**
     * Carries no data; an instance fills one grid cell and is drawn invisible.
     */
    class PlaceholderItem
}
