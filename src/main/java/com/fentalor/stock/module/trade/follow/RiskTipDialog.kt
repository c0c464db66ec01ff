/*
 * Decides whether a derivatives risk-tip dialog must be shown before the caller's action
 * continues, and builds that dialog. checkAndShow either runs the callback at once or shows the
 * dialog, in which case the callback runs only on confirm. Cancelling the dialog therefore stops
 * the flow. Per-user TradePrefs entries record a past confirmation and the moment the user chose
 * to skip for today. Users with hasExtendBit2 are checked locally only; others get a trade count
 * from the server, which decides whether the dialog appears and whether it shows the extra tip and
 * checkbox.
 */
package com.fentalor.stock.module.trade.follow

import android.app.Activity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.QueryNeedShowTipsResp
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.UIUtil

object RiskTipDialog {
    private val helper = RiskTipHelper()

    @JvmStatic
    fun show(activity: Activity, callback: () -> Unit) {
        helper.checkAndShow(activity, callback)
    }

    private class RiskTipHelper {

        fun checkAndShow(activity: Activity, callback: () -> Unit) {
            val userInfo = SingleManager.getUserInfo()
            // For these users the confirmation flag alone decides: any stored value skips the
            // dialog. Otherwise the dialog is shown without a count, so the extra tip and the
            // checkbox stay hidden.
            if (userInfo.hasExtendBit2()) {
                val helper = TradePrefs.helper
                if (helper.prefs.containsKey(helper.userKey("key_show_derivatives_dialog_"))) {
                    callback()
                } else {
                    showDialog(activity, null, callback)
                }
                return
            }

            TradeLoader.get().queryNeedShowTips()
                .compose(LoadingTransformer<BaseResponse<QueryNeedShowTipsResp>>(activity))
                .subscribe(object : ResponseCallback<BaseResponse<QueryNeedShowTipsResp>>() {
                    override fun onSuccess(response: BaseResponse<QueryNeedShowTipsResp>) {
                        super.onSuccess(response)
                        val data = response.data
                        // A failed or empty response still shows the dialog, without the
                        // count-dependent parts, so the caller does not proceed unconfirmed.
                        if (!response.isSuccess || data == null) {
                            showDialog(activity, null, callback)
                            return
                        }
                        val count = data.tradCount
                        //是否今日不再提醒
                        var ignoreToday = false
                        val helper = TradePrefs.helper
                        // The skip entry applies only on the day it was stored, as judged by
                        // DateUtils.isSameDay against the current time. A stamp from an earlier
                        // day leaves ignoreToday false.
                        if (helper.prefs.containsKey(helper.userKey("key_today_not_show_"))) {
                            val timeInMills = helper.prefs.getLongValue(helper.userKey("key_today_not_show_"))
                            if (timeInMills != null)
                                ignoreToday = DateUtils.isSameDay(timeInMills.toLong(), System.currentTimeMillis())
                        }
                        // The comparison is inclusive. A count of 5 with no skip today shows the
                        // full dialog, while a count of 6, or any count after a skip today, runs
                        // the callback directly.
                        if (count <= 5 && !ignoreToday) {
                            showDialog(activity, count, callback)
                        } else {
                            callback()
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        super.onFailure(t)
                        showDialog(activity, null, callback)
                    }
                })
        }

        private fun showDialog(activity: Activity, autoCorrect: Int?, callback: () -> Unit) {
            val dialog = DialogHelper.showLayoutDialog(activity, R.layout.derivatives_dialog, false)
            // If no dialog or window is returned, this whole block is skipped, nothing is wired up
            // and the callback is never called.
            dialog?.window?.run {
                val attr = attributes
                attr.width = UIUtil.getScreenHeight(activity) - UIUtil.dpToPx(32f) * 2
                setAttributes(attr)
                // Cancel only dismisses the dialog and does not run the callback.
                dialog.findViewById<View>(R.id.cancel_btn)
                    .setOnSafeClickWithThrottle {
                        dialog.dismiss()
                    }

                val riskTipTextView = dialog.findViewById<TextView>(R.id.risk_tip_tv);
                val spannableStringBuilder = SpannableStringBuilder(ResourceUtils.getString(R.string.read_risk_tip))
                val tips = ResourceUtils.getString(R.string.derivatives_trade_risk_tip)
                val spannableString = SpannableString(tips)
                // Colors the whole tip string before it is appended after the read-risk prefix
                // text.
                spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary)), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(LeadingMarginSpan.Standard(UIUtil.dpToPx(20f), 0), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                spannableStringBuilder.apply {
                    append(spannableString)
                }
                riskTipTextView.setText(spannableStringBuilder)
                // Tapping anywhere in this text opens the risk document in the web view, titled
                // with the same tip string.
                riskTipTextView.setOnSafeClickWithThrottle {
                    CommonWebViewActivity.start(activity, ResourceUtils.getString(R.string.derivatives_trade_risk_tip), UrlConfig.buildApiUrl("/webapp/market/generator.html?key=AGR0161"))
                }

                val tipsTextView = dialog.findViewById<TextView>(R.id.tips_tv)
                val todayNotTipCheckBox = dialog.findViewById<CheckBox>(R.id.today_not_tip_cb)
                // The count-dependent tip appears only when a server count was passed. Otherwise
                // the tip and the checkbox are both hidden, which also prevents the skip-for-today
                // stamp from being written on confirm.
                if (autoCorrect != null) {
                    val prefix = ResourceUtils.getString(R.string.tips_3_prefix)
                    val middle = ResourceUtils.getString(R.string.tips_3_middle)
                    val suffix = ResourceUtils.getString(R.string.tips_3_suffix)
                    val tipsStr = "$prefix$middle$suffix"
                    val tipsBuilder = SpannableStringBuilder(tipsStr)
                    // indexOf finds the first match of middle in the joined string. For example,
                    // prefix "ab" and middle "cd" place the span over indices 2 to 4.
                    val index = tipsStr.indexOf(middle)
                    val span = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val kycUrl = UrlConfig.buildApiUrl("/account/derivative/index.html?langType=%d&isHk=%s#/")
                            val userInfo = SingleManager.getUserInfo()
                            // %d is filled with languageHk and %s with "true".
                            val format = String.format(kycUrl, userInfo.languageHk, "true")
                            CommonWebViewActivity.start(activity, "", format)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // After super applies the default link style, this sets the accent
                            // colour and removes the underline.
                            ds.color = ResourceUtils.getColor(R.color.colorAccent)
                            ds.isUnderlineText = false
                        }
                    }
                    tipsBuilder.setSpan(span, index, index + middle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tipsTextView.text = tipsBuilder
                    // Without LinkMovementMethod the ClickableSpan would not receive taps.
                    tipsTextView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    tipsTextView.visibility = View.GONE
                    todayNotTipCheckBox.visibility = View.GONE
                }


                val confirmTv = dialog.findViewById<TextView>(R.id.confirm_btn)
                confirmTv.setOnSafeClickWithThrottle {
                    dialog.dismiss()
                    // The callback runs before the flags are stored and before the server call.
                    callback()

                    val helper = TradePrefs.helper
                    // Any stored value marks the dialog as confirmed; for hasExtendBit2 users this
                    // key alone suppresses later dialogs.
                    helper.prefs.putString2(helper.userKey("key_show_derivatives_dialog_"), "1")

                    // checkBoxState stays false when the checkbox is hidden, so the server
                    // receives false in that case.
                    var checkBoxState = false
                    //今日不再提醒
                    if (todayNotTipCheckBox.visibility == View.VISIBLE) {
                        checkBoxState = todayNotTipCheckBox.isChecked
                        if (checkBoxState) {
                            helper.prefs.putLong2(helper.userKey("key_today_not_show_"), System.currentTimeMillis())
                        }
                    }

                    // Subscribed with no handlers, so the result of the call is not used here.
                    TradeLoader.get().checkRiskTips(checkBoxState).subscribe()
                }
                val mCheckboxRead = dialog.findViewById<CheckBox>(R.id.read_tip_cb);
                // Confirm is enabled only while the read checkbox is checked; its starting state
                // comes from the layout.
                mCheckboxRead.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> confirmTv.isEnabled = isChecked }
            }
        }

    }
}
