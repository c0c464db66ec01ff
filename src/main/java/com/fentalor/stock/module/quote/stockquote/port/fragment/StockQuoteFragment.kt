package com.fentalor.stock.module.quote.stockquote.port.fragment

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

class StockQuoteFragment : BaseQuoteFragment(), ViewPager.OnPageChangeListener {
  private var constituentMode: Boolean = false
  private var portViews: StockQuotePortViews? = null
  private var scrollY: Int = 0
  private var chartMoving: Boolean = false
  private var refreshEnabled: Boolean = false
  private val bannerItems: ArrayList<BannerData> = ArrayList<BannerData>()
  private val bannerIntervalMs: Long = 3000L
  /**
   * Shared at activity scope, so other fragments of the same activity see the same time-share
   * data. The observers are registered on first access, tied to the fragment lifecycle.
   */
  private val timeShareModel: TimeShareModel by lazy {
    val model: TimeShareModel = ViewModelProvider(requireActivity()).get(TimeShareModel::class.java)
    model.getCrossIndex().observe(this, Observer<Int> { pos ->
      val chartsPortLayout: ChartsPortLayout? = this.portViews?.getChartView()
      if (chartsPortLayout != null) {
        chartsPortLayout.setCrossIndex(pos)
      }
    })
    model.getKLineState().observe(this, Observer<Any> { source ->
      val chartsPortLayout: ChartsPortLayout? = this.portViews?.getChartView()
      if (chartsPortLayout != null) {
        chartsPortLayout.refreshKLine()
      }
    })
    model
  }
  private val crossCallback: StockChartBaseView.CrossCallback = object : StockChartBaseView.CrossCallback {
    override fun onTimeSharingCross(point: TimeSharingPoint?, s: Int) {
      this@StockQuoteFragment.chartMoving = point != null
      if (point == null) {
        val stub: ViewStub? = this@StockQuoteFragment.portViews?.getCrossSuspendStub()
        if (stub != null) {
          // Before inflation this only hides the stub. After inflation ViewStub passes the
          // visibility on to the inflated view, so the suspend layout is also hidden directly
          // below.
          stub.visibility = View.GONE
        }
        val suspend: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (suspend != null) {
          suspend.visibility = View.GONE
        }
      } else {
        val prLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (prLayout == null) {
          val stub: ViewStub? = this@StockQuoteFragment.portViews?.getCrossSuspendStub()
          if (stub != null) {
            // Making a ViewStub visible inflates it, and the listener from bindCrossSuspendStub
            // stores the layout in portViews. That is why the layout is read again right after
            // this line instead of reusing prLayout.
            stub.visibility = View.VISIBLE
          }
          val suspend3: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
          if (suspend3 != null) {
            suspend3.bindQuote(this@StockQuoteFragment.viewModel.getQuoteInfo(this@StockQuoteFragment.getGreyType()).value)
          }
        } else {
          val prLayout2: LinearLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
          if (prLayout2 != null && prLayout2.visibility == View.VISIBLE) {
          } else {
            val suspend2: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
            if (suspend2 != null) {
              suspend2.visibility = View.VISIBLE
            }
          }
        }
        val suspends: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (suspends != null) {
          suspends.showTimeSharingCross(point, s)
        }
      }
      this@StockQuoteFragment.updateRefreshState()
    }

    override fun onKLineCross(point: KLineSnapshot?, source: Int) {
      if (point == null) {
        AppLog.debug(this@StockQuoteFragment.logTag, "onCrossKlineMoved:chartMoving=false")
        this@StockQuoteFragment.chartMoving = false
        val stub: ViewStub? = this@StockQuoteFragment.portViews?.getCrossSuspendStub()
        if (stub != null) {
          stub.visibility = View.GONE
        }
        val suspend: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (suspend != null) {
          suspend.visibility = View.GONE
        }
      } else {
        AppLog.debug(this@StockQuoteFragment.logTag, "onCrossKlineMoved:chartMoving=true")
        this@StockQuoteFragment.chartMoving = true
        val prLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (prLayout == null) {
          val stub: ViewStub? = this@StockQuoteFragment.portViews?.getCrossSuspendStub()
          if (stub != null) {
            stub.visibility = View.VISIBLE
          }
          val suspend3: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
          if (suspend3 != null) {
            suspend3.bindQuote(this@StockQuoteFragment.viewModel.getQuoteInfo(this@StockQuoteFragment.getGreyType()).value)
          }
        } else {
          val prLayout2: LinearLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
          if (prLayout2 != null && prLayout2.visibility == View.VISIBLE) {
          } else {
            val suspend2: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
            if (suspend2 != null) {
              suspend2.visibility = View.VISIBLE
            }
          }
        }
        val suspends: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        if (suspends != null) {
          suspends.showKLineCross(point, source)
        }
      }
      this@StockQuoteFragment.updateRefreshState()
    }
  }
  /**
   * Used by the simple handicap chart; it only gates pull-to-refresh and shows no floating panel.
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
  private val stateObserver: Observer<QuoteStatusFlags?> = object : Observer<QuoteStatusFlags?> {
    override fun onChanged(m: QuoteStatusFlags?) {
      // A null flag set is ignored, leaving every section as it was.
      if (m == null) {
      } else {
        this@StockQuoteFragment.updateGreyProgress(m)
        this@StockQuoteFragment.updateIpoProgress(m)
        // This runs before the tip updates that follow. Showing the extra tip stub inflates
        // StockExtraTipView, and its inflate listener stores it in portViews; the updates after it
        // reach their sub-stubs through getExtraTipView(), so they find nothing if it was never
        // inflated.
        this@StockQuoteFragment.updateQuoteInfoView(m)
        val m1: StockFlags = m.getTipFlags()
        this@StockQuoteFragment.updateAhTip(m1)
        this@StockQuoteFragment.updateAdrTips(m1)
        this@StockQuoteFragment.updatePostFixed(m1)
        this@StockQuoteFragment.updateSimpleHandicap(m1)
        this@StockQuoteFragment.updateGoldValue(m)
        this@StockQuoteFragment.updateInsight(m)
        this@StockQuoteFragment.updateRelatedStock(m)
        this@StockQuoteFragment.updateEventStock(m)
        this@StockQuoteFragment.updateMarquee(m)
        this@StockQuoteFragment.updateDealView(m)
        this@StockQuoteFragment.updateBroker(m)
        this@StockQuoteFragment.updateDeepLayoutAndStall(m)
        this@StockQuoteFragment.updateCashFlow(m)
        this@StockQuoteFragment.updateNoPermission()
        this@StockQuoteFragment.updateAnalyzeFragment(m)
      }
    }
  }
  private val scrollListener: ObservableScrollView.OnScrollListener = object : ObservableScrollView.OnScrollListener {
    override fun onScrollStateChanged(observableScrollView: ObservableScrollView?, state: Int) {
      val deepLayout: DeepLayout? = this@StockQuoteFragment.portViews?.getDeepLayout()
      if (deepLayout != null) {
        // State 0 is treated as idle.
        deepLayout.setScrollIdle(state == 0)
      }
    }

    override fun onScrolled(observableScrollView: ObservableScrollView?, isUser: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
      this@StockQuoteFragment.scrollY = t
      this@StockQuoteFragment.updateRefreshState()
      if (this@StockQuoteFragment.hostActivity is StockDetailActivity) {
        (this@StockQuoteFragment.hostActivity as StockDetailActivity).getStockTitleView().scrollListener
          .onScrollChange(observableScrollView, l, t, oldl, oldt)
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_handicap
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val fragment: Fragment? = getHostFragment()
    val stockDetailFragment = if (fragment is StockDetailFragment) fragment as StockDetailFragment? else null
    // A missing argument means 0, the plain quote page. Any non-zero value switches to constituent
    // mode.
    val intType: Int = getArguments()?.getInt("CONSTITUENT_TYPE", 0) ?: 0
    var root: View? = null
    if (stockDetailFragment != null) {
      val map = stockDetailFragment.getViewCache().getViewMap()
      // Key 800 holds a root view cached by the host StockDetailFragment. Reusing it skips
      // inflation, but its stubs may already be inflated, which bindViewStubs handles.
      root = map[800] as View?
      if (root != null) {
        AppLog.debug(logTag, "onCreateView:复用视图,子tab缓冲池:$map")
        if (intType != 0) {
          constituentMode = true
          addConstituentFragment(root, intType)
        } else {
          val stub: ViewStub? = root.findViewById<ViewStub?>(R.id.stub_stock)
          // inflate() on a ViewStub with no parent throws. A stub already inflated on a reused
          // root has been detached, so it is skipped.
          if (stub != null && stub.parent != null) {
            stub.inflate()
          }
        }
        // portViews must exist before bindViewStubs, because every setter there goes through
        // portViews?. and would do nothing otherwise.
        portViews = StockQuotePortViews(root)
        bindViewStubs(root)
      }
    }
    if (root == null) {
      AppLog.debug(logTag, "onCreateView:新建视图")
      root = super.onCreateView(inflater, container, savedInstanceState)
      if (root != null) {
        if (intType != 0) {
          constituentMode = true
          addConstituentFragment(root, intType)
        } else {
          val stub2: ViewStub? = root.findViewById<ViewStub?>(R.id.stub_stock)
          if (stub2 != null && stub2.parent != null) {
            stub2.inflate()
          }
        }
        portViews = StockQuotePortViews(root)
        bindViewStubs(root)
      }
    }
    return root
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * The reused root can be attached again later, so its optional sections are hidden here and
   * start hidden next time. The cash flow fragment is removed with a state-loss-tolerant commit,
   * since this can run after state is saved.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    val ce: ViewStub? = portViews?.getExtraTipStub()
    if (ce != null) {
      ce.visibility = View.GONE
    }
    val ce2: ViewStub? = portViews?.getGreyProgressStub()
    if (ce2 != null) {
      ce2.visibility = View.GONE
    }
    val ce3: ViewStub? = portViews?.getIpoProgressStub()
    if (ce3 != null) {
      ce3.visibility = View.GONE
    }
    val ce4: ViewStub? = portViews?.getCrossSuspendStub()
    if (ce4 != null) {
      ce4.visibility = View.GONE
    }
    val ce5: ViewStub? = portViews?.getBannerStub()
    if (ce5 != null) {
      ce5.visibility = View.GONE
    }
    val ce6: ViewStub? = portViews?.getCashFlowStub()
    if (ce6 != null) {
      ce6.visibility = View.GONE
    }
    val ce7: ViewStub? = portViews?.getNoPermissionStub()
    if (ce7 != null) {
      ce7.visibility = View.GONE
    }
    val ce8: ViewStub? = portViews?.getChartStub()
    if (ce8 != null) {
      ce8.visibility = View.GONE
    }
    val tx: FragmentTransaction = getChildFragmentManager().beginTransaction()
    val stockCashFlowFragment: Fragment? = getChildFragmentManager().findFragmentByTag("TAG_CASH")
    if (stockCashFlowFragment != null) {
      tx.remove(stockCashFlowFragment)
    }
    tx.commitAllowingStateLoss()
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  override fun onPageSelected(position: Int) {
  }

  override fun onPageScrollStateChanged(state: Int) {
    viewModel.getPageScrollState().setValue(state)
  }

  /**
   * onResume adds these observers again each time, so they are removed here under the same view
   * lifecycle owner to keep one registration per resume.
   */
  override fun onPause() {
    super.onPause()
    val scrollView: ObservableScrollView? = portViews?.getScrollView()
    if (scrollView != null) {
      scrollView.setOnScrollListener(null)
    }
    val chartsPortLayout: ChartsPortLayout? = portViews?.getChartView()
    if (chartsPortLayout != null) {
      chartsPortLayout.pauseChart()
    }
    val banner: CustomBanner<BannerData>? = portViews?.getBanner()
    if (banner != null) {
      banner.stopAutoPlay()
    }
    val simpleHandicapLayout: SimpleHandicapLayout? = portViews?.getExtraTipView()?.simpleHandicapLayout
    if (simpleHandicapLayout != null) {
      simpleHandicapLayout.pauseRefresh()
    }
    val it: LifecycleOwner = getViewLifecycleOwner()
    viewModel.getQuoteInfo(getGreyType()).removeObservers(it)
    viewModel.getQuoteResult().removeObservers(it)
    viewModel.getAhData().removeObservers(it)
    viewModel.getAdrData().removeObservers(it)
    viewModel.getRelatedQuote().removeObservers(it)
    viewModel.getGreyTypeData().removeObservers(it)
    val detailActivity: StockDetailActivity? = if (hostActivity is StockDetailActivity) hostActivity as StockDetailActivity else null
    detailActivity?.onQuotePagePause()
    val deepLayout: DeepLayout? = portViews?.getDeepLayout()
    if (deepLayout != null) {
      deepLayout.onPause()
    }
  }

