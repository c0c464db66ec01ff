/*
 * Shows the margin account's orders for today in a list inside a state layout that switches among
 * content, empty, error, timeout and loading views. bind takes the orders already carried by the
 * hold item, while loadTodayOrders fetches them for the current market; both feed bindOrders,
 * which groups and truncates the items and posts the counts on the Rx bus. The cancel and modify
 * actions on each order start a fresh load. A lifecycle pause or detaching from the window cancels
 * requests in flight. The market, expanded flag and hold item set by bind drive every later load.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.TodayOrderRecordEvent
import com.fentalor.stock.databinding.LayoutMarginTodayBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean
import com.fentalor.stock.module.trade.hold.AccountActivity
import com.fentalor.stock.module.trade.hold.HoldItem
import com.fentalor.stock.module.trade.hold.listener.RefreshListener
import com.fentalor.stock.module.trade.order.adapter.EmptyItem
import com.fentalor.stock.module.trade.order.adapter.FinalStateDividerItem
import com.fentalor.stock.module.trade.order.adapter.MoreOrderItem
import com.fentalor.stock.module.trade.order.adapter.OrderItem
import com.fentalor.stock.module.trade.order.adapter.OrderListAdapter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * 融资账户当日委托布局
 */
class MarginTodayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private val binding: LayoutMarginTodayBinding =
        LayoutMarginTodayBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast throws ClassCastException unless the view is inflated with a BaseActivity context,
     * whose lifecycle is observed and which builds the order actions.
     */
    private val activity: BaseActivity = context as BaseActivity
    /**
     * Stays hk until bind runs; requests send it uppercased and the count event sends it as is.
     */
    private var market: String = "hk"
    private val orderAdapter: OrderListAdapter
    /**
     * Expanded mode keeps up to 10 items and adds an empty placeholder and a divider; collapsed
     * mode keeps up to 5 with neither.
     */
    private var expanded: Boolean = false
    private var loadDisposable: Disposable? = null
    private var actionDisposable: Disposable? = null
    /**
     * Holds in-flight load requests so onPause can cancel them together.
     */
    private val disposables = CompositeDisposable()
    var callBack: RefreshListener? = null

    init {
        activity.lifecycle.addObserver(this)
        orientation = VERTICAL
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.isNestedScrollingEnabled = false
        orderAdapter = OrderListAdapter()
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = orderAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    orderAdapter.notifyDataSetChanged()
                }
            }
        })
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_account_empty, null)
        val stateLayout = binding.stateLayout
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = ResourceUtils.getString(R.string.not_order)
        stateLayout.setEmptyView(emptyView)
        // Retrying from the error or timeout view shows the loading view and reloads.
        stateLayout.setOnReloadListener(MarginTodayLayoutReloadListener(stateLayout, this, emptyView))
    }

    private fun bindOrders(orders: List<TodayOrderListBean>?) {
        // Null or empty input clears the list and reports zero orders.
        if (orders.isNullOrEmpty()) {
            orderAdapter.setItems(null)
            postOrderCount(0, 0)
            return
        }
        var items: MutableList<Any> = mutableListOf()
        val active = mutableListOf<OrderItem>()
        val finals = mutableListOf<OrderItem>()
        var notFinalAmount = 0
        for (order in orders) {
            val orderItems = order.buildOrderItem(activity)
            val mainItem = orderItems.first()
            // Counted once per order by its first item, so sub-items never add to the not-final
            // count.
            if (mainItem.isActive) notFinalAmount += 1
            // Cancel also clears the adapter selection and notifies callBack before reloading;
            // modify only reloads.
            mainItem.cancelAction = order.buildCancelAction(activity, {
                orderAdapter.clearSelection()
               callBack?.onRefresh()
                loadTodayOrders()
            }, null)
            mainItem.modifyAction = order.buildModifyAction(activity, order.isSupportModify) {
                loadTodayOrders()
            }
            // All items of one order go into the same group, so an order's sub-items stay next to
            // it.
            if (order.isActive()) active.addAll(orderItems) else finals.addAll(orderItems)
        }
        val moreAction = MoreOrderItem {
            // Does nothing when no hold item was bound; otherwise opens the account screen on tab
            // 1 for that market.
            holdItem?.let { assetItem ->
                AccountActivity.startWithTab(context, assetItem.market, 1, true)
            }
        }
        if (!expanded) {
            items.addAll(active)
            items.addAll(finals)
        } else {
            // With no active orders, an EmptyItem stands first, above the divider and the finished
            // orders.
            if (active.isEmpty()) {
                items.add(EmptyItem())
            }
            items.addAll(active)
            if (finals.isNotEmpty()) items.add(FinalStateDividerItem())
            items.addAll(finals)
        }
        val minSize = if (expanded) 10 else 5
        val size = items.size
        if (size > minSize) {
            // 截断到 minSize 之后的第一个主委托处；找不到时截断到最后一项之前
            var sublistSize = minSize
            for (i in 0 until size) {
                val item = items[i]
                val mainOrder =
                    if (item is OrderItem) item.isMainOrder else true
                // Rows that are not OrderItem, such as the divider, also count as cut points.
                // Example: collapsed with 8 items, where item 5 is a sub-item and item 6 is a main
                // order, the cut falls at 6 and items 0 to 5 are kept.
                if (i >= minSize && mainOrder) {
                    sublistSize = i
                    break
                }
                sublistSize = i
            }
            // The more row is appended to the kept items, so it appears only when the list was
            // cut.
            items =
                items.subList(0, sublistSize).apply { add(moreAction) }
        }
        orderAdapter.setItems(items)
        // The total counts the built items of both groups before the cut, sub-items included.
        postOrderCount(active.size + finals.size, notFinalAmount)
    }

    private fun postOrderCount(totalOrderCount: Int, notFinalCount: Int) {
        SingleManager.getRxBus()
            .post(
                TodayOrderRecordEvent(
                    totalOrderCount,
                    notFinalCount,
                    market
                )
            )
    }

    fun loadTodayOrders() {
        var request: Disposable? = null
        // doFinally reads request; if the call ends before subscribe returns, request is still
        // null there, a case the isDisposed check after subscribe handles.
        request = (
            TradeLoader.get().queryTodayOrderRecord(market.uppercase(Locale.getDefault()))
                .doFinally {
                    // Removing this request when it ends keeps the composite from growing with
                    // each reload.
                    request?.let { disposables.delete(it) }
                }
                .subscribe({
                    // A successful response rebinds, then shows the list or the empty view
                    // according to what the adapter now holds.
                    if (it.isSuccess) {
                        bindOrders(it.data)
                        if (orderAdapter.itemCount == 0) {
                            binding.llContainer.visibility = GONE
                            binding.splitLine.visibility = GONE
                            binding.stateLayout.showEmptyView()
                        } else {
                            binding.llContainer.visibility = VISIBLE
                            binding.splitLine.visibility = VISIBLE
                            binding.stateLayout.showCustomView()
                        }
                    } else {
                        // A failed response leaves an existing list on screen and shows the error
                        // view only when nothing is shown.
                        if (orderAdapter.itemCount == 0) {
                            binding.llContainer.visibility = GONE
                            binding.splitLine.visibility = GONE
                            binding.stateLayout.showErrorView()
                        }
                    }
                }, { ex ->
                    if (orderAdapter.itemCount == 0) {
                        binding.llContainer.visibility = GONE
                        binding.splitLine.visibility = GONE
                        // Socket timeouts and socket errors get the timeout view and any other
                        // error gets the error view, again only when the list is empty.
                        if (ex is SocketTimeoutException || ex is SocketException) {
                            binding.stateLayout.showTimeoutView()
                        } else {
                            binding.stateLayout.showErrorView()
                        }
                    }
                })
        )
        // A request that has already finished is disposed by now and is not added, so the
        // composite holds only live requests.
        request?.let { if (!it.isDisposed) disposables.add(it) }
    }

    private var holdItem: HoldItem? = null

    fun bind(asset: HoldItem?, expanded: Boolean) {
        this.holdItem = asset
        // A null hold item falls back to hk and leaves the more action inert.
        this.market = asset?.market ?: "hk"
        this.expanded = expanded
        holdItem?.assetDetail?.let {
            val orders = it.todayOrders
            // When the hold item carries no orders, bindOrders is skipped and the adapter keeps
            // what it showed before.
            if (orders != null) {
                bindOrders(orders)
            }
        }
        if (orderAdapter.itemCount == 0) {
            binding.llContainer.visibility = GONE
            binding.splitLine.visibility = GONE
            binding.stateLayout.showEmptyView()
        } else {
            binding.llContainer.visibility = VISIBLE
            binding.splitLine.visibility = VISIBLE
            binding.stateLayout.showCustomView()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        loadDisposable?.dispose()
        actionDisposable?.dispose()
        // clear cancels the requests but leaves the composite usable for later loads.
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window cancels requests the same way a pause does.
        onPause()
    }
}
