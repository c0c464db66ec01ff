/*
 * Shows the detail page for one stock out of a list that the launching intent supplies, and lets
 * the user step through that list from the title bar. Each switch replaces the hosted
 * StockDetailFragment. A fragment lifecycle callback then copies the resumed fragment and its view
 * model into this activity and rebinds the title and bottom bar to them. A device orientation
 * listener, enabled in onResume and disabled in onPause, opens a landscape screen or asks the
 * fragment to refresh its tabs. Bus events and a time-share model feed pending switches, refreshes
 * and a popup that are applied on the main thread.
 */
package com.fentalor.stock.module.quote.stockquote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewStub
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ReservedEventM
import com.fentalor.stock.bean.event.SinglePageEvent
import com.fentalor.stock.bean.event.StockSwitchEvent
import com.fentalor.stock.biz.app.notice.NoticeManager
import com.fentalor.stock.databinding.ActivityStockQuoteBinding
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.module.quote.stockquote.model.TimeShareData
import com.fentalor.stock.module.quote.stockquote.model.TimeShareModel
import com.fentalor.stock.module.quote.stockquote.views.TimeShareView
import com.fentalor.stock.module.quote.view.stockdetail.StockBottomView
import com.fentalor.stock.module.quote.view.stockdetail.StockTitleView
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.NotificationBar
import com.fentalor.stock.views.keyboard.Keyboard
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.contract.Toggleable
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.secu.SecuID
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Stack

/**
 * Hosts one stock detail fragment at a time; stocks and currentPosition are the only record of
 * which stock is shown, and the lifecycle callback keeps fragment and viewModel pointing at the
 * latest resumed page.
 */
@SuppressLint("SetTextI18n")
class StockDetailActivity : BaseBindActivity<ActivityStockQuoteBinding>(), Toggleable {
    // 底部视图实例
    private var bottomView: StockBottomView? = null

    /**
     * Built on first access, so the model is only created once onCreate has started observing it.
     */
    private val timeShareModelLazy = lazy {
        ViewModelProvider(this)[TimeShareModel::class.java]
    }
    private val timeShareModel: TimeShareModel
        get() = timeShareModelLazy.value

    /**
     * The popup view is only constructed when something first reads timeShareView, which includes
     * hideTimeShare.
     */
    private val timeShareViewLazy = lazy(TimeShareViewInitializer(this))
    private val timeShareView: TimeShareView
        get() = timeShareViewLazy.value

    // 上一次识别到的屏幕方向
    private var greyType = 1

    private lateinit var noticeViewStub: ViewStub
    private var noticeBar: NotificationBar? = null

    private lateinit var bottomBarViewStub: ViewStub