  override fun onResume() {
    super.onResume()
    val scrollView: ObservableScrollView? = portViews?.getScrollView()
    if (scrollView != null) {
      scrollView.setOnScrollListener(scrollListener)
    }
    val pankouView: StockPankouView? = portViews?.getPankouView()
    if (pankouView != null) {
      pankouView.applyExpandState()
    }
    val chartsPortLayout: ChartsPortLayout? = portViews?.getChartView()
    if (chartsPortLayout != null) {
      chartsPortLayout.refreshDisplay()
    }
    val chartsPortLayout2: ChartsPortLayout? = portViews?.getChartView()
    if (chartsPortLayout2 != null) {
      chartsPortLayout2.resumeChart()
    }
    val deepLayout: DeepLayout? = portViews?.getDeepLayout()
    if (deepLayout != null) {
      deepLayout.onResume()
    }
    val quoteInfoData: LiveData<QuoteInfo> = viewModel.getQuoteInfo(getGreyType())
    val extraTipView: StockExtraTipView? = portViews?.getExtraTipView()
    if (extraTipView != null) {
      quoteInfoData.observe(getViewLifecycleOwner(), extraTipView.quoteObserver)
    }
    val greyProgressView: GreyProgressView? = portViews?.getGreyProgressView()
    if (greyProgressView != null) {
      quoteInfoData.observe(getViewLifecycleOwner(), greyProgressView.quoteObserver)
    }
    val pankouView2: StockPankouView? = portViews?.getPankouView()
    if (pankouView2 != null) {
      val stockBasicView: StockBasicView? = pankouView2.stockBasicView
      if (stockBasicView != null) {
        val basicObserver: Observer<QuoteInfo>? = stockBasicView.quoteInfoObserver
        if (basicObserver != null) {
          quoteInfoData.observe(getViewLifecycleOwner(), basicObserver)
          val pankouView3: StockPankouView? = portViews?.getPankouView()
          if (pankouView3 != null) {
            // The expanded state is applied again once the basic view has its quote observer.
            pankouView3.applyExpandState(true)
          }
        }
      }
    }
    val pankouView4: StockPankouView? = portViews?.getPankouView()
    if (pankouView4 != null) {
      val pankouObserver: Observer<QuoteInfo>? = pankouView4.quoteInfoObserver
      if (pankouObserver != null) {
        quoteInfoData.observe(getViewLifecycleOwner(), pankouObserver)
      }
    }
    // A new anonymous observer is created on every resume. The removeObservers call on the quote
    // info in onPause is what keeps only one alive.
    quoteInfoData.observe(getViewLifecycleOwner(), object : Observer<QuoteInfo> {
      override fun onChanged(info: QuoteInfo) {
        val crossSuspendLayout: CrossSuspendPortLayout? = this@StockQuoteFragment.portViews?.getCrossSuspendPortLayout()
        crossSuspendLayout?.bindQuote(info)
        this@StockQuoteFragment.updateDailyMarginStub(this@StockQuoteFragment.viewModel.getStock())
        this@StockQuoteFragment.updateCasInfo(info)
        val chartView: ChartsPortLayout? = this@StockQuoteFragment.portViews?.getChartView()
        chartView?.setQuoteInfo(info)
        val chartView2: ChartsPortLayout? = this@StockQuoteFragment.portViews?.getChartView()
        chartView2?.setGreyType(info.getGreyMarket())
      }
    })
    val quoteResultData: LiveData<LiveResult<QuoteInfo>> = viewModel.getQuoteResult()
    val chartView: ChartsPortLayout? = portViews?.getChartView()
    if (chartView != null) {
      val quoteResultObserver: Observer<LiveResult<QuoteInfo>>? = chartView.quoteResultObserver
      if (quoteResultObserver != null) {
        quoteResultData.observe(getViewLifecycleOwner(), quoteResultObserver)
      }
    }
    val extraTipView2: StockExtraTipView? = portViews?.getExtraTipView()
    if (extraTipView2 != null) {
      viewModel.getAhData().observe(getViewLifecycleOwner(), extraTipView2.ahObserver)
    }
    val adrData: LiveData<ADRHStockData> = viewModel.getAdrData()
    val extraTipView3: StockExtraTipView? = portViews?.getExtraTipView()
    if (extraTipView3 != null) {
      val adrObserver: Observer<ADRHStockData>? = extraTipView3.adrObserver
      if (adrObserver != null) {
        adrData.observe(getViewLifecycleOwner(), adrObserver)
      }
    }
    val stockPankouView: StockPankouView? = portViews?.getPankouView()
    if (stockPankouView != null) {
      val pankouAdrObserver: Observer<ADRHStockData>? = stockPankouView.adrObserver
      if (pankouAdrObserver != null) {
        adrData.observe(getViewLifecycleOwner(), pankouAdrObserver)
      }
    }
    val extraTipView4: StockExtraTipView? = portViews?.getExtraTipView()
    val relatedView: StockRelatedView? = extraTipView4?.stockRelatedView
    if (relatedView != null) {
      // Related, broker and deal observers are attached here only for sections already visible.
      // Sections shown later are attached by the display state observer.
      if (relatedView.visibility == View.VISIBLE) {
        viewModel.getRelatedQuote().observe(getViewLifecycleOwner(), relatedView.relatedQuoteObserver)
      }
    }
    val brokerLayout: BrokerView? = portViews?.getBrokerView()
    if (brokerLayout != null) {
      if (brokerLayout.visibility == View.VISIBLE) {
        val brokerView: BrokerView? = portViews?.getBrokerView()
        if (brokerView != null) {
          viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), brokerView)
        }
      }
    }
    val dealLayout: ViewGroup? = portViews?.getDealView()
    if (dealLayout != null) {
      if (dealLayout.visibility == View.VISIBLE) {
        val stockDealView: StockDealView? = portViews?.getDealView()
        if (stockDealView != null) {
          val dealObserver: Observer<QuoteInfo>? = stockDealView.quoteInfoObserver
          if (dealObserver != null) {
            viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), dealObserver)
          }
        }
      }
    }
    val stockPankouView2: StockPankouView? = portViews?.getPankouView()
    if (stockPankouView2 != null) {
      val currencyRatioObserver: Observer<CurrencyRatioResponse>? = stockPankouView2.currencyRatioObserver
      if (currencyRatioObserver != null) {
        viewModel.getCurrencyRatio().observe(getViewLifecycleOwner(), currencyRatioObserver)
      }
    }
    viewModel.getGreyTypeData().observe(this, object : Observer<Int> {
      override fun onChanged(t: Int) {
        // `and` binds tighter than `==`, so this tests whether every bit of the current grey type
        // is already set in t. Example: current 1, t = 3 gives 3 and 1 = 1, so nothing changes; t
        // = 2 gives 0, so the grey type becomes 2 and the chart resumes with it. This observer is
        // owned by the fragment, not the view lifecycle, so the removeObservers call in onPause
        // does not detach it.
        if (t and this@StockQuoteFragment.getGreyType() == this@StockQuoteFragment.getGreyType()) {
        } else {
          this@StockQuoteFragment.setGreyType(t)
          val chartView1: ChartsPortLayout? = this@StockQuoteFragment.portViews?.getChartView()
          chartView1?.setGreyType(t)
          val chartView2: ChartsPortLayout? = this@StockQuoteFragment.portViews?.getChartView()
          chartView2?.resumeChart()
        }
      }
    })
    // Starts the quote subscription once every observer for this resume is attached.
    viewModel.subscribeQuote()
  }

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
    // The inflate listeners must be bound before loadDisplayState and the display state observer.
    // The state observer makes stubs visible, which inflates them, and a stub inflated without its
    // listener would never be stored in portViews.
    val chartStateData: LiveData<Int> = viewModel.getChartState()
    val chartView: ChartsPortLayout? = portViews?.getChartView()
    if (chartView != null) {
      val chartStateObserver: Observer<Int>? = chartView.chartStateObserver
      if (chartStateObserver != null) {
        chartStateData.observe(getViewLifecycleOwner(), chartStateObserver)
      }
    }
    viewModel.loadDisplayState()
    viewModel.getDisplayState().observe(getViewLifecycleOwner(), stateObserver)
    val liveData = viewModel.getIpoInfo()
    if (portViews?.getGreyProgressView() != null) {
      liveData.observe(getViewLifecycleOwner(), portViews?.getGreyProgressView()!!.ipoObserver)
    }
    if (portViews?.getIpoProgressView() != null) {
      liveData.observe(getViewLifecycleOwner(), portViews?.getIpoProgressView()!!.ipoObserver)
    }
    val stockExtraTipView: StockExtraTipView? = portViews?.getExtraTipView()
    if (stockExtraTipView != null) {
      val goldValueView: GoldValueView? = stockExtraTipView.goldValueView
      if (goldValueView != null) {
        viewModel.getGoldValue().observe(getViewLifecycleOwner(), goldValueView.goldValueObserver)
      }
    }
    val stockExtraTipView2: StockExtraTipView? = portViews?.getExtraTipView()
    val stockEventView: StockEventView? = stockExtraTipView2?.stockEventView
    if (stockEventView != null) {
      if (stockEventView.visibility == View.VISIBLE) {
        viewModel.getStockEvents().observe(getViewLifecycleOwner(), stockEventView)
      }
    }
    val stockExtraTipView3: StockExtraTipView? = portViews?.getExtraTipView()
    val stockNewsView: StockNewsView? = stockExtraTipView3?.stockNewsView
    if (stockNewsView != null) {
      if (stockNewsView.visibility == View.VISIBLE) {
        viewModel.getStockNews().observe(getViewLifecycleOwner(), stockNewsView)
      }
    }
    val stockExtraTipView4: StockExtraTipView? = portViews?.getExtraTipView()
    val insightBriefView: InsightBriefView? = stockExtraTipView4?.insightBriefView
    if (insightBriefView != null) {
      val insightViewModel: StockDetailViewModel? = insightBriefView.viewModel
      if (insightViewModel != null) {
        insightViewModel.getInsightBrief()?.observe(getViewLifecycleOwner(), insightBriefView)
      }
    }
    SingleManager.getRxBus().toAutoLifecycleObservable(this, ChartUpdateEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(RxConsumer<ChartUpdateEvent> { event ->
        val chartsPortLayout4: ChartsPortLayout? = this.portViews?.getChartView()
        if (chartsPortLayout4 != null) {
          chartsPortLayout4.onChartUpdate(event.getData())
        }
      })
    // Disposed at the fragment's PAUSE event, while the other two bus subscriptions end at the
    // lifecycle point toAutoLifecycleObservable picks by default.
    SingleManager.getRxBus().toAutoLifecycleObservable(this, ChartResumeEvent::class.java, FragmentEvent.PAUSE)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(RxConsumer<ChartResumeEvent> { event ->
        this.resumeCharts()
      })
    SingleManager.getRxBus().toAutoLifecycleObservable(this, DisplayChangeEvent::class.java)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : NextObserver<DisplayChangeEvent>() {
        override fun onData(displayChange: DisplayChangeEvent) {
          super.onData(displayChange)
          this@StockQuoteFragment.updateInsightAndGoldValue()
        }
      })
    viewModel.loadBasicData()
    viewModel.loadExtraData()
  }

  private fun bindPankouView() {
    val pankouView: StockPankouView? = portViews?.getPankouView()
    if (pankouView != null) {
      pankouView.setViewModel(viewModel)
    }
    val view: StockPankouView? = portViews?.getPankouView()
    if (view != null) {
      val stockBasicView: StockBasicView? = view.stockBasicView
      if (stockBasicView != null) {
        stockBasicView.setViewModel(viewModel)
      }
    }
  }

  private fun bindExtraTipStub() {
    val stub: ViewStub? = portViews?.getExtraTipStub()
    if (stub != null) {
      stub.setOnInflateListener { stub1, inflated ->
        val b: StockExtraTipView = inflated as StockExtraTipView
        portViews?.setExtraTipView(b)
        portViews?.getExtraTipView()?.viewModel = viewModel
        // The simple handicap layout sits in a nested stub inside the extra tip view. Its cross
        // callback only feeds the refresh gate and never shows the floating panel.
        b.simpleHandicapStub.setOnInflateListener { stub2, inflated2 ->
          b.simpleHandicapLayout = inflated2 as SimpleHandicapLayout?
          val handicapLayout: SimpleHandicapLayout? = b.simpleHandicapLayout
          if (handicapLayout != null) {
            handicapLayout.setCrossCallBack(simpleCrossCallback)
          }
          val handicapLayout2: SimpleHandicapLayout? = b.simpleHandicapLayout
          if (handicapLayout2 != null) {
            handicapLayout2.setRefreshCallback(object : AppbarRecyclerView.RefreshCallback {
              override fun onRefresh(refreshing: Boolean) {
                this@StockQuoteFragment.refreshEnabled = !refreshing
                this@StockQuoteFragment.updateRefreshState()
              }
            })
          }
          val stock: Stock = viewModel.getStock()
          val simpleHandicapLayout2: SimpleHandicapLayout? = portViews?.getExtraTipView()?.simpleHandicapLayout
          simpleHandicapLayout2?.setStock(stock)
        }
      }
    }
    // On a reused root the extra tip view is already inflated and its listener never fires, so the
    // view model and stock are wired here as well.
    portViews?.getExtraTipView()?.viewModel = viewModel
    val stock: Stock = viewModel.getStock()
    portViews?.getExtraTipView()?.simpleHandicapLayout?.setStock(stock)
    portViews?.getExtraTipView()?.goldValueView?.setViewModel(viewModel)
    portViews?.getExtraTipView()?.insightBriefView?.viewModel = viewModel
    portViews?.getExtraTipView()?.stockRelatedView?.setViewModel(viewModel)
    portViews?.getExtraTipView()?.stockEventView?.viewModel = viewModel
    portViews?.getExtraTipView()?.stockNewsView?.viewModel = viewModel
  }

  private fun bindCasCallback() {
    val stub: ViewStub? = portViews?.getCasStub()
    if (stub != null) {
      stub.setOnInflateListener { stub2, inflated ->
        portViews?.setCasView(inflated as StockCasView?)
      }
    }
  }

  private fun bindBannerCallbacks() {
    val stub: ViewStub? = portViews?.getBannerStub()
    if (stub != null) {
      stub.setOnInflateListener { stub3, inflated ->
        portViews?.setBanner(inflated as CustomBanner<BannerData>)
        // The banner receives the bannerItems list object itself.
        portViews?.getBanner()?.setPages(StockQuoteBannerFactory(), bannerItems)
        portViews?.getBanner()?.setOnBannerClickListener(object : CustomBanner.OnBannerClickListener<BannerData> {
          override fun onBannerClick(position: Int, data: BannerData) {
            CommonUtils.showBannerWithSource(this@StockQuoteFragment.hostActivity, data.newsJumpType, data.stepUrl, data.newsId)
          }

          override fun onBannerSelected(position: Int, data: BannerData?) {}
        })
        // One item: no autoplay, no swiping and no indicator mode. Two or more: auto play every
        // 3000 ms. An empty list leaves the banner's defaults.
        if (bannerItems.isNotEmpty()) {
          if (bannerItems.size == 1) {
            portViews?.getBanner()?.stopAutoPlay()
            portViews?.getBanner()?.setScroll(false)
            portViews?.getBanner()?.setMode(CustomBanner.BannerMode.NONE)
          } else {
            portViews?.getBanner()?.setAutoPlayInterval(bannerIntervalMs)
            portViews?.getBanner()?.setScroll(true)
            portViews?.getBanner()?.setMode(CustomBanner.BannerMode.ORDINARY)
          }
        }
      }
    }
  }

  private fun bindGreyProgressStub() {
    val stub: ViewStub? = portViews?.getGreyProgressStub()
    if (stub != null) {
      stub.setOnInflateListener { stub4, inflated ->
        portViews?.setGreyProgressView(inflated as GreyProgressView)
        portViews?.getGreyProgressView()?.viewModel = viewModel
      }
    }
    // Covers a view already inflated on a reused root, where the listener above never runs.
    portViews?.getGreyProgressView()?.viewModel = viewModel
  }

  private fun bindIpoProgressStub() {
    val stub: ViewStub? = portViews?.getIpoProgressStub()
    if (stub != null) {
      stub.setOnInflateListener { stub5, inflated ->
        portViews?.setIpoProgressView(inflated as IpoProgressView)
        portViews?.getIpoProgressView()?.viewModel = viewModel
      }
    }
    // Same as for the grey progress view: covers an already inflated view.
    portViews?.getIpoProgressView()?.viewModel = viewModel
  }

  private fun bindCrossSuspendStub() {
    val stub: ViewStub? = portViews?.getCrossSuspendStub()
    if (stub != null) {
      stub.setOnInflateListener { stub6, inflated ->
        portViews?.setCrossSuspendPortLayout(inflated as CrossSuspendPortLayout)
        portViews?.getCrossSuspendPortLayout()?.bindQuote(viewModel.getQuoteInfo(getGreyType()).value)
      }
    }
    // Binds the current quote when the layout already existed, because no inflate event will come.
    portViews?.getCrossSuspendPortLayout()?.bindQuote(viewModel.getQuoteInfo(getGreyType()).value)
  }

  private fun bindDealStub() {
    val stub: ViewStub? = portViews?.getDealStub()
    if (stub != null) {
      stub.setOnInflateListener { stub7, inflated ->
        portViews?.setDealView(inflated as StockDealView?)
        // The deal view joins the fragment lifecycle. The assertion relies on setDealView having
        // just stored the inflated view.
        lifecycle.addObserver(portViews?.getDealView()!!)
        portViews?.getDealView()?.setViewModel(viewModel)
      }
    }
  }

  private fun bindBrokerAndDeepCallbacks() {
    val stub: ViewStub? = portViews?.getBrokerStub()
    if (stub != null) {
      stub.setOnInflateListener { stub8, inflated ->
        portViews?.setBrokerView(inflated as BrokerView?)
      }
    }
    val stub2: ViewStub? = portViews?.getDeepStub()
    if (stub2 != null) {
      stub2.setOnInflateListener { stub9, inflated ->
        val layout: DeepLayout? = if (inflated is DeepLayout) inflated else null
        portViews?.setDeepLayout(layout)
        portViews?.getDeepLayout()?.setPadding(DensityUtils.dpToPx(18.0f), 0, DensityUtils.dpToPx(18.0f), 0)
        portViews?.getDeepLayout()?.setDeepGrade(listOf(10, 20, 40, 60))
        portViews?.getDeepLayout()?.setStock(viewModel.getStock())
      }
    }
  }

  private fun bindCashFlowStub() {
    val stub: ViewStub? = portViews?.getCashFlowStub()
    if (stub != null) {
      stub.setOnInflateListener { stub10, inflated ->
        portViews?.setCashFlowView(inflated)
      }
    }
  }

  private fun bindNoPermissionStub() {
    val stub: ViewStub? = portViews?.getNoPermissionStub()
    if (stub != null) {
      stub.setOnInflateListener { stub11, inflated ->
        portViews?.setNoPermissionView(inflated)
        val backgroundView: ImageView = inflated.findViewById(R.id.bg_iv)
        // An empty click listener makes the background clickable, so taps stop here instead of
        // reaching the views beneath.
        backgroundView.setOnClickListener { }
        val skinResources: SkinResources = SkinResources.getInstance()
        if (!skinResources.isDefaultSkin()) {
          backgroundView.setImageDrawable(null)
          backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
        }
        // bit 2 of the quote flags marks a signed quote statement
        val hasStatement: Boolean = (SingleManager.getUserInfo().getQuoteFlags() and 2) == 2
        val textTips: TextView = inflated.findViewById(R.id.tips_tv)
        val btnTips: TextView = inflated.findViewById(R.id.btn_tv)
        // The declare texts replace the layout defaults only for a logged-in user with a trade
        // account who has not signed.
        if (!hasStatement) {
          if (SingleManager.getUserInfo().isLogin()) {
            if (SingleManager.getUserInfo().hasTradeAccount()) {
              textTips.text = ResourceUtils.getString(R.string.quote_declare_tips)
              btnTips.text = ResourceUtils.getString(R.string.quote_declare)
            }
          }
        }
        // throttleFirst drops repeat taps within 500 ms. The flag is read again on each click
        // because it can change after the statement page returns.
        btnTips.clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
          .subscribe(RxConsumer<Unit> { click ->
            val signed: Boolean = (SingleManager.getUserInfo().getQuoteFlags() and 2) == 2
            if (!SingleManager.getUserInfo().isLogin()) {
              LoginActivity.start(context)
              return@RxConsumer
            }
            if (!SingleManager.getUserInfo().hasTradeAccount()) {
              Router.open(context, "fentaLor-goto://main_trade")
              return@RxConsumer
            }
            // After the statement page returns, the user info is refreshed and the layer is
            // recomputed. A signed user gets no action.
            if (!signed) {
              UsQuoteStatementActivity.start(requireActivity(), object : ActivityResultListener<BaseActivity> {
                override fun onActivityResult(activity: BaseActivity?, requestCode: Int, resultCode: Int, data: Intent?) {
                  UserUtil.refreshUserInfo(requireActivity(), true, getRequestTag(), Consumer<Any> {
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
   * Each id resolves either to a ViewStub on a fresh layout or to the inflated view on a reused
   * root, so both forms are stored. The cash flow and no-permission slots take the found view as
   * it is, even when it is null.
   */
  private fun bindViewStubs(view: View?) {
    val crossView: View? = view?.findViewById<View>(R.id.stock_cross_port)
    if (crossView is ViewStub) {
      portViews?.setCrossSuspendStub(crossView)
    } else if (crossView is CrossSuspendPortLayout) {
      portViews?.setCrossSuspendPortLayout(crossView)
    }
    val extraTipView: View? = view?.findViewById<View>(R.id.stock_ext_view)
    if (extraTipView is ViewStub) {
      portViews?.setExtraTipStub(extraTipView)
    } else if (extraTipView is StockExtraTipView) {
      portViews?.setExtraTipView(extraTipView)
    }
    val ipoProgressView: View? = view?.findViewById<View>(R.id.stock_ipo_progress)
    if (ipoProgressView is ViewStub) {
      portViews?.setIpoProgressStub(ipoProgressView)
    } else if (ipoProgressView is IpoProgressView) {
      portViews?.setIpoProgressView(ipoProgressView)
    }
    val greyProgressView: View? = view?.findViewById<View>(R.id.stock_grey_progress)
    if (greyProgressView is ViewStub) {
      portViews?.setGreyProgressStub(greyProgressView)
    } else if (greyProgressView is GreyProgressView) {
      portViews?.setGreyProgressView(greyProgressView)
    }
    val bannerView: View? = view?.findViewById<View>(R.id.banner)
    if (bannerView is ViewStub) {
      portViews?.setBannerStub(bannerView)
    } else if (bannerView is CustomBanner<*>) {
      portViews?.setBanner(bannerView as CustomBanner<BannerData>)
    }
    val dealView: View? = view?.findViewById<View>(R.id.view_stub_deal)
    if (dealView is ViewStub) {
      portViews?.setDealStub(dealView)
    } else if (dealView is StockDealView) {
      portViews?.setDealView(dealView)
    }
    val brokerView: View? = view?.findViewById<View>(R.id.view_stub_broker)
    if (brokerView is ViewStub) {
      portViews?.setBrokerStub(brokerView)
    } else if (brokerView is BrokerView) {
      portViews?.setBrokerView(brokerView)
    }
    val deepView: View? = view?.findViewById<View>(R.id.deep_layout)
    if (deepView is ViewStub) {
      portViews?.setDeepStub(deepView)
    } else if (deepView is DeepLayout) {
      portViews?.setDeepLayout(deepView)
    }
    val cashFlowView: View? = view?.findViewById<View>(R.id.container_cash_flow)
    if (cashFlowView is ViewStub) {
      portViews?.setCashFlowStub(cashFlowView)
    } else {
      portViews?.setCashFlowView(cashFlowView)
    }
    val casView: View? = view?.findViewById<View>(R.id.stub_cas)
    if (casView is ViewStub) {
      portViews?.setCasStub(casView)
    } else if (casView is StockCasView) {
      portViews?.setCasView(casView)
    }
    val noPermissionView: View? = view?.findViewById<View>(R.id.no_permission_layout)
    if (noPermissionView is ViewStub) {
      portViews?.setNoPermissionStub(noPermissionView)
    } else {
      portViews?.setNoPermissionView(noPermissionView)
    }
    val appBarLayout: AppBarLayout? = view?.findViewById<AppBarLayout>(R.id.appbar_layout)
    if (appBarLayout != null) {
      appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
        if (offset < 0) {
          viewModel.getPullRefreshEnabled().setValue(false)
        } else {
          updateRefreshState()
        }
      })
    }
  }

  /**
   * The index stub is inflated first to provide the container. commitNow fills it synchronously.
   * Type 1 selects ConstituentFragment and any other value the plate list.
   */
  private fun addConstituentFragment(view: View, type: Int) {
    val stub: ViewStub? = view.findViewById<ViewStub?>(R.id.stub_index)
    if (stub != null && stub.parent != null) {
      stub.inflate()
    }
    getChildFragmentManager().beginTransaction()
      .replace(R.id.fragment_container_constituents, if (type == 1) ConstituentFragment() else PlateConstituentFragment())
      .commitNowAllowingStateLoss()
  }

  private fun setupChartsPort() {
    portViews?.getChartView()?.setStock2(viewModel.getStock())
    portViews?.getChartView()?.setGreyType(getGreyType())
    portViews?.getChartView()?.stopTickAnimation()
    portViews?.getChartView()?.restoreChartState(false, -1)
    portViews?.getChartView()?.setCrossCallBack(crossCallback)
    portViews?.getChartView()?.setRefreshCallback(object : AppbarRecyclerView.RefreshCallback {
      override fun onRefresh(refreshing: Boolean) {
        AppLog.debug(this@StockQuoteFragment.logTag, "addOnOffsetChangedListener:tickRefreshing=$refreshing")
        this@StockQuoteFragment.refreshEnabled = !refreshing
        this@StockQuoteFragment.updateRefreshState()
      }
    })
    portViews?.getChartView()?.setOnTimeShareCallback(object : Callback3<List<KLineSnapshot>, Int, Int> {
      override fun call(list: List<KLineSnapshot>, num: Int, num2: Int) {
        this@StockQuoteFragment.timeShareModel.getTimeShareData()
          .setValue(TimeShareData(list, num, this@StockQuoteFragment.viewModel.getStock(), num2))
      }
    })
  }

  // The view model flag is true only while the page is at the top, no cross line is shown and the tick list allows it.
  private fun updateRefreshState() {
    // refreshEnabled holds the negation of the last onRefresh value. So onRefresh(true) lets the
    // flag turn true, and onRefresh(false) keeps it false. A negative scrollY or an active cross
    // line also keeps it false.
    viewModel.getPullRefreshEnabled().setValue(scrollY >= 0 && !chartMoving && !refreshEnabled)
  }

  private fun resumeCharts() {
    portViews?.getChartView()?.reloadChart()
    portViews?.getExtraTipView()?.simpleHandicapLayout?.resumeRefresh()
    portViews?.getDeepLayout()?.onResume()
  }

  /**
   * For US stocks the method returns before the account guide is shown, after the permission layer
   * has been updated.
   */
  override fun onVisibilityChanged(visible: Boolean) {
    super.onVisibilityChanged(visible)
    if (visible) {
      updateNoPermission()
      if (QuoteDisplayHelper.isUsStock(viewModel.getStock())) {
        return
      }
      val accountGuideView: AccountGuideView? = portViews?.getAccountGuideView()
      if (accountGuideView != null) {
        accountGuideView.show(viewModel.getStock().market)
      }
    }
  }

  /**
   * Re-evaluates both sections from the latest values after a display change. A value that is
   * still null leaves its section as it was.
   */
  private fun updateInsightAndGoldValue() {
    val data: StockInsightBriefResponse? = viewModel.getInsightBrief().value as StockInsightBriefResponse?
    if (data != null) {
      if (QuoteDisplayHelper.hasInsightBrief(data)) {
        val insightViewStub: ViewStub? = portViews?.getExtraTipView()?.insightViewStub
        if (insightViewStub != null) {
          insightViewStub.visibility = View.VISIBLE
        }
        portViews?.getExtraTipView()?.insightBriefView?.setData(data)
      } else {
        val insightViewStub2: ViewStub? = portViews?.getExtraTipView()?.insightViewStub
        if (insightViewStub2 != null) {
          insightViewStub2.visibility = View.GONE
        }
      }
    }
    val data2: GoldValueView.GoldValueData? = viewModel.getGoldValue().value as GoldValueView.GoldValueData?
    if (data2 != null) {
      if (QuoteDisplayHelper.hasGoldValue(data2)) {
        val goldValueViewStub: ViewStub? = portViews?.getExtraTipView()?.goldValueViewStub
        if (goldValueViewStub != null) {
          goldValueViewStub.visibility = View.VISIBLE
        }
        portViews?.getExtraTipView()?.goldValueView?.setData(data2)
      } else {
        val goldValueViewStub2: ViewStub? = portViews?.getExtraTipView()?.goldValueViewStub
        if (goldValueViewStub2 != null) {
          goldValueViewStub2.visibility = View.GONE
        }
      }
    }
  }

  private fun updateCasInfo(info: QuoteInfo) {
    // The CAS view is bound only when the quote carries CAS data. Otherwise it stays visible with
    // its previous content.
    if (!QuoteDisplayHelper.isCasVisible(info)) {
      val viewStub: ViewStub? = portViews?.getCasStub()
      if (viewStub != null) {
        viewStub.visibility = View.GONE
      }
      return
    }
    val viewStub2: ViewStub? = portViews?.getCasStub()
    if (viewStub2 != null) {
      viewStub2.visibility = View.VISIBLE
    }
    val quoteData: QuoteData? = info.getQuote_data()
    if (quoteData != null) {
      val stockData: StockData? = quoteData.getStockData()
      if (stockData != null && stockData.getCas() != null) {
        val stockCasView: StockCasView? = portViews?.getCasView()
        if (stockCasView != null) {
          stockCasView.bindQuote(info)
        }
      }
    }
  }

  private fun updateGoldValue(m: QuoteStatusFlags) {
    if (m.showGoldValue()) {
      val goldValueViewStub: ViewStub? = portViews?.getExtraTipView()?.goldValueViewStub
      if (goldValueViewStub != null) {
        goldValueViewStub.visibility = View.VISIBLE
      }
      val goldValueView: GoldValueView? = portViews?.getExtraTipView()?.goldValueView
      viewModel.getGoldValue().observe(getViewLifecycleOwner(), goldValueView!!.goldValueObserver)
    } else {
      val goldValueViewStub2: ViewStub? = portViews?.getExtraTipView()?.goldValueViewStub
      if (goldValueViewStub2 != null) {
        goldValueViewStub2.visibility = View.GONE
      }
    }
  }

  private fun updateInsight(m: QuoteStatusFlags) {
    if (m.showInsight()) {
      val insightViewStub: ViewStub? = portViews?.getExtraTipView()?.insightViewStub
      if (insightViewStub != null) {
        insightViewStub.visibility = View.VISIBLE
      }
      val insightBriefView: InsightBriefView? = portViews?.getExtraTipView()?.insightBriefView
      if (insightBriefView != null) {
        val insightViewModel: StockDetailViewModel? = insightBriefView.viewModel
        if (insightViewModel != null) {
          insightViewModel.getInsightBrief()?.observe(getViewLifecycleOwner(), insightBriefView)
        }
      }
    } else {
      val insightViewStub2: ViewStub? = portViews?.getExtraTipView()?.insightViewStub
      if (insightViewStub2 != null) {
        insightViewStub2.visibility = View.GONE
      }
    }
  }

  private fun updateGreyProgress(m: QuoteStatusFlags) {
    if (m.showGreyProgress()) {
      val greyStub: ViewStub? = portViews?.getGreyProgressStub()
      if (greyStub != null) {
        greyStub.visibility = View.VISIBLE
      }
      val greyProgressView: GreyProgressView? = portViews?.getGreyProgressView()
      if (greyProgressView != null) {
        greyProgressView.visibility = View.VISIBLE
      }
      // Making the stub visible above inflates it, and the inflate listener stores the view. The
      // assertions here depend on that having happened or on a reused, already inflated view.
      viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), portViews?.getGreyProgressView()!!.quoteObserver)
      viewModel.getIpoInfo().observe(getViewLifecycleOwner(), portViews?.getGreyProgressView()!!.ipoObserver)
    } else {
      val greyStub2: ViewStub? = portViews?.getGreyProgressStub()
      if (greyStub2 != null) {
        greyStub2.visibility = View.GONE
      }
      val greyProgressView2: GreyProgressView? = portViews?.getGreyProgressView()
      if (greyProgressView2 != null) {
        greyProgressView2.visibility = View.GONE
      }
    }
  }

  private fun updateIpoProgress(m: QuoteStatusFlags) {
    if (m.showIpoProgress()) {
      val ipoStub: ViewStub? = portViews?.getIpoProgressStub()
      if (ipoStub != null) {
        ipoStub.visibility = View.VISIBLE
      }
      portViews?.getIpoProgressView()?.visibility = View.VISIBLE
      // Depends on the stub above having just produced the view, or on a reused one, for the
      // non-null assertion.
      viewModel.getIpoInfo().observe(getViewLifecycleOwner(), portViews?.getIpoProgressView()!!.ipoObserver)
    } else {
      val ipoStub2: ViewStub? = portViews?.getIpoProgressStub()
      if (ipoStub2 != null) {
        ipoStub2.visibility = View.GONE
      }
      portViews?.getIpoProgressView()?.visibility = View.GONE
    }
  }

  private fun updatePostFixed(m: StockFlags) {
    if (m.showPostFixed()) {
      val postFixedStub: ViewStub? = portViews?.getExtraTipView()?.postFixedStub
      if (postFixedStub != null) {
        postFixedStub.visibility = View.VISIBLE
      }
      // Only the current quote value is pushed. If none has arrived yet the section is shown empty
      // until another update.
      val data: QuoteInfo? = viewModel.getQuoteInfo(getGreyType()).value as QuoteInfo?
      if (data != null) {
        portViews?.getExtraTipView()?.setPostData(data)
      }
    } else {
      val postFixedStub2: ViewStub? = portViews?.getExtraTipView()?.postFixedStub
      if (postFixedStub2 != null) {
        postFixedStub2.visibility = View.GONE
      }
    }
  }

  private fun updateSimpleHandicap(m: StockFlags) {
    if (m.showSimpleHandicap()) {
      val simpleHandicapStub: ViewStub? = portViews?.getExtraTipView()?.simpleHandicapStub
      if (simpleHandicapStub != null) {
        simpleHandicapStub.visibility = View.VISIBLE
      }
      val data: QuoteInfo? = viewModel.getQuoteInfo(getGreyType()).value as QuoteInfo?
      if (data != null) {
        portViews?.getExtraTipView()?.simpleHandicapLayout?.setSimpleHandicap(data)
      }
    } else {
      val simpleHandicapStub2: ViewStub? = portViews?.getExtraTipView()?.simpleHandicapStub
      if (simpleHandicapStub2 != null) {
        simpleHandicapStub2.visibility = View.GONE
      }
    }
  }

  private fun updateBroker(m: QuoteStatusFlags) {
    if (m.showBroker()) {
      val brokerStub: ViewStub? = portViews?.getBrokerStub()
      if (brokerStub != null) {
        brokerStub.visibility = View.VISIBLE
      }
      val brokerView: BrokerView? = portViews?.getBrokerView()
      if (brokerView != null) {
        viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), brokerView)
      }
    } else {
      val brokerStub2: ViewStub? = portViews?.getBrokerStub()
      if (brokerStub2 != null) {
        brokerStub2.visibility = View.GONE
      }
    }
  }

  private fun updateDealView(m: QuoteStatusFlags) {
    if (m.showDeal()) {
      val dealStub: ViewStub? = portViews?.getDealStub()
      if (dealStub != null) {
        dealStub.visibility = View.VISIBLE
      }
      val dealObserver: Observer<QuoteInfo>? = portViews?.getDealView()?.quoteInfoObserver
      if (dealObserver != null) {
        viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), dealObserver)
      }
    } else {
      val dealStub2: ViewStub? = portViews?.getDealStub()
      if (dealStub2 != null) {
        dealStub2.visibility = View.GONE
      }
    }
  }

  private fun updateDeepLayoutAndStall(m: QuoteStatusFlags) {
    if (m.showDeep()) {
      val deepStub: ViewStub? = portViews?.getDeepStub()
      if (deepStub != null) {
        deepStub.visibility = View.VISIBLE
      }
      val deepLayout: DeepLayout? = portViews?.getDeepLayout()
      if (deepLayout != null) {
        viewModel.getQuoteInfo(getGreyType()).observe(getViewLifecycleOwner(), deepLayout)
      }
    } else {
      val deepStub2: ViewStub? = portViews?.getDeepStub()
      if (deepStub2 != null) {
        deepStub2.visibility = View.GONE
      }
    }
    // Stall depth takes precedence over the depth guide. With neither supported, the guide view is
    // hidden.
    if (QuoteDisplayHelper.isStallDepthSupported(viewModel.getStock())) {
      val stallGuideView: StallGuideView? = portViews?.getStallGuideView()
      if (stallGuideView != null) {
        stallGuideView.visibility = View.VISIBLE
      }
      val stallGuideView2: StallGuideView? = portViews?.getStallGuideView()
      if (stallGuideView2 != null) {
        stallGuideView2.showStallGuide()
      }
    } else if (QuoteDisplayHelper.isDepthGuideSupported(viewModel.getStock())) {
      val stallGuideView3: StallGuideView? = portViews?.getStallGuideView()
      if (stallGuideView3 != null) {
        stallGuideView3.visibility = View.VISIBLE
      }
      val stallGuideView4: StallGuideView? = portViews?.getStallGuideView()
      if (stallGuideView4 != null) {
        stallGuideView4.showDepthGuide()
      }
    } else {
      val stallGuideView5: StallGuideView? = portViews?.getStallGuideView()
      if (stallGuideView5 != null) {
        stallGuideView5.visibility = View.GONE
      }
    }
  }

  private fun updateCashFlow(m: QuoteStatusFlags) {
    val cashFlowStub: ViewStub? = portViews?.getCashFlowStub()
    if (cashFlowStub != null) {
      cashFlowStub.visibility = if (m.showCashFlow()) View.VISIBLE else View.GONE
    }
    val cashFlowView: View? = portViews?.getCashFlowView()
    if (cashFlowView != null) {
      cashFlowView.visibility = if (m.showCashFlow()) View.VISIBLE else View.GONE
    }
    val stockCashFlowFragment: Fragment? = getChildFragmentManager().findFragmentByTag("TAG_CASH")
    // The container must be visible first: making its stub visible inflates it, and the replace
    // needs that container id. An existing fragment tagged TAG_CASH is shown again rather than
    // recreated.
    if (m.showCashFlow()) {
      if (stockCashFlowFragment == null) {
        getChildFragmentManager().beginTransaction().replace(R.id.container_cash_flow, StockCashFlowFragment(), "TAG_CASH").commitNowAllowingStateLoss()
      } else {
        getChildFragmentManager().beginTransaction().show(stockCashFlowFragment).commitNowAllowingStateLoss()
      }
    } else if (!m.showCashFlow() && stockCashFlowFragment != null) {
      getChildFragmentManager().beginTransaction().remove(stockCashFlowFragment).commitNowAllowingStateLoss()
    }
  }

  private fun updateNoPermission() {
    val userInfo: UserAccount = SingleManager.getUserInfo()
    val hasUSQuote: Boolean = (userInfo.getQuoteFlags() and 2) == 2
    var showNoPermission: Boolean = QuoteDisplayHelper.isUsStock(viewModel.getStock())
    if (showNoPermission) {
      val userInfo2: UserAccount = SingleManager.getUserInfo()
      // The no-permission layer is hidden for a US stock only when the US quote level is 2 and bit
      // 2 of the quote flags is set. Example: level 2 with flags 0 still shows it.
      if (userInfo2.getUsQuoteLevel() == 2 && hasUSQuote) {
        showNoPermission = false
      }
    }
    val noPermissionStub: ViewStub? = portViews?.getNoPermissionStub()
    if (noPermissionStub != null) {
      noPermissionStub.visibility = if (showNoPermission) View.VISIBLE else View.GONE
    }
    val noPermissionView: View? = portViews?.getNoPermissionView()
    if (noPermissionView != null) {
      noPermissionView.visibility = if (showNoPermission) View.VISIBLE else View.GONE
    }
  }

  private fun updateEventStock(m: QuoteStatusFlags) {
    if (m.showEvent()) {
      val eventStockViewStub: ViewStub? = portViews?.getExtraTipView()?.eventStockViewStub
      if (eventStockViewStub != null) {
        eventStockViewStub.visibility = View.VISIBLE
      }
      val stockEventView: StockEventView? = portViews?.getExtraTipView()?.stockEventView
      if (stockEventView != null) {
        val vm: StockDetailViewModel? = stockEventView.viewModel
        if (vm != null) {
          vm.getStockEvents()?.observe(getViewLifecycleOwner(), stockEventView)
        }
      }
    } else {
      val eventStockViewStub2: ViewStub? = portViews?.getExtraTipView()?.eventStockViewStub
      if (eventStockViewStub2 != null) {
        eventStockViewStub2.visibility = View.GONE
      }
    }
  }

  private fun updateAnalyzeFragment(m: QuoteStatusFlags) {
    // The analyze tab is created once and never in constituent mode. It is stored before the
    // transaction, so a second state change returns early.
    if (getTabFragment() != null) {
      return
    }
    if (!constituentMode && m.showAnalyze()) {
      val v: BaseFragment = if (viewModel.getStock().isUSStockOpt()) OptionAnalyzeFragment() else AnalyzeFragment()
      setTabFragment(v)
      val t: FragmentTransaction = getChildFragmentManager().beginTransaction()
      val mFragment: BaseFragment? = getTabFragment()
      t.replace(R.id.fragment_container_analyze, mFragment!!).commitNowAllowingStateLoss()
    }
  }

  private fun updateDailyMarginStub(stock: Stock?) {
    // The banner shows only for a daily-margin stock with at least one banner item. Otherwise the
    // stub, or the banner it became, is hidden.
    if (stock != null && stock.isDailyMargin() && !bannerItems.isEmpty()) {
      val stub: ViewStub? = portViews?.getBannerStub()
      if (stub != null) {
        stub.visibility = View.VISIBLE
      }
    } else {
      val stub2: ViewStub? = portViews?.getBannerStub()
      if (stub2 != null) {
        stub2.visibility = View.GONE
      }
    }
  }

  private fun updateAdrTips(m: StockFlags) {
    val adrStub: ViewStub? = portViews?.getExtraTipView()?.adrTipStub
    if (adrStub != null) {
      adrStub.visibility = if (m.showAdrTip()) View.VISIBLE else View.GONE
    }
    val adrHViewStub: ViewStub? = portViews?.getExtraTipView()?.adrHViewStub
    if (adrHViewStub != null) {
      adrHViewStub.visibility = if (m.showAdrH()) View.VISIBLE else View.GONE
    }
    if (m.showAdrTip() || m.showAdrH()) {
      // The observer is attached when either ADR section is shown. The non-null assertion requires
      // the extra tip view to exist in that case.
      viewModel.getAdrData().observe(getViewLifecycleOwner(), portViews?.getExtraTipView()!!.adrObserver)
    }
  }

  private fun updateAhTip(m: StockFlags) {
    if (m.showAhTip()) {
      val ahTipStub: ViewStub? = portViews?.getExtraTipView()?.ahTipStub
      if (ahTipStub != null) {
        ahTipStub.visibility = View.VISIBLE
      }
      val ahTypeTv: TextView? = portViews?.getExtraTipView()?.ahTypeTv
      if (ahTypeTv != null) {
        ahTypeTv.text = m.getAhTypeText()
      }
      // The non-null assertion requires the extra tip view to exist whenever the AH tip flag is
      // set.
      viewModel.getAhData().observe(getViewLifecycleOwner(), portViews?.getExtraTipView()!!.ahObserver)
    } else {
      val ahTipStub2: ViewStub? = portViews?.getExtraTipView()?.ahTipStub
      if (ahTipStub2 != null) {
        ahTipStub2.visibility = View.GONE
      }
    }
  }

  private fun updateMarquee(m: QuoteStatusFlags) {
    if (m.showNews()) {
      val stockMarqueeNewStub: ViewStub? = portViews?.getExtraTipView()?.stockMarqueeNewStub
      if (stockMarqueeNewStub != null) {
        stockMarqueeNewStub.visibility = View.VISIBLE
      }
      val stockNewsView: StockNewsView? = portViews?.getExtraTipView()?.stockNewsView
      if (stockNewsView != null) {
        val vm: StockDetailViewModel? = stockNewsView.viewModel
        if (vm != null) {
          vm.getStockNews()?.observe(getViewLifecycleOwner(), stockNewsView)
        }
      }
    } else {
      val stockMarqueeNewStub2: ViewStub? = portViews?.getExtraTipView()?.stockMarqueeNewStub
      if (stockMarqueeNewStub2 != null) {
        stockMarqueeNewStub2.visibility = View.GONE
      }
    }
  }

  private fun updateRelatedStock(m: QuoteStatusFlags) {
    if (m.showRelated()) {
      val relatedStockViewStub: ViewStub? = portViews?.getExtraTipView()?.relatedStockViewStub
      if (relatedStockViewStub != null) {
        relatedStockViewStub.visibility = View.VISIBLE
      }
      val relatedQuoteObserver: Observer<QuoteInfo>? = portViews?.getExtraTipView()?.stockRelatedView?.relatedQuoteObserver
      if (relatedQuoteObserver != null) {
        viewModel.getRelatedQuote().observe(getViewLifecycleOwner(), relatedQuoteObserver)
      }
    } else {
      val relatedStockViewStub2: ViewStub? = portViews?.getExtraTipView()?.relatedStockViewStub
      if (relatedStockViewStub2 != null) {
        relatedStockViewStub2.visibility = View.GONE
      }
    }
  }

  private fun updateQuoteInfoView(m: QuoteStatusFlags) {
    if (QuoteDisplayHelper.isExtraTipVisible(m)) {
      val extraTipStub: ViewStub? = portViews?.getExtraTipStub()
      if (extraTipStub != null) {
        extraTipStub.visibility = View.VISIBLE
      }
      val extraTipLayout: LinearLayout? = portViews?.getExtraTipView()
      if (extraTipLayout != null) {
        extraTipLayout.visibility = View.VISIBLE
      }
      val extraTipView: StockExtraTipView? = portViews?.getExtraTipView()
      if (extraTipView != null) {
        val tipViewModel: StockDetailViewModel? = extraTipView.viewModel
        if (tipViewModel != null) {
          tipViewModel.getQuoteInfo(getGreyType())?.observe(getViewLifecycleOwner(), extraTipView.quoteObserver)
        }
      }
    } else {
      val extraTipStub2: ViewStub? = portViews?.getExtraTipStub()
      if (extraTipStub2 != null) {
        extraTipStub2.visibility = View.GONE
      }
      val extraTipLayout2: LinearLayout? = portViews?.getExtraTipView()
      if (extraTipLayout2 != null) {
        extraTipLayout2.visibility = View.GONE
      }
    }
  }

  companion object {
    /**
     * A null grey type is stored as 1, and type 0 means the plain quote page.
     */
    fun newInstance(@GreyType greyType: Int?, type: Int): StockQuoteFragment {
      val args = Bundle()
      args.putInt("key_grey_type", greyType ?: 1)
      args.putInt("CONSTITUENT_TYPE", type)
      val fragment = StockQuoteFragment()
      fragment.setArguments(args)
      return fragment
    }
  }
}
