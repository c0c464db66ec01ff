/*
 * Builds a discovery screen from four independent requests: two image banners, a column strip, a
 * list of strategy cards, and a sliding-up panel of strategy reminders and cases. onViewCreated
 * wires every view and the lateinit factories and adapters, so it must finish before any data
 * arrives. Each time the fragment becomes visible, loadAll fires the requests again. Each result
 * must pass a success check and a non-null data check before a show method fills the views and the
 * shared fields. Those fields (banner lists, remindList, caseList, allRemindItems) are later read
 * by the panel slide listener and the app bar offset listener to decide what is visible.
 */
package com.fentalor.stock.module.discovery

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.fentalor.stock.R
import com.fentalor.stock.badge.MessageBadgeManager
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.FragmentDiscoveryBinding
import com.fentalor.stock.module.discovery.view.RemindHeaderDecoration
import com.fentalor.stock.module.quote.api.IPOLoader
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.module.quote.api.response.BannerResponse
import com.fentalor.stock.module.quote.search.SearchActivity
import com.fentalor.stock.module.user.MessageCenterActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.banner.CustomBanner
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.model.http.api.strategy.StrategyLoader
import com.yx.basic.model.http.api.strategy.response.BaseStrategy
import com.yx.basic.model.http.api.strategy.response.ColumnResponse
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean
import com.yx.basic.model.http.api.strategy.response.LongstrategyBean
import com.yx.basic.model.http.api.strategy.response.ManStrategyBean
import com.yx.basic.model.http.api.strategy.response.StrategyBean
import com.yx.basic.model.http.api.strategy.response.StrategyCarouselResponse
import com.yx.basic.model.http.api.strategy.response.StrategyCase
import com.yx.basic.model.http.api.strategy.response.StrategyHomeResponse
import com.yx.basic.model.http.api.strategy.response.StrategyRemind
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.UIUtil
import io.reactivex.rxjava3.functions.Predicate
import kotlin.math.abs

/**
 * Views come from FragmentDiscoveryBinding through mViewBinding; every request is bound to the
 * fragment lifecycle through bindToLifecycle.
 */
class SmartAdviceFragment : BaseBindFragment<FragmentDiscoveryBinding>() {

    /**
     * Serves both banner requests; loadBanners calls getBanner with a different id for each
     * banner.
     */
    private val ipoLoader = IPOLoader()

    private val strategyLoader = StrategyLoader()

    /**
     * Shares strategyLoader with the fragment. It is handed to StrategyAdapter and registered as a
     * lifecycle observer in onViewCreated, so the adapter and the lifecycle drive the same
     * instance.
     */
    private val strategyTrendLoader = StrategyTrendLoader(strategyLoader)

    private lateinit var strategyAdapter: StrategyAdapter
    /**
     * Stays null until the first carousel result that has at least one section. Keeping the
     * instance lets later results swap headers instead of adding a second decoration to the list.
     */
    private var remindHeaderDecoration: RemindHeaderDecoration? = null
    /**
     * Lateinit: assigned in setupMarquee, and read by showReminds. The same holds for the case
     * factory and the case/reminder adapter below.
     */
    private lateinit var remindMarqueeFactory: MarqueeFactory<View, StrategyRemind>
    private lateinit var caseMarqueeFactory: MarqueeFactory<View, StrategyCase>
    private lateinit var caseReminderAdapter: CaseReminderAdapter

    /**
     * Read through the binding on every access, so it is only usable while the view exists.
     */
    private val slidingPanel get() = mViewBinding.slidingPanel  // 滑动带动画面板

    /**
     * Auto-turn period for both image banners, in milliseconds, as the Long that startTurning
     * takes.
     */
    private val flipInterval = 3000L

    /**
     * showBanner1 refills this list in place and then notifies the banner, so the list given to
     * setPages is the one that changes. Its size decides auto-turning in dispatchVisible, and its
     * emptiness turns off the offset listener.
     */
    private val banner1Items = mutableListOf<BannerData>()
    /**
     * Refilled in place by showBanner2. When it is empty and the API level is below M,
     * dispatchVisible sets a gray status bar.
     */
    private val banner2Items = mutableListOf<BannerData>()

