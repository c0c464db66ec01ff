/*
 * Shows a banner that rotates guide prompts in a marquee, choosing them from login state, an
 * account-status bit and per-market permission levels. The init block adds the marquee and
 * installs an item factory; callers then call refreshGuides(market) to rebuild the prompt list,
 * set visibility and start or stop flipping. Each item view's button routes the user to login, a
 * statement screen or a web page. The market field is shared between refreshGuides and the button
 * handlers, so a click acts on the market from the most recent refresh. The statement screen's
 * result callback calls refreshGuides again so the banner updates afterwards.
 */
package com.fentalor.stock.module.quote.optional.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.request.GuideSettingRequest
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable

class AccountGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Disposed in onDetachedFromWindow if it is still active when the view leaves the window.
     */
    private var disposable: Disposable? = null
    /**
     * Lazy, so every getMarquee call returns the same instance; it is first created during init.
     */
    private val marqueeLazy = lazy { MarqueeView<View, MarqueeModel>(context) }

    /**
     * Assigned in setupMarquee, which init runs, so it is set before refreshGuides calls setData
     * on it.
     */
    private lateinit var marqueeFactory: MarqueeFactory<View, MarqueeModel>
    /**
     * Starts as "hk" and is overwritten, possibly with null, by each refreshGuides call.
     */
    private var market: String? = "hk"
    /**
     * Reused across refreshes; refreshGuides clears it before adding new entries.
     */
    private val guideItems = ArrayList<MarqueeModel>()
    private var showingDealGuide = false

    init {
        // The marquee fills this view. It is added before setupMarquee configures it.
        addView(getMarquee(), ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setupMarquee()
    }

    private fun setupMarquee() {
        // Each prompt stays on screen for 5000 ms before the marquee flips to the next.
        getMarquee().setFlipInterval(5000)
        marqueeFactory = object : MarqueeFactory<View, MarqueeModel>(context) {
            override fun generateMarqueeItemView(data: MarqueeModel?): View {
                // The parent is passed only for layout params; attachToRoot is false because the
                // marquee attaches the view itself.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.marquee_account_view, this@AccountGuideView, false)
                        as ConstraintLayout
                val dealGuideTv: TextView = view.findViewById(R.id.deal_guide_tv)
                val dealGuideBtn: Button = view.findViewById(R.id.deal_guide_btn)
                val accountInfo = SingleManager.getUserInfo()
                // The bit with value 2 in extendStatus drives the statement branch below. For
                // example, 3 and 2 = 2 counts as set, while 5 and 2 = 0 does not. The value is
                // captured when the item view is built, not when it is clicked.
                val openedAccount = (accountInfo.extendStatus and 2) == 2

                // With null data the view keeps its layout texts and gets no click listener.
                data?.let {
                    dealGuideTv.text = it.dealGuideContent
                    dealGuideBtn.text = it.dealGuideBtnDesc
                    dealGuideBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // When set, the item's own action is used, and redirectMethod picks
                            // the handler as the field comment describes.
                            if (showingDealGuide) {
                                if (it.redirectMethod == 1) {
                                    GotoUriResolver.canHandleUrl(context, it.action)
                                } else {
                                    CommonUtils.openUrl(context, it.action)
                                }
                            } else {
                                // Login state is read again at click time, unlike openedAccount
                                // above.
                                val accountInfo = SingleManager.getUserInfo()
                                if (!accountInfo.isLoggedIn()) {
                                    LoginActivity.startLogin(context)
                                } else if (openedAccount.not() && (market == "us" || market == "usoption")) {
                                    UsQuoteStatementActivity.launchForResult(
                                        context,
                                        object : ActivityResultListener<BaseActivity> {
                                            override fun onActivityResult(
                                                context: BaseActivity,
                                                requestCode: Int,
                                                resultCode: Int,
                                                data: Intent?
                                            ) {
                                                refreshGuides(market)
                                            }
                                        })
                                } else if (market == "hk" || market == "us") {
                                    CommonWebViewActivity.start(
                                        context,
                                        "",
                                        UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + "?market=" + market
                                    )
                                }
                            }
                        }
                    })
                }
                return view
            }
        }
        getMarquee().setMarqueeFactory(marqueeFactory)
        // Forwards item clicks as a click on this view, so a listener set on AccountGuideView
        // receives them.
        getMarquee().setOnItemClickListener(object :
            OnItemClickListener<View, MarqueeModel> {
            override fun onItemClickListener(v: View?, dataObj: MarqueeModel?, position: Int) {
                performClick()
            }
        })
    }

    /**
     * Rebuilds the prompt list for the given market and stores the market for later button clicks.
     */
    fun refreshGuides(market: String?) {
        this.market = market
        guideItems.clear()
        var accountInfo = SingleManager.getUserInfo()
        val openedAccount = (accountInfo.extendStatus and 2) == 2

        // The view stays hidden unless a branch below adds a prompt and clears this flag.
        var hidden = true
        if (SingleManager.getUserInfo().isLoggedIn()) {
            // Any market other than "us" or "hk", including null, adds nothing, so the view
            // becomes GONE.
            when (this.market) {
                "us" -> {
                    if (!openedAccount) {
                        hidden = false
                        guideItems.add(
                            MarqueeModel(
                                com.fentalor.stock.utils.ResourceUtils.getString(R.string.quote_declare_tips),
                                com.fentalor.stock.utils.ResourceUtils.getString(R.string.quote_declare)
                            )
                        )
                    } else {
                        accountInfo = SingleManager.getUserInfo()
                        if (accountInfo.getUsLevel() == 0) {
                            hidden = false
                            guideItems.add(
                                MarqueeModel(
                                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.us_nasdaq_guide),
                                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.quote_get)
                                )
                            )
                        }
                    }
                }

                "hk" -> {
                    accountInfo = SingleManager.getUserInfo()
                    // Only HK levels below 3 get a prompt. A financial professional gets the
                    // upgrade tip. Otherwise level 2 gets the level-2 tip, and level 0 or 1 gets
                    // the general tip.
                    if (accountInfo.getHkLevel() < 3) {
                        val accountInfo = SingleManager.getUserInfo()
                        if (accountInfo.isFinancialProfessional()) {
                            hidden = false
                            this.guideItems.add(
                                MarqueeModel(
                                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.quote_hk_upgrade_tips),
                                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.upgrade_permission_now)
                                )
                            )
                        } else {
                            if (SingleManager.getUserInfo().getHkLevel() == 2) {
                                guideItems.add(
                                    MarqueeModel(
                                        com.fentalor.stock.utils.ResourceUtils.getString(R.string.permission_hk_lv2_tip),
                                        com.fentalor.stock.utils.ResourceUtils.getString(R.string.upgrade_permission_now)
                                    )
                                )
                            } else {
                                guideItems.add(
                                    MarqueeModel(
                                        com.fentalor.stock.utils.ResourceUtils.getString(R.string.permission_hk_tip),
                                        com.fentalor.stock.utils.ResourceUtils.getString(R.string.upgrade_permission_now)
                                    )
                                )
                            }
                            hidden = false
                        }
                    }
                }
            }
            visibility = if (hidden) View.GONE else VISIBLE
        } else {
            guideItems.add(
                MarqueeModel(
                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.us_nasdaq_guide),
                    com.fentalor.stock.utils.ResourceUtils.getString(R.string.mine_login_or_register)
                )
            )
            visibility = VISIBLE
        }

        // With no prompts, the method returns before updating the factory, so the previous items
        // remain in it while the view is GONE.
        if (guideItems.isEmpty()) {
            return
        }
        marqueeFactory.setData(guideItems)
        // A single prompt stays still; only two or more rotate.
        if (guideItems.size > 1) {
            getMarquee().startFlipping()
        } else {
            getMarquee().stopFlipping()
        }

        GuideSettingRequest().run {
            marketType = if ("us" == market) 5 else 0
            pageId = if ("us" == market) 7 else 6
        }
    }

    override fun onDetachedFromWindow() {
        // Disposes only if it is set and not yet disposed, then lets the base class finish
        // detaching.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        super.onDetachedFromWindow()
    }

    fun getMarquee(): MarqueeView<View, MarqueeModel> = marqueeLazy.value

    /**
     * One marquee entry holds the text and button label, plus the target used when
     * showingDealGuide is set.
     */
    data class MarqueeModel(
        val dealGuideContent: String,
        val dealGuideBtnDesc: String,
        val action: String = "",    // 点击行为连接
        val redirectMethod: Int = 0    // 1 - 由 GotoUriResolver 处理, 其他 - 由 CommonUtils 打开
    )
}
