/*
 * Shows a paged, pull-to-refresh list of trend signals for the type and optional stock id passed
 * through newInstance. A cursor of sequence number and Unix time drives requestPage. A zero cursor
 * means the first page, whose reply replaces the items; any other cursor appends the next page,
 * and each non-empty reply advances the cursor. reload resets the cursor, and the state layout's
 * retry, pull-to-refresh and first visibility all use it, while load-more calls requestPage
 * directly. After each reply the state layout switches between the list and the error view
 * depending on whether any items are held.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentTrendSignalListBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.response.PbSignalResponse
import com.fentalor.stock.module.quote.market.view.BullAndBearItemView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.util.CollectionUtils
import io.reactivex.rxjava3.disposables.Disposable

class TrendSignalListFragment : BaseBindFragment<FragmentTrendSignalListBinding>() {
    companion object {
        /**
         * Stores the arguments under the same "Type" and "stockId" keys that the lazy properties
         * below read back.
         */
        fun newInstance(type: String?, stockId: String?) = TrendSignalListFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putString("Type", type)
                bundle.putString("stockId", stockId)
            }
        }
    }

    private val marketLoader = MarketLoader()
    private var requestDisposable: Disposable? = null
    private val type: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("Type") ?: TYPE_CBBC
    }
    private val stockId: String? by lazy {
        arguments?.getString("stockId")
    }
    /**
     * Paging cursor taken from the last non-empty reply. A zero lastSeqNum marks the next reply as
     * a first page.
     */
    private var lastSeqNum: Long = 0
    private var lastUnixTime: Long = 0
    /**
     * The adapter is given this list, and requestPage changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val items = ArrayList<PbSignalResponse.ListBean>()
    private val adapter: SlimAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.item_trend_signal_list, PbSignalResponse.ListBean::class.java, TrendSignalItemInjector)
            .attachTo(binding.recyclerView)
            .updateData(items)
    }
    private val pageSize = 30

    override fun getLayoutId(): Int {
        return R.layout.fragment_trend_signal_list
    }

    /**
     * For example, after reload the cursor is 0/0, so the reply's items replace the list and the
     * cursor moves to nextPageSeqNum/nextPageUnixTime. A later load-more sends that cursor and
     * appends up to 30 more items. Disposing first keeps only one page request alive.
     */
    private fun requestPage() {
        requestDisposable?.dispose()
        requestDisposable = marketLoader.queryPbSignalList(
            type, lastSeqNum, lastUnixTime, pageSize, stockId
        ).compose(
            bindToLifecycle()
        ).doFinally {
            // Runs after success, error or disposal, so the refresh and load-more spinners both
            // stop whichever one started the request.
            binding.refreshLayout.finishRefresh()
                .finishLoadMore()
        }.subscribe(
            { data ->
                if (data.isSuccess) {
                    if (data.data.list != null && CollectionUtils.isNotEmpty(data.data.list)) {
                        // The first page replaces whatever was shown before
                        if (lastSeqNum == 0L) {
                            items.clear()
                        }
                        items.addAll(data.data.list)
                        // Advances the cursor only when items arrived, so an empty page leaves the
                        // next request unchanged.
                        lastSeqNum = data.data.nextPageSeqNum
                        lastUnixTime = data.data.nextPageUnixTime
                        // Turns off load-more once the server reports that no more pages exist.
                        binding.refreshLayout.setNoMoreData(!data.data.hasMore)
                    }
                    // When isSuccess is false, none of this runs and the state layout is left as
                    // it was.
                    adapter.notifyDataSetChanged()
                    if (items.isNotEmpty()) {
                        binding.stateLayout.showCustomView()
                    } else {
                        binding.stateLayout.showErrorView()
                    }
                }
            }, { throwable ->
                throwable.printStackTrace()
                // On failure, items already loaded stay visible; the error view appears only when
                // nothing has been loaded yet.
                if (items.isNotEmpty()) {
                    binding.stateLayout.showCustomView()
                } else {
                    binding.stateLayout.showErrorView()
                }
            }
        )
    }

    /**
     * Clears the no-more-data flag and the cursor before requesting, so the reply is treated as a
     * fresh first page.
     */
    private fun reload() {
        binding.refreshLayout.setNoMoreData(false)
        lastSeqNum = 0
        lastUnixTime = 0
        requestPage()
    }

    /**
     * Loads only while the list is empty, so showing or hiding the fragment again does not refetch
     * data that is already there.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (items.isEmpty()) {
            reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state layout's retry action starts again from the first page.
        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                reload()
            }

        })
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reload()
            }
        })
        // Load-more continues from the stored cursor and does not reset it.
        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestPage()
            }
        })

        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    private object TrendSignalItemInjector:SlimInjector<PbSignalResponse.ListBean>{
        override fun onInject(data: PbSignalResponse.ListBean, injector: SlimViewHolder<out SlimViewHolder<*>>) {
            (injector.findViewById<BullAndBearItemView>(R.id.item_layout) as BullAndBearItemView)
                .bindData(data)
        }
    }
}
