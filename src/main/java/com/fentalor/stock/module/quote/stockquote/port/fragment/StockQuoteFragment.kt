/*
 * Runs the portrait quote page for one stock. It gets a root view, either reused from the host
 * StockDetailFragment's view cache or newly inflated, and records each optional section in the
 * StockQuotePortViews holder as a ViewStub or as its inflated view. onViewCreated sets inflate
 * listeners that fill the holder, then observes the display state, and each QuoteStatusFlags
 * emission runs the update methods that show or hide sections and attach LiveData observers.
 * onResume attaches the quote observers and subscribes, and onPause removes them again. The
 * scroll, app bar, chart and handicap callbacks share scrollY, chartMoving and refreshEnabled,
 * which together decide whether pull-to-refresh is allowed.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import androidx.viewbinding.ViewBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ChartResumeEvent
import com.fentalor.stock.bean.event.ChartUpdateEvent
import com.fentalor.stock.bean.event.DisplayChangeEvent
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.module.quote.optional.views.AccountGuideView
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockCashFlowFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.api.response.CurrencyRatioResponse
import com.fentalor.stock.module.quote.stockquote.model.LiveResult
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.quote.stockquote.model.StockFlags
import com.fentalor.stock.module.quote.stockquote.model.TimeShareData
import com.fentalor.stock.module.quote.stockquote.model.TimeShareModel
import com.fentalor.stock.module.quote.stockquote.port.ChartsPortLayout
import com.fentalor.stock.module.quote.stockquote.port.CrossSuspendPortLayout
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView
import com.fentalor.stock.module.quote.stockquote.views.DeepLayout
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView
import com.fentalor.stock.module.quote.stockquote.views.SimpleHandicapLayout
import com.fentalor.stock.module.quote.stockquote.views.StallGuideView
import com.fentalor.stock.module.quote.stockquote.views.StockChartBaseView
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot
import com.fentalor.stock.module.quote.view.stockdetail.BrokerView
import com.fentalor.stock.module.quote.view.stockdetail.GoldValueView
import com.fentalor.stock.module.quote.view.stockdetail.GreyProgressView
import com.fentalor.stock.module.quote.view.stockdetail.InsightBriefView
import com.fentalor.stock.module.quote.view.stockdetail.StockScoreView
import com.fentalor.stock.module.quote.view.stockdetail.IpoProgressView
import com.fentalor.stock.module.quote.view.stockdetail.StockBasicView
import com.fentalor.stock.module.quote.view.stockdetail.StockCasView
import com.fentalor.stock.module.quote.view.stockdetail.StockDealView
import com.fentalor.stock.module.quote.view.stockdetail.StockEventView
import com.fentalor.stock.module.quote.view.stockdetail.StockExtraTipView
import com.fentalor.stock.module.quote.view.stockdetail.StockNewsView
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouView
import com.fentalor.stock.module.quote.view.stockdetail.StockRelatedView
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.navigation.router.Router
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.views.banner.CustomBanner
import com.jakewharton.rxbinding4.view.clicks
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.common.callback.Callback3
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.QuoteData
import com.yx.quote.domainmodel.model.quote.data.secu.StockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData

import com.brirotix.support.skin.SkinResources

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer as RxConsumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The ViewPager listener methods do nothing except onPageScrollStateChanged, which passes the
 * pager's scroll state to the shared view model.
 */
class StockQuoteFragment : BaseQuoteFragment<ViewBinding>(), ViewPager.OnPageChangeListener {
  /**
   * Set to true in onCreateView when a nonzero CONSTITUENT_TYPE argument is present. Once true,
   * updateAnalyzeFragment never adds an analyze tab, because the page hosts a constituent fragment
   * instead.
   */
  private var constituentMode: Boolean = false
  /**
   * Stays null until onCreateView gets a root. Every access goes through ?., so a callback that
   * fires before then, or with no root, does nothing instead of throwing.
   */
  private var portViews: StockQuotePortViews? = null
  /**
   * The latest vertical offset from the scroll view. Any value above zero keeps pull-to-refresh
   * off in updateRefreshState.
   */
  private var scrollY: Int = 0
  /**
   * True while either chart or the simple handicap layout shows a cross line. The cross callbacks
   * set it and then recompute the refresh flag.
   */
  private var chartMoving: Boolean = false
  /**
   * Written by both the chart's and the simple handicap layout's refresh callbacks, so the value
   * from whichever called last wins.
   */
  private var refreshEnabled: Boolean = false
  /**
   * Kept so that onDestroyView removes the same listener instance that bindViewStubs added to the
   * app bar.
   */
  private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
  /**
   * Handed to the banner as its page source when the banner stub inflates. Its size decides
   * between a static and a turning banner, and while it is empty updateDailyMarginStub keeps the
   * banner stub hidden.
   */
  private val bannerItems: ArrayList<BannerData> = ArrayList<BannerData>()
  /**
   * The turning interval handed to startTurning, used only when the banner has two or more items.
   */
  private val bannerIntervalMs: Long = 3000L
  /**
   * Scoped to the activity, so other fragments of the same activity share this model. Because the
   * property is lazy, its two observers are registered on first access, which happens when the
   * chart first calls the time share callback set in setupChartsPort. Both observers are owned by
   * the fragment, not by its view lifecycle.
   */
  private val timeShareModel: TimeShareModel by lazy {
    val model: TimeShareModel = ViewModelProvider(requireActivity()).get(TimeShareModel::class.java)
    // A cross index posted to the shared model moves this fragment's chart cross to that position.
    // Nothing happens while the chart view is null.
    model.getCrossIndex().observe(this, Observer<Int> { pos ->
      val chartsPortLayout: ChartsPortLayout? = this.portViews?.chartView
      if (chartsPortLayout != null) {
        chartsPortLayout.setCrossIndex(pos)
      }
    })
    // Any K-line state emission makes the chart redraw its K-line. The emitted value itself is not
    // used.
    model.getKLineState().observe(this, Observer<Any> { source ->
      val chartsPortLayout: ChartsPortLayout? = this.portViews?.chartView
      if (chartsPortLayout != null) {
        chartsPortLayout.refreshKLine()
      }
    })
    model
  }
  /**
   * Handles cross events from the main chart. It shows the floating detail panel while a cross
   * point exists, hides it when the point is null, and updates the refresh flag after each event.
   */
  private val crossCallback: StockChartBaseView.CrossCallback = object : StockChartBaseView.CrossCallback {
    override fun onTimeSharingCross(point: TimeSharingPoint?, s: Int) {
      // A null point means the cross line was dismissed. Only a non-null point counts as the chart
      // being in use.
      this@StockQuoteFragment.chartMoving = point != null
      if (point == null) {
        // Both the stub and the panel are hidden, because the holder may hold either one depending
        // on whether the stub has inflated yet.
        val stub: ViewStub? = this@StockQuoteFragment.portViews?.crossSuspendStub
        if (stub != null) {
          stub.visibility = View.GONE
        }
        val suspend: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        if (suspend != null) {
          suspend.visibility = View.GONE
        }
      } else {
        val prLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        // A null panel means the stub has not been inflated. Making the stub VISIBLE inflates it,
        // and the listener from bindCrossSuspendStub then stores the panel in the holder, so the
        // lookup below finds it and binds the current quote.
        if (prLayout == null) {
          val stub: ViewStub? = this@StockQuoteFragment.portViews?.crossSuspendStub
          if (stub != null) {
            stub.visibility = View.VISIBLE
          }
          val suspend3: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
          if (suspend3 != null) {
            suspend3.bindQuote(this@StockQuoteFragment.viewModel.getQuoteInfo(this@StockQuoteFragment.greyType).value)
          }
        } else {
          val prLayout2: LinearLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
          // A panel that is already visible is left as it is. Only a hidden panel is shown again.
          if (prLayout2 != null && prLayout2.visibility == View.VISIBLE) {
          } else {
            val suspend2: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
            if (suspend2 != null) {
              suspend2.visibility = View.VISIBLE
            }
          }
        }
        // Shows the point in the panel on every move, whether the panel was just inflated, shown
        // again or already visible.
        val suspends: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        if (suspends != null) {
          suspends.showTimeSharingCross(point, s)
        }
      }
      this@StockQuoteFragment.updateRefreshState()
    }

    // Follows the same flow as the time-sharing handler for K-line snapshots. It also logs each
    // change of chartMoving and calls showKLineCross.
    override fun onKLineCross(point: KLineSnapshot?, source: Int) {
      if (point == null) {
        AppLog.debug(this@StockQuoteFragment.logTag, "onCrossKlineMoved:chartMoving=false")
        this@StockQuoteFragment.chartMoving = false
        val stub: ViewStub? = this@StockQuoteFragment.portViews?.crossSuspendStub
        if (stub != null) {
          stub.visibility = View.GONE
        }
        val suspend: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        if (suspend != null) {
          suspend.visibility = View.GONE
        }
      } else {
        AppLog.debug(this@StockQuoteFragment.logTag, "onCrossKlineMoved:chartMoving=true")
        this@StockQuoteFragment.chartMoving = true
        val prLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        if (prLayout == null) {
          val stub: ViewStub? = this@StockQuoteFragment.portViews?.crossSuspendStub
          if (stub != null) {
            stub.visibility = View.VISIBLE
          }
          val suspend3: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
          if (suspend3 != null) {
            suspend3.bindQuote(this@StockQuoteFragment.viewModel.getQuoteInfo(this@StockQuoteFragment.greyType).value)
          }
        } else {
          val prLayout2: LinearLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
          if (prLayout2 != null && prLayout2.visibility == View.VISIBLE) {
          } else {
            val suspend2: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
            if (suspend2 != null) {
              suspend2.visibility = View.VISIBLE
            }
          }
        }
        val suspends: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        if (suspends != null) {
          suspends.showKLineCross(point, source)
        }
      }
      this@StockQuoteFragment.updateRefreshState()
    }
  }
  /**
   * Used by the simple handicap layout. Its cross events only track chartMoving for the refresh
   * flag and never show the floating panel.
   */
  private val simpleCrossCallback: StockChartBaseView.CrossCallback = object : StockChartBaseView.CrossCallback {
    override fun onTimeSharingCross(point: TimeSharingPoint?, s: Int) {
      this@StockQuoteFragment.chartMoving = point != null
      this@StockQuoteFragment.updateRefreshState()
    }

    override fun onKLineCross(point: KLineSnapshot?, source: Int) {
      this@StockQuoteFragment.chartMoving = point != null
      this@StockQuoteFragment.updateRefreshState()
    }
  }
  /**
   * Registered on the display state in onViewCreated, and a null emission is ignored.
   * updateQuoteInfoView runs before the tip updates, so when the extra tip section is shown its
   * stub is inflated and extraTipView is set before they read it. updateNoPermission uses user
   * info rather than flags, so it is checked again on every emission.
   */
  private val stateObserver: Observer<QuoteStatusFlags?> = object : Observer<QuoteStatusFlags?> {
    override fun onChanged(flags: QuoteStatusFlags?) {
      if (flags == null) {
      } else {
        this@StockQuoteFragment.updateGreyProgress(flags)
        this@StockQuoteFragment.updateIpoProgress(flags)
        this@StockQuoteFragment.updateQuoteInfoView(flags)
        // The AH, ADR, post-fixed and simple-handicap updates read this tip flags subset rather
        // than the full flags.
        val tipFlags: StockFlags = flags.getTipFlags()
        this@StockQuoteFragment.updateAhTip(tipFlags)
        this@StockQuoteFragment.updateAdrTips(tipFlags)
        this@StockQuoteFragment.updatePostFixed(tipFlags)
        this@StockQuoteFragment.updateSimpleHandicap(tipFlags)
        this@StockQuoteFragment.updateGoldValue(flags)
        this@StockQuoteFragment.updateInsight(flags)
        this@StockQuoteFragment.updateRelatedStock(flags)
        this@StockQuoteFragment.updateEventStock(flags)
        this@StockQuoteFragment.updateMarquee(flags)
        this@StockQuoteFragment.updateDealView(flags)
        this@StockQuoteFragment.updateBroker(flags)
        this@StockQuoteFragment.updateDeepLayoutAndStall(flags)
        this@StockQuoteFragment.updateCashFlow(flags)
        this@StockQuoteFragment.updateNoPermission()
        this@StockQuoteFragment.updateAnalyzeFragment(flags)
      }
    }
  }
  /**
   * Attached in onResume and detached in onPause, so scroll events only change the refresh flag
   * while the page is resumed.
   */
  private val scrollListener: ObservableScrollView.OnScrollListener = object : ObservableScrollView.OnScrollListener {
    override fun onScrollStateChanged(view: ObservableScrollView?, scrollState: Int) {
      val deepLayout: DeepLayout? = this@StockQuoteFragment.portViews?.deepLayout
      if (deepLayout != null) {
        // The deep layout counts as idle only when the reported scroll state is 0. Any other state
        // marks it as scrolling.
        deepLayout.setScrollIdle(scrollState == 0)
      }
    }

    override fun onScrolled(view: ObservableScrollView?, isUser: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
      // t is the new vertical offset, and 0 means the page is at its top, which is the only
      // position that allows refresh.
      this@StockQuoteFragment.scrollY = t
      this@StockQuoteFragment.updateRefreshState()
      // The scroll is also passed to the host activity's title view, but only when the host is a
      // StockDetailActivity.
      if (this@StockQuoteFragment.hostActivity is StockDetailActivity) {
        (this@StockQuoteFragment.hostActivity as StockDetailActivity).getStockTitleView().scrollListener
          .onScrollChange(view, l, t, oldl, oldt)
      }
    }
  }

