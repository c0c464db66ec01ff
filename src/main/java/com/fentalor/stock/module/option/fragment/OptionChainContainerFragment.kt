/*
 * Hosts an options-chain screen made of a horizontal strip of expiry dates loaded over HTTP, a tab
 * bar that swaps among all, call and put child fragments, and a settings popup that picks the
 * layout style and page count and saves both to shared prefs. The screen talks to its children
 * only through a shared view model: writing tabIndex, expiryTime, spanCount and sortType is how a
 * choice here reaches the lists. That view model comes from the hosting activity or from the
 * parent fragment, depending on the mode argument. onViewCreated must build the tab fragments and
 * the date adapter first, because onResume, queryOptionDates and the bus handler all use them.
 * onResume then picks one of four states: a no-permission panel, the timeout view, a fresh date
 * load, or the cached date list.
 */
package com.fentalor.stock.module.option.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ReservedEventP
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.FagmentOptionChainContainerBinding
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.OptionUtils
import com.fentalor.stock.module.option.view.OptionChainSettingsPopup
import com.fentalor.stock.module.option.view.OptionChainTabLayout.SelectionListener
import com.fentalor.stock.module.option.view.OptionChainTabLayout.TabType
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.ViewExtensions
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.zaldavex.draw.DensityUtils
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.util.UIUtil
import com.yx.quote.conduct.http.api.response.OptionDateResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Selection state lives in fields here. selectedTabType indexes tabFragments, chainStyle chooses
 * which fragment classes fill it, and optionDateList backs the date strip.
 */
class OptionChainContainerFragment : BaseBindFragment<FagmentOptionChainContainerBinding>() {

    // 选项卡fragment
    private lateinit var tabFragments: Array<Fragment>

    // 当前tab的位置
    private var selectedTabType = 0

    // 列表展示样式：0：看涨看跌样式 1：列表样式
    private var chainStyle = 0

    // 期权到期日列表
    private val optionDateList = arrayListOf<OptionDateResponse.OptionDateBean>()

    /**
     * 期权到期日列表适配器
     */
    private lateinit var optionDateAdapter: SlimAdapter
    /**
     * Set in onSubscribe of the latest date request, so disposeQuery can cancel a request that has
     * not finished.
     */
    private var disposable: Disposable? = null
    /**
     * Read from prefs once, on first access. Expected values are 0, 10, 20 and 40, and the popup
     * maps them to option indexes 0 to 3.
     */
    private val pageCount by lazy {
        SharedPrefsHolder.getSharedPrefs()
            .getIntOrDefault("key_option_chain_page_count", 0)
    }

    /**
     * With no arguments at all, activityMode defaults to true. If a bundle exists but lacks the
     * key, Bundle.getBoolean returns false.
     */
    private val targetMaturityDate by lazy { arguments?.getLong("target_maturity_date", 0) ?: 0L }
    private val isPeriod by lazy { arguments?.getBoolean("is_period", false) ?: false }
    private val optionType by lazy { arguments?.getInt("option_type", 0) ?: 0 }
    private val activityMode by lazy { arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true }
    private val fromTrade by lazy {
        arguments?.getInt("from_trade") ?: 0
    }