    /**
     * Reminds followed by cases, in the same order as the panel list. It is only replaced when the
     * carousel has at least one non-empty section, and onPanelSlide checks it before showing the
     * list.
     */
    private var allRemindItems = listOf<Any>()
    /**
     * Assigned only when a non-empty remind list arrives; onPanelSlide reads it to decide whether
     * to show the remind marquee again.
     */
    private var remindList = listOf<StrategyRemind>()
    private var caseList = listOf<StrategyCase>()

    companion object {
        // Marquee flip period as an Int, the type the marquee setFlipInterval calls take here.
        private const val flipIntervalMs = 3000


    }

    override fun getLayoutId() = R.layout.fragment_discovery

    /**
     * The setup calls must all run here, before the first loadAll, because the show methods use
     * the factories, adapters and listeners they create.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.slidingPanelLayout.remindCaseRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Pull-to-refresh and the state view's reload both rerun the full set of four requests.
        mViewBinding.srl.setOnRefreshListener { loadAll() }
        mViewBinding.stateView.setOnReloadListener { loadAll() }
        // The column strip starts with no data until loadColumns delivers a list.
        mViewBinding.columnView.setData(null)
        setupTopBar()
        setupMarquee()
        setupStrategyList()
        // Each banner gets its own backing list; the unchecked cast gives the binding view its
        // BannerData type.
        setupBanner(mViewBinding.strategyBanner as CustomBanner<BannerData>, banner1Items)
        setupBanner(mViewBinding.strategyBanner2 as CustomBanner<BannerData>, banner2Items)
        setupSlidingPanel()
        // 生命周期交给 Loader 自己管
        lifecycle.addObserver(strategyTrendLoader)

    }

    /**
     * Runs on every visibility change. On show, it resumes auto-turn for any banner holding more
     * than one page and reloads all data. On hide, it stops both banners whatever their size.
     */
    override fun dispatchVisible(visible: Boolean) {
        super.dispatchVisible(visible)
        if (visible) {
            if (banner1Items.size > 1) {
                mViewBinding.strategyBanner.startTurning(flipInterval)
            }
            if (banner2Items.size > 1) {
                mViewBinding.strategyBanner2.startTurning(flipInterval)
            }
            if (banner2Items.isEmpty()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    UIUtil.setStatusBarColor2(mActivity, Color.GRAY)
                }
            }

            // Reloading on every show means returning to the tab always refreshes all four
            // sections.
            loadAll()
        } else {
            mViewBinding.strategyBanner.stopTurning()
            mViewBinding.strategyBanner2.stopTurning()
        }
    }

    /**
     * The four requests are independent and may complete in any order. Only loadStrategyHome
     * finishes the refresh indicator and changes the state view, so the spinner tracks that
     * request alone.
     */
    private fun loadAll() {
        loadBanners()
        loadColumns()
        loadStrategyHome()
        loadCarousel()
    }

    /**
     * Registers a page creator and a click handler on the given banner. bindView compares the
     * banner with the two binding views to pick a loading style, so a banner that is neither of
     * them gets no image.
     */
    private fun setupBanner(banner: CustomBanner<BannerData>, data: List<BannerData>) {
        banner.setPages(object : CustomBanner.BannerHolderCreator<BannerData> {
            override fun createView(context: Context, position: Int): View {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_mine_center_banner,
                    banner,
                    false
                )
                return view
            }

            override fun bindView(
                context: Context?,
                holderView: View?,
                position: Int,
                data: BannerData?
            ) {
                // A page is left unbound when the context, view or item is null.
                if (context != null && holderView != null && data != null) {
                    val iv = holderView.findViewById<ImageView>(R.id.poster_iv)
                    val imageUrl = data.pictureUrl
                    // First banner: plain placeholder. Second banner: corners rounded by 4dp plus
                    // its own placeholder. In both, an empty URL shows the default drawable
                    // directly.
                    if (banner == mViewBinding.strategyBanner) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            ImageLoader.loadResourceId(mActivity, R.drawable.ic_live_default, iv)
                        } else {
                            ImageLoader.loadWithPlaceholder(
                                mActivity, imageUrl, R.drawable.ic_live_default, iv
                            )
                        }
                    } else if (banner == mViewBinding.strategyBanner2) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            ImageLoader.loadResourceId(mActivity, R.drawable.ic_live_default, iv)
                        } else {
                            ImageLoader.loadRoundedWithPlaceholder(
                                mActivity,
                                imageUrl,
                                UIUtil.dpToPx(4f),
                                R.drawable.banner_placeholder_4_1,
                                iv
                            )
                        }
                    }

                }
            }
        }, data)
        banner.setOnBannerClickListener(object : CustomBanner.OnBannerClickListener<BannerData> {
            override fun onBannerClick(position: Int, data: BannerData?) {
                // Clicks with a null item do nothing; otherwise the item's jump type, URL and news
                // id are passed on to CommonUtils.
                if (data != null) {
                    CommonUtils.showBannerWithSource(
                        mActivity,
                        data.newsJumpType,
                        data.stepUrl,
                        data.newsId
                    )
                }
            }

            override fun onBannerSelected(position: Int, data: BannerData?) {}
        })
    }

    /**
     * Sizes the status bar spacer and positions the column strip. It also wires the search and
     * message entries and starts listening to app bar offsets.
     */
    private fun setupTopBar() {
        val sh = UIUtil.getStatusBarHeight(context)
        val statusParams = mViewBinding.spaceStatus.layoutParams
        statusParams.height = sh
        mViewBinding.spaceStatus.layoutParams = statusParams
        val lp = mViewBinding.columnView.layoutParams as ConstraintLayout.LayoutParams
        // goneTopMargin only takes effect when the view the strip is constrained to is GONE. For
        // example, a 24px status bar at density 2 gives 88 + 24 = 112px.
        lp.goneTopMargin = UIUtil.dpToPx(44f) + sh
        mViewBinding.columnView.layoutParams = lp
        mViewBinding.searchIv.setOnClickListener {
            mActivity.startActivity(Intent(mActivity, SearchActivity::class.java))
        }
        mViewBinding.tvMsg.setOnClickListener {
            // Casts the host to BaseActivity, so the fragment assumes it sits in one.
            MessageCenterActivity.openMessageCenter(mActivity as BaseActivity)
        }
        MessageBadgeManager.getInstance().bind(
            mViewBinding.tvMsg, 0, 2
        )
        // Paired with the removal in onDestroyView, so the listener is not left on the app bar
        // after the view is gone.
        mViewBinding.appBar.addOnOffsetChangedListener(offsetListener)
    }

    /**
     * Creates both marquee factories and click handlers, then the panel list adapter. showReminds
     * and showCases depend on these lateinit fields, so this must run before any carousel result.
     */
    private fun setupMarquee() {
        mViewBinding.slidingPanelLayout.remindMarquee.setFlipInterval(flipIntervalMs)

        remindMarqueeFactory = object : MarqueeFactory<View, StrategyRemind>(context) {
            // One row per remind; a null item yields an empty inflated row.
            override fun generateMarqueeItemView(data: StrategyRemind?): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.marquee_strategy_remind, mViewBinding.slidingPanelLayout.remindMarquee, false)
                if (data != null) {
                    view.findViewById<TextView>(R.id.tv_remind_name).text =
                        StrategyFormat.remindNameText(data)
                }
                return view
            }
        }
        val remindMarquee = mViewBinding.slidingPanelLayout.remindMarquee as MarqueeView<View, StrategyRemind>
        remindMarquee.setMarqueeFactory(remindMarqueeFactory)
        remindMarquee.setOnItemClickListener(object : OnItemClickListener<View, StrategyRemind> {
            override fun onItemClickListener(view: View, data: StrategyRemind?, position: Int) {
                if (data != null) {
                    // The last argument labels where the detail was opened from; case clicks pass
                    // a different label.
                    StrategyDetailLauncher.openStrategyDetail(
                        mActivity,
                        data.strategyType,
                        data.strategyId,
                        data.strategyVersion,
                        data.strategyName,
                        "策略提醒Banner"
                    )
                }
            }
        })
        // case
        mViewBinding.slidingPanelLayout.caseMarquee.setFlipInterval(flipIntervalMs)
        caseMarqueeFactory = object : MarqueeFactory<View, StrategyCase>(context) {
            // Shows the case name and return-rate text, and colours the text by
            // StrategyFormat.returnRateColor.
            override fun generateMarqueeItemView(data: StrategyCase?): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.marquee_strategy_case, mViewBinding.slidingPanelLayout.remindMarquee, false)
                if (data != null) {
                    view.findViewById<TextView>(R.id.tv_strategy_name).text =
                        StrategyFormat.caseNameText(data)
                    val chgView = view.findViewById<TextView>(R.id.tv_stock_chg)
                    chgView.text = StrategyFormat.returnRateText(data)
                    chgView.setTextColor(StrategyFormat.returnRateColor(data))
                }
                return view
            }
        }
        val caseMarquee = mViewBinding.slidingPanelLayout.caseMarquee as MarqueeView<View, StrategyCase>
        caseMarquee.setMarqueeFactory(caseMarqueeFactory)
        caseMarquee
            .setOnItemClickListener(object : OnItemClickListener<View, StrategyCase> {
            override fun onItemClickListener(view: View, data: StrategyCase?, position: Int) {
                if (data != null) {
                    StrategyDetailLauncher.openStrategyDetail(
                        mActivity,
                        data.strategyType,
                        data.strategyId,
                        data.strategyVersion,
                        data.strategyName,
                        "成功案例Banner"
                    )
                }
            }
        })
        mViewBinding.slidingPanelLayout.remindCaseRecyclerView.layoutManager =
            LinearLayoutManager(mActivity)
        // The adapter receives the combined remind and case items from showCarousel.
        caseReminderAdapter = CaseReminderAdapter(mActivity)
        mViewBinding.slidingPanelLayout.remindCaseRecyclerView.adapter = caseReminderAdapter
    }

    /**
     * The arrow only toggles between EXPANDED and COLLAPSED; a click in any other panel state does
     * nothing.
     */
    private fun setupSlidingPanel() {
        mViewBinding.slidingPanelLayout.panelArrow.setOnClickListener {
            if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            } else if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            }
        }
        slidingPanel.addPanelSlideListener(panelSlideListener)
    }

    private fun setupStrategyList() {
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The adapter gets the trend loader, the same one observing the lifecycle.
        strategyAdapter = StrategyAdapter(mActivity, strategyTrendLoader)
        mViewBinding.recyclerView.adapter = strategyAdapter
    }

    /**
     * 请求策略Banner
     */
    private fun loadBanners() {
        // Each banner only updates when its response is successful and carries data. A failed or
        // filtered response leaves that banner as it was.
        ipoLoader.getBanner(15)
            .compose(bindToLifecycle())
            .filter(StrategyBannerSuccessFilter)
            .filter(StrategyBannerDataFilter)
            .subscribe(object : ResponseCallback<BaseResponse<BannerResponse>>() {
                public override fun onSuccess(data: BaseResponse<BannerResponse>) {
                    super.onSuccess(data)
                    showBanner1(data.data.bannerList)
                }
            })
        ipoLoader.getBanner(102)
            .compose(bindToLifecycle())
            .filter(SecondaryBannerSuccessFilter)
            .filter(SecondaryBannerDataFilter)
            .subscribe(object : ResponseCallback<BaseResponse<BannerResponse>>() {
                public override fun onSuccess(data: BaseResponse<BannerResponse>) {
                    super.onSuccess(data)
                    showBanner2(data.data.bannerList)
                }
            })
    }

    /**
     * A filtered-out response leaves the column strip with whatever data it already had.
     */
    private fun loadColumns() {
        strategyLoader.columnList
            .compose(bindToLifecycle())
            .filter(ColumnSuccessFilter)
            .filter(ColumnDataFilter)
            .subscribe(object : ResponseCallback<BaseResponse<ColumnResponse>>() {
                public override fun onSuccess(data: BaseResponse<ColumnResponse>) {
                    super.onSuccess(data)
                    mViewBinding.columnView.setData(data.data.list)
                }
            })
    }

    private fun loadCarousel() {
        // The user level from StrategyFormat is sent as the request argument.
        strategyLoader.listStrategyCarousel(StrategyFormat.userLevel()).compose(bindToLifecycle())
            .filter(CarouselSuccessFilter).filter(CarouselDataFilter)
            .subscribe(object : ResponseCallback<BaseResponse<StrategyCarouselResponse>>() {
                public override fun onSuccess(data: BaseResponse<StrategyCarouselResponse>) {
                    super.onSuccess(data)
                    showCarousel(data.data)
                }
            })
    }

    /**
     * Has no filters, so every response reaches onSuccess. A response where isSuccess is false
     * shows the error view, and a stream error does the same through doOnError. Both paths finish
     * the refresh.
     */
    private fun loadStrategyHome() {
        strategyLoader.listStrategyHomeV4(StrategyFormat.userLevel())
            .compose(bindToLifecycle())
            .doOnError {
                mViewBinding.srl.finishRefresh()
                mViewBinding.stateView.showErrorView()
            }
            .subscribe(object : ResponseCallback<BaseResponse<StrategyHomeResponse>>() {
                public override fun onSuccess(response: BaseResponse<StrategyHomeResponse>) {
                    super.onSuccess(response)
                    mViewBinding.srl.finishRefresh()
                    if (response.isSuccess) {
                        val data: StrategyHomeResponse? = response.data
                        // Treated as empty when the data, its bean list, or the list contents are
                        // missing; this shows the empty view rather than the error view.
                        val empty = data == null || data.strategyBeans == null || data.strategyBeans.isEmpty()
                        if (empty) {
                            mViewBinding.stateView.showEmptyView()
                        } else {
                            mViewBinding.stateView.showCustomView()
                            // The non-null assertion holds because the empty check above has
                            // already excluded a null data.
                            showStrategies(data!!.strategyBeans)
                        }
                    } else {
                        mViewBinding.stateView.showErrorView()
                    }
                }
            })
    }

    /**
     * With no items, the title bar is fully shown and the banner hidden. Otherwise the title is
     * hidden until the offset listener fades it in.
     */
    private fun showBanner1(items: List<BannerData>) {
        if (items.isEmpty()) {
            mViewBinding.titleLayout.visibility = View.VISIBLE
            mViewBinding.titleLayout.alpha = 1.0f
            mViewBinding.strategyBanner.visibility = View.GONE
        } else {
            mViewBinding.titleLayout.visibility = View.GONE
            mViewBinding.strategyBanner.visibility = View.VISIBLE
        }
        // Two or more pages scroll and auto-turn in ORDINARY mode. Zero or one page stops turning
        // and uses NONE mode.
        if (items.size > 1) {
            mViewBinding.strategyBanner.startTurning(flipInterval)
            mViewBinding.strategyBanner.setScroll(true)
            mViewBinding.strategyBanner.setBannerMode(CustomBanner.BannerMode.ORDINARY)
        } else {
            mViewBinding.strategyBanner.stopTurning()
            mViewBinding.strategyBanner.setScroll(false)
            mViewBinding.strategyBanner.setBannerMode(CustomBanner.BannerMode.NONE)
        }
        // The list is cleared and refilled in place, then the banner is notified so it rebinds
        // from the new contents.
        banner1Items.clear()
        banner1Items.addAll(items)
        mViewBinding.strategyBanner.notifyDataSetChanged()
    }

    /**
     * Same as showBanner1, but with no title bar to swap.
     */
    private fun showBanner2(items: List<BannerData>) {
        if (items.isEmpty()) {
            mViewBinding.strategyBanner2.visibility = View.GONE
        } else {
            mViewBinding.strategyBanner2.visibility = View.VISIBLE
        }
        if (items.size > 1) {
            mViewBinding.strategyBanner2.startTurning(flipInterval)
            mViewBinding.strategyBanner2.setScroll(true)
            mViewBinding.strategyBanner2.setBannerMode(CustomBanner.BannerMode.ORDINARY)
        } else {
            mViewBinding.strategyBanner2.stopTurning()
            mViewBinding.strategyBanner2.setScroll(false)
            mViewBinding.strategyBanner2.setBannerMode(CustomBanner.BannerMode.NONE)
        }
        banner2Items.clear()
        banner2Items.addAll(items)
        mViewBinding.strategyBanner2.notifyDataSetChanged()
    }

    /**
     * Updates both marquees first, then builds the expanded list. The list and its headers grow in
     * step: one header label per row, in the same order as the rows.
     */
    private fun showCarousel(data: StrategyCarouselResponse) {
        val reminds: List<StrategyRemind>? = data.strategyReminds
        val cases: List<StrategyCase>? = data.strategyCases
        showReminds(reminds)
        showCases(cases)

        val remindItems = mutableListOf<Any>()
        val headers = mutableListOf<RemindHeaderDecoration.HeaderItem>()
        val remindTitle = ResourceUtils.getString(R.string.strategy_remind)

        // Counts non-empty sections. For example, 2 reminds and 3 cases give 5 rows, headers
        // labelled remind, remind, case, case, case, and titleCount 2.
        var titleCount = 0
        if (reminds != null) {
            remindItems.addAll(reminds)
            headers.addAll(reminds.map { RemindHeaderDecoration.HeaderItem(remindTitle) })
            if (reminds.isNotEmpty()) {
                titleCount++
            }
        }
        val caseTitle = ResourceUtils.getString(R.string.strategy_case)

        if (cases != null) {
            remindItems.addAll(cases)
            headers.addAll(cases.map { RemindHeaderDecoration.HeaderItem(caseTitle) })
            if (cases.isNotEmpty()) {
                titleCount++
            }
        }
        // With both sections empty, this returns before touching the panel height, the decoration
        // or the adapter, so the panel list keeps its previous contents.
        if (titleCount == 0) {
            return
        }
        // Two sections get a 110dp collapsed panel, room for both marquees; one section gets 85dp.
        if (titleCount == 2) {
            slidingPanel.setPanelHeight(UIUtil.dpToPx(110f))
        } else {
            slidingPanel.setPanelHeight(UIUtil.dpToPx(85f))
        }
        slidingPanel.postInvalidate()

        // The decoration is added only once; later results replace its headers so decorations
        // never stack.
        if (remindHeaderDecoration == null) {
            remindHeaderDecoration = RemindHeaderDecoration(mActivity, headers)
            mViewBinding.slidingPanelLayout.remindCaseRecyclerView.addItemDecoration(remindHeaderDecoration!!)
        } else {
            remindHeaderDecoration!!.setHeaders(headers)
        }

        // Stored so onPanelSlide can tell whether the expanded list has anything to show.
        this.allRemindItems = remindItems
        caseReminderAdapter.setItems(remindItems)
        caseReminderAdapter.notifyDataSetChanged()

    }

    /**
     * Builds the card list with a title row first and a tip row last.
     */
    private fun showStrategies(beans: List<StrategyBean>) {
        val list = mutableListOf<Any>()
        list.add(
            DiscoveryTitle(
                ResourceUtils.getString(R.string.discovery_strategy),
                ResourceUtils.getString(R.string.discovery_important_tips)
            )
        )
        // Null beans and beans with no strategy data are dropped. For example, 3 beans with one
        // yielding null give 4 rows: the title, 2 cards and the tip.
        val rawData = beans.filterNotNull().mapNotNull { it.getStrategyData<BaseStrategy>() }
        // The three known strategy types are wrapped in their card-data types with a null second
        // argument; any other type is added unchanged.
        list.addAll(rawData.map {
            when (it) {
                is LongstrategyBean -> LongCardData(it, null)
                is ManStrategyBean -> ManCardData(it, null)
                is EtfStrategyBean -> EtfCardData(it, null)
                else -> it
            }
        })
        list.add(DiscoveryTip(ResourceUtils.getString(R.string.discovery_tips)))
        strategyAdapter.items = list
        strategyAdapter.notifyDataSetChanged()
    }

    /**
     * A null or empty list hides the case marquee and returns without touching caseList or the
     * factory, so the old data stays.
     */
    private fun showCases(items: List<StrategyCase>?) {
        if (items == null || items.isEmpty()) {
            mViewBinding.slidingPanelLayout.marqueeCaseGroup.visibility = View.GONE
            return
        }
        caseList = items
        // Shown only while the panel is collapsed; when it is expanded, the list takes the place
        // of the marquees.
        if (mViewBinding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mViewBinding.slidingPanelLayout.marqueeCaseGroup.visibility = View.VISIBLE
        }

        caseMarqueeFactory.setData(items)
        // A single case is shown without flipping.
        if (caseList.size > 1) {
            mViewBinding.slidingPanelLayout.caseMarquee.startFlipping()
        } else {
            mViewBinding.slidingPanelLayout.caseMarquee.stopFlipping()
        }
    }

    /**
     * Same flow as showCases, applied to the remind marquee and remindList.
     */
    private fun showReminds(items: List<StrategyRemind>?) {
        if (items == null || items.isEmpty()) {
            mViewBinding.slidingPanelLayout.marqueeRemindGroup.visibility = View.GONE
            return
        }
        remindList = items
        if (mViewBinding.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mViewBinding.slidingPanelLayout.marqueeRemindGroup.visibility = View.VISIBLE
        }

        remindMarqueeFactory.setData(items)
        if (remindList.size > 1) {
            mViewBinding.slidingPanelLayout.remindMarquee.startFlipping()
        } else {
            mViewBinding.slidingPanelLayout.remindMarquee.stopFlipping()
        }
    }

    /**
     * These getters return the current fields, so they reflect the last data each show method
     * stored.
     */
    fun getCaseItems() = caseList

    fun getRemindItems() = allRemindItems

    fun getRemindList() = remindList

    /**
     * Swaps the panel between its marquee view and its list view as it slides, and keeps the arrow
     * icon matching the direction.
     */
    private val panelSlideListener = object : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelStateChanged(
            panel: View,
            previousState: SlidingUpPanelLayout.PanelState,
            newState: SlidingUpPanelLayout.PanelState
        ) {
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mViewBinding.slidingPanelLayout.panelArrow.setImageResource(R.drawable.panel_down_arrow)
            } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mViewBinding.slidingPanelLayout.panelArrow.setImageResource(R.drawable.panel_up_arrow)
            }
        }

        override fun onPanelSlide(panel: View, slideOffset: Float) {
            // Above 0.2, both marquees are hidden and the list shown if it has items; at or below
            // 0.2, the marquees come back only for non-empty data. At an offset of 0.3, for
            // example, the list shows while the arrow still points up, since the arrow only flips
            // above 0.5.
            if (slideOffset > 0.2) {
                mViewBinding.slidingPanelLayout.marqueeCaseGroup.visibility = View.GONE
                mViewBinding.slidingPanelLayout.marqueeRemindGroup.visibility = View.GONE
                if (allRemindItems.isNotEmpty()) {
                    mViewBinding.slidingPanelLayout.remindCaseRecyclerView.visibility = View.VISIBLE
                }
            } else {
                if (caseList.isNotEmpty()) {
                    mViewBinding.slidingPanelLayout.marqueeCaseGroup.visibility = View.VISIBLE
                }
                if (remindList.isNotEmpty()) {
                    mViewBinding.slidingPanelLayout.marqueeRemindGroup.visibility = View.VISIBLE
                }
                mViewBinding.slidingPanelLayout.remindCaseRecyclerView.visibility = View.GONE
            }
            if (slideOffset > 0.5) {
                mViewBinding.slidingPanelLayout.panelArrow.setImageResource(R.drawable.panel_down_arrow)
            } else {
                mViewBinding.slidingPanelLayout.panelArrow.setImageResource(R.drawable.panel_up_arrow)
            }
        }
    }

    /**
     * Fades the title bar in as the app bar collapses, but only when the first banner has items;
     * otherwise showBanner1 keeps the title fixed and opaque.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
        if (banner1Items.isEmpty()) {
            return@OnOffsetChangedListener
        }
        val total = UIUtil.dpToPx(80f)
        // The offset is negative as the app bar scrolls up. For example, at density 3 the total is
        // 240px, so an offset of -120 gives alpha 0.5.
        val alpha = abs(i * 1f / total)
        mViewBinding.titleLayout.alpha = alpha
        mViewBinding.titleLayout.postInvalidate()
        // Near-transparent values hide the title entirely, so it does not stay in the layout at
        // zero alpha.
        if (alpha > 0.1) {
            mViewBinding.titleLayout.visibility = View.VISIBLE
        } else {
            mViewBinding.titleLayout.visibility = View.GONE
        }
        // Below API M, the status bar turns gray once the title is more than half opaque, and is
        // set to 0 otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (alpha > 0.5) {
                UIUtil.setStatusBarColor2(mActivity, Color.GRAY)
            } else {
                UIUtil.setStatusBarColor2(mActivity, 0)
            }
        }
    }

    /**
     * Detaches the two listeners added during setup, since the listener objects live on in the
     * fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding.slidingPanel.removePanelSlideListener(panelSlideListener)
        mViewBinding.appBar.removeOnOffsetChangedListener(offsetListener)
    }

    /**
     * Each response type has a pair of filters: the first passes only successful responses, the
     * second only those with non-null data. The pairs are applied in that order.
     */
    private object ColumnSuccessFilter : Predicate<BaseResponse<ColumnResponse>> {
        override fun test(resp: BaseResponse<ColumnResponse>): Boolean {
            return resp.isSuccess
        }
    }

    private object ColumnDataFilter : Predicate<BaseResponse<ColumnResponse>> {
        override fun test(resp: BaseResponse<ColumnResponse>): Boolean {
            return resp.data != null
        }
    }

    /**
     * Filter pair for the first banner's response.
     */
    private object StrategyBannerSuccessFilter : Predicate<BaseResponse<BannerResponse>> {
        override fun test(it: BaseResponse<BannerResponse>): Boolean {
            return it.isSuccess
        }
    }

    private object StrategyBannerDataFilter : Predicate<BaseResponse<BannerResponse>> {
        override fun test(it: BaseResponse<BannerResponse>): Boolean {
            return it.data != null
        }
    }

    /**
     * Filter pair for the second banner; the checks match the first banner's, but as separate
     * objects.
     */
    private object SecondaryBannerSuccessFilter : Predicate<BaseResponse<BannerResponse>> {
        override fun test(it: BaseResponse<BannerResponse>): Boolean {
            return it.isSuccess
        }
    }

    private object SecondaryBannerDataFilter : Predicate<BaseResponse<BannerResponse>> {
        override fun test(it: BaseResponse<BannerResponse>): Boolean {
            return it.data != null
        }
    }

    /**
     * Filter pair for the carousel, so showCarousel always receives a non-null response body.
     */
    private object CarouselSuccessFilter : Predicate<BaseResponse<StrategyCarouselResponse>> {
        override fun test(resp: BaseResponse<StrategyCarouselResponse>): Boolean {
            return resp.isSuccess
        }
    }

    private object CarouselDataFilter : Predicate<BaseResponse<StrategyCarouselResponse>> {
        override fun test(resp: BaseResponse<StrategyCarouselResponse>): Boolean {
            return resp.data != null
        }
    }
}
