/*
 * Shows a stock's tick-by-tick trades in a RecyclerView and keeps the list in step with a
 * TickDealViewModel that is shared through the hosting activity. onViewCreated sets up the view
 * model, the list, the reload action and the help buttons, and then observes three LiveData
 * streams. New tick lists replace the adapter data, load states switch the StateLayout, and a true
 * quote-ready signal starts loadTicks. The scroll state is written back to the view model as
 * loadMode, and pulling down at the top reloads ticks. Before each new list is shown, the layout
 * manager's saved anchor is rewritten so the visible rows stay in place, or so the view follows
 * the newest tick when it is already at the bottom.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentTickDetailBinding
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.build
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.data.TickData

class TickDetailFragment : BaseBindFragment<FragmentTickDetailBinding>() {

    override fun getLayoutId() = R.layout.fragment_tick_detail

    /**
     * Read once, on first use. It is 0 when there are no arguments or the key is absent, and it is
     * handed to the adapter as highlightPosition.
     */
    private val marketStatus by lazy {
        arguments?.getInt(KEY_MARKET_STATUS, 0) ?: 0
    }


    lateinit var adapter: TickDetailAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var viewModel: TickDealViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLog.debug(TAG, "onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so this fragment shares one instance with
        // anything else in the same activity that asks for TickDealViewModel.
        viewModel = ViewModelProvider(mActivity as FragmentActivity).get(TickDealViewModel::class.java)

        // Falls back to 1 only when there is no arguments bundle; a bundle without the key yields
        // Bundle's default of 0.
        viewModel.pageSession = (arguments?.getInt(KEY_SESSION_TYPE) ?: 1)

        setupRecyclerView()

        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                viewModel.loadTicks()
            }
        })


        // The observers use viewLifecycleOwner, so they detach when the view is destroyed even if
        // the fragment itself lives on.
        viewModel.tickListLiveData.observe(viewLifecycleOwner, Observer<List<TickData>> {
            updateTickList(it)
        })

        // The comparison with true also filters out null, and false does nothing.
        viewModel.quoteReadyLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it == true) {
                (viewModel.loadTicks())
            }
        })

        viewModel.tickStateLiveData.observe(viewLifecycleOwner, Observer<Int> {
            updateLoadState(it)
        })

        binding.tickTypeHelp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val url = String.format(
                    "/webapp/market/generator.html?key=TICKER_TYPE210923"
                ).build()
                CommonWebViewActivity.start(mActivity, "", url)
            }

        })
        binding.bsItemizedHelp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val url = String.format(
                    "/webapp/market/generator.html?key=BS-Itemized"
                ).build()
                CommonWebViewActivity.start(mActivity, "", url)
            }

        })
        // tvExchange is shown only for US stocks, and only when the user has both
        // hasUsaNationQuote and hasGrayBit30.
        binding.tvExchange.visibility = (if (viewModel.stock.isUSStock()
            && SingleManager.getUserInfo().hasUsaNationQuote()
            && SingleManager.getUserInfo().hasGrayBit30()
        )
            View.VISIBLE
        else
            View.GONE)

    }

    private fun setupRecyclerView() {

        val recyclerView = binding.tickDetailRecyclerview
        val recycledViewPool = recyclerView.recycledViewPool
        // Lets the pool keep up to 30 recycled holders of view type 0, so frequent list refreshes
        // can reuse rows instead of inflating new ones.
        recycledViewPool.setMaxRecycledViews(0, 30)

        linearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(TickItemDecoration())

        adapter = TickDetailAdapter(mActivity)
        adapter.highlightPosition = marketStatus
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : TickViewPullDownListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The super call must stay, because it runs the pull-down check that calls
                // onPullDown.
                super.onScrollStateChanged(recyclerView, newState)
                viewModel.loadMode = newState


            }

            override fun onPullDown() {
                // Skips the reload while the tick state holds 0.
                if (viewModel.tickStateLiveData.value != 0) {
                    viewModel.loadTicks()
                }
            }


        })

    }


    /**
     * Hides the new-tick indicator on every call; a null or empty list does nothing beyond that
     * and leaves the current rows untouched.
     */
    private fun updateTickList(list: List<TickData>?) {
        binding.newTickIndicator.hide()
        if (!list.isNullOrEmpty()) {

            //If you are in another state, it will not refresh
            if (viewModel.displayMode != 0) {
                return
            }

            // Checked before the data swap. False means the user is at the bottom of the old list,
            // which makes the list follow the newest tick and allows the indicator to appear.
            val isCanScrolledDown = binding.tickDetailRecyclerview.canScrollVertically(1)
            // Must run while adapter.data still holds the old list, because it looks up the old
            // first key in the new one.
            restoreScrollPosition(list, isCanScrolledDown)
            adapter.data = list
            adapter.notifyDataSetChanged()
            // The indicator appears only for pushed updates while the view sits at the bottom, and
            // it uses the direction of the last tick.
            if (viewModel.isPushSource && !isCanScrolledDown) {
                binding.newTickIndicator.show(adapter.getDirectionDrawable(list.last().direct))
            }
        }
    }

    private fun updateLoadState(stateCode: Int?) {

        //If you are in another state, it will not refresh
        if (viewModel.displayMode != 0) {
            return
        }

        // Any other code, null included, leaves the layout as it is.
        when (stateCode) {
            TickDealViewModel.LOAD_EMPTY -> binding.stateLayout.showEmptyView()
            TickDealViewModel.LOAD_ERROR -> binding.stateLayout.showErrorView()
            TickDealViewModel.LOAD_SUCCESS -> binding.stateLayout.showCustomView()
        }
    }


    /**
     * Uses reflection to rewrite the anchor in LinearLayoutManager's saved state, then restores
     * it, so the same rows stay in view after the data swap. deltaPosition is where the old first
     * row now sits: if the old list began with key K and three new ticks now come before it, K is
     * at index 3, so an anchor of 10 becomes 13. At the bottom, the anchor moves to the last index
     * instead. Any reflection failure is logged and the position is left unchanged.
     */
    private fun restoreScrollPosition(list: List<TickData>, isCanScrolledDown: Boolean) {
        //The saved scroll position is used to recover the position of the main list.

        try {
            // An empty adapter, as on the first load, gives 0, which keeps the saved anchor where
            // it was.
            val deltaPosition = if (adapter.data.isNotEmpty()) {
                val firstKey = adapter.data[0].key
                list.indexOfFirst { it.key == firstKey }
            } else {
                0
            }

            val mPendingScrollPositionField =
                LinearLayoutManager::class.java.getDeclaredField("mPendingScrollPosition")
            mPendingScrollPositionField.isAccessible = true

            val savedState = linearLayoutManager.onSaveInstanceState() as LinearLayoutManager.SavedState
            val mAnchorPositionField = LinearLayoutManager.SavedState::class.java.getDeclaredField("mAnchorPosition")
            mAnchorPositionField.isAccessible = true

            val oldPosition = mAnchorPositionField.getInt(savedState)
            AppLog.debug("逐笔", "oldPosition=$oldPosition")
            AppLog.debug("逐笔", "deltaPosition=$deltaPosition")
            if (!isCanScrolledDown) {
                mAnchorPositionField.set(savedState, list.size - 1)
            } else {
                mAnchorPositionField.set(savedState, oldPosition + deltaPosition)
            }
            linearLayoutManager.onRestoreInstanceState(savedState)
        } catch (e: Exception) {
            AppLog.exception(TAG, e)
        }
    }

    companion object {

        private const val KEY_MARKET_STATUS = "key_market_status"
        private const val KEY_SESSION_TYPE = "key_session_type"

        /**
         * Both values travel in the arguments bundle, so they are kept when the fragment is
         * re-created. marketStatus feeds highlightPosition, and sessionType becomes the view
         * model's pageSession.
         */
        fun newInstance(marketStatus: Int, sessionType: Int): TickDetailFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_MARKET_STATUS, marketStatus)
            bundle.putInt(KEY_SESSION_TYPE, sessionType)
            return TickDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