    /**
     * Only option_type, target_maturity_date and is_period are copied from the caller's bundle. A
     * missing is_period becomes false.
     */
    companion object Factory {
        /**
         * @param isActivityMode:true:容器所在的Activity提供ViewModel false:由父Fragment提供ViewModel
         */
        fun newInstance(isActivityMode: Boolean, fromTrade: Int, arguments: Bundle? = null): OptionChainContainerFragment {
            val bundle = Bundle()
            bundle.putBoolean("KEY_MODE_ACTIVITY", isActivityMode)
            bundle.putInt("from_trade", fromTrade)
            if (arguments != null) {
                bundle.putInt("option_type", arguments.getInt("option_type", 0))
                bundle.putLong("target_maturity_date", arguments.getLong("target_maturity_date", 0))
                bundle.putBoolean("is_period", arguments.getBoolean("is_period"))
            }
            val fragment = OptionChainContainerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on first use on the main thread. It has two conditions (style and page count), and
     * each confirmed choice goes to onStatusChanged.
     */
    private val conditionAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ConditionAdapter(mActivity,2){
            onStatusChanged(it)
        }
    }

    /**
     * Restores the saved layout style, which is 0 (call/put layout) when nothing has been saved.
     */
    override fun initData() {
        super.initData()
        chainStyle = SharedPrefsHolder.getSharedPrefs().getIntOrDefault("key_option_chain_style", 0)
    }

    /**
     * condition[0].first is the style value and condition[1].first is the page-count value, both
     * taken from the pairs in initOptions. For example, choosing the "20" row gives
     * condition[1].first == 20, which is written to sortType and to prefs. spanCount is written
     * only when the style actually changes, and its observer then rebuilds the tab fragments.
     */
    fun onStatusChanged(
        condition: List<Pair<Int, String>>,
    ) {

        val style: Int = condition[0].first ?: 0

        if (style != chainStyle) {
            chainStyle = style

            viewModel.spanCount.value = chainStyle

            SharedPrefsHolder.getSharedPrefs().putInt2("key_option_chain_style", chainStyle)

        }

        //分页数
        viewModel.sortType.value = condition[1].first
        SharedPrefsHolder.getSharedPrefs().putInt2("key_option_chain_page_count", condition[1].first ?: 10)


    }

    /**
     * 未登录拉起登录页面
     * 无权限或者权限没有上门的股票拉起权限页面
     */
    private fun ensureTradePermission() {
        val user = SingleManager.getUserInfo()

        if (!user.isLoggedIn) {
            // 未登录拉起登录
            LoginActivity.startLogin(mActivity)
        } else {
            if (QuoteDisplayHelper.hasUsOptionPermission() && !activityMode) {
                if (mActivity is StockDetailActivity) {
                    (mActivity as StockDetailActivity).requestOrientation(true)
                } else {
                    UserUtil.subscribeQuote(mActivity, true, bindToLifecycle()) {
                        queryOptionDates()
                    }
                }

            } else {
                // In every other case, a user with usoLevel below 2 gets the marketing web page
                // with tab=1&levelType=3. At level 2 or above, nothing happens.
                val curUser = SingleManager.getUserInfo()
                if (curUser.usoLevel < 2) {
                    CommonWebViewActivity.start(
                        context,
                        "",
                        UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + "?tab=1&levelType=3"
                    )
                }
            }
        }
    }

    /**
     * With isRemove true, every existing child is removed; this is used after tabFragments has
     * been rebuilt, so the old instances are dropped. With false, the children are only hidden, so
     * each tab keeps its state. If the index is out of range, nothing happens.
     */
    private fun showTabFragment(isRemove: Boolean) {
        val fragment = tabFragments.getOrNull(this.selectedTabType) ?: return
        childFragmentManager.run {
            val transaction = beginTransaction()
            for (frag in fragments) {
                if (isRemove) {
                    transaction.remove(frag)
                } else {
                    transaction.hide(frag)
                }
            }

            // commitNow makes isAdded accurate at once, so the next call knows whether to show the
            // fragment or add it.
            if (fragment.isAdded) {
                transaction.show(fragment).commitNowAllowingStateLoss()
            } else {
                transaction.add(R.id.container_option_fragment, fragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Logged-out users see the error view. Without the 0x02 permission bit, nothing is loaded.
     * With the bit and usoLevel below 2, the user info is refreshed first, and the dates are
     * queried whether the refresh succeeds or fails, since queryOptionDates checks the level
     * again.
     */
    private fun loadOptionDatesWithLogin() {
        val user = SingleManager.getUserInfo()
        if (!user.isLoggedIn) {
            // 未登录时显示错误页
            binding.stateLayoutOption.showErrorView()
            return
        }

        if (hasOptionPermission()) {
            val curUser = SingleManager.getUserInfo()
            if (curUser.usoLevel < 2) {
                UserUtil.fetchUserInfo(context as BaseActivity, object : UserUtil.UserInfoCallback {
                    override fun onSuccess() {
                        queryOptionDates()
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        queryOptionDates()
                    }
                })
            } else {
                queryOptionDates()
            }
        }

    }

    /**
     * True only when bit 0x02 of extendStatus is set. For example, extendStatus 3 gives 3 and 2 =
     * 2, so true; 5 gives 5 and 2 = 0, so false.
     */
    private fun hasOptionPermission(): Boolean {
        val curUser = SingleManager.getUserInfo()
        return (curUser.extendStatus and 0x02) == 0x02
    }

    /**
     * Only in embedded mode with both permissions. In that case onResume and the bus handler show
     * the timeout view instead of loading dates.
     */
    private fun shouldShowLockedChain(): Boolean {
        return !activityMode &&
            QuoteDisplayHelper.hasUsOptionPermission() &&
            hasOptionPermission()
    }

    private fun setupRecyclerView() {
        binding.optionDateRecycler.apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Adds an 8dp gap to the right of each item except the last. With 4 dates,
                    // positions 0 to 2 get the gap.
                    if (parent.getChildAdapterPosition(view) != optionDateList.size -1) {
                        outRect.right = UIUtil.dpToPx(8f)
                    }

                }

            })
        }
        optionDateAdapter = SlimAdapter.create()
            .register(
                R.layout.item_option_chain_date,
                object : SlimInjector<OptionDateResponse.OptionDateBean> {
                    override fun onInject(
                        optionDateBean: OptionDateResponse.OptionDateBean,
                        holder: SlimViewHolder<*>
                    ) {
                        // An item is highlighted only when both its date and its period type match
                        // the view model. This matters because one date can appear twice, once
                        // with type 2 and once with type 1.
                        holder.itemView().isSelected =
                            (optionDateBean.maturityDate == viewModel.expiryTime.value) && (optionDateBean.maturityPeriodType == viewModel.tabIndex.value)
                        val contentText =
                            holder.findViewById<TextView>(R.id.tv_content) //设置时间
                        contentText.text = OptionUtils.formatExpiryDate(optionDateBean)

                        // Period type 1 rows get the 15dp week icon. Other rows have their
                        // drawables cleared, because recycled holders may still carry the icon.
                        if (optionDateBean.maturityPeriodType == 1) {
                            ResourceUtils.setRightDrawableRes(mActivity,contentText,R.drawable.ic_week_option,
                                DensityUtils.dpToPx(
                                    15f
                                ).toInt(), DensityUtils.dpToPx(15f).toInt())
                        } else {
                          contentText.setCompoundDrawables(null,null,null,null)
                        }

                        holder.itemView().setOnClickListener {
                            // The rebind runs on a later layout pass, after both values below have
                            // been set, so the highlight moves to the tapped item.
                            optionDateAdapter.notifyDataSetChanged()
                            viewModel.tabIndex.value = optionDateBean.maturityPeriodType
                            viewModel.expiryTime.value = optionDateBean.maturityDate
                        }

                    }
                })
            .attachTo(binding.optionDateRecycler)
            .updateData(optionDateList)
    }

    /**
     * Checks run on every resume, so the panel updates after the user gains or loses permission in
     * another screen.
     */
    override fun onResume() {
        super.onResume()

        // 是否已经登录并且没有期权权限
        val user = SingleManager.getUserInfo()
        if (user.isLoggedIn && !hasOptionPermission()) {
            // Logged in but missing the 0x02 bit: the content is hidden and the button opens the
            // US quote statement screen.
            binding.stateLayoutOption.showCustomView()
            binding.noPermissionLayout.visibility = View.VISIBLE
            binding.layoutContent.visibility =
                View.GONE

            binding.permissionButton.setOnClickListener {
                // 跳转开通美股
                UsQuoteStatementActivity.launch(requireActivity())
            }
        } else {
            binding.layoutContent.visibility =
                View.VISIBLE
            binding.noPermissionLayout.visibility =
                View.GONE

            // Dates are loaded only when the list is still empty. A list already filled is just
            // redrawn, so returning to the screen keeps the user's selection.
            if (shouldShowLockedChain()) {
                binding.stateLayoutOption.showTimeoutView()
            } else if (optionDateList.isEmpty()) {
                loadOptionDatesWithLogin()
            } else {
                binding.stateLayoutOption.showCustomView()
                optionDateAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * loadTabFragments and setupRecyclerView run first, because the calls below and later
     * lifecycle callbacks use tabFragments and optionDateAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadTabFragments(chainStyle)
        setupRecyclerView()

        // Both retry buttons get the same background, 11dp horizontal padding and centred text.
        binding.stateLayoutOption.errorRefreshView.run {
            background = ResourceUtils.getDrawable(R.drawable.shape_btn_option)
            setPadding(
                UIUtil.dpToPx(11f),
                0,
                UIUtil.dpToPx(11f),
                0
            )
            gravity = android.view.Gravity.CENTER
        }

        binding.stateLayoutOption.timeoutRefreshView.run {
            background = ResourceUtils.getDrawable(R.drawable.shape_btn_option)
            setPadding(
                UIUtil.dpToPx(11f),
                0,
                UIUtil.dpToPx(11f),
                0
            )
            gravity = android.view.Gravity.CENTER
        }

        binding.stateLayoutOption.setFillViewport(true)
        binding.stateLayoutOption.setStateHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        binding.stateLayoutOption.setOnReloadListener (object : StateLayout.OnReloadListener {
            override fun onReload() {
                ensureTradePermission()
            }
        })

        binding.chainTab.apply {
            // option_type 1 opens on the call tab and 2 on the put tab; any other value opens on
            // all. selectedTabType is set here so the first showTabFragment shows the matching
            // tab.
            setDefaultSelectedType(if (optionType == 1) {
               TabType.CALL_UP.also {
                   selectedTabType = it.value
               }
            } else if (optionType == 2) {
                TabType.PUT_DOWN.also {
                    selectedTabType = it.value
                }
            } else {
                TabType.ALL_TYPE.also {
                    selectedTabType = it.value
                }
        })
            mListener = object : SelectionListener {
                override fun onTabSelected(tabType: TabType) {

                    // The settings tab opens the popup (passing 270dp) and leaves selectedTabType
                    // unchanged, so the visible list stays as it was.
                    if (tabType == TabType.CHAIN_SETTINGS) {

                        conditionAdapter.showWithState(UIUtil.dpToPx(270f))

                    } else {
                        selectedTabType = tabType.value
                        showTabFragment(false)
                    }
                }
            }
        }



        // Removes any child fragments already held by childFragmentManager, so only the fresh
        // instances from loadTabFragments remain.
        showTabFragment(true)

        // A style change yields a new set of fragment instances, so the old ones are removed
        // rather than hidden.
        viewModel.spanCount.observe(viewLifecycleOwner) {
            loadTabFragments(it)
            showTabFragment(true)
        }

        // The value is applied as the tab bar's bottom margin only in embedded mode.
        viewModel.pageIndex.observe(viewLifecycleOwner) {
            if (activityMode) {
                return@observe
            }
            with(ViewExtensions) { binding.chainTab.setMarginBottom(it) }
        }

        // Applies the same locked-chain or load decision as onResume when a ReservedEventP
        // arrives, without the no-permission panel branch. The subscription follows this
        // fragment's lifecycle.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, ReservedEventP::class.java)
            .subscribe {
                val curUser = SingleManager.getUserInfo()
                val hasPermission = (curUser.extendStatus and 0x02) == 0x02
                if (QuoteDisplayHelper.hasUsOptionPermission() && !activityMode && hasPermission) {
                    binding.stateLayoutOption.showTimeoutView()
                } else {
                    if (optionDateList.isEmpty()) {
                        // 数据为空时重新拉取到期日
                        loadOptionDatesWithLogin()
                    }

                }
            }
    }


    /**
     * Can be called from outside. It does nothing when no request has started or the last one is
     * already disposed.
     */
    fun disposeQuery() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    fun queryOptionDates() {

        // 有期权权限但行情等级不足时不拉取数据。
        val curUser = SingleManager.getUserInfo()
        val hasPermission = (curUser.extendStatus and 0x02) == 0x02
        val user = SingleManager.getUserInfo()
        if (user.usoLevel < 2 && hasPermission) {
            binding.stateLayoutOption.showErrorView()
            return
        }

        // With no related stock, or a stock with an empty id, the method returns and the state
        // layout is left as it was.
        val stock = viewModel.getOptionRelatedStock().value ?: return

        if (TextUtils.isEmpty(stock.id)) return
        // The earlier request is cancelled so that only the latest response fills optionDateList.
        // The handle is captured in onSubscribe.
        disposeQuery()
        // Subscribing waits 300 ms, and onSubscribe fires at once. A second call within that
        // window therefore disposes the first before any request is sent. Binding until PAUSE
        // cancels the request on pause, and onResume reloads if the list is still empty.
        QuoteModelHelper.getHttpLoader()
            .queryOptionDate(stock.market, stock.code)
            .delaySubscription(300, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.PAUSE))
            .subscribe(object :
                ResponseCallback<QuoteHttpResponse<OptionDateResponse>>() {
                override fun onSuccess(t: QuoteHttpResponse<OptionDateResponse>) {
                    super.onSuccess(t)
                    val optionDataResponse =
                        t.data?.list
                    // A null or empty list shows the empty view and leaves any earlier
                    // optionDateList contents untouched.
                    if (optionDataResponse.isNullOrEmpty()) {
                        binding.stateLayoutOption.showEmptyView()
                        return
                    }
                    binding.stateLayoutOption.showCustomView()
                    // Each type-0 bean is rewritten to type 2 and followed by a copy with type 1
                    // and the same date and remaining time. For example, [A(0), B(1)] becomes
                    // [A(2), A'(1), B(1)].
                    optionDateList.clear()
                    for (i in optionDataResponse) {
                        optionDateList.add(i)
                        if (i.maturityPeriodType == 0) {
                            i.maturityPeriodType = 2
                            val weekBean = OptionDateResponse.OptionDateBean().apply {
                                this.maturityDate = i.maturityDate
                                this.maturityPeriodType = 1
                                this.remainingTime = i.remainingTime
                            }
                            optionDateList.add(weekBean)
                        }

                    }
                    // 指定到期日不为空就跳到指定日期，找不到或未指定时默认第0项
                    if (targetMaturityDate != 0L) {

                        optionDateList.forEachIndexed { index, item ->
                            if (item.maturityDate == targetMaturityDate) {
                                if (isPeriod && item.maturityPeriodType == 1) {
                                    viewModel.tabIndex.value = item.maturityPeriodType
                                    viewModel.expiryTime.value = item.maturityDate
                                    optionDateAdapter.notifyDataSetChanged()
                                    binding.optionDateRecycler.scrollToPosition(index)
                                    return
                                } else if (!isPeriod && item.maturityPeriodType == 2)  {
                                    viewModel.tabIndex.value = item.maturityPeriodType
                                    viewModel.expiryTime.value = item.maturityDate
                                    optionDateAdapter.notifyDataSetChanged()
                                    binding.optionDateRecycler.scrollToPosition(index)
                                    return
                                }
                            }
                        }
                    }
                    // optionDataResponse[0] is the same object added first to optionDateList, so a
                    // type 0 there has already been rewritten to 2.
                    viewModel.tabIndex.value = optionDataResponse[0].maturityPeriodType
                    viewModel.expiryTime.value = optionDataResponse[0].maturityDate
                    optionDateAdapter.notifyDataSetChanged()
                    binding.optionDateRecycler.scrollToPosition(0)

                }


                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    binding.stateLayoutOption.showErrorView()
                }

                override fun onSubscribe(c: Disposable) {
                    super.onSubscribe(c)
                    disposable = c
                }

            })

    }

    /**
     * @param chainStyle :0 为看涨看跌样式 1 为列表样式
     */
    private fun loadTabFragments(chainStyle: Int) {
        tabFragments = arrayOf(
            //期权全部
            if (chainStyle == 0) OptionChainTFragment.newInstance(
                activityMode,
                fromTrade
            ) else OptionChainAllListFragment.newInstance(activityMode,fromTrade),
            //看涨
            if (chainStyle == 0) OptionChainCallPutFragment.newInstance(
                true,
                activityMode,
                fromTrade
            ) else OptionChainListFragment.newInstance(true, activityMode, fromTrade),
            //看跌
            if (chainStyle == 0) OptionChainCallPutFragment.newInstance(
                false,
                activityMode,
                fromTrade
            ) else OptionChainListFragment.newInstance(false, activityMode, fromTrade)

        )
    }

    /**
     * Activity mode reads OptionChainViewModel from the activity, and embedded mode reads
     * StockDetailViewModel from the parent fragment. Embedded mode therefore needs a parent
     * fragment, and both classes must implement IOptionViewModel for the cast to succeed.
     */
    private val viewModel: IOptionViewModel by lazy {
        if (activityMode) ViewModelProvider(mActivity as ViewModelStoreOwner).get(OptionChainViewModel::class.java) as IOptionViewModel else ViewModelProvider(
            parentFragment as ViewModelStoreOwner
        ).get(
            StockDetailViewModel::class.java
        ) as IOptionViewModel
    }

    /**
     * Supplies the popup's titles, option rows and starting selection from this fragment's
     * chainStyle and pageCount.
     */
    private inner class ConditionAdapter(
        context: Context,
        conditionCount: Int,
        listener: ValueCallback2<List<Pair<Int, String>>>
    ) :
        OptionChainSettingsPopup(context, conditionCount, listener) {

        override fun initSelectedIndexes(indexes: IntArray, conditionCount: Int) {
            indexes.also {
                // chainStyle 0 or 1 selects row 0 or 1; any other value falls back to row 0.
                it[0] = when (chainStyle) {
                    0 -> {
                        0
                    }
                    1 -> {
                        1
                    }
                    else -> 0
                }

                // The last condition (index 1 when there are two) maps the stored page count to
                // its row. For example, 20 gives row 2 and an unknown value gives row 0.
                it[conditionCount - 1] = when (pageCount) {
                    0 ->  0
                    10 -> 1
                    20 -> 2
                    40 -> 3
                    else -> 0
                }
            }
        }

        /**
         * Each pair's first value is what onStatusChanged receives back; the second value is the
         * label shown.
         */
        override fun initOptions(opts: Array<ArrayList<Pair<Int, String>>>, conditionCount: Int) {
            opts.also {
                it[0].addAll(
                    listOf(
                        Pair(0, ResourceUtils.getString(R.string.chain_type_straddle)),
                        Pair(1, ResourceUtils.getString(R.string.chain_type_list))
                    )
                )
                it[1].addAll(
                    listOf<Pair<Int, String>>(
                        // 0 代表全部
                        Pair(0, ResourceUtils.getString(R.string.all)),
                        Pair(10, ResourceUtils.getString(R.string.chain_amount_10)),
                        Pair(20, ResourceUtils.getString(R.string.chain_amount_20)),
                        Pair(40, ResourceUtils.getString(R.string.chain_amount_40))
                    )
                )
            }

        }

        override fun initTitles(titles: Array<String?>, conditionCount: Int) {

            titles.also {

                val title = mutableListOf<String>().apply {
                    add(ResourceUtils.getString(R.string.chain_type))
                    add(ResourceUtils.getString(R.string.chain_amount))

                }.toTypedArray()

                // Copies the two titles in order, so the titles array is expected to hold at most
                // two slots.
                for (i in 0 until it.size) {
                    it[i] = title[i]

                }

            }

        }


    }

}
