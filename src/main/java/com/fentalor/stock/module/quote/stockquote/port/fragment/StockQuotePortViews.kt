/*
 * Holds references to the portrait stock-quote screen's child views so callers can reach them
 * through one object. The constructor looks up five views from the given root right away. The
 * other properties are ViewStubs and views that start null and get values only when other code
 * assigns them. Nothing here inflates a stub or links a stub to its view.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.view.View
import android.view.ViewStub
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.module.quote.optional.views.AccountGuideView
import com.fentalor.stock.module.quote.stockquote.port.CrossSuspendPortLayout
import com.fentalor.stock.module.quote.stockquote.views.DeepLayout
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView
import com.fentalor.stock.module.quote.stockquote.views.StallGuideView
import com.fentalor.stock.module.quote.view.stockdetail.BrokerView
import com.fentalor.stock.module.quote.view.stockdetail.GreyProgressView
import com.fentalor.stock.module.quote.view.stockdetail.IpoProgressView
import com.fentalor.stock.module.quote.view.stockdetail.StockCasView
import com.fentalor.stock.module.quote.stockquote.port.ChartsPortLayout
import com.fentalor.stock.module.quote.view.stockdetail.StockDealView
import com.fentalor.stock.module.quote.view.stockdetail.StockExtraTipView
import com.fentalor.stock.module.quote.view.stockdetail.StockPankouView
import com.fentalor.stock.views.banner.CustomBanner

/**
 * The root is only read during construction, by the findViewById lookups below.
 */
class StockQuotePortViews(private val view: View) {

    // Never assigned; always null.
    val extraStub: ViewStub? = null
    /**
     * This property is non-null, so a root without this id makes construction throw at the
     * platform-type null check. The same holds for pankouView, stallGuideView and
     * accountGuideView.
     */
    val chartView: ChartsPortLayout = view.findViewById(R.id.stock_chart_view)
    val pankouView: StockPankouView = view.findViewById(R.id.stock_pankou_view)
    var dealStub: ViewStub? = null
    var extraTipStub: ViewStub? = null
    var extraTipView: StockExtraTipView? = null
    var ipoStub: ViewStub? = null
    /**
     * Has no storage of its own: reading or writing it reads or writes ipoStub, so the two names
     * always hold the same stub.
     */
    var ipoProgressStub: ViewStub?
        get() = ipoStub
        set(value) {
            ipoStub = value
        }
    var ipoProgressView: IpoProgressView? = null
    var greyProgressStub: ViewStub? = null
    var greyProgressView: GreyProgressView? = null
    var bannerStub: ViewStub? = null
    var banner: CustomBanner<BannerData>? = null
    var contentStub: ViewStub? = null
    val stallGuideView: StallGuideView = view.findViewById(R.id.arca_guide)
    var casStub: ViewStub? = null
    val accountGuideView: AccountGuideView = view.findViewById(R.id.v_account_guide)
    var dealView: StockDealView? = null
    var deepStub: ViewStub? = null
    var deepLayout: DeepLayout? = null
    var sideStub: ViewStub? = null
    /**
     * Unlike the other lookups this one is nullable, so a root without this id gives null instead
     * of failing.
     */
    val scrollView: ObservableScrollView? = view.findViewById(R.id.nested_scroll_view)
    var crossSuspendStub: ViewStub? = null
    var crossSuspendPortLayout: CrossSuspendPortLayout? = null
    var casView: StockCasView? = null
    var sideView: View? = null
    var stubContentView: View? = null
    var brokerStub: ViewStub? = null
    var brokerView: BrokerView? = null
    var cashFlowStub: ViewStub? = null
    var cashFlowView: View? = null
    var noPermissionStub: ViewStub? = null
    var noPermissionView: View? = null
    var chartStub: ViewStub? = null

}