    /**
     * Posted with a 200 ms delay from onResume and removed in onPause, so the listener only starts
     * once the page has settled.
     */
    private val enableOrientationRunnable = Runnable { orientationListener.enable() }
    /**
     * The latest StockSwitchEvent from the bus; it is held until onResume and then cleared.
     */
    private var pendingStockEvent: StockSwitchEvent? = null
    private lateinit var orientationListener: OrientationEventListener
    /**
     * Only reacts to landscape. When the first tab is selected it leaves for the landscape screen;
     * otherwise it rotates in place only when preload is on and the reading was a fresh
     * portrait-to-landscape change.
     */
    private val orientationCallback: (Int, Boolean) -> Unit = { orientation, isSameType ->
        val fragment = fragment
        if (fragment != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fragment.isFirstTabSelected()) {
                openLandscapeActivity()
            } else if (fragment.isPreloadEnabled() && isSameType) {
                rotateFragmentToLandscape()
            }
        }
    }

    /**
     * One shared cache that both getStack and getBindingPool hand out, so pages on this screen
     * reuse the same pool.
     */
    private val stack = ViewCache(Stack())

    private val stocks = ArrayList<Stock>()
    private var currentPosition = 0

    /**
     * Set by the reserved event for US option stocks and consumed by the next onResume, which
     * reloads the current stock.
     */
    private var pendingRefresh = false

    /**
     * Both are replaced each time a StockDetailFragment resumes and are null until the first one
     * does.
     */
    private var fragment: StockDetailFragment? = null
    private var viewModel: StockDetailViewModel? = null

    /**
     * A disabled state shows the network notice; making the stub visible inflates it, and before
     * that noticeBar is null and the calls do nothing.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            noticeBar?.closeNetNotice()
        } else {
            noticeViewStub.visibility = View.VISIBLE
            noticeBar?.showNetNotice()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_stock_quote
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        super.initListeners()

        // With no stocks, none of the title, notice, bottom bar or fragment setup runs.
        if (stocks.isEmpty()) {
            return
        }
        mViewBinding.stockTitle.bindStock(stocks.getOrNull(currentPosition))
        // Flipping is only wired up for lists with more than one stock; switchToStock wraps the
        // index past either end.
        if (stocks.size > 1) {
            mViewBinding.stockTitle.toggleConsumer = { delta ->
                currentPosition = if (delta) currentPosition + 1 else currentPosition - 1
                switchToStock(currentPosition, true, true)
            }
        }

        initNoticeBar()
        initBottomBar()
        initFragmentCallbacks()
    }

    /**
     * noticeBar is only assigned inside the inflate listener, so every noticeBar call before the
     * stub is shown is a no-op.
     */
    private fun initNoticeBar() {
        noticeViewStub = mViewBinding.root.findViewById(R.id.stock_notice_view_stub)

        noticeViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            noticeBar = inflated as NotificationBar?
            noticeBar?.setOnMarqueeListener(object :
                NotificationBar.MarqueeListener<NotificationBar.MarqueeItem?> {
                override fun onItemClick(item: NotificationBar.MarqueeItem?, index: Int) {
                    // Type 3 items send the user through the quote subscription flow, which
                    // reloads the current stock afterwards.
                    if (item != null && item.type == 3) {
                        requestOrientation(true)
                    }
                }

                override fun onItemRemoved(item: NotificationBar.MarqueeItem?, index: Int) {
                    // Removing a type 1 item turns off the shared auto-rotate flag for all
                    // instances; removing a type 2 item marks the view model's current notice as
                    // read.
                    if (item != null && item.type == 1) {
                        setAutoRotateEnabled(false)
                    }
                    if (item != null && item.type == 2) {
                        val notice = viewModel?.currentNotice()
                        if (notice != null) {
                            NoticeManager.markRead(notice.id)
                        }
                    }
                }
            })
        }
    }

    /**
     * The bottom bar inflates on the first setBottomBarVisible(true), and binds to whichever view
     * model is current at that moment.
     */
    private fun initBottomBar() {
        bottomBarViewStub = mViewBinding.root.findViewById(R.id.bar_bottom_view_stub)

        bottomBarViewStub.setOnInflateListener { _: ViewStub?, inflated: View? ->
            bottomView = inflated as StockBottomView
            bottomView?.bindViewModel(viewModel, fragment?.getGreyMode())
            bottomView?.let {
                viewModel?.getGreyMarketData()?.observe(this, it.greyMarketLiveData)
            }
        }
    }

    /**
     * Registered non-recursively, so only fragments added directly to this activity's manager are
     * reported.
     */
    private fun initFragmentCallbacks() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is StockDetailFragment) {
                    val resumedViewModel = f.getViewModel()
                    AppLog.debug(TAG, "onStockDetailFragmentResumed=" + resumedViewModel?.stockDescription())
                    this@StockDetailActivity.fragment = f
                    // The grey market observer moves from the old view model to the new one only
                    // when the model changed, so one bottom bar never observes two models at once.
                    val oldViewModel = viewModel
                    viewModel = f.getViewModel()
                    bottomView?.let {
                        if (oldViewModel !== viewModel) {
                            oldViewModel?.getGreyMarketData()?.removeObserver(it.greyMarketLiveData)
                            viewModel?.getGreyMarketData()?.observe(this@StockDetailActivity, it.greyMarketLiveData)
                        }
                    }
                    bottomView?.bindViewModel(viewModel, this@StockDetailActivity.fragment?.getGreyMode())
                    mViewBinding.stockTitle.bindViewModel(viewModel)
                }
            }
        }, false)

        // 显示当前位置的股票
        switchToStock(currentPosition, false, false)
    }

    override fun shouldHideKeyboardOnTouch(): Boolean {
        return true
    }

    override fun hideKeyboard(view: View) {
        Keyboard.dismissCurrent()
    }

    fun getStockTitleView(): StockTitleView {
        return mViewBinding.stockTitle
    }

    internal fun getStack(): ViewCache {
        return stack
    }

    /** The pool of detail page views the pages of this screen reuse. */
    internal fun getBindingPool(): ViewCache = stack

    fun getBottomView(): StockBottomView? {
        return bottomView
    }

    /**
     * Runs UserUtil.subscribeQuote and, in its callback, reloads the current stock with the popup
     * closed.
     */
    fun requestOrientation(isSwitchGrey: Boolean) {
        UserUtil.subscribeQuote(
            this,
            isSwitchGrey,
            getLifecycleProvider()
        ) { switchToStock(currentPosition, false, true) }
    }

    /**
     * Returns false without acting when there is no fragment, the first tab is not selected, or
     * the quote is grey and in after-hours status. It returns true otherwise, even when system
     * auto-rotate is off and nothing is launched.
     */
    private fun openLandscapeActivity(): Boolean {
        val fragment = fragment ?: return false
        if (!fragment.isFirstTabSelected()) {
            return false
        }
        val quoteInfo = fragment.getQuoteInfo()
        if (QuoteDisplayHelper.isGreyStock(quoteInfo)
            && QuoteDisplayHelper.isAfterHoursStatus(quoteInfo)
        ) {
            return false
        }

        // The system accelerometer setting is 1 when auto-rotate is on; if the setting is missing,
        // the landscape screen is opened anyway.
        val isAutoRotate: Boolean = try {
            1 == Settings.System.getInt(
                contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            )
        } catch (e: Settings.SettingNotFoundException) {
            AppLog.exception(TAG, e)
            launchLandscape()
            return true
        } catch (e: Throwable) {
            launchLandscape()
            throw e
        }
        if (isAutoRotate) {
            launchLandscape()
        }

        return true
    }

    /**
     * Returns false when there is no fragment or preload is off. With system auto-rotate off it
     * returns true without refreshing; with it on, or with the setting missing, the fragment
     * refreshes its tabs.
     */
    private fun rotateFragmentToLandscape(): Boolean {
        val fragment = fragment ?: return false
        if (!fragment.isPreloadEnabled()) {
            return false
        }
        try {
            if (1 != Settings.System.getInt(
                    contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION
                )
            ) {
                return true
            }
        } catch (e: Settings.SettingNotFoundException) {
            AppLog.exception(TAG, e)
        } catch (e: Throwable) {
            AppLog.debug(TAG, "autoRotate:跳转横屏")
            this.fragment?.refreshTabs()
            throw e
        }
        AppLog.debug(TAG, "autoRotate:跳转横屏")
        this.fragment?.refreshTabs()
        return true
    }

    /**
     * The full id list and current index are passed on, so the landscape screen can page through
     * the same stocks; onResume re-enables the listener on return.
     */
    private fun launchLandscape() {
        // 直接取消设备姿态监听
        orientationListener.disable()
        AppLog.debug(TAG, "autoRotate:跳转横屏")
        val stockIds = ArrayList<String>()
        for (stock in stocks) {
            stockIds.add(stock.id)
        }
        StockQuoteLandActivity.startWithStockListFlags(
            this@StockDetailActivity,
            stockIds,
            currentPosition,
            false
        )
    }

    /**
     * A "key_stocks" list takes priority over the single "KEY_MARKET"/"KEY_CODE" pair. Returns
     * false when neither yields a valid stock.
     */
    private fun loadStocksFromIntent(): Boolean {
        val stockList = intent.getStringArrayListExtra("key_stocks")

        if (stockList != null) {
            currentPosition = intent.getIntExtra("key_position", 0)
            stocks.clear()
            // 去掉无效的股票
            for (id in stockList) {
                val stock = Stock.newStock(id)
                if (stock != null) {
                    stocks.add(stock)
                }
            }
            if (stocks.isEmpty()) return false
        } else {
            val market = intent?.getStringExtra("KEY_MARKET")
            val code = intent?.getStringExtra("KEY_CODE")
            val stock = Stock.newStock(market, code) ?: return false
            stocks.clear()
            stocks.add(stock)
        }
        // Keeps currentPosition inside the list before any stocks[currentPosition] read.
        if (currentPosition < 0 || currentPosition >= stocks.size) {
            currentPosition = 0
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // 延迟横竖屏监听
        mViewBinding.root.findViewById<FragmentContainerView>(R.id.stock_fragment_container)
            .postDelayed(enableOrientationRunnable, 200)

        // The pending switch is applied only when the event's stock id matches the stock shown now
        // and its position differs. Either way the event is then cleared.
        val event = pendingStockEvent
        if (event != null) {
            val pos = event.position
            if (currentPosition != pos &&
                TextUtils.equals(event.stockId, stocks[currentPosition].id)
            ) {
                switchToStock(pos, false, true)
            }
            pendingStockEvent = null
        }

        // Cleared before switching, so one reserved event causes only one reload.
        if (pendingRefresh) {
            pendingRefresh = false
            switchToStock(currentPosition, false, true)
        }

    }

    override fun onPause() {
        super.onPause()
        mViewBinding.root.findViewById<FragmentContainerView>(R.id.stock_fragment_container)
            .removeCallbacks(enableOrientationRunnable)
        // Listening stops while paused so readings never open a screen from the background.
        orientationListener.disable()
    }

    override fun onBackPressed() {
        // Back is swallowed while the fragment has auto refresh enabled.
        if (fragment != null && fragment!!.isAutoRefreshEnabled()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (bottomView != null) {
            bottomView!!.release()
        }

        mViewBinding.stockTitle.handlePending()

        // Removes every grey market observer this activity registered on the last bound view
        // model.
        if (viewModel != null) {
            val observable = viewModel!!.getGreyMarketData()
            if (observable != null) {
                observable.removeObservers(this)
            }
        }
    }

    private fun switchToStock(
        newPosition: Int,
        showLastToast: Boolean,
        capture: Boolean
    ) {
        // A negative index wraps to the last stock and larger ones wrap by modulo. Example: with 3
        // stocks, -1 gives 2 and 3 gives 0.
        val order = if (newPosition < 0) stocks.size - 1 else newPosition % stocks.size
        if (order < 0 || order >= stocks.size) return
        // When capture is set, the time-share popup of the old stock is closed before its page is
        // replaced.
        if (capture) {
            hideTimeShare()
        }
        currentPosition = order
        val stock: Stock = stocks[order]
        val stockDetailFragment = StockDetailFragment()
        val args = Bundle()
        args.putString("KEY_MARKET", stock.market)
        args.putString("KEY_CODE", stock.code)
        args.putInt("KEY_INDEX", order)
        // The target tab, option bundle and last-tab flag come from the launching intent, so every
        // stock in the list opens with the same settings.
        args.putInt(
            "KEY_TARGET_TAB_INDEX",
            intent.getIntExtra("KEY_TARGET_TAB_INDEX", -1)
        )
        args.putBundle(
            "option_param",
            intent.getBundleExtra("option_param")
        )
        args.putBoolean(
            "KEY_TAB_LAST",
            intent.getBooleanExtra("KEY_TAB_LAST", false)
        )
        stockDetailFragment.withArguments(args)
        // commitNowAllowingStateLoss runs the replace at once and does not throw after state is
        // saved, which lets onResume and subscription callbacks switch stocks.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.stock_fragment_container,
                stockDetailFragment
            )
            .commitNowAllowingStateLoss()

        mViewBinding.stockTitle.resetFlipper()

        // The toast appears only when stepping onto the last stock of a list with more than one
        // entry, since order must be above 0.
        if (showLastToast && order > 0 && order == stocks.size - 1) {
            DialogHelper.showToastResIdLong(R.string.switched_last_stock)
        }
    }

    fun hideTimeShare() {
        // The dismiss only happens while the popup is on screen; reading timeShareView still
        // creates the view if it was never built.
        if (timeShareView.isShown) {
            timeShareView.dismiss()
        }
    }

    /** The quote page left the screen: the time-share popup it opened goes too. */
    fun onQuotePagePause() = hideTimeShare()

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate reads this index back, and it then takes precedence over the intent's position.
        outState.putInt("KEY_INDEX", currentPosition)
        super.onSaveInstanceState(outState)
        AppLog.debug(TAG, "onSaveInstanceState:outState=$outState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppLog.debug(TAG, "onRestoreInstanceState:savedInstanceState=$savedInstanceState")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val windowInsetsController = ViewCompat.getWindowInsetsController(contentView)
        // Portrait pads the content below the status bar and shows it; landscape drops the padding
        // and hides the bar. Other orientation values leave both as they are.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            AppLog.verbose(TAG, "onConfigurationChanged Portrait")
            contentView.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0)
            windowInsetsController?.show(WindowInsetsCompat.Type.statusBars())
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            AppLog.verbose(TAG, "onConfigurationChanged Landscape")
            contentView.setPadding(0, 0, 0, 0)
            windowInsetsController?.hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stock list is loaded before super.onCreate, so stocks and currentPosition are set
        // before the base class runs.
        if (!loadStocksFromIntent()) {
            finish()
        }
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("KEY_INDEX", 0)
        }
        super.onCreate(savedInstanceState)
        // greyType holds the last portrait or landscape reading, and its starting value of 1
        // matches ORIENTATION_PORTRAIT, so the first landscape reading counts as a change.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                var newOrientation = Configuration.ORIENTATION_UNDEFINED
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                // Degrees map to 0 to 45 portrait, 46 to 135 landscape, 136 to 225 portrait, 226
                // to 315 landscape, and the rest portrait.
                if (orientation <= 45) {
                    newOrientation = Configuration.ORIENTATION_PORTRAIT
                } else if (orientation <= 45 + 90) {
                    newOrientation = Configuration.ORIENTATION_LANDSCAPE
                } else if (orientation <= 45 + 90 * 2) {
                    newOrientation = Configuration.ORIENTATION_PORTRAIT
                } else if (orientation <= 45 + 90 * 3) {
                    newOrientation = Configuration.ORIENTATION_LANDSCAPE
                } else {
                    newOrientation = Configuration.ORIENTATION_PORTRAIT
                }
                // A landscape reading also fires on its own when it lies within 15 degrees of 90
                // or 270. Example: 100 gives remainder 10 and fires, while 120 gives remainder 30
                // and fires only straight after a portrait reading.
                val remainder = orientation % 90
                val changedOrientation =
                    (newOrientation == Configuration.ORIENTATION_LANDSCAPE &&
                            (remainder < 15 || remainder > 75))
                val greyTypeChanged =
                    greyType == Configuration.ORIENTATION_PORTRAIT &&
                            newOrientation == Configuration.ORIENTATION_LANDSCAPE
                if (changedOrientation || greyTypeChanged) {
                    AppLog.debug(TAG, "竖屏切横屏:orientation=$orientation")
                    orientationCallback.invoke(newOrientation, greyTypeChanged)
                }
                greyType = newOrientation
            }
        }

        // Finishes this page when a SinglePageEvent names this class; the subscription is disposed
        // on DESTROY.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            SinglePageEvent::class.java,
            ActivityEvent.DESTROY
        ).observeOn(AndroidSchedulers.mainThread())
            .filter(ClassNameFilter)
            .subscribe(object : Consumer<SinglePageEvent> {
                override fun accept(event: SinglePageEvent) {
                    finish()
                }
            })

        // Switch events are only stored here and applied in onResume, once the page is visible
        // again.
        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            StockSwitchEvent::class.java
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<StockSwitchEvent?>() {
                override fun onResult(event: StockSwitchEvent?) {
                    super.onResult(event)
                    pendingStockEvent = event
                }
            })

        SingleManager.getRxBus().toAutoLifecycleObservable(
            this,
            ReservedEventM::class.java
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<ReservedEventM?>() {
                // Only marks a refresh when the shown stock is a US option, and the reload waits
                // for the next onResume.
                override fun onResult(event: ReservedEventM?) {
                    super.onResult(event)
                    val stock = stocks[currentPosition]
                    if (stock.isUSStockOpt()) { // 期权
                        pendingRefresh = true
                    }
                }
            })


        // Each show event builds the popup if needed, attaches it to this activity and hands it
        // the data.
        val model = timeShareModel
        model.showEvent().observe(this) { data: TimeShareData ->
            val view = timeShareView
            view.attachTo(this)
            view.setDate(data)
        }
    }

    /**
     * Uses the same "key_stocks" and "key_position" keys that loadStocksFromIntent reads, plus the
     * fragment's grey mode, which falls back to 1 when no fragment exists.
     */
    fun saveStockState(): Bundle {
        val bundle = Bundle()
        bundle.putStringArrayList("key_stocks", ArrayList(stocks.mapNotNull { it.id }))
        bundle.putInt("key_position", currentPosition)
        val fragment = fragment
        bundle.putInt("key_grey_type", fragment?.getGreyMode() ?: 1)
        return bundle
    }

    fun setBottomBarVisible(visible: Boolean) {
        bottomBarViewStub.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The bottom view only takes the grey type once it has been inflated.
     */
    fun applyGreyType(@GreyType greyType: Int) {
        getStockTitleView().setGreyType(greyType)
        val bottomView = getBottomView()
        bottomView?.setGreyType(greyType)
    }

    /**
     * An empty list hides the marquee; otherwise showing the stub inflates the bar before data is
     * set.
     */
    fun showNotices(marqueeData: List<NotificationBar.MarqueeItem>) {
        if (marqueeData.isEmpty()) {
            noticeBar?.hideMarquee()
        } else {
            noticeViewStub.visibility = View.VISIBLE
            noticeBar?.setMarqueeDataList(marqueeData)
            noticeBar?.showMarquee()
        }
    }

    fun captureFragmentBitmap(): Bitmap? {
        return SingleManager.getSnapshotTools()
            .captureView(mViewBinding.root.findViewById<View>(R.id.stock_fragment_container))
    }

    /**
     * Acts as the factory for the lazy timeShareView and wires the popup's callbacks back into the
     * activity's time-share model.
     */
    private class TimeShareViewInitializer(private val activity: StockDetailActivity) : () -> TimeShareView {

        override fun invoke(): TimeShareView {
            val timeShareView = TimeShareView(activity)
            timeShareView.setDismissCallback(DismissCallback(this))
            timeShareView.setDateCheckCallback(DateCheckCallback(timeShareView, this))
            return timeShareView
        }

        class DismissCallback(private val initializer: TimeShareViewInitializer) :
            ValueCallback2<Any?> {
            override fun onValue(data: Any?) {
                // The dismiss callback posts null to the model's dismiss event, so observers learn
                // that the popup was closed.
                initializer.activity.timeShareModel.dismissEvent().postValue(null)
            }
        }

        class DateCheckCallback(
            private val view: TimeShareView,
            private val initializer: TimeShareViewInitializer
        ) : ValueCallback2<Int?> {
            override fun onValue(data: Int?) {
                // Stores the view's own index, not the callback value, as the model's selected
                // date.
                initializer.activity.timeShareModel.dateIndex().setValue(view.index)
            }
        }
    }

    companion object {
        /**
         * autoRotateEnabled lives in the companion, so one value is shared by every instance of
         * this screen.
         */
        fun isAutoRotateEnabled(): Boolean {
            return autoRotateEnabled
        }

        // 打开股详页
        @JvmStatic
        fun start(context: Context, id: SecuID?) {
            // A null id opens nothing.
            if (id != null) {
                startByCode(context, id.market, id.code)
            }
        }

        // 打开股票详情页
        @JvmStatic
        fun startByCode(context: Context, market: String, code: String) {
            val intent = Intent(context, StockDetailActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a context that is not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("KEY_MARKET", market)
            intent.putExtra("KEY_CODE", code)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startByList(context: Context, stockList: ArrayList<String>, position: Int) {
            val intent = Intent(context, StockDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putStringArrayListExtra("key_stocks", stockList)
            intent.putExtra("key_position", position)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, market: String, code: String) = startByCode(context, market, code)

        @JvmStatic
        fun startWithStock(context: Context, stock: SecuID?) = start(context, stock)

        /** The stocks by id (market + code), shown from the one at position. */
        @JvmStatic
        fun startByList(context: Context, stockList: List<String>, position: Int) =
            startByList(context, ArrayList(stockList), position)

        /**
         * The invitation code parameter is added only when the account has a non-empty code; the
         * share id and blzId are always appended.
         */
        fun buildRecruitUrl(blzId: String): String {
            val accountService = SingleManager.getUserInfo()
            val invitationCode = accountService.invitationCode
            val url = StringBuilder()
                .append(UrlConfig.buildUrlWithPrefix("/webapp/marketing/recruit-new.html?id=12019061802"))
            if (!TextUtils.isEmpty(invitationCode)) {
                url.append("&ICode=").append(invitationCode)
            }
            url.append("&share_id=").append("stock_dt")
            url.append("&blz_id=").append(blzId)
            return url.toString()
        }

        private var autoRotateEnabled = true

        fun setAutoRotateEnabled(enabled: Boolean) {
            autoRotateEnabled = enabled
        }
    }

    /**
     * Passes only SinglePageEvents whose className equals this activity's class name.
     */
    private object ClassNameFilter : Predicate<SinglePageEvent> {
        override fun test(singleEvent: SinglePageEvent): Boolean {
            return singleEvent.className == StockDetailActivity::class.java.name
        }
    }
}
