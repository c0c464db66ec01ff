/*
 * Hosts the smart-home web page without a title bar and, for a logged-in user with a single role,
 * may pop up a coupon dialog at most once a day. onVisibleChanged starts a one-minute timer when
 * today's per-user flag in shared preferences is unset. When the timer finishes it queries the
 * coupon, shows the dialog and sets that flag. Hiding the page cancels the timer and dismisses the
 * dialog, and pausing cancels the timer.
 */
package com.fentalor.stock.module.discovery

import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.module.web.CommonWebViewFragment
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.util.DateUtil
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.utils.log.AppLog

class SmartAdviserFragment : CommonWebViewFragment() {

    /**
     * Last dialog built by the timer; it is read so that a second dialog is not stacked on one
     * still showing.
     */
    private var dialog: Dialog? = null

    // After one minute on the page, queries and shows the coupon dialog
    private val couponTimer = object : CountDownTimer(60 * 1000, 60 * 1000) {
        // The interval equals the whole duration, so this tick does no work and only onFinish
        // acts.
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            if (dialog == null || dialog?.isShowing != true) {
                UserLoader().queryCouponInfo().subscribe({ response ->
                    if (response.isSuccess() && !response.data.list.isNullOrEmpty()) {
                        // Only the first coupon is used; the list was checked non-empty just
                        // above.
                        val coupon = response.data.list!![0]
                        // user_status 1 picks the unused layout and the award-center link below;
                        // any other status picks the available layout and the account-center link.
                        dialog = CommonDialog.Builder(requireActivity())
                            .setLayoutRes(
                                if (coupon.user_status == 1)
                                    R.layout.dialog_coupon_unused
                                else
                                    R.layout.dialog_coupon_available
                            )
                            .build()
                        dialog?.apply {
                            // Language type 2 picks kupon_name_ct, 3 picks kupon_name_en, any
                            // other value kupon_name_cn.
                            findViewById<TextView>(R.id.text_info)?.text =
                                when (AppConfig.getLanguageType()) {
                                    2 -> coupon.kupon_name_ct
                                    3 -> coupon.kupon_name_en
                                    else -> coupon.kupon_name_cn
                                }
                            findViewById<View>(R.id.dialog_image_close)?.setOnClickListener {
                                dialog?.dismiss()
                            }
                            findViewById<View>(R.id.text_action)?.setOnClickListener {
                                CommonWebViewActivity.start(
                                    requireContext(),
                                    "",
                                    UrlConfig.buildApiUrl(
                                        when (coupon.user_status) {
                                            1 -> "/webapp/marketing/award-center.html#/ch"
                                            else -> "/hqzx/market/pro-account-center.html?source=%s"
                                        }
                                    )
                                )
                            }
                            // The flag below is written only after a successful, non-empty
                            // response; on failure only a log is written, so the next visible
                            // period starts the timer again.
                            show()
                        }
                        // Remember that the coupon was shown to this user today
                        SharedPrefsHolder.getSharedPrefs().putBoolean2(
                            "coupon_${SingleManager.getUserInfo().loadUid()}_${todayDate}",
                            true
                        )
                    }
                }, { throwable ->
                    AppLog.error(this@SmartAdviserFragment.javaClass.simpleName, throwable.message)
                })
            }
        }
    }

    /**
     * Set before the timer starts, so onFinish writes the same date key that onVisibleChanged
     * checked.
     */
    private var todayDate = ""

    override fun initUrl() {
        super.initUrl()
        url = UrlConfig.buildApiUrl("/hqzx/smart-home/index.html")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.visibility = View.GONE
    }

    override fun isTitleBarEnabled(): Boolean {
        return false
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible && SingleManager.getUserInfo().isLoggedIn() && !SingleManager.getUserInfo()
                .hasMultipleRoles()
        ) {
            if (dialog?.isShowing != true) {
                todayDate = DateUtil.getTodayDateFormatStr()
                if (!SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault(
                        "coupon_${SingleManager.getUserInfo().loadUid()}_${todayDate}",
                        false
                    )
                ) {
                    couponTimer.start()
                }
                // Returning keeps the timer and dialog alive; every other path, including a
                // visible page whose dialog is already showing, falls through to cancel and
                // dismiss.
                return
            }
        }

        couponTimer.cancel()
        dialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        couponTimer.cancel()
    }
}
