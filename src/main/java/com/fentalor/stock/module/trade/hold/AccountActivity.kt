/*
 * Shows one market's account: an assets header, a grid of operation items and a two-tab pager of
 * holdings and today's orders, with the market taken from the "market" extra and defaulting to
 * "hk". Hold and today-order bus events for the same market rewrite the tab titles, then push a
 * signal through a captured emitter into a throttled stream that redraws the tab strip on the main
 * thread. Asset data reloads on every resume and on pull-to-refresh; pull-to-refresh also reloads
 * the today-order fragments. The refresh spinner stops when the assets model reports loading as
 * false.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.HoldRecordEvent
import com.fentalor.stock.bean.event.TodayOrderRecordEvent
import com.fentalor.stock.databinding.ActivityAccountBinding
import com.fentalor.stock.module.trade.bean.ActionMenuItem
import com.fentalor.stock.module.trade.hold.model.AccountMenuModel
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.module.trade.hold.model.AssetsStateModel
import com.fentalor.stock.module.trade.order.TodayOrderFragment
import com.fentalor.stock.module.user.MessageCenterActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.adapter.NoStorePageAdapter
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.contract.Toggleable
import com.yx.basic.common.SingleManager
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 资产详情界面
 */
class AccountActivity : BaseBindActivity<ActivityAccountBinding>(),
    com.scwang.smartrefresh.layout.listener.OnRefreshListener, Toggleable {

    /**
     * Last state passed to setEnabled, so a refresh runs only on a false-to-true change:
     * setEnabled(false) then setEnabled(true) refreshes once, while repeated true calls do
     * nothing.
     */
    private var visible = true

    override fun setEnabled(enabled: Boolean) {
        if (enabled && !visible) {
            onRefresh(binding.refreshLayout)
        }
        visible = enabled
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_account
    }

    override fun isStatusBarPaddingEnabled(): Boolean {
        return false
    }

    override fun applyStatusBarStyle(isWhiteStatusBar: Boolean) {
    }

    /**
     * Assigned only when assetsObservable is subscribed in initListeners; both event consumers
     * call onNext on it to request a tab-title redraw.
     */
    private lateinit var emitter: ObservableEmitter<Any>
    /**
     * Read from the "is_sticky_top" extra, then reset to false once the delayed collapse has run.
     */
    private var stickyTop: Boolean = false
    private var tabIndex = 0
    @JvmField val maskText = "***"
    @JvmField val emptyText = "--"
    /**
     * Falls back to "hk" when the intent is null or has no "market" extra.
     */
    val market: String by lazy {
        intent?.getStringExtra("market") ?: "hk"
    }
    /**
     * Activity-scoped ViewModel; the market is set on first access and set again in initListeners.
     */
    val assetsModel: AssetsModel by lazy {
        ViewModelProvider(this).get(AssetsModel::class.java).apply {
            setMarket(market)
        }
    }
    val assetsStateModel: AssetsStateModel by lazy {
        ViewModelProvider(this).get(AssetsStateModel::class.java)
    }
    /**
     * Built directly with the activity and market rather than through ViewModelProvider, so it is
     * not kept across configuration changes.
     */
    private val operationModel: AccountMenuModel by lazy {
        AccountMenuModel(this, market)
    }
    /**
     * Mutable titles read by getPageTitle: index 0 is the hold tab and index 1 the today-order
     * tab, and the bus consumers overwrite these entries in place.
     */
    private val tabTitles = arrayOf(
        ResourceUtils.getString(R.string.hold),
        ResourceUtils.getString(R.string.today_order)
    )
    /**
     * Both fragments are created once, on first access, and each is given a 49dp value; getItem
     * returns these same instances, which refreshTodayOrders depends on.
     */
    private val pagerAdapter by lazy {
        object : NoStorePageAdapter(supportFragmentManager) {
            private val fragments = arrayListOf<Fragment>(
                HoldRecordFragment.newInstance(UIUtil.dpToPx(49f), 0, market),
                TodayOrderFragment.newInstance(UIUtil.dpToPx(49f), market, false)
            )

            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
        }
    }
    /**
     * Binds each ActionMenuItem into layout_op_item. The subtitle is shown only when
     * CollectionUtils reports it non-empty, a click listener is set only when one exists, and the
     * red dot is always hidden.
     */
    private val operationAdapter: SlimAdapter by lazy {
        SlimAdapter.create().register(R.layout.layout_op_item, ActionMenuItem::class.java,
            SlimInjector<ActionMenuItem> { data, injector ->
                val iconImageView = injector.findViewById<ImageView>(R.id.iv_img)
                val titleView = injector.findViewById<TextView>(R.id.tv_desc)
                val subTitleView = injector.findViewById<TextView>(R.id.tv_label)
                val redDotView = injector.findViewById<View>(R.id.red_dot)
                iconImageView.setImageResource(data.iconRes)
                titleView.text = data.title
                if (CollectionUtils.isNotEmpty(data.subtitle)) {
                    subTitleView.visibility = View.VISIBLE
                    subTitleView.text = data.subtitle
                } else {
                    subTitleView.visibility = View.GONE
                }
                if (data.onClickListener != null) {
                    injector.itemView.setOnClickListener(data.onClickListener)
                }
                // red dot
                redDotView.visibility = View.GONE
            })
    }

    /**
     * Any market other than "us", including the "hk" default, gets the HK stock label.
     */
    private fun getMarketName(): String {
        return when (market) {
            "us" -> ResourceUtils.getString(R.string.us_stock)
            else -> ResourceUtils.getString(R.string.hk_stock)
        }
    }

    /**
     * Chooses the margin or cash label from the stored user info for the current market.
     */
    private fun getAccountTypeLabel(): String {
        return if (SingleManager.getUserInfo().isMarginAccount(market)) {
            ResourceUtils.getString(R.string.account_type_margin)
        } else {
            ResourceUtils.getString(R.string.account_type_cash)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Below API 23 the status bar color is set before super.onCreate runs.
        if (Build.VERSION.SDK_INT < 23) {
            UIUtil.setStatusBarColor2(this, 0)
        }
        super.onCreate(savedInstanceState)
    }

    private fun initTitleBar() {
        binding.titleBar.rightView.setOnClickListener {
            MessageCenterActivity.openMessageCenter(this@AccountActivity)
        }
    }

    private fun initPagers() {
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.rvOperation.adapter = operationAdapter
    }

    /**
     * The span count is set after the data update so that itemCount reflects the new items.
     */
    private fun initOperations() {
        operationAdapter.updateData(operationModel.getItems())
        // This cast works only because initListeners installs a GridLayoutManager before calling
        // initOperations.
        val layoutManager = binding.rvOperation.layoutManager as GridLayoutManager
        layoutManager.setSpanCount(getSpanCount())
    }

    // compute the span count
    private fun getSpanCount(): Int {
        // Clamps the item count to 4..5: 3 items give 4 spans, 5 give 5, and 8 give 5.
        return Math.max(4, Math.min(5, operationAdapter.itemCount))
    }

    override fun initListeners() {
        super.initListeners()
        // update the status bar height
        val statusBarHeight = UIUtil.getStatusBarHeight(this)
        UIUtil.setStatusBarColor2(
            this, android.R.color.transparent
        )
        // The status bar is made transparent above, so its height is added to the header's top
        // padding to keep the content below it; each call adds the height again.
        binding.headerLayout.setPadding(
            binding.headerLayout.paddingStart,
            binding.headerLayout.paddingTop + statusBarHeight,
            binding.headerLayout.paddingEnd,
            binding.headerLayout.paddingBottom
        )
        binding.titleBar.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.spToPx(16f).toFloat())
        binding.titleBar.setRightImg(R.drawable.icon_message)
        // hold record listener
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this, HoldRecordEvent::class.java, ActivityEvent.DESTROY
        )
            .filter(object : Predicate<HoldRecordEvent> {
                // Events from other markets' accounts are dropped.
                override fun test(t: HoldRecordEvent): Boolean {
                    return t.market == market
                }
            })
            .subscribe(object : Consumer<HoldRecordEvent> {
                override fun accept(t: HoldRecordEvent) {
                    // A zero count shows the plain title; otherwise the formatted title carries
                    // the count.
                    tabTitles[0] = if (t.mHoldAmount == 0) {
                        ResourceUtils.getString(R.string.hold)
                    } else {
                        ResourceUtils.getFormattedString(R.string.hold_amount, t.mHoldAmount)
                    }
                    // Redraws are requested through the emitter rather than done here, so the
                    // throttle below can merge bursts.
                    emitter.onNext(this@AccountActivity)
                }
            }, StackTraceConsumer)
        // today order listener
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this, TodayOrderRecordEvent::class.java, ActivityEvent.DESTROY
        )
            .filter(object: Predicate<TodayOrderRecordEvent> {
                override fun test(t: TodayOrderRecordEvent): Boolean {
                    return t.market == market
                }
            })
            .subscribe(object : Consumer<TodayOrderRecordEvent> {
                override fun accept(t: TodayOrderRecordEvent) {
                    // The plain title is used only when totalAmount is zero; otherwise both the
                    // not-final and total counts are formatted in.
                    tabTitles[1] = if (t.totalAmount == 0) {
                        ResourceUtils.getString(R.string.today_order)
                    } else {
                        ResourceUtils.getFormattedString(
                            R.string.today_order_amount, t.notFinalAmount, t.totalAmount
                        )
                    }
                    emitter.onNext(this@AccountActivity)
                }
            }, StackTraceConsumer)
        assetsModel.setMarket(market)
        // The source only stores its emitter and never emits or completes by itself; its lifetime
        // ends through bindUntilEvent at DESTROY.
        val assetsObservable = Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                this@AccountActivity.emitter = emitter
            }
        })
        // throttleLast(200 ms) merges signals: hold and order events arriving 50 ms apart give one
        // notifyDataSetChanged at the end of the window.
        assetsObservable.compose(
            bindUntilEvent(
                ActivityEvent.DESTROY
            )
        )
            .throttleLast(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    binding.tabLayout.notifyDataSetChanged()
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    AppLog.d(TAG_LOG, t)
                }
            })

        stickyTop = intent.getBooleanExtra("is_sticky_top", false)
        tabIndex = intent.getIntExtra("key_tab_index", 0)

        // After 200 ms the app bar is collapsed and the requested tab selected; the delay lets the
        // layout and pager settle first.
        if (stickyTop) {
            binding.appBarLayout.postDelayed(
                {
                    binding.appBarLayout.setExpanded(false)
                    binding.viewPager.currentItem = tabIndex
                    stickyTop = false
                },
                200
            )
        }
        binding.titleBar.setTitle(getMarketName() + getAccountTypeLabel())
        binding.refreshLayout.setOnRefreshListener(this)
        binding.assetsView.init(this)
        binding.rvOperation.setPadding(
            0, UIUtil.dpToPx(6f).toInt(), 0, UIUtil.dpToPx(6f).toInt()
        )
        binding.viewPager.adapter = pagerAdapter
        // Starts with 5 spans; initOperations later narrows the count to 4 or 5.
        binding.rvOperation.layoutManager = GridLayoutManager(this, 5)
        binding.viewPager.setScroll(false)
        binding.viewPager.offscreenPageLimit = 3
        binding.tabLayout.setViewPager(binding.viewPager)
        // A no-op listener, so tab taps only change the page through the linked ViewPager.
        binding.tabLayout.setOnTabSelectListener(EmptyTabSelectListener)
        initPagers()
        initTitleBar()
        initOperations()
        // Only a false value acts, stopping the pull-to-refresh indicator once loading has
        // finished.
        assetsModel.loadingLiveData.observe(this, Observer {
            if (!it) {
                binding.refreshLayout.finishRefresh()
            }
        })
    }

    /**
     * Picks light or dark navigation bar icons from the active skin, then reloads assets on every
     * return to the screen.
     */
    override fun onResume() {
        super.onResume()
        val skinResources = com.brirotix.support.skin.SkinResources.getInstance()
        if (skinResources.isDefaultSkin()) {
            UIUtil.setLightNavigationBar(this)
        } else {
            UIUtil.setDarkNavigationBar(this)
        }
        assetsModel.loadAssets()
    }

    /**
     * Reached from the refresh layout and from setEnabled when the screen becomes visible again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        assetsModel.loadAssets()
        // refresh the today order page
        refreshTodayOrders()
    }

    /**
     * Calls onConfirm on every TodayOrderFragment held by the pager adapter, including pages not
     * on screen; with no NoStorePageAdapter it does nothing.
     */
    private fun refreshTodayOrders() {
        val currentAdapter = this.binding.viewPager.adapter as? NoStorePageAdapter
        if (currentAdapter == null) {
            return
        }
        val count = currentAdapter.count
        for (i in 0 until count) {
            val item = currentAdapter.getItem(i)
            if (item is TodayOrderFragment) {
                item.onConfirm()
            }
        }
    }

    companion object {
        private const val TAG_LOG = "AccountActivity"
        /**
         * Opens the activity on the default tab with the app bar expanded.
         */
        fun start(context: Context, market: String) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("market", market)
            context.startActivity(intent)
        }

        /**
         * The extras are read back in initListeners, where a missing or null tab index falls back
         * to tab 0.
         */
        fun startWithTab(context: Context, market: String, tabIndex: Int?, stickyTop: Boolean) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("market", market)
            intent.putExtra("key_tab_index", tabIndex)
            intent.putExtra("is_sticky_top", stickyTop)
            context.startActivity(intent)
        }
    }

    fun getMaskText(): String {
        return maskText
    }

    fun getEmptyText(): String {
        return emptyText
    }

}

/**
 * Error handler shared by both bus subscriptions; it prints the stack trace and keeps no other
 * state.
 */
object StackTraceConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}

/**
 * Both callbacks ignore the tab position.
 */
object EmptyTabSelectListener : com.flyco.tablayout.listener.OnTabSelectListener {
    override fun onTabReselect(position: Int) {
    }

    override fun onTabSelect(position: Int) {
    }

}