  /**
   * This layout is used when the host has no cached root to hand back.
   */
  override fun getLayoutId(): Int {
    return R.layout.fragment_handicap
  }

  /**
   * Chooses the root in two steps. It first tries the view cached by a StockDetailFragment host
   * and otherwise asks the base class. Either root then gets the same stub inflation, holder
   * creation and stub lookup.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val fragment: Fragment? = getHostFragment()
    // Any other kind of host gives null, which skips the cache and forces a new view.
    val stockDetailFragment = if (fragment is StockDetailFragment) fragment as StockDetailFragment? else null
    // Set by newInstance. A missing argument or missing arguments give 0, which means the normal
    // stock layout.
    val intType: Int = arguments?.getInt("CONSTITUENT_TYPE", 0) ?: 0
    var root: View? = null
    if (stockDetailFragment != null) {
      val map = stockDetailFragment.getViewCache().getViewMap()
      // The host keeps the view under key 800 in its map. Reusing it skips inflation, and any
      // stubs already inflated in it stay inflated.
      root = map[800] as View?
      if (root != null) {
        AppLog.debug(logTag, "onCreateView:复用视图,子tab缓冲池:$map")
        // Constituent mode inflates the index stub and adds a constituent child fragment. The
        // stock stub is left alone.
        if (intType != 0) {
          constituentMode = true
          addConstituentFragment(root, intType)
        } else {
          val stub: ViewStub? = root.findViewById<ViewStub?>(R.id.stub_stock)
          // A stub that was already inflated has been removed from its parent, and calling inflate
          // on it again would throw. The parent check skips it for a reused root.
          if (stub != null && stub.parent != null) {
            stub.inflate()
          }
        }
        // The holder is built over the root first, and bindViewStubs then stores each optional
        // section as either a stub or an inflated view.
        portViews = StockQuotePortViews(root)
        bindViewStubs(root)
      }
    }
    // Runs when there is no StockDetailFragment host or when its cache had no entry under key 800.
    if (root == null) {
      AppLog.debug(logTag, "onCreateView:新建视图")
      root = super.onCreateView(inflater, container, savedInstanceState)
      if (root != null) {
        if (intType != 0) {
          constituentMode = true
          addConstituentFragment(root, intType)
        } else {
          val stub: ViewStub? = root.findViewById<ViewStub?>(R.id.stub_stock)
          if (stub != null && stub.parent != null) {
            stub.inflate()
          }
        }
        portViews = StockQuotePortViews(root)
        bindViewStubs(root)
      }
    }
    // May be null if the base class returned no view, and in that case portViews stays null.
    return root
  }

  /**
   * Adds nothing to the base class behaviour.
   */
  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * The app bar listener is removed before super.onDestroyView, while the fragment's view can
   * still be reached through view.
   */
  override fun onDestroyView() {
    val listener: AppBarLayout.OnOffsetChangedListener? = offsetListener
    if (listener != null) {
      view?.findViewById<AppBarLayout>(R.id.appbar_layout)?.removeOnOffsetChangedListener(listener)
      offsetListener = null
    }
    super.onDestroyView()
    // Every optional section stub is set to GONE. On a stub that has already inflated, ViewStub
    // passes the visibility to the inflated view, so a cached root that gets reused starts with
    // these sections hidden until the next display state shows them.
    val extraTipStub: ViewStub? = portViews?.extraTipStub
    if (extraTipStub != null) {
      extraTipStub.visibility = View.GONE
    }
    val greyProgressStub: ViewStub? = portViews?.greyProgressStub
    if (greyProgressStub != null) {
      greyProgressStub.visibility = View.GONE
    }
    val ipoProgressStub: ViewStub? = portViews?.ipoProgressStub
    if (ipoProgressStub != null) {
      ipoProgressStub.visibility = View.GONE
    }
    val crossSuspendStub: ViewStub? = portViews?.crossSuspendStub
    if (crossSuspendStub != null) {
      crossSuspendStub.visibility = View.GONE
    }
    val bannerStub: ViewStub? = portViews?.bannerStub
    if (bannerStub != null) {
      bannerStub.visibility = View.GONE
    }
    val cashFlowStub: ViewStub? = portViews?.cashFlowStub
    if (cashFlowStub != null) {
      cashFlowStub.visibility = View.GONE
    }
    val noPermissionStub: ViewStub? = portViews?.noPermissionStub
    if (noPermissionStub != null) {
      noPermissionStub.visibility = View.GONE
    }
    val chartStub: ViewStub? = portViews?.chartStub
    if (chartStub != null) {
      chartStub.visibility = View.GONE
    }
    // The cash flow child fragment is removed with the view. commitAllowingStateLoss lets the
    // commit go through even if the state has already been saved.
    val tx: FragmentTransaction = getChildFragmentManager().beginTransaction()
    val stockCashFlowFragment: Fragment? = getChildFragmentManager().findFragmentByTag("TAG_CASH")
    if (stockCashFlowFragment != null) {
      tx.remove(stockCashFlowFragment)
    }
    tx.commitAllowingStateLoss()
  }

