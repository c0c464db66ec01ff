/*
 * Shows an ETF's holdings as a paged list in which each row has the holding's code and name, a bar
 * sized by its investment ratio, and that ratio as a percentage. The stock arrives as a Parcelable
 * extra under "key_stock", and initListeners builds the adapter and listeners and makes the first
 * request. Pull-to-refresh and load-more both go through loadComposition, which reads pageOffset
 * (pages of 20) and fills elementList. It then finishes the refresh layout and picks an empty,
 * error, timeout or content state.
 */
package com.fentalor.stock.module.quote.stockquote

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityEtfCompositionBinding
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.model.http.api.profile.ProfileHttpLoader
import com.yx.basic.model.http.api.profile.response.EtfCompositionResponse
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse.ElementInfoBean
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock

/**
 * Description：etf 成分部分界面
 */
class EtfCompositionActivity : BaseBindActivity<ActivityEtfCompositionBinding>() {
    private var stock: Stock? = null
    private val elementList: MutableList<ElementInfoBean> =
        mutableListOf<ElementInfoBean>()
    private val profileLoader: ProfileHttpLoader = ProfileHttpLoader()
    /**
     * Offset of the page being requested; it steps by 20 and is rolled back after a failed page.
     */
    private var pageOffset = 0

    private lateinit var adapter: SlimAdapter


    companion object {
        /**
         * A null stock can be passed, but the screen then closes during setup.
         */
        fun launch(context: Context, stock: Stock?) {
            val launchIntent: Intent =
                Intent(context, EtfCompositionActivity::class.java)
                    .putExtra("key_stock", stock)
            context.startActivity(launchIntent)
        }
    }

    private fun  loadComposition(){
        // Nothing happens when the stock has no id, and in that case the refresh layout is not
        // finished either.
        if (!TextUtils.isEmpty(stock?.getId())){
            profileLoader.queryEtfComposition(stock?.getId(),pageOffset, 20).subscribe(
                object :ResponseCallback<BaseResponse<EtfCompositionResponse>?>(){
                    override fun onNext(t: BaseResponse<EtfCompositionResponse>?) {
                        super.onNext(t)
                        if (t!=null&&t.isSuccess&&t.data!=null){
                            val profileBean=t.data
                            // A missing holdings list is treated as the end of the data.
                            if (profileBean.getInfoBeans()==null){
                                mViewBinding.refreshLayout.finishRefresh()
                                mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                            }else{
                                val contents=profileBean.getInfoBeans()
                                // An offset of 0 means a refresh, so the old rows are dropped
                                // before the new page is added.
                                if(pageOffset==0){
                                    elementList?.clear()
                                    mViewBinding.refreshLayout.finishRefresh()
                                }
                                mViewBinding.refreshLayout.apply {
                                    // An empty page turns off further load-more.
                                    if (contents.isNotEmpty()){
                                        finishLoadMore()
                                    }else{
                                        finishLoadMoreWithNoMoreData()
                                    }
                                }
                                elementList?.addAll(contents)
                            }
                        }
                        else{
                            // Rolling back the offset lets the next load-more ask for the same
                            // page again. For example, a failure at offset 40 leaves 20, and the
                            // next load-more requests 40 again.
                            if (pageOffset > 0) pageOffset -= 20
                            mViewBinding.refreshLayout.finishRefresh()
                            mViewBinding.refreshLayout.finishLoadMore()
                        }
                        adapter.notifyDataSetChanged()
                        // The state view only changes here by whether the list is empty: success
                        // with no rows shows the empty view, any failure shows the error view, and
                        // any rows show the content.
                        if (elementList.isNullOrEmpty()) {
                            if (t != null && t.isSuccess == true)
                                mViewBinding.stateLayout.showEmptyView()
                            else
                                mViewBinding.stateLayout.showErrorView()
                        } else mViewBinding.stateLayout.showCustomView()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (pageOffset > 0) pageOffset -= 20
                        mViewBinding.refreshLayout.apply {
                            // Passing false finishes both indicators as failed. Existing rows stay
                            // visible; only an empty list switches, to the timeout view when
                            // offline or to the error view otherwise.
                            finishLoadMore(false)
                            finishRefresh(false)
                        }
                        if (elementList.isNullOrEmpty()) {
                            if (!NetworkUtils.isNetworkConnected(this@EtfCompositionActivity))
                                mViewBinding.stateLayout.showTimeoutView()
                            else mViewBinding.stateLayout.showErrorView()
                        }
                    }
                }
            )
        }

    }

