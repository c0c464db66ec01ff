/*
 * Lists bull/bear signal entries for one stock and derivative type, page by page, with
 * pull-to-refresh and load-more. Type and stock ID come from intent extras, defaulting to "cbbc"
 * and "hk00700" when absent. Paging uses a cursor: seqNum and pageUnixTime start at 0, go out with
 * each request, and are replaced by the next-page values from every non-empty reply. refresh
 * resets them to 0, and a reply that arrives while seqNum is 0 replaces items instead of
 * appending. items is the list given to the SlimAdapter, so changes show only after
 * notifyDataSetChanged.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.ActivityBullAndBearListBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.response.PbSignalResponse
import com.fentalor.stock.module.quote.market.view.BullAndBearItemView
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.CollectionUtils

class BullAndBearListActivity : BaseBindActivity<ActivityBullAndBearListBinding>() {

    private val derivativeType: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("Type") ?: "cbbc"
    }
    private val stockId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("stockId") ?: "hk00700"
    }
    /**
     * Next-page cursor; 0 marks the first page and makes onResponse clear items before adding.
     */
    private var seqNum = 0L
    private var pageUnixTime = 0L
    private val pageSize = 30
    private var adapter: SlimAdapter? = null
    private val marketLoader = MarketLoader()
    /**
     * The same list instance is handed to the adapter and is changed in place.
     */
    private val items: ArrayList<PbSignalResponse.ListBean> = ArrayList()


    override fun initViews() {
        super.initViews()
    }

    override fun initListeners() {
        super.initListeners()
        binding.titleBar.setTitle(ResourceUtils.getString(R.string.rise_and_fall_signal))
        binding.stateLayout.setOnReloadListener {
            refresh()
        }
        binding.refreshLayout.setOnRefreshListener { refresh() }
        binding.refreshLayout.setOnLoadMoreListener { loadPage() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SlimAdapter.create()
            .register(R.layout.item_bull_bear_list, PbSignalResponse.ListBean::class.java,
                BullAndBearItemInjector.instance)
            .attachTo(binding.recyclerView)
            .updateData(items)
        // The first page loads with both cursor values at 0.
        loadPage()
    }

    private fun loadPage() {
        marketLoader
            .queryPbSignalList(derivativeType,
                seqNum,
                pageUnixTime,
                pageSize, stockId)
            .compose(bindToLifecycle())
            .doFinally { binding.refreshLayout.finishRefresh().finishLoadMore() }
            .subscribe(object : ResponseCallback<BaseResponse<PbSignalResponse>>() {
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // Rows already loaded stay on failure; the error view appears only when
                    // nothing has been loaded.
                    if (items.isEmpty()) {
                        binding.stateLayout.showErrorView()
                    } else {
                        binding.stateLayout.showCustomView()
                    }
                }

                override fun onResponse(t: BaseResponse<PbSignalResponse>) {
                    super.onResponse(t)
                    if (t.isSuccess) {
                        // A null or empty list leaves items, the cursor and the no-more-data flag
                        // unchanged, so the next load-more sends the same cursor.
                        t.data.list?.takeIf { CollectionUtils.isNotEmpty(it) }?.let { data ->
                            if (seqNum == 0L) {
                                // Clearing only on the first page lets a refresh replace old rows
                                // while later pages append.
                                items.clear()
                            }
                            items.addAll(data)
                            // 记录下一页的序列号
                            seqNum = t.data.nextPageSeqNum
                            // Sent together with seqNum on the next request.
                            pageUnixTime = t.data.nextPageUnixTime
                            // 判断是否还有更多数据
                            binding.refreshLayout.setNoMoreData(!t.data.hasMore)
                        }
                    }
                    // The adapter is notified even for an unsuccessful reply; an empty list,
                    // including a successful empty first page, shows the error view.
                    adapter?.notifyDataSetChanged()
                    if (items.isEmpty()) {
                        binding.stateLayout.showErrorView()
                    } else {
                        binding.stateLayout.showCustomView()
                    }
                }
            })
    }

    private fun refresh() {
        // Re-enables load-more after an earlier hasMore = false, then resets the cursor so the
        // reply replaces items.
        binding.refreshLayout.setNoMoreData(false)
        seqNum = 0L
        pageUnixTime = 0L
        loadPage()
    }

    private class BullAndBearItemInjector : SlimInjector<PbSignalResponse.ListBean> {
        override fun onInject(
            data: PbSignalResponse.ListBean,
            holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>,
        ) {
            holder.findViewById<BullAndBearItemView>(R.id.item_layout)
                .bindData(data)
        }

        companion object {
            /**
             * One stateless instance shared by the adapter registration.
             */
            val instance = BullAndBearItemInjector()
        }

    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, type: String?, stockId: String?) = start(context, type, stockId)

        /**
         * 跳转
         */
        @JvmStatic
        fun start(context: Context, type: String?, stockId: String?) {
            val intent = Intent(context, BullAndBearListActivity::class.java)
            // The keys must match those read by derivativeType and stockId; null extras fall back
            // to their defaults.
            intent.putExtra("Type", type)
            intent.putExtra("stockId", stockId)
            context.startActivity(intent)
        }
    }
}