  /**
   * Page offsets are not used.
   */
  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  /**
   * Page selection is not used.
   */
  override fun onPageSelected(position: Int) {
  }

  /**
   * Passes the pager's scroll state into view model LiveData so other observers can react to
   * paging.
   */
  override fun onPageScrollStateChanged(state: Int) {
    viewModel.getPageScrollState().setValue(state)
  }

  /**
   * Reverses onResume. It stops the scroll listener, the chart, the banner, the handicap refresh
   * and the deep layout, and detaches the observers so that updates stop while the page is paused.
   */
  override fun onPause() {
    super.onPause()
    val scrollView: ObservableScrollView? = portViews?.scrollView
    if (scrollView != null) {
      // Without this, scrolling while paused would keep writing the pull-refresh flag.
      scrollView.setOnScrollListener(null)
    }
    val chartsPortLayout: ChartsPortLayout? = portViews?.chartView
    if (chartsPortLayout != null) {
      chartsPortLayout.pauseChart()
    }
    val banner: CustomBanner<BannerData>? = portViews?.banner
    if (banner != null) {
      banner.stopTurning()
    }
    val simpleHandicapLayout: SimpleHandicapLayout? = portViews?.extraTipView?.simpleHandicapLayout
    if (simpleHandicapLayout != null) {
      simpleHandicapLayout.pauseRefresh()
    }
    // removeObservers(owner) drops every observer owned by the view lifecycle on each of these
    // LiveData, including the ones added by the update methods. onResume and later display-state
    // emissions add them again.
    val lifecycleOwner: LifecycleOwner = getViewLifecycleOwner()
    viewModel.getQuoteInfo(greyType).removeObservers(lifecycleOwner)
    viewModel.getQuoteResult().removeObservers(lifecycleOwner)
    viewModel.getAhData().removeObservers(lifecycleOwner)
    viewModel.getAdrData().removeObservers(lifecycleOwner)
    viewModel.getRelatedQuote().removeObservers(lifecycleOwner)
    viewModel.getGreyTypeData().removeObservers(lifecycleOwner)
    val detailActivity: StockDetailActivity? = if (hostActivity is StockDetailActivity) hostActivity as StockDetailActivity else null
    // The host activity is told only when it is a StockDetailActivity.
    detailActivity?.onQuotePagePause()
    val deepLayout: DeepLayout? = portViews?.deepLayout
    if (deepLayout != null) {
      deepLayout.onPause()
    }
  }