    override fun initViews() {

        stock = intent?.getParcelableExtra("key_stock")
    }

    override fun initListeners() {
        super.initListeners()
        // Without a stock the screen closes before any adapter, listener or request is set up.
        if (stock == null) {
            finish()
            return
        }
        mViewBinding.recyclerView.layoutManager= LinearLayoutManager(this)
        adapter = SlimAdapter.create().register(R.layout.item_etf_composition,
            object : SlimInjector<ElementInfoBean> {
                override fun onInject(
                    data: ElementInfoBean,
                    holder: SlimViewHolder<*>
                ) {
                    // The row title reads as the code in brackets followed by the name.
                    val contentId = "[${data.getSecuCodeElement()}] ${data.getSecuElement()}"
                    holder.text(R.id.tv_stock_name, contentId)
                    val progressBar: View = holder.findViewById(R.id.tv_pillar)
                    progressBar.setBackgroundResource(R.drawable.shape_bg_progress_gradient_blue)
                    val progressBarLayoutParams =
                        progressBar.layoutParams as ConstraintLayout.LayoutParams
                    // The bar's weight equals this holding's ratio.
                    progressBarLayoutParams.horizontalWeight = data.getInvestmentRationElement().toFloat()
                    progressBar.layoutParams = progressBarLayoutParams
                    val emptyBar: View = holder.findViewById(R.id.tv_holder)
                    val emptyProgressLayoutParams =
                        emptyBar.layoutParams as ConstraintLayout.LayoutParams
                    // The spacer takes the gap up to the first holding's ratio, so every bar is
                    // scaled against that row. For example, with the first at 10 and this one at
                    // 4, the weights are 4 and 6 and the bar fills 40% of its track.
                    emptyProgressLayoutParams.horizontalWeight =
                        (elementList[0].getInvestmentRationElement() - data.getInvestmentRationElement()).toFloat()
                    emptyBar.layoutParams = emptyProgressLayoutParams
                    holder.text(R.id.tv_proportion,
                        "${NumberFormatUtils.formatDecimal(2, data.getInvestmentRationElement())}%")


                    holder.rootView.setOnClickListener(object : View.OnClickListener {
                        /**
                         * Called when a view has been clicked.
                         *
                         * @param view The view that was clicked.
                         */
                        override fun onClick(view: View?) {
                            // Rows whose holding does not exist open nothing when clicked.
                            if (!data.isExist()) {
                                return
                            }
                            StockDetailActivity.start(this@EtfCompositionActivity,Stock.newStock(data.getUniqueSecuCodeElement()))
                        }

                    })
                }

            }
        ).updateData(elementList).attachTo(mViewBinding.recyclerView)

        mViewBinding.stateLayout.setOnReloadListener(object :
            StateLayout.OnReloadListener {
            override fun onReload() {
                // Reload keeps the current pageOffset and asks for that page again.
                mViewBinding.stateLayout.showLoadingView()
                loadComposition()
            }
        })
        mViewBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes the response clear the list before adding to it.
                pageOffset = 0
                loadComposition()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // The offset moves before the request is made, and a failure moves it back.
                pageOffset += 20
                loadComposition()
            }

        })
        // The first load fetches the page at offset 0.
        loadComposition()
    }
}
