/*
 * Shows a one-line account prompt for Hong Kong market quotes inside a marquee that fills this
 * ConstraintLayout, and sends clicks on it to login, account opening or the market quotes page.
 * The marquee and its factory are built in init, so refreshGuides can use the lateinit factory at
 * any later time. refreshGuides picks a prompt from the current user state and hands it to the
 * factory. The factory inflates one row per model and attaches its click handling. The click
 * handler reads the user state again when it runs, so it can route differently from the prompt
 * shown if the state has changed since the last refresh.
 */
package com.fentalor.stock.module.quote.optional.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager

import io.reactivex.rxjava3.disposables.Disposable

class HKMarketAccountGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before init, so the first getMarquee call in init creates this
     * view and addView and setupMarquee share that one instance.
     */
    private val marqueeHolder = lazy { MarqueeView<View, MarqueeModel>(context) }
    /**
     * Assigned in setupMarquee during construction; refreshGuides reads it and relies on that
     * having happened.
     */
    private lateinit var marqueeFactory: MarqueeFactory<View, MarqueeModel>

    /**
     * Reused across refreshes; cleared at the start of each refreshGuides call, which then adds at
     * most one model.
     */
    private val guideItems = arrayListOf<MarqueeModel>()

    // When true, a clicked item opens its own action instead of the account guidance
    private var guideClickable = false

    /**
     * Released in onDetachedFromWindow if it is still active.
     */
    private var subscription: Disposable? = null

    init {
        addView(getMarquee(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setupMarquee()
    }

    /**
     * Items flip every 5000 ms. A tap on an item also calls performClick, so any OnClickListener
     * set on this layout runs too.
     */
    private fun setupMarquee() {
        getMarquee().setFlipInterval(5000)
        marqueeFactory = GuideMarqueeFactory(this, context)
        getMarquee().setMarqueeFactory(marqueeFactory)
        getMarquee().setOnItemClickListener(object : OnItemClickListener<View, MarqueeModel> {
            override fun onItemClickListener(view: View?, item: MarqueeModel?, position: Int) {
                performClick()
            }
        })
    }

    fun getMarquee(): MarqueeView<View, MarqueeModel> = marqueeHolder.value

    /**
     * Example: a logged-in user with a bound fund account, who is not a financial professional and
     * has hkLevel 2, matches no branch. No item is added, the method returns early, and the
     * factory's data is left unchanged.
     */
    fun refreshGuides() {
        guideItems.clear()
        // Branches are tested top to bottom and only the first match adds a model, so a logged-out
        // user always gets the login prompt whatever the other flags are.
        when {
            !SingleManager.getUserInfo().isLoggedIn() -> {
                val monitorHKOpenTip = ResUtils.getString(R.string.monitor_hk_open_tip)
                val mineLoginOrRegister = ResUtils.getString(R.string.mine_login_or_register)
                guideItems.add(MarqueeModel(monitorHKOpenTip, mineLoginOrRegister))
            }

            !SingleManager.getUserInfo().isHasBindFundAccount() -> {
                val monitorHKOpenTip = ResUtils.getString(R.string.monitor_hk_open_tip)
                val openAccount = ResUtils.getString(R.string.quote_open_account)
                guideItems.add(MarqueeModel(monitorHKOpenTip, openAccount))
            }

            SingleManager.getUserInfo().isFinancialProfessional() -> {
                val noPermission = ResUtils.getString(R.string.no_permission)
                val upgradePermissionNow = ResUtils.getString(R.string.upgrade_permission_now)
                guideItems.add(MarqueeModel(noPermission, upgradePermissionNow))
            }

            // Users with hkLevel 0 or 1 are offered a permission upgrade.
            SingleManager.getUserInfo().hkLevel <= 1 -> {
                val marketOpenedTip = ResUtils.getString(R.string.monitor_hk_opened_tip)
                val upgradePermissionNow = ResUtils.getString(R.string.upgrade_permission_now)
                guideItems.add(MarqueeModel(marketOpenedTip, upgradePermissionNow))
            }

            else -> {}
        }
        if (guideItems.isEmpty()) {
            return
        }
        marqueeFactory.setData(guideItems)
        // With the single model added above, the size is 1, so the else branch runs and flipping
        // stops.
        if (guideItems.size > 1) {
            getMarquee().startFlipping()
        } else {
            getMarquee().stopFlipping()
        }
    }

    override fun onDetachedFromWindow() {
        // Disposes only an active subscription, and does so before the view finishes detaching.
        if (subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Keeps the outer view so it can use its context, inflate rows into it as parent, and read
     * guideClickable on each click.
     */
    private class GuideMarqueeFactory(
        private val guideView: HKMarketAccountGuideView,
        context: Context
    ) : MarqueeFactory<View, MarqueeModel>(context) {

        override fun generateMarqueeItemView(item: MarqueeModel?): View {
            // Passing guideView as parent with attachToRoot false gives the row layout params that
            // fit the parent, while the marquee attaches the row itself.
            val contentView = LayoutInflater.from(guideView.context).inflate(
                R.layout.marquee_market_account_view,
                guideView,
                false
            )
            // Assumes the root of the layout is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val rootView = contentView as ConstraintLayout
            val guideTv = rootView.findViewById<TextView>(R.id.tv_no_permission)
            val descTv = rootView.findViewById<TextView>(R.id.tv_level_get)
            // A null item gives a row with no text bound and no click listener.
            item?.let { model ->
                guideTv.text = model.dealGuideContent
                descTv.text = model.dealGuideBtnDesc
                rootView.setOnClickListener {
                    if (guideView.guideClickable) {
                        // redirectMethod 1 resolves the action through GotoUriResolver; any other
                        // value, including the default 0, opens it with CommonUtils.openUrl.
                        if (model.redirectMethod == 1) {
                            GotoUriResolver.canHandleUrl(
                                guideView.context,
                                model.action
                            )
                        } else {
                            CommonUtils.openUrl(guideView.context, model.action)
                        }
                    } else {
                        // Login goes through BaseActivity.startActivityWithCallback, so the view's
                        // context must be a BaseActivity or the cast throws.
                        if (!SingleManager.getUserInfo().isLoggedIn()) {
                            (guideView.context as BaseActivity).startActivityWithCallback<BaseActivity>(
                                Intent(
                                    guideView.context,
                                    LoginActivity::class.java
                                ),
                                object : ActivityResultListener<BaseActivity> {
                                    override fun onActivityResult(
                                        activity: BaseActivity,
                                        requestCode: Int,
                                        resultCode: Int,
                                        data: Intent?
                                    ) {
                                        // MonitorElfActivity starts with argument 0 only when
                                        // login returns RESULT_OK and the user is then logged in.
                                        if (resultCode == Activity.RESULT_OK) {
                                            if (SingleManager.getUserInfo()
                                                    .isLoggedIn()
                                            ) {
                                                MonitorElfActivity.start(
                                                    guideView.context,
                                                    0
                                                )
                                            }
                                        }
                                    }
                                }
                            )
                        } else {
                            // A logged-in user with no bound fund account is sent to the trade
                            // deep link.
                            if (!SingleManager.getUserInfo()
                                    .isHasBindFundAccount()
                            ) {
                                GotoUriResolver.canHandleUrl(
                                    guideView.context,
                                    "fentaLor-goto://main_trade"
                                )
                            } else {
                                // A user with a bound account ends up at the marketing quotes
                                // page; the context must be an Activity for the cast to succeed.
                                if (SingleManager.getUserInfo().isFinancialProfessional()) {
                                    CommonUtils.openMarketingQuotes(guideView.context as Activity)
                                } else {
                                    CommonUtils.openMarketingQuotes(guideView.context as Activity)
                                }
                            }
                        }
                    }
                }
            }
            return rootView
        }
    }

    /**
     * refreshGuides passes only the two texts, so models built there keep the default action and
     * redirectMethod 0.
     */
    data class MarqueeModel(
        val dealGuideContent: String,
        val dealGuideBtnDesc: String,
        val action: String = "",
        val redirectMethod: Int = 0
    )
}