  /**
   * Restarts what onPause stopped, attaches every section's observer to the view lifecycle, and
   * finally subscribes to quotes.
   */
  override fun onResume() {
    super.onResume()
    val scrollView: ObservableScrollView? = portViews?.scrollView
    if (scrollView != null) {
      scrollView.setOnScrollListener(scrollListener)
    }
    val pankouView: StockPankouView? = portViews?.pankouView
    if (pankouView != null) {
      // The pankou view applies its expand state again before any quote arrives.
      pankouView.applyExpandState()
    }
    val chartsPortLayout: ChartsPortLayout? = portViews?.chartView
    if (chartsPortLayout != null) {
      // The chart display is refreshed before the chart resumes.
      chartsPortLayout.refreshDisplay()
    }
    val chartsPortLayout2: ChartsPortLayout? = portViews?.chartView
    if (chartsPortLayout2 != null) {
      chartsPortLayout2.resumeChart()
    }
    val deepLayout: DeepLayout? = portViews?.deepLayout
    if (deepLayout != null) {
      deepLayout.onResume()
    }
    // One LiveData instance for the current grey type is shared by all the quote observers below.
    val quoteInfoData: LiveData<QuoteInfo> = viewModel.getQuoteInfo(greyType)
    val extraTipView: StockExtraTipView? = portViews?.extraTipView
    if (extraTipView != null) {
      // Observers are attached only for sections that are already inflated. Sections inflated
      // later get their observers from the update methods.
      quoteInfoData.observe(getViewLifecycleOwner(), extraTipView.quoteObserver)
    }
    val greyProgressView: GreyProgressView? = portViews?.greyProgressView
    if (greyProgressView != null) {
      quoteInfoData.observe(getViewLifecycleOwner(), greyProgressView.quoteObserver)
    }
    val pankouView2: StockPankouView? = portViews?.pankouView
    if (pankouView2 != null) {
      val stockBasicView: StockBasicView? = pankouView2.stockBasicView
      if (stockBasicView != null) {
        val basicObserver: Observer<in QuoteInfo>? = stockBasicView.quoteInfoObserver
        if (basicObserver != null) {
          quoteInfoData.observe(getViewLifecycleOwner(), basicObserver)
          val pankouView3: StockPankouView? = portViews?.pankouView
          if (pankouView3 != null) {
            // applyExpandState(true) runs only after the basic view's observer has been attached.
            pankouView3.applyExpandState(true)
          }
        }
      }
    }
    val pankouView4: StockPankouView? = portViews?.pankouView
    if (pankouView4 != null) {
      val pankouObserver: Observer<QuoteInfo>? = pankouView4.quoteInfoObserver
      if (pankouObserver != null) {
        quoteInfoData.observe(getViewLifecycleOwner(), pankouObserver)
      }
    }
    // A new anonymous observer is added on each resume. onPause removes every observer of this
    // LiveData owned by the view lifecycle, so these observers do not pile up across pause and
    // resume.
    quoteInfoData.observe(getViewLifecycleOwner(), object : Observer<QuoteInfo> {
      override fun onChanged(info: QuoteInfo) {
        val crossSuspendLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.crossSuspendPortLayout
        crossSuspendLayout?.bindQuote(info)
        // The daily margin banner check reads the view model's stock, not the incoming quote, so
        // it is simply checked again on every quote update.
        this@StockQuoteFragment.updateDailyMarginStub(this@StockQuoteFragment.viewModel.stock)
        this@StockQuoteFragment.updateCasInfo(info)
        val chartView: ChartsPortLayout? = this@StockQuoteFragment.portViews?.chartView
        chartView?.setQuoteInfo(info)
        val chartView2: ChartsPortLayout? = this@StockQuoteFragment.portViews?.chartView
        // The chart's grey type follows the grey market value carried by each quote.
        chartView2?.setGreyType(info.getGreyMarket())
      }
    })
    // The chart also gets the wrapped quote result from a separate LiveData.
    val quoteResultData: LiveData<LiveResult<QuoteInfo>> = viewModel.getQuoteResult()
    val chartView: ChartsPortLayout? = portViews?.chartView
    if (chartView != null) {
      val quoteResultObserver: Observer<LiveResult<QuoteInfo>>? = chartView.quoteResultObserver
      if (quoteResultObserver != null) {
        quoteResultData.observe(getViewLifecycleOwner(), quoteResultObserver)
      }
    }
    val extraTipView2: StockExtraTipView? = portViews?.extraTipView
    if (extraTipView2 != null) {
      viewModel.getAhData().observe(getViewLifecycleOwner(), extraTipView2.ahObserver)
    }
    // The same ADR data feeds both the tip view and the pankou view.
    val adrData: LiveData<ADRHStockData> = viewModel.getAdrData()
    val extraTipView3: StockExtraTipView? = portViews?.extraTipView
    if (extraTipView3 != null) {
      val adrObserver: Observer<in ADRHStockData>? = extraTipView3.adrObserver
      if (adrObserver != null) {
        adrData.observe(getViewLifecycleOwner(), adrObserver)
      }
    }
    val stockPankouView: StockPankouView? = portViews?.pankouView
    if (stockPankouView != null) {
      val pankouAdrObserver: Observer<ADRHStockData>? = stockPankouView.adrObserver
      if (pankouAdrObserver != null) {
        adrData.observe(getViewLifecycleOwner(), pankouAdrObserver)
      }
    }
    val relatedView: StockRelatedView? = portViews?.extraTipView?.stockRelatedView
    if (relatedView != null) {
      // The related view is wired only if it is already visible. When it becomes visible later,
      // updateRelatedStock wires it.
      if (relatedView.visibility == View.VISIBLE) {
        viewModel.getRelatedQuote().observe(getViewLifecycleOwner(), relatedView.relatedQuoteObserver)
      }
    }
    val brokerLayout: BrokerView? = portViews?.brokerView
    if (brokerLayout != null) {
      // The broker view is itself the observer, and it is attached only when visible. updateBroker
      // covers the case where it becomes visible later.
      if (brokerLayout.visibility == View.VISIBLE) {
        val brokerView: BrokerView? = portViews?.brokerView
        if (brokerView != null) {
          viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), brokerView)
        }
      }
    }
    val dealLayout: ViewGroup? = portViews?.dealView
    if (dealLayout != null) {
      // The deal observer is attached only when the deal view is already visible. updateDealView
      // attaches it when flags show it later.
      if (dealLayout.visibility == View.VISIBLE) {
        val stockDealView: StockDealView? = portViews?.dealView
        if (stockDealView != null) {
          val dealObserver: Observer<QuoteInfo>? = stockDealView.quoteInfoObserver
          if (dealObserver != null) {
            viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), dealObserver)
          }
        }
      }
    }
    val stockPankouView2: StockPankouView? = portViews?.pankouView
    if (stockPankouView2 != null) {
      // The currency ratio observer is attached whenever the pankou view exposes one, with no
      // visibility check.
      val currencyRatioObserver: Observer<CurrencyRatioResponse>? = stockPankouView2.currencyRatioObserver
      if (currencyRatioObserver != null) {
        viewModel.getCurrencyRatio().observe(getViewLifecycleOwner(), currencyRatioObserver)
      }
    }
    // LiveData sends its current value to a newly added active observer, so the grey type check
    // below also runs right after each resume.
    viewModel.getGreyTypeData().observe(getViewLifecycleOwner(), object : Observer<Int> {
      override fun onChanged(newGreyType: Int) {
        // `and` binds tighter than `==`, so this tests whether every bit of the current grey type
        // is already set in newGreyType. Example: current 1, newGreyType = 3 gives 3 and 1 = 1, so
        // nothing changes; newGreyType = 2 gives 0, so the grey type becomes 2 and the chart resumes
        // with it. This observer is owned by the view lifecycle, so the removeObservers call in
        // onPause detaches it.
        if (newGreyType and this@StockQuoteFragment.greyType == this@StockQuoteFragment.greyType) {
        } else {
          this@StockQuoteFragment.greyType = newGreyType
          this@StockQuoteFragment.portViews?.chartView?.setGreyType(newGreyType)
          this@StockQuoteFragment.portViews?.chartView?.resumeChart()
        }
      }
    })
    // By this point every observer above is attached.
    viewModel.subscribeQuote()
  }

  /**
   * The stub inflate listeners are set first. Observing the display state can run stateObserver at
   * once, setting a stub VISIBLE inflates it, and the listener is what fills the holder with the
   * inflated view.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindPankouView()
    bindExtraTipStub()
    setupChartsPort()
    bindCasCallback()
    bindBannerCallbacks()
    bindGreyProgressStub()
    bindIpoProgressStub()
    bindCashFlowStub()
    bindCrossSuspendStub()
    bindDealStub()
    bindBrokerAndDeepCallbacks()
    bindNoPermissionStub()
    // Chart state is observed only when the chart exposes a state observer.
    val chartStateData: LiveData<Int> = viewModel.getChartState()
    val chartView: ChartsPortLayout? = portViews?.chartView
    if (chartView != null) {
      val chartStateObserver: Observer<Int>? = chartView.chartStateObserver
      if (chartStateObserver != null) {
        chartStateData.observe(getViewLifecycleOwner(), chartStateObserver)
      }
    }
    // The display state is loaded before stateObserver is registered on it.
    viewModel.loadDisplayState()
    viewModel.getDisplayState().observe(getViewLifecycleOwner(), stateObserver)
    // IPO info goes to whichever of the two progress views is already inflated, such as in a
    // reused root. updateGreyProgress and updateIpoProgress attach it after inflation.
    val liveData = viewModel.getIpoInfo()
    if (portViews?.greyProgressView != null) {
      liveData.observe(getViewLifecycleOwner(), portViews?.greyProgressView!!.ipoObserver)
    }
    if (portViews?.ipoProgressView != null) {
      liveData.observe(getViewLifecycleOwner(), portViews?.ipoProgressView!!.ipoObserver)
    }
    val stockExtraTipView: StockExtraTipView? = portViews?.extraTipView
    if (stockExtraTipView != null) {
      // The gold value view is wired when the extra tip view already holds one.
      val goldValueView: GoldValueView? = stockExtraTipView.goldValueView
      if (goldValueView != null) {
        viewModel.getGoldValue().observe(getViewLifecycleOwner(), goldValueView.goldValueObserver)
      }
    }
    val stockEventView: StockEventView? = portViews?.extraTipView?.stockEventView
    if (stockEventView != null) {
      // Events and news are observed here only for views that are already visible.
      // updateEventStock and updateMarquee handle views that become visible later.
      if (stockEventView.visibility == View.VISIBLE) {
        viewModel.getStockEvents().observe(getViewLifecycleOwner(), stockEventView)
      }
    }
    val stockNewsView: StockNewsView? = portViews?.extraTipView?.stockNewsView
    if (stockNewsView != null) {
      if (stockNewsView.visibility == View.VISIBLE) {
        viewModel.getStockNews().observe(getViewLifecycleOwner(), stockNewsView)
      }
    }
    val insightBriefView: InsightBriefView? = portViews?.extraTipView?.insightBriefView
    if (insightBriefView != null) {
      // Uses the view model the insight view was given in bindExtraTipStub, which is this
      // fragment's view model.
      val insightViewModel: StockDetailViewModel? = insightBriefView.viewModel
      if (insightViewModel != null) {
        insightViewModel.getInsightBrief()?.observe(getViewLifecycleOwner(), insightBriefView)
      }
    }
    // Listens on the app-wide Rx bus, and the subscription is tied to this fragment's lifecycle.
    // observeOn moves delivery to the main thread because the handler changes chart views.
    SingleManager.getRxBus().toAutoLifecycleObservable(this, ChartUpdateEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(RxConsumer<ChartUpdateEvent> { event ->
        val chartsPortLayout4: ChartsPortLayout? = this.portViews?.chartView
        if (chartsPortLayout4 != null) {
          chartsPortLayout4.onChartUpdate(event.data)
        }
      })
    // Unlike the other two bus subscriptions, this one is given FragmentEvent.PAUSE. Each event
    // reloads the chart, handicap and deep layout through resumeCharts.
    SingleManager.getRxBus().toAutoLifecycleObservable(this, ChartResumeEvent::class.java, FragmentEvent.PAUSE)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(RxConsumer<ChartResumeEvent> { event ->
        this.resumeCharts()
      })
    // A display change event updates the insight and gold value sections from the view model's
    // current values.
    SingleManager.getRxBus().toAutoLifecycleObservable(this, DisplayChangeEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : NextObserver<DisplayChangeEvent>() {
        override fun onData(displayChange: DisplayChangeEvent) {
          super.onData(displayChange)
          this@StockQuoteFragment.updateInsightAndGoldValue()
        }
      })
    // Basic and extra data loads start only after all the observers above are attached.
    viewModel.loadBasicData()
    viewModel.loadExtraData()
    // The score view is optional in the layout. It is added as an observer of the view lifecycle,
    // so it follows the view rather than the fragment, and its diagnose score is then loaded.
    view.findViewById<StockScoreView>(R.id.stock_score_view)?.let { scoreView ->
      scoreView.viewModel = viewModel
      viewLifecycleOwner.lifecycle.addObserver(scoreView)
      viewModel.getDiagnoseLive().observe(viewLifecycleOwner, scoreView)
      viewModel.loadDiagnoseScore()
    }
  }

  /**
   * Gives the pankou view and its basic sub-view the shared view model, which their quote
   * observers read.
   */
  private fun bindPankouView() {
    val pankouView: StockPankouView? = portViews?.pankouView
    if (pankouView != null) {
      pankouView.viewModel = viewModel
    }
    val view: StockPankouView? = portViews?.pankouView
    if (view != null) {
      val stockBasicView: StockBasicView? = view.stockBasicView
      if (stockBasicView != null) {
        stockBasicView.viewModel = viewModel
      }
    }
  }

  /**
   * Works with two levels of stubs. The listener for the inner simple-handicap stub is set inside
   * the outer listener, because that stub only exists after the extra tip view has inflated.
   */
  private fun bindExtraTipStub() {
    val stub: ViewStub? = portViews?.extraTipStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        val tipView: StockExtraTipView = inflated as StockExtraTipView
        portViews?.extraTipView = tipView
        portViews?.extraTipView?.viewModel = viewModel
        // When the inner stub inflates, the layout gets the cross and refresh callbacks and then
        // the stock, so that callbacks are in place before data arrives.
        tipView.simpleHandicapStub.setOnInflateListener { _, inflated2 ->
          tipView.simpleHandicapLayout = inflated2 as SimpleHandicapLayout?
          val handicapLayout: SimpleHandicapLayout? = tipView.simpleHandicapLayout
          if (handicapLayout != null) {
            handicapLayout.setCrossCallBack(simpleCrossCallback)
          }
          val handicapLayout2: SimpleHandicapLayout? = tipView.simpleHandicapLayout
          if (handicapLayout2 != null) {
            handicapLayout2.setRefreshCallback(object : AppbarRecyclerView.RefreshCallback {
              override fun onRefresh(refreshing: Boolean) {
                // Writes the same refreshEnabled field as the chart's refresh callback, so the
                // last caller of either decides the value.
                this@StockQuoteFragment.refreshEnabled = !refreshing
                this@StockQuoteFragment.updateRefreshState()
              }
            })
          }
          val stock: Stock = viewModel.stock
          val simpleHandicapLayout2: SimpleHandicapLayout? = portViews?.extraTipView?.simpleHandicapLayout
          simpleHandicapLayout2?.setStock(stock)
        }
      }
    }
    // These lines take effect only when bindViewStubs found an already inflated extra tip view in
    // a reused root. With a stub, extraTipView is still null, so each line does nothing.
    portViews?.extraTipView?.viewModel = viewModel
    val stock: Stock = viewModel.stock
    portViews?.extraTipView?.simpleHandicapLayout?.setStock(stock)
    portViews?.extraTipView?.goldValueView?.viewModel = viewModel
    portViews?.extraTipView?.insightBriefView?.viewModel = viewModel
    portViews?.extraTipView?.stockRelatedView?.viewModel = viewModel
    portViews?.extraTipView?.stockEventView?.viewModel = viewModel
    portViews?.extraTipView?.stockNewsView?.viewModel = viewModel
  }

  /**
   * Only stores the inflated view. Binding it to data is left to updateCasInfo.
   */
  private fun bindCasCallback() {
    val stub: ViewStub? = portViews?.casStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.casView = inflated as StockCasView?
      }
    }
  }

  /**
   * The banner is configured only when its stub inflates, which updateDailyMarginStub triggers by
   * making the stub visible.
   */
  private fun bindBannerCallbacks() {
    val stub: ViewStub? = portViews?.bannerStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.banner = inflated as CustomBanner<BannerData>
        // Pages are built by StockQuoteBannerFactory from bannerItems.
        portViews?.banner?.setPages(StockQuoteBannerFactory(), bannerItems)
        portViews?.banner?.setOnBannerClickListener(object : CustomBanner.OnBannerClickListener<BannerData> {
          override fun onBannerClick(position: Int, data: BannerData) {
            // A click passes the item's jump type, step URL and news id to CommonUtils along with
            // the host activity.
            CommonUtils.showBannerWithSource(this@StockQuoteFragment.hostActivity, data.newsJumpType, data.stepUrl, data.newsId)
          }

          override fun onBannerSelected(position: Int, data: BannerData?) {}
        })
        // With one item the banner stays static and cannot be swiped. With three items it turns
        // every 3000 ms in ordinary mode. An empty list skips both branches.
        if (bannerItems.isNotEmpty()) {
          if (bannerItems.size == 1) {
            portViews?.banner?.stopTurning()
            portViews?.banner?.setScroll(false)
            portViews?.banner?.setBannerMode(CustomBanner.BannerMode.NONE)
          } else {
            portViews?.banner?.startTurning(bannerIntervalMs)
            portViews?.banner?.setScroll(true)
            portViews?.banner?.setBannerMode(CustomBanner.BannerMode.ORDINARY)
          }
        }
      }
    }
  }

  /**
   * The listener covers a stub that inflates later. The direct assignment below covers a progress
   * view already inflated in a reused root.
   */
  private fun bindGreyProgressStub() {
    val stub: ViewStub? = portViews?.greyProgressStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.greyProgressView = inflated as GreyProgressView
        portViews?.greyProgressView?.viewModel = viewModel
      }
    }
    portViews?.greyProgressView?.viewModel = viewModel
  }

  /**
   * Follows the same pattern as the grey progress stub, covering both an inflation later and an
   * already inflated view.
   */
  private fun bindIpoProgressStub() {
    val stub: ViewStub? = portViews?.ipoProgressStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.ipoProgressView = inflated as IpoProgressView
        portViews?.ipoProgressView?.viewModel = viewModel
      }
    }
    portViews?.ipoProgressView?.viewModel = viewModel
  }

  /**
   * The panel is bound to the current quote value on inflation, and it can also already exist in a
   * reused root. The value may still be null if no quote has arrived.
   */
  private fun bindCrossSuspendStub() {
    val stub: ViewStub? = portViews?.crossSuspendStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.crossSuspendPortLayout = inflated as CrossSuspendPortLayout
        portViews?.crossSuspendPortLayout?.bindQuote(viewModel.getQuoteInfo(greyType).value)
      }
    }
    portViews?.crossSuspendPortLayout?.bindQuote(viewModel.getQuoteInfo(greyType).value)
  }

  private fun bindDealStub() {
    val stub: ViewStub? = portViews?.dealStub
    if (stub != null) {
      // The deal view observes the fragment's lifecycle, not the view lifecycle.
      stub.setOnInflateListener { _, inflated ->
        portViews?.dealView = inflated as StockDealView?
        lifecycle.addObserver(portViews?.dealView!!)
        portViews?.dealView?.viewModel = viewModel
      }
    }
  }

  /**
   * The broker listener only stores the view. The deep listener also sets padding, depth grades
   * and the stock on inflation.
   */
  private fun bindBrokerAndDeepCallbacks() {
    val stub: ViewStub? = portViews?.brokerStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.brokerView = inflated as BrokerView?
      }
    }
    val deepStub: ViewStub? = portViews?.deepStub
    if (deepStub != null) {
      deepStub.setOnInflateListener { _, inflated ->
        val layout: DeepLayout? = if (inflated is DeepLayout) inflated else null
        portViews?.deepLayout = layout
        // 18 dp is converted to pixels for both horizontal sides, and the grade list is passed in
        // unchanged.
        portViews?.deepLayout?.setPadding(DensityUtils.dpToPx(18.0f), 0, DensityUtils.dpToPx(18.0f), 0)
        portViews?.deepLayout?.setDeepGrade(listOf(10, 20, 40, 60))
        portViews?.deepLayout?.setStock(viewModel.stock)
      }
    }
  }

  /**
   * Only the container is stored. updateCashFlow adds the child fragment into it by id.
   */
  private fun bindCashFlowStub() {
    val stub: ViewStub? = portViews?.cashFlowStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.cashFlowView = inflated
      }
    }
  }

  /**
   * Sets up the overlay on inflation: its background, tip text and a throttled button that leads
   * the user through login, trade account and statement signing.
   */
  private fun bindNoPermissionStub() {
    val stub: ViewStub? = portViews?.noPermissionStub
    if (stub != null) {
      stub.setOnInflateListener { _, inflated ->
        portViews?.noPermissionView = inflated
        val backgroundView: ImageView = inflated.findViewById(R.id.bg_iv)
        // The empty click listener makes the image clickable, so taps on the overlay are used up
        // here and do not reach the views beneath.
        backgroundView.setOnClickListener { }
        val skinResources: SkinResources = SkinResources.getInstance()
        // Any skin other than the default drops the image and uses the foreground colour as a
        // solid background.
        if (!skinResources.isDefaultSkin()) {
          backgroundView.setImageDrawable(null)
          backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
        }
        // bit 2 of the quote flags marks a signed quote statement
        val hasStatement: Boolean = (SingleManager.getUserInfo().getQuoteFlags() and 2) == 2
        val textTips: TextView = inflated.findViewById(R.id.tips_tv)
        val btnTips: TextView = inflated.findViewById(R.id.btn_tv)
        // Only a logged-in user with a trade account who has not signed gets the declare texts.
        // Every other case keeps the texts from the layout.
        if (!hasStatement) {
          if (SingleManager.getUserInfo().isLogin()) {
            if (SingleManager.getUserInfo().hasTradeAccount()) {
              textTips.text = ResourceUtils.getString(R.string.quote_declare_tips)
              btnTips.text = ResourceUtils.getString(R.string.quote_declare)
            }
          }
        }
        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap opens one screen.
        btnTips.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
          .subscribe(RxConsumer<Unit> { click ->
            val signed: Boolean = (SingleManager.getUserInfo().getQuoteFlags() and 2) == 2
            // The checks run in a fixed order: login, then trade account, then statement. Each one
            // that fails opens its own screen and stops there.
            if (!SingleManager.getUserInfo().isLogin()) {
              LoginActivity.startLogin(context)
              return@RxConsumer
            }
            if (!SingleManager.getUserInfo().hasTradeAccount()) {
              Router.open(context, "fentaLor-goto://main_trade")
              return@RxConsumer
            }
            if (!signed) {
              // When the statement screen returns, user info is refreshed and the overlay is
              // checked again in the refresh callback. The result code is not checked.
              UsQuoteStatementActivity.launchForResult(requireActivity(), object : ActivityResultListener<BaseActivity> {
                override fun onActivityResult(activity: BaseActivity?, requestCode: Int, resultCode: Int, data: Intent?) {
                  UserUtil.refreshUserInfo(requireActivity(), true, bindToLifecycle(), Consumer<Any> {
                    this@StockQuoteFragment.updateNoPermission()
                  })
                }
              })
            }
          })
      }
    }
  }

  /**
   * In a new root each id is a ViewStub. In a reused root it may already be the inflated view.
   * Whichever is found is stored in the matching slot of the holder.
   */
  private fun bindViewStubs(view: View?) {
    val crossView: View? = view?.findViewById<View>(R.id.stock_cross_port)
    if (crossView is ViewStub) {
      portViews?.crossSuspendStub = crossView
    } else if (crossView is CrossSuspendPortLayout) {
      portViews?.crossSuspendPortLayout = crossView
    }
    val extraTipView: View? = view?.findViewById<View>(R.id.stock_ext_view)
    if (extraTipView is ViewStub) {
      portViews?.extraTipStub = extraTipView
    } else if (extraTipView is StockExtraTipView) {
      portViews?.extraTipView = extraTipView
    }
    val ipoProgressView: View? = view?.findViewById<View>(R.id.stock_ipo_progress)
    if (ipoProgressView is ViewStub) {
      portViews?.ipoProgressStub = ipoProgressView
    } else if (ipoProgressView is IpoProgressView) {
      portViews?.ipoProgressView = ipoProgressView
    }
    val greyProgressView: View? = view?.findViewById<View>(R.id.stock_grey_progress)
    if (greyProgressView is ViewStub) {
      portViews?.greyProgressStub = greyProgressView
    } else if (greyProgressView is GreyProgressView) {
      portViews?.greyProgressView = greyProgressView
    }
    val bannerView: View? = view?.findViewById<View>(R.id.banner)
    if (bannerView is ViewStub) {
      portViews?.bannerStub = bannerView
    } else if (bannerView is CustomBanner<*>) {
      portViews?.banner = bannerView as CustomBanner<BannerData>
    }
    val dealView: View? = view?.findViewById<View>(R.id.view_stub_deal)
    if (dealView is ViewStub) {
      portViews?.dealStub = dealView
    } else if (dealView is StockDealView) {
      portViews?.dealView = dealView
    }
    val brokerView: View? = view?.findViewById<View>(R.id.view_stub_broker)
    if (brokerView is ViewStub) {
      portViews?.brokerStub = brokerView
    } else if (brokerView is BrokerView) {
      portViews?.brokerView = brokerView
    }
    val deepView: View? = view?.findViewById<View>(R.id.deep_layout)
    if (deepView is ViewStub) {
      portViews?.deepStub = deepView
    } else if (deepView is DeepLayout) {
      portViews?.deepLayout = deepView
    }
    val cashFlowView: View? = view?.findViewById<View>(R.id.container_cash_flow)
    // Anything that is not a stub, including null when the id is missing, is stored as the cash
    // flow view.
    if (cashFlowView is ViewStub) {
      portViews?.cashFlowStub = cashFlowView
    } else {
      portViews?.cashFlowView = cashFlowView
    }
    val casView: View? = view?.findViewById<View>(R.id.stub_cas)
    if (casView is ViewStub) {
      portViews?.casStub = casView
    } else if (casView is StockCasView) {
      portViews?.casView = casView
    }
    val noPermissionView: View? = view?.findViewById<View>(R.id.no_permission_layout)
    // As with cash flow, anything that is not a stub is stored as the no-permission view.
    if (noPermissionView is ViewStub) {
      portViews?.noPermissionStub = noPermissionView
    } else {
      portViews?.noPermissionView = noPermissionView
    }
    val appBarLayout: AppBarLayout? = view?.findViewById<AppBarLayout>(R.id.appbar_layout)
    if (appBarLayout != null) {
      // A negative offset means the app bar is at least partly collapsed, so refresh is turned
      // off. For example -10 gives false, and 0 falls through to the full check in
      // updateRefreshState.
      val listener = AppBarLayout.OnOffsetChangedListener { layout, offset ->
        if (offset < 0) {
          viewModel.getPullRefreshEnabled().setValue(false)
        } else {
          updateRefreshState()
        }
      }
      offsetListener = listener
      appBarLayout.addOnOffsetChangedListener(listener)
    }
  }

  /**
   * Type 1 adds ConstituentFragment and any other nonzero type adds PlateConstituentFragment.
   * commitNow attaches it before onCreateView returns.
   */
  private fun addConstituentFragment(view: View, type: Int) {
    val stub: ViewStub? = view.findViewById<ViewStub?>(R.id.stub_index)
    // The same parent check as for the stock stub applies, so an index stub already inflated in a
    // reused root is not inflated again.
    if (stub != null && stub.parent != null) {
      stub.inflate()
    }
    getChildFragmentManager().beginTransaction()
      .replace(R.id.fragment_container_constituents, if (type == 1) ConstituentFragment() else PlateConstituentFragment())
      .commitNowAllowingStateLoss()
  }

  /**
   * Passes the stock and grey type to the chart and sets its cross, refresh and time-share
   * callbacks. It runs in onViewCreated before any observer delivers quotes.
   */
  private fun setupChartsPort() {
    portViews?.chartView?.setStock2(viewModel.stock)
    portViews?.chartView?.setGreyType(greyType)
    portViews?.chartView?.stopTickAnimation()
    portViews?.chartView?.restoreChartState(false, -1)
    portViews?.chartView?.setCrossCallBack(crossCallback)
    // The chart's refresh callback writes the same flag as the handicap's, and every call
    // recomputes pull-to-refresh.
    portViews?.chartView?.setRefreshCallback(object : AppbarRecyclerView.RefreshCallback {
      override fun onRefresh(refreshing: Boolean) {
        AppLog.debug(this@StockQuoteFragment.logTag, "addOnOffsetChangedListener:tickRefreshing=$refreshing")
        this@StockQuoteFragment.refreshEnabled = !refreshing
        this@StockQuoteFragment.updateRefreshState()
      }
    })
    portViews?.chartView?.setOnTimeShareCallback(object : Callback3<List<KLineSnapshot>, Int, Int> {
      // Wraps the list, the two ints and the stock in TimeShareData and posts it to the
      // activity-scoped model. The first call also creates that model and registers its observers.
      override fun call(list: List<KLineSnapshot>, num: Int, num2: Int) {
        this@StockQuoteFragment.timeShareModel.getTimeShareData()
          .setValue(TimeShareData(list, num, this@StockQuoteFragment.viewModel.stock, num2))
      }
    })
  }

  // The view model flag is true only while the page is at the top, no cross line is shown and the tick list allows it.
  private fun updateRefreshState() {
    // refreshEnabled holds the negation of the last onRefresh value. So onRefresh(true) lets the
    // flag turn true, and onRefresh(false) keeps it false. A positive scrollY or an active cross
    // line also keeps it false.
    viewModel.getPullRefreshEnabled().setValue(scrollY <= 0 && !chartMoving && !refreshEnabled)
  }

  /**
   * Called on each ChartResumeEvent. It reloads the chart and resumes handicap refresh and the
   * deep layout, and any of them that is missing is skipped.
   */
  private fun resumeCharts() {
    portViews?.chartView?.reloadChart()
    portViews?.extraTipView?.simpleHandicapLayout?.resumeRefresh()
    portViews?.deepLayout?.onResume()
  }

  /**
   * Each time the page becomes visible, the permission overlay is checked again. US stocks return
   * early, so only other stocks refresh the account guides for their market.
   */
  override fun onVisibilityChanged(visible: Boolean) {
    super.onVisibilityChanged(visible)
    if (visible) {
      updateNoPermission()
      if (QuoteDisplayHelper.isUsStock(viewModel.stock)) {
        return
      }
      val accountGuideView: AccountGuideView? = portViews?.accountGuideView
      if (accountGuideView != null) {
        accountGuideView.refreshGuides(viewModel.stock.market)
      }
    }
  }

  /**
   * Uses the values the view model already holds, with no new load. A null value leaves its
   * section untouched, and a non-null one either shows the section with the data pushed in by hand
   * or hides it.
   */
  private fun updateInsightAndGoldValue() {
    val data: StockInsightBriefResponse? = viewModel.getInsightBrief().value
    if (data != null) {
      if (QuoteDisplayHelper.hasInsightBrief(data)) {
        val insightViewStub: ViewStub? = portViews?.extraTipView?.insightViewStub
        if (insightViewStub != null) {
          insightViewStub.visibility = View.VISIBLE
        }
        // The data is pushed directly because this runs on a display change, not on a LiveData
        // change, so the view's observer would not be called.
        portViews?.extraTipView?.insightBriefView?.onChanged(data)
      } else {
        val insightViewStub: ViewStub? = portViews?.extraTipView?.insightViewStub
        if (insightViewStub != null) {
          insightViewStub.visibility = View.GONE
        }
      }
    }
    // Follows the same rule as the insight part above, applied to the gold value section.
    val data2: GoldValueView.GoldValueData? = viewModel.getGoldValue().value
    if (data2 != null) {
      if (QuoteDisplayHelper.hasGoldValue(data2)) {
        val goldValueViewStub: ViewStub? = portViews?.extraTipView?.goldValueViewStub
        if (goldValueViewStub != null) {
          goldValueViewStub.visibility = View.VISIBLE
        }
        portViews?.extraTipView?.goldValueView?.goldValueObserver?.onChanged(data2)
      } else {
        val goldValueViewStub: ViewStub? = portViews?.extraTipView?.goldValueViewStub
        if (goldValueViewStub != null) {
          goldValueViewStub.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Hides the stub and returns when the CAS section should not show. Otherwise it shows the stub,
   * and binds the quote only when the quote carries CAS data and the view has inflated.
   */
  private fun updateCasInfo(info: QuoteInfo) {
    if (!QuoteDisplayHelper.isCasVisible(info)) {
      val viewStub: ViewStub? = portViews?.casStub
      if (viewStub != null) {
        viewStub.visibility = View.GONE
      }
      return
    }
    val viewStub: ViewStub? = portViews?.casStub
    if (viewStub != null) {
      viewStub.visibility = View.VISIBLE
    }
    // Binding needs non-null quote data, stock data and CAS data. If any of them is missing, the
    // section is shown without new data.
    val quoteData: QuoteData? = info.getQuote_data()
    if (quoteData != null) {
      val stockData: StockData? = quoteData.getStockData()
      if (stockData != null && stockData.getCas() != null) {
        val stockCasView: StockCasView? = portViews?.casView
        if (stockCasView != null) {
          stockCasView.bindQuote(info)
        }
      }
    }
  }

  private fun updateGoldValue(flags: QuoteStatusFlags) {
    // Making the stub visible comes before observing, so the gold value view can exist by the time
    // it is read.
    if (flags.showGoldValue()) {
      val goldValueViewStub: ViewStub? = portViews?.extraTipView?.goldValueViewStub
      if (goldValueViewStub != null) {
        goldValueViewStub.visibility = View.VISIBLE
      }
      val goldValueView: GoldValueView? = portViews?.extraTipView?.goldValueView
      viewModel.getGoldValue().observe(getViewLifecycleOwner(), goldValueView!!.goldValueObserver)
    } else {
      val goldValueViewStub: ViewStub? = portViews?.extraTipView?.goldValueViewStub
      if (goldValueViewStub != null) {
        goldValueViewStub.visibility = View.GONE
      }
    }
  }

  private fun updateInsight(flags: QuoteStatusFlags) {
    if (flags.showInsight()) {
      val insightViewStub: ViewStub? = portViews?.extraTipView?.insightViewStub
      if (insightViewStub != null) {
        insightViewStub.visibility = View.VISIBLE
      }
      val insightBriefView: InsightBriefView? = portViews?.extraTipView?.insightBriefView
      if (insightBriefView != null) {
        val insightViewModel: StockDetailViewModel? = insightBriefView.viewModel
        if (insightViewModel != null) {
          insightViewModel.getInsightBrief()?.observe(getViewLifecycleOwner(), insightBriefView)
        }
      }
    } else {
      val insightViewStub: ViewStub? = portViews?.extraTipView?.insightViewStub
      if (insightViewStub != null) {
        insightViewStub.visibility = View.GONE
      }
    }
  }

  /**
   * Both the stub and the view are toggled, because the holder may have only one of them depending
   * on whether the stub inflated here or in a reused root.
   */
  private fun updateGreyProgress(flags: QuoteStatusFlags) {
    if (flags.showGreyProgress()) {
      val greyStub: ViewStub? = portViews?.greyProgressStub
      if (greyStub != null) {
        greyStub.visibility = View.VISIBLE
      }
      val greyProgressView: GreyProgressView? = portViews?.greyProgressView
      if (greyProgressView != null) {
        greyProgressView.visibility = View.VISIBLE
      }
      // After the stub inflates, its listener has filled greyProgressView, so the quote and IPO
      // observers attach in the same call.
      viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), portViews?.greyProgressView!!.quoteObserver)
      viewModel.getIpoInfo().observe(getViewLifecycleOwner(), portViews?.greyProgressView!!.ipoObserver)
    } else {
      val greyStub: ViewStub? = portViews?.greyProgressStub
      if (greyStub != null) {
        greyStub.visibility = View.GONE
      }
      val greyProgressView: GreyProgressView? = portViews?.greyProgressView
      if (greyProgressView != null) {
        greyProgressView.visibility = View.GONE
      }
    }
  }

  /**
   * Follows the same pattern as grey progress. Setting the stub visible inflates it, and the
   * listener's view then gets the IPO observer.
   */
  private fun updateIpoProgress(flags: QuoteStatusFlags) {
    if (flags.showIpoProgress()) {
      val ipoStub: ViewStub? = portViews?.ipoProgressStub
      if (ipoStub != null) {
        ipoStub.visibility = View.VISIBLE
      }
      portViews?.ipoProgressView?.visibility = View.VISIBLE
      viewModel.getIpoInfo().observe(getViewLifecycleOwner(), portViews?.ipoProgressView!!.ipoObserver)
    } else {
      val ipoStub: ViewStub? = portViews?.ipoProgressStub
      if (ipoStub != null) {
        ipoStub.visibility = View.GONE
      }
      portViews?.ipoProgressView?.visibility = View.GONE
    }
  }

  /**
   * Shows the post-fixed section and fills it from the current quote value. A null value leaves
   * the section shown but without data.
   */
  private fun updatePostFixed(tipFlags: StockFlags) {
    if (tipFlags.showPostFixed()) {
      val postFixedStub: ViewStub? = portViews?.extraTipView?.postFixedStub
      if (postFixedStub != null) {
        postFixedStub.visibility = View.VISIBLE
      }
      val data: QuoteInfo? = viewModel.getQuoteInfo(greyType).value
      if (data != null) {
        portViews?.extraTipView?.setPostData(data)
      }
    } else {
      val postFixedStub: ViewStub? = portViews?.extraTipView?.postFixedStub
      if (postFixedStub != null) {
        postFixedStub.visibility = View.GONE
      }
    }
  }

  private fun updateSimpleHandicap(tipFlags: StockFlags) {
    // Inflating the inner stub runs the listener set in bindExtraTipStub, so the layout exists
    // with its callbacks and stock before setSimpleHandicap is called.
    if (tipFlags.showSimpleHandicap()) {
      val simpleHandicapStub: ViewStub? = portViews?.extraTipView?.simpleHandicapStub
      if (simpleHandicapStub != null) {
        simpleHandicapStub.visibility = View.VISIBLE
      }
      val data: QuoteInfo? = viewModel.getQuoteInfo(greyType).value
      if (data != null) {
        portViews?.extraTipView?.simpleHandicapLayout?.setSimpleHandicap(data)
      }
    } else {
      val simpleHandicapStub: ViewStub? = portViews?.extraTipView?.simpleHandicapStub
      if (simpleHandicapStub != null) {
        simpleHandicapStub.visibility = View.GONE
      }
    }
  }

  /**
   * After the stub becomes visible, its listener has stored the broker view. Calling observe again
   * with the same observer and owner is ignored by LiveData, so repeated flag emissions do not add
   * duplicates.
   */
  private fun updateBroker(flags: QuoteStatusFlags) {
    if (flags.showBroker()) {
      val brokerStub: ViewStub? = portViews?.brokerStub
      if (brokerStub != null) {
        brokerStub.visibility = View.VISIBLE
      }
      val brokerView: BrokerView? = portViews?.brokerView
      if (brokerView != null) {
        viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), brokerView)
      }
    } else {
      val brokerStub: ViewStub? = portViews?.brokerStub
      if (brokerStub != null) {
        brokerStub.visibility = View.GONE
      }
    }
  }

  /**
   * The deal observer is attached only when the inflated deal view provides one.
   */
  private fun updateDealView(flags: QuoteStatusFlags) {
    if (flags.showDeal()) {
      val dealStub: ViewStub? = portViews?.dealStub
      if (dealStub != null) {
        dealStub.visibility = View.VISIBLE
      }
      val dealObserver: Observer<QuoteInfo>? = portViews?.dealView?.quoteInfoObserver
      if (dealObserver != null) {
        viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), dealObserver)
      }
    } else {
      val dealStub: ViewStub? = portViews?.dealStub
      if (dealStub != null) {
        dealStub.visibility = View.GONE
      }
    }
  }

  /**
   * The deep section follows showDeep. The stall guide is decided separately from the stock: stall
   * depth is checked first, so a stock that supports both gets the stall guide, and a stock that
   * supports neither hides it.
   */
  private fun updateDeepLayoutAndStall(flags: QuoteStatusFlags) {
    if (flags.showDeep()) {
      val deepStub: ViewStub? = portViews?.deepStub
      if (deepStub != null) {
        deepStub.visibility = View.VISIBLE
      }
      val deepLayout: DeepLayout? = portViews?.deepLayout
      if (deepLayout != null) {
        viewModel.getQuoteInfo(greyType).observe(getViewLifecycleOwner(), deepLayout)
      }
    } else {
      val deepStub: ViewStub? = portViews?.deepStub
      if (deepStub != null) {
        deepStub.visibility = View.GONE
      }
    }
    if (QuoteDisplayHelper.isStallDepthSupported(viewModel.stock)) {
      val stallGuideView: StallGuideView? = portViews?.stallGuideView
      if (stallGuideView != null) {
        stallGuideView.visibility = View.VISIBLE
      }
      val stallGuideView2: StallGuideView? = portViews?.stallGuideView
      if (stallGuideView2 != null) {
        stallGuideView2.showStallGuide()
      }
    } else if (QuoteDisplayHelper.isDepthGuideSupported(viewModel.stock)) {
      val stallGuideView3: StallGuideView? = portViews?.stallGuideView
      if (stallGuideView3 != null) {
        stallGuideView3.visibility = View.VISIBLE
      }
      val stallGuideView4: StallGuideView? = portViews?.stallGuideView
      if (stallGuideView4 != null) {
        stallGuideView4.showDepthGuide()
      }
    } else {
      val stallGuideView5: StallGuideView? = portViews?.stallGuideView
      if (stallGuideView5 != null) {
        stallGuideView5.visibility = View.GONE
      }
    }
  }

  /**
   * Stub, container and child fragment all follow showCashFlow. When true, a missing fragment is
   * added under TAG_CASH and an existing one is shown. When false, an existing fragment is
   * removed. commitNow makes the next emission's findFragmentByTag see the change.
   */
  private fun updateCashFlow(flags: QuoteStatusFlags) {
    val cashFlowStub: ViewStub? = portViews?.cashFlowStub
    if (cashFlowStub != null) {
      cashFlowStub.visibility = if (flags.showCashFlow()) View.VISIBLE else View.GONE
    }
    val cashFlowView: View? = portViews?.cashFlowView
    if (cashFlowView != null) {
      cashFlowView.visibility = if (flags.showCashFlow()) View.VISIBLE else View.GONE
    }
    val stockCashFlowFragment: Fragment? = getChildFragmentManager().findFragmentByTag("TAG_CASH")
    if (flags.showCashFlow()) {
      if (stockCashFlowFragment == null) {
        getChildFragmentManager().beginTransaction().replace(R.id.container_cash_flow, StockCashFlowFragment(), "TAG_CASH").commitNowAllowingStateLoss()
      } else {
        getChildFragmentManager().beginTransaction().show(stockCashFlowFragment).commitNowAllowingStateLoss()
      }
    } else if (!flags.showCashFlow() && stockCashFlowFragment != null) {
      getChildFragmentManager().beginTransaction().remove(stockCashFlowFragment).commitNowAllowingStateLoss()
    }
  }

  /**
   * The overlay shows only for a US stock, unless the user's US quote level is 2 and the quote
   * flags include the value 2. For example, a US stock with level 2 and flags 3 hides it, flags 1
   * shows it, and a non-US stock always hides it.
   */
  private fun updateNoPermission() {
    val userInfo: UserAccount = SingleManager.getUserInfo()
    val hasUSQuote: Boolean = (userInfo.getQuoteFlags() and 2) == 2
    var showNoPermission: Boolean = QuoteDisplayHelper.isUsStock(viewModel.stock)
    if (showNoPermission) {
      val userInfo2: UserAccount = SingleManager.getUserInfo()
      if (userInfo2.getUsQuoteLevel() == 2 && hasUSQuote) {
        showNoPermission = false
      }
    }
    val noPermissionStub: ViewStub? = portViews?.noPermissionStub
    if (noPermissionStub != null) {
      noPermissionStub.visibility = if (showNoPermission) View.VISIBLE else View.GONE
    }
    val noPermissionView: View? = portViews?.noPermissionView
    if (noPermissionView != null) {
      noPermissionView.visibility = if (showNoPermission) View.VISIBLE else View.GONE
    }
  }

  /**
   * Events are observed through the event view's own view model, which bindExtraTipStub sets to
   * this fragment's view model.
   */
  private fun updateEventStock(flags: QuoteStatusFlags) {
    if (flags.showEvent()) {
      val eventStockViewStub: ViewStub? = portViews?.extraTipView?.eventStockViewStub
      if (eventStockViewStub != null) {
        eventStockViewStub.visibility = View.VISIBLE
      }
      val stockEventView: StockEventView? = portViews?.extraTipView?.stockEventView
      if (stockEventView != null) {
        val vm: StockDetailViewModel? = stockEventView.viewModel
        if (vm != null) {
          vm.getStockEvents()?.observe(getViewLifecycleOwner(), stockEventView)
        }
      }
    } else {
      val eventStockViewStub: ViewStub? = portViews?.extraTipView?.eventStockViewStub
      if (eventStockViewStub != null) {
        eventStockViewStub.visibility = View.GONE
      }
    }
  }

  /**
   * tabFragment is set at most once. After that, later emissions return at once, and in
   * constituent mode it is never set. US stock options get OptionAnalyzeFragment, and other stocks
   * get AnalyzeFragment.
   */
  private fun updateAnalyzeFragment(flags: QuoteStatusFlags) {
    if (tabFragment != null) {
      return
    }
    if (!constituentMode && flags.showAnalyze()) {
      tabFragment = if (viewModel.stock.isUSStockOpt()) OptionAnalyzeFragment() else AnalyzeFragment()
      getChildFragmentManager().beginTransaction().replace(R.id.fragment_container_analyze, tabFragment!!).commitNowAllowingStateLoss()
    }
  }

  /**
   * The banner stub becomes visible, and so inflates, only for a non-null daily-margin stock when
   * bannerItems is not empty. In every other case it is hidden.
   */
  private fun updateDailyMarginStub(stock: Stock?) {
    if (stock != null && stock.isDailyMargin() && !bannerItems.isEmpty()) {
      val stub: ViewStub? = portViews?.bannerStub
      if (stub != null) {
        stub.visibility = View.VISIBLE
      }
    } else {
      val stub: ViewStub? = portViews?.bannerStub
      if (stub != null) {
        stub.visibility = View.GONE
      }
    }
  }

  /**
   * The ADR tip and ADR-H stubs are toggled independently, and the ADR observer is attached if
   * either one is shown.
   */
  private fun updateAdrTips(tipFlags: StockFlags) {
    val adrStub: ViewStub? = portViews?.extraTipView?.adrTipStub
    if (adrStub != null) {
      adrStub.visibility = if (tipFlags.showAdrTip()) View.VISIBLE else View.GONE
    }
    val adrHViewStub: ViewStub? = portViews?.extraTipView?.adrHViewStub
    if (adrHViewStub != null) {
      adrHViewStub.visibility = if (tipFlags.showAdrH()) View.VISIBLE else View.GONE
    }
    if (tipFlags.showAdrTip() || tipFlags.showAdrH()) {
      viewModel.getAdrData().observe(getViewLifecycleOwner(), portViews?.extraTipView!!.adrObserver)
    }
  }

  private fun updateAhTip(tipFlags: StockFlags) {
    // Shows the AH tip, sets its type text from the flags and attaches the AH observer.
    if (tipFlags.showAhTip()) {
      val ahTipStub: ViewStub? = portViews?.extraTipView?.ahTipStub
      if (ahTipStub != null) {
        ahTipStub.visibility = View.VISIBLE
      }
      val ahTypeTv: TextView? = portViews?.extraTipView?.ahTypeTv
      if (ahTypeTv != null) {
        ahTypeTv.text = tipFlags.getAhTypeText()
      }
      viewModel.getAhData().observe(getViewLifecycleOwner(), portViews?.extraTipView!!.ahObserver)
    } else {
      val ahTipStub: ViewStub? = portViews?.extraTipView?.ahTipStub
      if (ahTipStub != null) {
        ahTipStub.visibility = View.GONE
      }
    }
  }

  /**
   * News is observed through the news view's own view model, and only when the view exists.
   */
  private fun updateMarquee(flags: QuoteStatusFlags) {
    if (flags.showNews()) {
      val stockMarqueeNewStub: ViewStub? = portViews?.extraTipView?.stockMarqueeNewStub
      if (stockMarqueeNewStub != null) {
        stockMarqueeNewStub.visibility = View.VISIBLE
      }
      val stockNewsView: StockNewsView? = portViews?.extraTipView?.stockNewsView
      if (stockNewsView != null) {
        val vm: StockDetailViewModel? = stockNewsView.viewModel
        if (vm != null) {
          vm.getStockNews()?.observe(getViewLifecycleOwner(), stockNewsView)
        }
      }
    } else {
      val stockMarqueeNewStub: ViewStub? = portViews?.extraTipView?.stockMarqueeNewStub
      if (stockMarqueeNewStub != null) {
        stockMarqueeNewStub.visibility = View.GONE
      }
    }
  }

  /**
   * The related quote observer is attached only when the related view has inflated and exposes
   * one.
   */
  private fun updateRelatedStock(flags: QuoteStatusFlags) {
    if (flags.showRelated()) {
      val relatedStockViewStub: ViewStub? = portViews?.extraTipView?.relatedStockViewStub
      if (relatedStockViewStub != null) {
        relatedStockViewStub.visibility = View.VISIBLE
      }
      val relatedQuoteObserver: Observer<QuoteInfo>? = portViews?.extraTipView?.stockRelatedView?.relatedQuoteObserver
      if (relatedQuoteObserver != null) {
        viewModel.getRelatedQuote().observe(getViewLifecycleOwner(), relatedQuoteObserver)
      }
    } else {
      val relatedStockViewStub: ViewStub? = portViews?.extraTipView?.relatedStockViewStub
      if (relatedStockViewStub != null) {
        relatedStockViewStub.visibility = View.GONE
      }
    }
  }

  /**
   * The whole extra tip section follows QuoteDisplayHelper.isExtraTipVisible. Both stub and view
   * are toggled, and the quote observer is attached through the tip view's own view model.
   */
  private fun updateQuoteInfoView(flags: QuoteStatusFlags) {
    if (QuoteDisplayHelper.isExtraTipVisible(flags)) {
      val extraTipStub: ViewStub? = portViews?.extraTipStub
      if (extraTipStub != null) {
        extraTipStub.visibility = View.VISIBLE
      }
      val extraTipLayout: LinearLayout? = portViews?.extraTipView
      if (extraTipLayout != null) {
        extraTipLayout.visibility = View.VISIBLE
      }
      val extraTipView: StockExtraTipView? = portViews?.extraTipView
      if (extraTipView != null) {
        val tipViewModel: StockDetailViewModel? = extraTipView.viewModel
        if (tipViewModel != null) {
          tipViewModel.getQuoteInfo(greyType)?.observe(getViewLifecycleOwner(), extraTipView.quoteObserver)
        }
      }
    } else {
      val extraTipStub: ViewStub? = portViews?.extraTipStub
      if (extraTipStub != null) {
        extraTipStub.visibility = View.GONE
      }
      val extraTipLayout: LinearLayout? = portViews?.extraTipView
      if (extraTipLayout != null) {
        extraTipLayout.visibility = View.GONE
      }
    }
  }

  companion object {
    /**
     * Stores the grey type under key_grey_type, or 1 when it is null. type becomes
     * CONSTITUENT_TYPE, which onCreateView reads, and 0 means the normal stock layout.
     */
    fun newInstance(@GreyType greyType: Int?, type: Int): StockQuoteFragment {
      val args = Bundle()
      args.putInt("key_grey_type", greyType ?: 1)
      args.putInt("CONSTITUENT_TYPE", type)
      val fragment = StockQuoteFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
