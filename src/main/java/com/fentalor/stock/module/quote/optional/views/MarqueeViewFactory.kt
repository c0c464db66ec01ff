/*
 * Builds the view for each item the marquee in MonitorHKMarketGuideView shows, putting a guide
 * line and a button text from a MarqueeModel into it. Each item's click handler reads the guide
 * view's redirectOnly flag at click time. When the flag is set, the model's own action is opened.
 * Otherwise the user's login, fund-account and professional status from SingleManager decide the
 * target. Navigation casts the guide view's context to Activity, and to BaseActivity on the login
 * path.
 */
package com.fentalor.stock.module.quote.optional.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeFactory
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity
import com.fentalor.stock.module.quote.optional.views.MonitorHKMarketGuideView.MarqueeModel
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager

class MarqueeViewFactory(
    private val guideView: MonitorHKMarketGuideView,
    context: Context
) : MarqueeFactory<View, MonitorHKMarketGuideView.MarqueeModel>(context) {

    override fun generateMarqueeItemView(data: MarqueeModel?): View {
        // Inflating against the guide view with attachToRoot false resolves the root's layout
        // params without adding the view to it; the cast requires the layout's root to be a
        // ConstraintLayout.
        val view = LayoutInflater.from(guideView.context)
            .inflate(R.layout.layout_monitor_guide_view, guideView, false) as ConstraintLayout
        view.apply {
            val guideTv = findViewById<TextView>(R.id.tv_empty)
            val descTv = findViewById<TextView>(R.id.tv_refresh)
            // A null model leaves the layout's default texts in place and sets no click listener.
            data?.let { model ->
                guideTv.text = model.dealGuideContent
                descTv.text = model.dealGuideBtnDesc
                view.setOnClickListener {
                    if (guideView.redirectOnly) {
                        // A redirectMethod of 1 sends the action through the in-app URI resolver;
                        // any other value, including the default 0, opens it as a URL.
                        if (model.redirectMethod == 1) GotoUriResolver.canHandleUrl(guideView.context, model.action)
                        else CommonUtils.openUrl(guideView.context, model.action)
                    } else {
                        // Branch order matters: a user who is not logged in goes to login even
                        // when no fund account is bound either.
                        when {
                            !SingleManager.getUserInfo().isLoggedIn -> {
                                (guideView.context as BaseActivity).startActivityWithCallback<BaseActivity>(
                                    Intent(guideView.context, LoginActivity::class.java),
                                    object : ActivityResultListener<BaseActivity> {
                                        override fun onActivityResult(
                                            activity: BaseActivity?,
                                            requestCode: Int,
                                            resultCode: Int,
                                            data: Intent?
                                        ) {
                                            // The monitor screen opens only if login returned
                                            // RESULT_OK and the user info now reports a login, so
                                            // a cancelled login does nothing.
                                            if (Activity.RESULT_OK == resultCode && SingleManager.getUserInfo().isLoggedIn) {
                                                MonitorElfActivity.start(guideView.context, 0)
                                            }
                                        }

                                    })
                            }

                            // A logged-in user without a bound fund account is sent to the trade
                            // entry through the URI resolver.
                            !SingleManager.getUserInfo().isHasBindFundAccount -> {
                                GotoUriResolver.canHandleUrl(
                                    guideView.context,
                                    "fentaLor-goto://main_trade"
                                )
                            }

                            SingleManager.getUserInfo().isFinancialProfessional -> {
                                CommonUtils.openMarketingQuotes(guideView.context as Activity)
                            }

                            else -> {
                                CommonUtils.openMarketingQuotes(guideView.context as Activity)
                            }
                        }
                    }
                }
            }

        }

        return view
    }
}
