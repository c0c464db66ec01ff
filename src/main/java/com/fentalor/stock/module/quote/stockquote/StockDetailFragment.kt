/*
 * Hosts a stock's detail screen: a tab layout over a ViewPager whose tab pages are built from the
 * quote status flags that the StockDetailViewModel publishes. When flags arrive, updateChildTabs
 * rebuilds the tab list and asks AsyncLayoutInflater for each missing tab layout;
 * onTabViewInflated stores the result in viewCache, marks the tab visible and attaches or
 * refreshes the adapter. The changingPages flag is shared by those two paths so that tab changes
 * are not made while the pager is mid-update. View bindings are pooled in the host
 * StockDetailActivity between onDestroyView and onCreateView, and rank or ETF-learning bus events
 * jump straight to their tabs.
 */
package com.fentalor.stock.module.quote.stockquote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.JumpToETFLearningEvent
import com.fentalor.stock.bean.event.JumpToRankTabEvent
import com.fentalor.stock.bean.event.QuoteRefreshEvent
import com.fentalor.stock.cache.StockTempCache
import com.fentalor.stock.databinding.FragmentStockDetailBinding
import com.fentalor.stock.module.quote.stockquote.adapter.StockChildTab
import com.fentalor.stock.module.quote.stockquote.adapter.StockTabAdapter
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.update.view.PermissionKickActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.NotificationBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class StockDetailFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    private lateinit var viewModel: StockDetailViewModel
    private var binding: FragmentStockDetailBinding? = null
    /**
     * Read from arguments in initViewModel, stored as a view tag in onViewCreated and written to
     * the saved state.
     */
    private var initialIndex = 0
    /**
     * When true, every tab rebuild ends by selecting the last tab.
     */
    private var openLastTab = false
    /**
     * True while the adapter or tab list is being swapped; updateChildTabs defers itself to a
     * later pager post while it is set.
     */
    private var changingPages = false
    private var fragmentLogger: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Maps tab type to its asynchronously inflated page view; a type's presence here is what makes
     * its tab visible.
     */
    private val viewCache = TabViewCache(LinkedHashMap())
    private val asyncInflater: AsyncLayoutInflater by lazy { AsyncLayoutInflater(mActivity) }
    private val optionParams: Bundle? by lazy { arguments?.getBundle("option_param") }

    /**
     * Falls back to the same default stock as initViewModel when the arguments name no valid
     * stock; the tab list starts empty and is filled by updateChildTabs.
     */
    private val tabAdapter: StockTabAdapter by lazy {
        val stock = Stock.newStock(
            arguments?.getString("KEY_MARKET"),
            arguments?.getString("KEY_CODE")
        ) ?: Stock.newStock("hk", "00700")
        StockTabAdapter(childFragmentManager, emptyList(), stock, optionParams)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so viewModel is ready for the level check and for anything
        // that calls getViewModel.
        initViewModel()
        super.onCreate(savedInstanceState)
        if (QuoteDisplayHelper.needsLevelCheck(viewModel.stock)) {
            // Only reached for stocks the helper flags; the restriction screen opens when the
            // checked level is below the user's level and bit 0x2 of extendStatus is set.
            if (SingleManager.getUserInfo().usThreeLevelChecked < SingleManager.getUserInfo().usThreeLevel) {
                if ((SingleManager.getUserInfo().extendStatus and 0x2) == 0x2){
                    PermissionKickActivity.startIfRestricted(context, ResourceUtils.getString(R.string.permission_msg))
                }
            }
        }
        // Both bus subscriptions are tied to this fragment's lifecycle; findTabPosition returns -1
        // when the current stock has no such tab, and the pager is then left alone.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, JumpToRankTabEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val position = tabAdapter.findTabPosition(1100)
                if (position != -1) {
                    binding?.viewPager?.currentItem = position
                }
            }
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, JumpToETFLearningEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val position = tabAdapter.findTabPosition(1200)
                if (position != -1) {
                    binding?.viewPager?.currentItem = position
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse a binding kept by the activity when one is available
        val queue = (mActivity as StockDetailActivity).getBindingPool().getStack()
        // A pooled binding already went through bind and the hint-visibility setup, so it is
        // returned as is and skips both steps below.
        if (queue.isNotEmpty()) {
            AppLog.debug(TAG, "onCreateView:复用视图;缓冲池大小=${queue.size}")
            binding = queue.pop()
            return binding?.root
        }
        AppLog.debug(TAG, "onCreateView:新建视图;缓冲池大小=${queue.size}")
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            binding = FragmentStockDetailBinding.bind(this)
            // A freshly bound view shows the hint row only for HK stocks.
            val isHKStock = viewModel.stock.isHKStock
            setTabViewVisibility(if (isHKStock) View.VISIBLE else View.GONE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is detached from adapter, listener and badge before pooling so a later
        // fragment that reuses it starts without links to this one.
        binding?.tabLayout?.getTabAt(1)?.orCreateBadge?.isVisible = false
        binding?.viewPager?.adapter = null
        binding?.viewPager?.removeOnPageChangeListener(this)
        // Keep up to three bindings for later reuse
        val queue = (mActivity as StockDetailActivity).getBindingPool().getStack()
        // The pool holds at most three bindings; once full, this binding is dropped and left for
        // garbage collection.
        if (queue.size < 3) {
            binding?.let { queue.push(it) }
            AppLog.debug(TAG, "onDestroyView:加入缓存;缓冲池大小=${queue.size}")
        }
        binding = null
        // Unregistered here because each onViewCreated registers a fresh callback object.
        fragmentLogger?.let { childFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        fragmentLogger = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(page: Int) {
        viewModel.getPageScrollState().value = page
    }

    override fun onPageSelected(x: Int) {
        // The bottom bar is hidden only when the option-chain tab (type 900) sits at position 1;
        // every other selection shows it.
        if (tabAdapter.tabs[x].type == 900 && x == 1) {
            (mActivity as StockDetailActivity).setBottomBarVisible(false)
        } else {
            (mActivity as StockDetailActivity).setBottomBarVisible(true)
        }
        // The hint row shows only on tab types 800 or 801 and only for HK stocks; for example,
        // selecting a type 100 tab hides it.
        if (tabAdapter.tabs[x].type == 800 || tabAdapter.tabs[x].type == 801) {
            if (viewModel.stock.isHKStock) {
                setTabViewVisibility(View.VISIBLE)
            } else {
                setTabViewVisibility(View.GONE)
            }
        } else {
            setTabViewVisibility(View.GONE)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.unsubscribeQuote()
    }

    override fun onResume() {
        super.onResume()
        // Quote refresh and subscription resume only once the handicap page (type 800) has been
        // inflated; onPause unsubscribes in every case.
        if (viewCache.views.containsKey(800)) {
            viewModel.refresh()
            viewModel.subscribeQuote()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("KEY_INDEX", initialIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listener, tab layout and refresh setup all work through binding, so they run after super
        // has set up the view.
        view.setTag(R.id.view_pager, initialIndex)
        registerFragmentLogger()
        setupTabLayout()
        setupDataRefresh()
        viewModel.getRefreshTrigger().observe(viewLifecycleOwner, { viewModel.refreshQuote() })
        viewModel.getRefreshResult().observe(viewLifecycleOwner, refreshObserver)
        viewModel.getNotices().observe(viewLifecycleOwner, notificationObserver)
        viewModel.getRefreshTrigger().observe(viewLifecycleOwner, { viewModel.refreshQuote() })
        viewModel.getQuoteStatus().observe(viewLifecycleOwner, quoteObserver)
        // A reset event triggers the pull-to-refresh animation immediately, which in turn fires
        // the refresh listener set in setupDataRefresh.
        viewModel.getResetEvent().observe(viewLifecycleOwner, { binding?.refreshLayout?.autoRefresh(0) })
    }

    fun getViewModel(): StockDetailViewModel? {
        // Returns null when called before onCreate, when viewModel is still unset.
        return if (this::viewModel.isInitialized) viewModel else null
    }

    fun getQuoteInfo(): QuoteInfo? {
        return if (this::viewModel.isInitialized) viewModel.getQuoteLiveData().value else null
    }

    fun getViewCache(): TabViewCache {
        return viewCache
    }

    fun getInitialIndex(): Int {
        return initialIndex
    }

    fun getGreyMode(): Int {
        // Returns the first tab page's grey type (1 if that fragment is absent) only when the
        // stock is grey, supports full grey, the pager has an adapter and the first tab is
        // visible. A grey stock that supports only the partial grey mode gets 2, and every other
        // case gets 1.
        if (viewModel.stock.isGrey_flag){
            if (viewModel.stock.isSupportAllGrey){
                if (binding?.viewPager?.adapter != null){
                    val tabIsK = tabAdapter.tabs.firstOrNull()
                    if (tabIsK != null && tabIsK.isVisible()){
                        val fragment = tabAdapter.getStockQuoteFragment(binding?.viewPager?.id ?: -1)
                        return fragment?.getCurrentGreyType() ?: 1
                    }
                }
            }else if (viewModel.stock.isSupportFutuGrey){
                return 2
            }
        }
        return 1
    }

    fun isFirstTabSelected(): Boolean {
        return binding?.viewPager?.currentItem == 0
    }

    fun refreshTabs() {
        isPreloadEnabled()
    }

    fun isPreloadEnabled(): Boolean {
        return false
    }

    fun isAutoRefreshEnabled(): Boolean {
        return false
    }
    // region Init Methods
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(StockDetailViewModel::class.java)

        val market = arguments?.getString("KEY_MARKET")
        val code = arguments?.getString("KEY_CODE")

        // Missing arguments give index 0 and no jump to the last tab.
        initialIndex = arguments?.getInt("KEY_INDEX", 0) ?: 0
        openLastTab = arguments?.getBoolean("KEY_TAB_LAST", false) ?: false

        // An unparsable market/code pair falls back to the default stock, so the view model always
        // has a stock.
        val stock = Stock.newStock(market, code) ?: Stock.newStock("hk", "00700")
        viewModel.initStock(stock)
        // Seeds the view model with any cached quote for this stock id, so data can appear before
        // the first network refresh returns.
        viewModel.initTempQuote(StockTempCache.getTemp(stock.id))
        viewModel.initData()
    }

    private fun registerFragmentLogger() {
        // Must run after the view exists; the listener is removed again in onDestroyView.
        binding?.viewPager?.addOnPageChangeListener(this)
        binding?.viewPager?.setScroll(true)
        // Passing false limits the logging to direct children of childFragmentManager; the
        // callback is kept so onDestroyView can unregister it.
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                AppLog.debug(TAG, "onFragmentCreated=$f")
            }

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                AppLog.debug(TAG, "onFragmentViewCreated=$f")
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                AppLog.debug(TAG, "onFragmentResumed=$f")
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentViewDestroyed(fm, f)
                AppLog.debug(TAG, "onFragmentViewDestroyed=$f")
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                AppLog.debug(TAG, "onFragmentDestroyed=$f")
            }
        }.also { fragmentLogger = it }, false)
    }

    private fun setupDataRefresh() {
        // Loads once on view creation and notifies other listeners through the bus;
        // pull-to-refresh repeats the same two steps.
        viewModel.refresh()
        SingleManager.getRxBus().post(QuoteRefreshEvent())

        binding?.refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.refresh()
                SingleManager.getRxBus().post(QuoteRefreshEvent())
            }
        })

        // Lets the view model turn pull-to-refresh on and off.
        viewModel.refreshEnabled.observe(viewLifecycleOwner,{ isRefreshing ->
            binding?.refreshLayout?.setEnableRefresh(isRefreshing)

        })
    }
    // endregion Init Methods

    // region Logic Methods
    private fun setupTabLayout() {
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    private fun onTabViewInflated(tabType: Int, view: View) {
        AppLog.debug(TAG, "onInflateFinished;type=$tabType")
        // Inflation finishes later on the main thread, so a result that arrives after the fragment
        // left its usable state is dropped without caching.
        if (!isAdded || isDetached || isStateSaved || isRemoving) return

        // Caching the view and marking its tab visible is what lets the adapter show this page.
        viewCache.views.put(tabType, view)
        tabAdapter.tabs.firstOrNull {
            it.type == tabType
        }?.visible = true

        val adapter = binding?.viewPager?.adapter
        // Raised around the adapter change so flag updates arriving during it are deferred by
        // updateChildTabs.
        changingPages = true
        // The pager has no adapter until the first tab view arrives; the target tab index from
        // arguments is applied only then, and -1 means none.
        if (adapter == null) {
            binding?.viewPager?.setAdapter(tabAdapter)
            arguments?.getInt("KEY_TARGET_TAB_INDEX",-1)?.let {
                if (it != -1){
                    binding?.viewPager?.currentItem = it
                }
            }
        } else {
            tabAdapter.notifyDataSetChanged()
        }
        changingPages = false
    }

    private fun setTabViewVisibility(visibility: Int) {
        binding?.hkHintDivider?.visibility = visibility
        binding?.hkHintText?.visibility = visibility
    }

    private fun updateActivityQuote(it: QuoteStatusFlags) {
        if (mActivity is StockDetailActivity) {
            (mActivity as StockDetailActivity).setBottomBarVisible(it.isBottomBarVisible())
        }
    }

    private fun updateChildTabs(quote: QuoteStatusFlags) {
        // Flags published while the pager changes its pages (a new quote page's initStatus) change
        // the tabs after it, as the pager's transaction is still running.
        if (changingPages) {
            // Re-reads the latest flags when the post runs, so only the newest status is applied.
            binding?.viewPager?.post { viewModel.getQuoteStatus().value?.let { updateChildTabs(it) } }
            return
        }
        changingPages = true
        if (quote.isTabLayoutVisible()) {
            binding?.tabLayout?.visibility = View.VISIBLE
        } else {
            binding?.tabLayout?.visibility = View.GONE
        }
        // 根据股票类型，动态生成tab、绑定有效的fragment
        if (quote.getTabTypes().isNullOrEmpty()) {
            binding?.viewPager?.visibility = View.GONE
        } else {
            binding?.viewPager?.visibility = View.VISIBLE
            // Keeps every page alive: for example, 5 tab types give a limit of 4.
            binding?.viewPager?.offscreenPageLimit = quote.getTabTypes().size - 1
            // A tab is visible once its view is cached; type 504 counts as visible without
            // inflation.
            tabAdapter.tabs = quote.getTabTypes().map { type ->
                StockChildTab(
                    type,
                    viewCache.views.containsKey(type) ||
                            // type 504 is not inflated here and is always marked visible
                            type == 504
                )
            }

            // Skips 504 and already cached types, so only missing layouts are requested; each
            // arrives later through onTabViewInflated.
            quote.getTabTypes().filterNot {
                it == 504
            }.filterNot {
                viewCache.views.containsKey(it)
            }.let {
                inflateMissingTabs(it)
            }
            tabAdapter.notifyDataSetChanged()
            // The argument target is applied on every rebuild, and openLastTab then overrides it:
            // with 4 tab types the pager moves to item 3.
            arguments?.getInt("KEY_TARGET_TAB_INDEX",-1)?.let {
                if (it != -1){
                    binding?.viewPager?.currentItem = it
                }
            }
            if (openLastTab) {
                binding?.viewPager?.currentItem = quote.getTabTypes().size - 1
            }
        }
        changingPages = false
        AppLog.debug(TAG, "updateChildTabs;fragments=${tabAdapter.tabs}")
    }

    private fun inflateMissingTabs(tabTypes: List<Int>) {
        // Filters against the cache again, so a type already cached is not inflated twice.
        tabTypes.filterNot {
            viewCache.views.containsKey(it)
        }.forEach {
            // The pager is passed as parent for layout parameters; the inflated view is not
            // attached to it here.
            asyncInflater.inflate(
                getLayoutForTab(it),
                binding?.viewPager,
                InflateCallback(it, this)
            )
        }
    }

    private fun getLayoutForTab(tabType: Int): Int {
        // Types 800-802 share one layout, as do 600 and 601; any unlisted type falls back to the
        // news layout.
        return when (tabType) {
            400 -> R.layout.fragment_stock_profile
            401 -> R.layout.fragment_astock_profile
            501 -> R.layout.fragment_inline_profile
            503 -> R.layout.fragment_etf_profile
            800,
            801,
            802 -> R.layout.fragment_handicap
            300 -> R.layout.fragment_stock_finance
            100 -> R.layout.fragment_stock_news
            200 -> R.layout.fragment_stock_notice
            600 -> R.layout.fragment_constituent_stock
            601 -> R.layout.fragment_constituent_stock
            500 -> R.layout.fragment_warrant_profile
            700 -> R.layout.fragment_stock_analyze
            1100 -> R.layout.fragment_stock_rank_list
            900 -> R.layout.fagment_option_chain_container
            10001 -> R.layout.fragment_option_analyze
            504 -> R.layout.fragment_warrant
            else -> R.layout.fragment_stock_news
        }
    }


    // endregion Logic Methods

    // region Inner Class
    private class InflateCallback(
        private val tabType: Int,
        private val owner: StockDetailFragment
    ) : AsyncLayoutInflater.OnInflateFinishedListener {
        /**
         * Carries the tab type so the result can be matched to its tab; the owner's guard handles
         * the fragment no longer being usable.
         */
        override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
            owner.onTabViewInflated(tabType, view)
        }
    }
    // endregion Inner Class

    // Add ObserverS
    private val quoteObserver = Observer<QuoteStatusFlags> {
        // Bottom bar visibility is updated before the tabs are rebuilt.
        if (it == null) return@Observer
        updateActivityQuote(it)
        updateChildTabs(it)
    }

    private val refreshObserver = Observer<Boolean?>{
        // Both false and null stop the refresh animation; only true leaves it running.
        if (it != true) {
            binding?.refreshLayout?.finishRefresh()
        }
    }


    private val notificationObserver = Observer<List<NotificationBar.MarqueeItem>>{
        // Notices reach the screen only when hosted by StockDetailActivity.
        if (mActivity is StockDetailActivity) {
            (mActivity as StockDetailActivity).showNotices(it)
        }
    }
}
