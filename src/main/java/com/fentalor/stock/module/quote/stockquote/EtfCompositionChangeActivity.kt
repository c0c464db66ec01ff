/*
 * Shows a paged list of composition changes for the ETF stock passed in the launch intent.
 * initViews reads the stock. initListeners sets up the list, the reload handler and the
 * refresh/load-more handlers, then makes the first request. Every fetch goes through
 * requestChanges, which sends pageIndex as an item offset with a page size of 20. Successful pages
 * replace changeList at offset 0 and are appended otherwise. The adapter is bound to that same
 * list, so notifyDataSetChanged shows the result. A failed or unsuccessful load steps the offset
 * back, so the next load-more asks for the same page again.
 */
package com.fentalor.stock.module.quote.stockquote

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.ActivityEtfCompositionChangeBinding
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.model.http.api.profile.ProfileHttpLoader
import com.yx.basic.model.http.api.profile.response.EtfCompositionChangeResponse
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.NetworkUtils
import com.yx.quote.domainmodel.model.Stock

/**
 * Thay đổi /Composition
 */
class EtfCompositionChangeActivity : BaseBindActivity<ActivityEtfCompositionChangeBinding>() {

    /**
     * Item offset, not a page number: it runs 0, 20, 40 and matches the page size 20 passed to the
     * query.
     */
    private var pageIndex: Int = 0
    private var stock: Stock? = null

    private lateinit var slimAdapter: SlimAdapter
    /**
     * Backing list handed to slimAdapter through updateData. It is cleared and appended in place
     * and never reassigned, so the adapter keeps reading it.
     */
    private val changeList = ArrayList<UsEtfProfileResponse.ElementChangeInfoBean>()

    private val profileLoader: ProfileHttpLoader = ProfileHttpLoader()

    override fun initViews() {
        stock = intent?.getParcelableExtra("key_stock");
    }

    override fun initListeners() {
        super.initListeners()
        // A missing stock ends the screen before any list setup or request.
        val stock = stock
        if (stock == null) {
            finish()
            return
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividerColor)
                .sizeResId(R.dimen.divider_height)
                .margin(DensityUtils.dpToPx(8f)).build()
        )
        slimAdapter = SlimAdapter.create()
            .register(R.layout.item_etf_constituent_change, ConstituentChangeInjector.instance)
            .updateData(changeList)
            .attachTo(binding.recyclerView)

        binding.stateLayout.setOnReloadListener(object: StateLayout.OnReloadListener{
            override fun onReload() {
                binding.stateLayout.showLoadingView()
                requestChanges()
            }
        })
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 0
                requestChanges()
            }

            // 上拉加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves the offset forward one page before requesting; a failed or unsuccessful
                // response undoes this.
                pageIndex += 20
                requestChanges()
            }
        })

        requestChanges()
    }

    private fun requestChanges(){
        // With no stock or an empty id, nothing is requested and the state layout is left
        // unchanged.
        val secu = stock ?: return
        if (TextUtils.isEmpty( secu.id)){
            return
        }
        profileLoader.queryEtfCompositionChange(secu.id, pageIndex, 20)
            .subscribe(object : ResponseCallback<BaseResponse<EtfCompositionChangeResponse>>() {
                override fun onFailure(e2: Throwable?) {
                    super.onFailure(e2)
                    // Undoes the load-more step: a failed load at 40 returns the offset to 20, so
                    // the next pull asks for 40 again. Both finish calls run because the request
                    // does not record whether a refresh or a load-more started it.
                    if (pageIndex > 0) pageIndex -= 20
                    binding.refreshLayout.finishLoadMore(false)
                    binding.refreshLayout.finishRefresh(false)
                    // Error views only replace an empty list, and being offline shows the timeout
                    // view instead. When rows are already shown, a failure only stops the
                    // indicators.
                    if (changeList.isEmpty()){
                        if (!NetworkUtils.isConnected(this@EtfCompositionChangeActivity)){
                            binding.stateLayout.showTimeoutView()
                            return
                        }
                        binding.stateLayout.showErrorView()
                    }
                }

                override fun onResponse(result: BaseResponse<EtfCompositionChangeResponse>?) {
                    super.onResponse(result)
                    if (result != null && result.isSuccess() && result.data != null) {
                        val data = result.data

                        // A null list is treated as the end of the data: the refresh finishes and
                        // load-more is marked as having nothing more.
                        if (data.changeInfoBeanList==null){
                            binding.refreshLayout.finishRefresh()
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        }else{

                            // This local shadows the field, so the field is reached below through
                            // the qualified this.
                            val changeList = data.changeInfoBeanList

                            // Offset 0 means a first load or a refresh, so the old rows are
                            // dropped before the new page is added.
                            if (pageIndex==0){
                                this@EtfCompositionChangeActivity.changeList.clear()
                                binding.refreshLayout.finishRefresh()
                            }

                            // An empty page at any offset marks load-more as finished with no more
                            // data.
                            if (changeList.isEmpty()) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                            else binding.refreshLayout.finishLoadMore()
                            this@EtfCompositionChangeActivity.changeList.addAll(changeList)
                        }
                    }else{
                        // A null or unsuccessful response steps the offset back, as in onFailure.
                        if (pageIndex > 0) pageIndex -= 20
                        binding.refreshLayout.finishRefresh()
                        binding.refreshLayout.finishLoadMore()
                    }

                    slimAdapter.notifyDataSetChanged()

                    // The local list is out of scope here, so this is the field. An empty list
                    // after a successful result shows the empty view, otherwise it shows the error
                    // view. Any rows show the content view.
                    if (changeList.isEmpty()) {
                        when {
                            result != null && result.isSuccess() -> binding.stateLayout.showEmptyView()
                            else -> binding.stateLayout.showErrorView()
                        }
                    } else {
                        binding.stateLayout.showCustomView()
                    }
                }
            })
    }

    companion object launcher{
        /**
         * Puts the stock under key_stock, the key initViews reads. A null stock makes the screen
         * finish in initListeners.
         */
        fun start(context: Context, stock: Stock?) {
            val intent = Intent(context, EtfCompositionChangeActivity::class.java)
                .putExtra("key_stock", stock)
            context.startActivity(intent);
        }
    }
}
