/*
 * Shows the hk market broker score list from WarrantLoader in a RecyclerView whose rows scroll
 * sideways with a header, and sorts it through the header's title container. Pull-to-refresh, the
 * state layout's reload button and every onResume all go through requestScore. requestScore
 * cancels any request still running, so only the newest result lands. Each result or failure ends
 * in updateStateLayout, which picks the content, empty or error view from the adapter's item count
 * and the success flag and stops the refresh animation.
 */
package com.fentalor.stock.module.quote.warrant

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityWarrantBrokerScoreBinding
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.warrant.adapter.WarrantBrokerScoreAdapter
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantBrokerScoreResponse
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView
import com.fentalor.stock.views.linkscroll.ScrollCallback
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class WarrantBrokerScoreActivity : BaseBindActivity<ActivityWarrantBrokerScoreBinding>(),
    LandTitleContainer.ChangeListener,
    OnRefreshListener {
    private val loader = WarrantLoader()
    private var disposable: Disposable? = null

    /**
     * Rows already on screen win: with any items the content view stays, so a failed refresh after
     * a good load keeps the old rows. With no items, a successful response shows the empty view
     * and a failure shows the error view. Needs the adapter set in initListeners to be attached.
     */
    private fun updateStateLayout(needCheckEmpty: Boolean) {
        if (mViewBinding.recyclerView.adapter!!.itemCount > 0) {
            mViewBinding.stateLayout.showCustomView()
        } else {
            if (needCheckEmpty) {
                mViewBinding.stateLayout.showEmptyView()
            } else {
                mViewBinding.stateLayout.showErrorView()
            }
        }
        mViewBinding.refreshLayout.finishRefresh()
    }

    private fun requestScore() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        // Bound to STOP, so a request in flight is dropped when the activity stops; onResume
        // starts a fresh one on return.
        disposable = loader.queryWarrantScore("hk")
            .compose<BaseResponse<WarrantBrokerScoreResponse>>(this.bindUntilEvent<BaseResponse<WarrantBrokerScoreResponse>>(ActivityEvent.STOP))
            .subscribe(Consumer { data: BaseResponse<WarrantBrokerScoreResponse> ->
                if (data.isSuccess) {
                    // A non-success response leaves the adapter's previous rows untouched.
                    val adapter = mViewBinding.recyclerView.adapter as WarrantBrokerScoreAdapter
                    adapter.setData(data.getData().list)
                }
                updateStateLayout(data.isSuccess)
            }, Consumer { throwable: Throwable ->
                run {
                    throwable.printStackTrace()
                    updateStateLayout(false)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestScore()
    }

    override fun initListeners() {
        super.initListeners()
        val titleBar = mViewBinding.titleBar
        titleBar.setRightImg(R.drawable.icon_about_warrant_broker_score)
        titleBar.getRightView().setOnSafeClickWithThrottle {
            CommonWebViewActivity.start(
                this@WarrantBrokerScoreActivity,
                "",
                UrlConfig.buildApiUrl("/webapp/market/generator.html?key=Round-merchant")
            )
        }
        // Shows the loading view before requesting; updateStateLayout then replaces it when the
        // response or error arrives.
        mViewBinding.stateLayout.setOnReloadListener(StateLayout.OnReloadListener {
            mViewBinding.stateLayout.showLoadingView()
            requestScore()
        })
        mViewBinding.refreshLayout.setOnRefreshListener(this)
        val header = mViewBinding.header
        header.landTitleContainer.setDoubleStatus(true)
        header.landTitleContainer.setup()
        header.landTitleContainer.configure(0, 1)
        header.landTitleContainer.setChangeListener(this)
        // Header scrolls are forwarded to the list, and setLinkedScrollView below links the list
        // back, so header columns and row columns move together.
        header.linkScrollView.setScrollCallBack(object : ScrollCallback {
            override fun onScroll(view: LinkHorizontalScrollView, scrollX: Int) {
                mViewBinding.recyclerView.syncScroll(view, scrollX)
            }

            override fun onChildScrollStart(child: LinkHorizontalScrollView) {
                mViewBinding.recyclerView.onChildScrollStart(child)
            }

            override fun onScrollEnd() {
                mViewBinding.recyclerView.onScrollEnd()
            }
        })
        mViewBinding.recyclerView.setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.VERTICAL,
                false
            )
        )
        mViewBinding.recyclerView.addItemDecoration(
            SimpleListDividerDecorator(
                ResourceUtils.getDrawable(R.drawable.line_divider), true
            )
        )
        // Keeps up to 20 recycled views of view type 0 in the pool.
        mViewBinding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20)
        mViewBinding.recyclerView.setLinkedScrollView(header.linkScrollView)
        mViewBinding.recyclerView.setAdapter(WarrantBrokerScoreAdapter(mViewBinding.recyclerView))
    }

    override fun onResume() {
        super.onResume()
        requestScore()
    }

    /**
     * The second argument is true only when order is 2 and false for any other value; nothing
     * happens if the adapter is not a WarrantBrokerScoreAdapter.
     */
    override fun onSortChanged(sortType: Int, order: Int) {
        val adapter: WarrantBrokerScoreAdapter? =
            mViewBinding.recyclerView.getAdapter() as? WarrantBrokerScoreAdapter
        if (adapter != null) {
            adapter.setSortOptions(sortType, order == 2)
        }
    }
}
