/*
 * Shows a paged, live-updating stock ranking for one market, with range tabs from five minutes to
 * 52 weeks and a horizontally scrolling column header. Tab taps go through selectTab and header
 * column changes go through onChange; both set rankType or isDouble and end in loadRanks, which
 * disposes the previous stream and watches a new one. The scroll listener slides a pageSize
 * window, held in from, by five rows as the list nears its edges, and reloads. The stream is bound
 * until PAUSE, so onResume re-selects the current tab, which reloads it.
 */
package com.fentalor.stock.module.quote.market

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentRangeRankBinding
import com.fentalor.stock.module.quote.market.adapter.RangeRankAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.stream.MultipleRankStream
import com.brirotix.support.skin.SkinResources
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class RangeRankFragment : BaseBindFragment<FragmentRangeRankBinding>(), LandTitleContainer.ChangeListener {
    companion object Factory {
        /**
         * The market goes into the arguments under "key_market"; market reads it back and falls
         * back to "hk" when it is missing.
         */
        fun create(market: String): Fragment {
            return RangeRankFragment().apply {
                arguments = Bundle().apply {
                    putString("key_market", market)
                }
            }
        }
    }

    /**
     * Row count from the last accepted response, capped at 20 at quote level 1; scroll paging only
     * runs when this exceeds pageSize.
     */
    private var total = 0
    /**
     * The one live subscription; loadRanks disposes it before replacing it, so only one stream is
     * watched at a time.
     */
    private var streamDisposable: Disposable? = null
    /**
     * A range tab; isChecked picks its colors, and its title is what a tap is matched on, so two
     * tabs with one title would both count as tapped.
     */
    data class RangRank(val title: String, var isChecked: Boolean = false)

    private lateinit var tabAdapter: SlimAdapter
    private val tabDatas = arrayListOf<RangRank>()
    private val market by lazy { arguments?.getString("key_market") ?: "hk" }
    val pageSize = 30
    /**
     * Starts at 15, the same value as rankTypes[0] before any tab is chosen.
     */
    private var rankType = 15
    /**
     * True when the header column reports status 2; loadRanks sends 0 for true and 1 for false.
     */
    private var isDouble = false

    /**
     * Start offset of the requested window; responses whose own from differs are dropped as stale.
     */
    @Volatile
    private var from = 0
    /**
     * A row click collects market plus code for every loaded row, so the detail screen can step
     * through the list, and opens it at the clicked item's position in dataList; returning true
     * marks the click handled.
     */
    private val adapter: RangeRankAdapter by lazy {
        RangeRankAdapter(mActivity).apply {
            setOnItemClickListener(object : HVSItemClickListener {
                override fun onItemClick(row: Int): Boolean {
                    val navigateList = arrayListOf<String>().also { list ->
                        list.addAll(getDatas().map { "${it.mInfo.stock.market}${it.mInfo.stock.code}" })
                    }
                    val rankItem = getItem(row)
                    if (rankItem != null) {
                        StockDetailActivity.startByList(mActivity, navigateList, dataList.indexOf(rankItem))
                    }
                    return true
                }
            })
        }
    }

    /**
     * Example with pageSize 30 and from 0: the window ends at 30, so scrolling down with the last
     * visible row at 25 or more moves from to 5 and reloads. Scrolling up with from 10 and the
     * first visible row at 15 or less moves it back to 5.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (total <= pageSize) {
                return
            }
            // The cast relies on the LinearLayoutManager set in onViewCreated.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var start = from
            val end = from + pageSize
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            if (start > 0 && first - start <= 5 && dy < 0) {
                start -= 5
            } else if (end - last <= 5 && dy > 0) {
                start += 5
            }
            // onScrolled fires on every scroll step, so a reload only happens when the window has
            // moved.
            if (from != start) {
                from = start
                loadRanks()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_range_rank

    /**
     * Tab order matters: selectTab maps positions 0 to 7 to rank types, titles and hidden labels
     * in this order. Clearing first avoids duplicate tabs if initView runs again.
     */
    override fun initView(view: View?) {
        super.initView(view)
        tabDatas.clear()
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.min_5), isChecked = true))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_5)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_10)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_30)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_60)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_120)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.day_250)))
        tabDatas.add(RangRank(ResourceUtils.getString(R.string.week_52)))
    }

    /**
     * The stream stops at PAUSE. Passing the adapter's current type skips the header reset in
     * selectTab but still reloads.
     */
    override fun onResume() {
        super.onResume()
        selectTab(adapter.changeType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both reload and pull-to-refresh re-request the current window with the current settings.
        binding.stateLayout.setOnReloadListener {
            loadRanks()
        }
        binding.refreshLayout.setOnRefreshListener {
            loadRanks()
        }
        binding.button.setOnClickListener {
            // The landscape screen gets the same market and range type.
            RangeRankLandActivity.start(mActivity, market, adapter.changeType)
        }

        // State index 0 is the slot that follows the range tab; status 2 means isDouble. Column
        // changes come back through onChange.
        binding.header.titleContainer.run {
            setState(0, if (isDouble) 2 else 1)
            setChangeListener(this@RangeRankFragment)
            invalidate()
            setDoubleStatus(true)
        }

        binding.tabLayout.run {
            setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            layoutManager = GridLayoutManager(mActivity, 4)
            // Outer columns get 12dp on their outside edge and inner ones 10dp on both sides. The
            // first row gets 14dp top and 12dp bottom, and later rows get 14dp bottom. Example
            // with 4 spans: the fifth item has spanIndex 1 and row 1, giving left 10, right 10,
            // top 0 and bottom 14.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val gridLayoutManager = parent.layoutManager ?: return
                    if (gridLayoutManager is GridLayoutManager) {
                        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                        val index = layoutParams.spanIndex
                        val rang = index % gridLayoutManager.spanCount
                        var paddingLeft: Int
                        var paddingRight: Int
                        if (rang == 0) {
                            paddingRight = 0
                            paddingLeft = UIUtil.dpToPx(12f)
                        } else if (rang == gridLayoutManager.spanCount - 1) {
                            paddingRight = UIUtil.dpToPx(12f)
                            paddingLeft = 0
                        } else {
                            paddingLeft = UIUtil.dpToPx(10f)
                            paddingRight = UIUtil.dpToPx(10f)
                        }
                        val paddingBottom: Int
                        val row = parent.getChildLayoutPosition(view) / gridLayoutManager.spanCount
                        val paddingTop = if (row == 0) {
                            paddingBottom = UIUtil.dpToPx(12f)
                            UIUtil.dpToPx(14f)
                        } else {
                            paddingBottom = UIUtil.dpToPx(14f)
                            0
                        }
                        outRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    }
                }
            })
            tabAdapter = SlimAdapter.create().register<RangRank>(R.layout.item_range_rank_tab, object : SlimInjector<RangRank> {
                override fun onInject(data: RangRank, injector: SlimViewHolder<*>) {
                    injector.text(R.id.tv_name, data.title)
                    injector.textColor(R.id.tv_name, ResourceUtils.getColor(if (data.isChecked) R.color.white else R.color.colorAccent))
                    injector.background(R.id.tv_name, if (data.isChecked) R.drawable.shape_rank_filter_selected else R.drawable.shape_rank_filter_unselected)
                    // Finds the tapped tab's position by title and unchecks every other tab, then
                    // checks this one and redraws before selectTab loads the data.
                    injector.itemView.setOnClickListener {
                        var position = 0
                        tabDatas.forEachIndexed { index, rangRank ->
                            if (TextUtils.equals(rangRank.title, data.title)) {
                                position = index
                            } else {
                                rangRank.isChecked = false
                            }
                        }
                        data.isChecked = true
                        tabAdapter.notifyDataSetChanged()
                        selectTab(position)
                    }
                }
            }).attachTo(this).updateData(tabDatas)
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(mActivity)
            addItemDecoration(SimpleListDividerDecorator(SkinResources.getDrawable(mActivity, R.drawable.line_divider), true))
            adapter = this@RangeRankFragment.adapter
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Levels 1 and below are sent as 0. Level 1 also gets isEmpty, which means refresh frequency 0
     * and a total capped at 20. Any market other than hk or us uses the HS_ALL board.
     */
    private fun loadRanks() {
        streamDisposable?.dispose()
        var level = SingleManager.getUserInfo().getQuoteLevel(market)
        val isEmpty = (level == 1)
        if (level <= 1) {
            level = 0
        }

        val stream = QuoteManager.buildMultipleRankStream(market, when (market) {
            "hk" -> "HK_ALL"
            "us" -> "US_ALL"
            else -> "HS_ALL"
        }, rankType, if (isDouble) 0 else 1, from, pageSize, 0, level)

        adapter.setMode(level)
        // The 200ms delayed subscription means that when calls follow one another quickly, the
        // earlier stream is disposed before it subscribes. doFinally stops the refresh spinner
        // however the stream ends.
        streamDisposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, if (isEmpty) 0 else GlobalSettingManager.getInstance().rankFreq)
                .delaySubscription(200L, TimeUnit.MILLISECONDS)
                .compose<MultipleRankStream>(bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { binding.refreshLayout.finishRefresh() }
                .subscribe({ it ->
                    if (it.isSuccessed) {
                        // A null singleRankInfo, or a page for an older window, leaves the adapter
                        // untouched. Rows are wrapped as StockRankItem with "MARGIN_ALL".
                        if (it.singleRankInfo != null && it.singleRank.from == from) {
                            total = if (isEmpty) minOf(it.singleRank.total, 20) else it.singleRank.total
                            adapter.bindData(from, total, it.singleRank.datas.map { info -> StockRankItem("MARGIN_ALL", info) })
                        }
                        // Rows already on screen decide between the list and the empty view, even
                        // when this response was dropped.
                        if (adapter.itemCount > 0) {
                            binding.stateLayout.showCustomView()
                        } else {
                            binding.stateLayout.showEmptyView()
                        }
                    } else {
                        // On failure, loaded rows stay visible. With no rows, the error view shows
                        // when a network is available and the timeout view when it is not.
                        if (adapter.itemCount > 0) {
                            binding.stateLayout.showCustomView()
                        } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                            binding.stateLayout.showErrorView()
                        } else {
                            binding.stateLayout.showTimeoutView()
                        }
                    }
                }, {
                    // A stream error picks the same views as a failed response, and also shows a
                    // toast and logs the message.
                    if (adapter.itemCount > 0) {
                        binding.stateLayout.showCustomView()
                    } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        binding.stateLayout.showErrorView()
                    } else {
                        binding.stateLayout.showTimeoutView()
                    }
                    DialogHelper.showToastResId(R.string.network_error)
                    AppLog.e(tag, it.localizedMessage)
                })
    }

    // Rank type of each title column; slot 0 follows the selected range tab
    private val rankTypes = intArrayOf(15, 2, 1, 12, 11, 20, 15, 67, 68, 69, 70, 71, 72, 73)
    
    /**
     * When the tab differs from the adapter's type, tab 0 maps to 15 and tabs 1 to 7 map to 67 to
     * 73. The result goes into rankTypes[0], and the header is scrolled back and reset to that
     * type's index. indexOf returns the first match, and slot 0 was just written, so this index is
     * 0.
     */
    private fun selectTab(selectIndex: Int) {
        val changeType = adapter.changeType
        if (changeType != selectIndex) {
            rankType = 15
            when (selectIndex) {
                1 -> rankType = 67
                2 -> rankType = 68
                3 -> rankType = 69
                4 -> rankType = 70
                5 -> rankType = 71
                6 -> rankType = 72
                7 -> rankType = 73
            }
            this.rankTypes[0] = rankType
            binding.header.hvsTitleScrollview.scrollTo(0, 0)
            val index = rankTypes.indexOf(rankType)
            binding.header.titleContainer.setState(index, if (isDouble) 2 else 1)
        }
        // Runs for every call, including a re-selection of the same tab.
        adapter.setChangeType(selectIndex)
        binding.header.apply {
            title?.text = when (selectIndex) {
                1 -> ResourceUtils.getString(R.string.roc_five_day)
                2 -> ResourceUtils.getString(R.string.roc_ten_day)
                3 -> ResourceUtils.getString(R.string.roc_thirty_day)
                4 -> ResourceUtils.getString(R.string.roc_sixty_day)
                5 -> ResourceUtils.getString(R.string.roc_120_day)
                6 -> ResourceUtils.getString(R.string.roc_250_day)
                7 -> ResourceUtils.getString(R.string.roc_52_week)
                else -> ResourceUtils.getString(R.string.roc_five_min)
            }
            // The label of the chosen range is hidden because slot 0 already shows that range
            // under the title above.
            fiveMinLabel?.visibility = if (selectIndex == 0) View.GONE else View.VISIBLE
            fiveDayLabel?.visibility = if (selectIndex == 1) View.GONE else View.VISIBLE
            tenDayLabel?.visibility = if (selectIndex == 2) View.GONE else View.VISIBLE
            thirtyDayLabel?.visibility = if (selectIndex == 3) View.GONE else View.VISIBLE
            sixtyDayLabel?.visibility = if (selectIndex == 4) View.GONE else View.VISIBLE
            day120Label?.visibility = if (selectIndex == 5) View.GONE else View.VISIBLE
            day250Label?.visibility = if (selectIndex == 6) View.GONE else View.VISIBLE
            week52Label?.visibility = if (selectIndex == 7) View.GONE else View.VISIBLE
        }
        // Always reloads, which is what restarts the stream after onResume.
        loadRanks()
    }

    override fun onChange(index: Int, status: Int) {
        // An index outside rankTypes falls back to 15. Example: index 3 gives 12, and status 2
        // sets isDouble so loadRanks sends 0.
        rankType = if (index < 0 || index > (rankTypes.size - 1)) 15 else rankTypes[index]
        isDouble = status == 2
        loadRanks()
    }

}
