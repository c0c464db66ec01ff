/*
 * Builds the follow-price choices for a trade price picker and runs the checks that gate certain
 * trades. The public object forwards every call to one private FollowPriceLogic instance, which
 * reads and writes the object's two flags through its public accessors. The agreement flag links
 * two calls in order. checkBcanAgreement clears it and sets it again only when the user confirms
 * the agreement dialog and is sent to the agreement page. A later checkLoginThen acts only while
 * the flag is set, refetches user info and runs its callback if extend bit 11 is then present.
 * loadSpacTradeStatus stands apart: it fetches SPAC eligibility and shows the dialog for the first
 * failed check.
 */
package com.fentalor.stock.module.trade.follow

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import com.fentalor.stock.R
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils.getString
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseActivity
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

object FollowPrice {

    /**
     * Read by checkBcanAgreement through isFollowPriceEnabled; while it is false, that method
     * skips the agreement dialog and runs its callback at once.
     */
    private var followPriceEnabled = false
    /**
     * Cross-call state, cleared at the start of every checkBcanAgreement and by checkLoginThen
     * when it consumes the flag; the agreement dialog's confirm button sets it, and
     * setAgreementConfirmed lets outside code set it too.
     */
    private var agreementConfirmed = false

    val isFollowPriceEnabled: Boolean get() = followPriceEnabled
    val isAgreementConfirmed: Boolean get() = agreementConfirmed

    /**
     * Public, so callers can set or clear the flag outside the dialog flow; the logic class also
     * writes through this setter.
     */
    fun setAgreementConfirmed(value: Boolean) {
        agreementConfirmed = value
    }

    /**
     * buildPriceItems emits only the three follow kinds, in the order FollowBid1, FollowAsk1,
     * FollowMarket, and never Default.
     */
    enum class PriceType {
        Default,
        FollowMarket,
        FollowBid1,
        FollowAsk1,
    }

    /**
     * One picker row; text holds a title, a space, then the price in a 12dp size span.
     * buildPriceItems always sets isSelected to false, so selection is left to the caller.
     */
    data class PriceTypeItem(
        val type: PriceType,
        val text: SpannedString,
        val isSelected: Boolean,
    )

    /**
     * Returns null, not an empty list, when the stock has no market or the market's quote level
     * rules out follow prices, so callers must handle null as the no-choices result.
     */
    @JvmStatic
    fun getFollowPriceItems(stock: Stock?, quoteInfo: QuoteInfo?): List<PriceTypeItem>? {
        return logic.buildPriceItems(stock, quoteInfo)
    }

    /**
     * Returns the global quotesBmpUpgradePrice setting, or the fallback code string when that
     * setting is null.
     */
    @JvmStatic
    fun getPriceSetting(): String {
        return logic.getDefaultPriceCode()
    }

    /**
     * Runs callback at once unless the market is hk, follow price is enabled and the user lacks
     * extend bit 11. In that case it shows the agreement dialog instead and never calls callback
     * itself.
     */
    @JvmStatic
    fun checkBcanAgreement(activity: Activity, market: String, callback: () -> Unit) {
        logic.checkBcanAgreement(activity, market, callback)
    }

    /**
     * Does nothing unless an agreement dialog was confirmed since the last reset, so it only has
     * an effect after checkBcanAgreement.
     */
    @JvmStatic
    fun checkLoginThen(activity: Activity, callback: () -> Unit) {
        logic.checkLoginThen(activity, callback)
    }

    /**
     * Fetches SPAC trade eligibility and answers only with a dialog; nothing is returned or called
     * back to the caller.
     */
    @JvmStatic
    fun loadSpacTradeStatus(activity: Activity) {
        logic.loadSpacTradeStatus(activity)
    }

    /**
     * Created once with the object and holds no state of its own; all flags live on FollowPrice.
     */
    private val logic = FollowPriceLogic()

    private class FollowPriceLogic {

        fun buildPriceItems(stock: Stock?, quoteInfo: QuoteInfo?): List<PriceTypeItem>? {
            val market = stock?.market
            // A null stock, a null market or an empty market string all return null here, before
            // any user info is read.
            if (market.isNullOrEmpty()) return null
            // Quote level is looked up per market in the cached user info. For example, level 2
            // passes the check below and yields three items, while level 0, 1 or 6 yields null.
            val quoteLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(market)
            // no follow price items for these quote levels
            if (quoteLevel == 0 || quoteLevel == 1 || quoteLevel == 6) {
                return null
            }
            return mutableListOf<PriceTypeItem>().apply {
                // All three items follow one pattern: title, a space, then the price from
                // formatFloat(3). The start index is taken after the space, so the size span
                // covers only the price.
                val bid1 = SpannableStringBuilder()
                bid1.append(getString(R.string.follow_bid_price_title))
                bid1.append(" ")
                val bid1Size = AbsoluteSizeSpan(12, true)
                val bid1Start = bid1.length
                bid1.append(quoteInfo.bidPrice.formatFloat(3))
                // The span runs from the recorded start to the current end. For example, with a
                // 4-character title the space sits at index 4, bid1Start is 5, and the span covers
                // index 5 to the end.
                bid1.setSpan(bid1Size, bid1Start, bid1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // The builder is wrapped in an immutable SpannedString, the type PriceTypeItem
                // requires.
                add(PriceTypeItem(PriceType.FollowBid1, SpannedString(bid1), false))

                val ask1 = SpannableStringBuilder()
                ask1.append(getString(R.string.follow_ask_price_title))
                ask1.append(" ")
                val ask1Size = AbsoluteSizeSpan(12, true)
                val ask1Start = ask1.length
                // The ask item uses the same layout as the bid item, with askPrice in place of
                // bidPrice.
                ask1.append(quoteInfo.askPrice.formatFloat(3))
                ask1.setSpan(ask1Size, ask1Start, ask1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                add(PriceTypeItem(PriceType.FollowAsk1, SpannedString(ask1), false))

                val market1b = SpannableStringBuilder()
                market1b.append(getString(R.string.follow_latest_price_title))
                market1b.append(" ")
                val market1bSize = AbsoluteSizeSpan(12, true)
                val market1bStart = market1b.length
                // The latest price, curPrice, is the item tagged FollowMarket.
                market1b.append(quoteInfo.curPrice.formatFloat(3))
                market1b.setSpan(market1bSize, market1bStart, market1b.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                add(PriceTypeItem(PriceType.FollowMarket, SpannedString(market1b), false))
            }
        }

        // Reads the outer object's flag, so the logic and the public getter always agree.
        fun isFollowPriceEnabled(): Boolean {
            return FollowPrice.isFollowPriceEnabled
        }

        fun getDefaultPriceCode(): String {
            return GlobalSettingManager.get().quotesBmpUpgradePrice ?: "49"
        }

        fun isAgreementConfirmed(): Boolean {
            return FollowPrice.isAgreementConfirmed
        }

        fun setAgreementConfirmed(value: Boolean) {
            FollowPrice.setAgreementConfirmed(value)
        }

        fun checkBcanAgreement(activity: Activity, market: String, callback: () -> Unit) {
            // Cleared first, so an earlier confirmation cannot carry over into a later
            // checkLoginThen; only the confirm button below sets the flag again.
            setAgreementConfirmed(false)
            // Only the hk market with follow price enabled needs the agreement check. For example,
            // market "us" goes straight to callback.
            if ("hk" == market && isFollowPriceEnabled()) {
                val userInfo = SingleManager.getUserInfo()
                // Extend bit 11 on the cached user info lets the callback run at once; without it
                // the dialog is shown and the callback is not run.
                if (!userInfo.hasExtendBit11()) {
                    DialogHelper.buildDialog(
                        activity,
                        "",
                        getString(R.string.bcan_dialog_content),
                        getString(R.string.agree_now),
                        object : DialogHelper.ConfirmListener {
                            override fun onConfirm() {
                                // Set before opening the agreement page so the next checkLoginThen
                                // refetches user info; the original callback is not run from here.
                                setAgreementConfirmed(true)
                                CommonWebViewActivity.start(
                                    activity,
                                    "",
                                    UrlConfig.buildApiUrl("/webapp/template/bcan.html#/"),
                                )
                            }
                        },
                        getString(R.string.cancel), null, false
                    )
                } else callback.invoke()
            } else callback.invoke()
        }

        fun checkLoginThen(activity: Activity, callback: () -> Unit) {
            // Without a pending confirmation this returns without calling callback.
            if (isAgreementConfirmed()) {
                // Cleared before the fetch, so each confirmation is used by one call only,
                // whatever the fetch outcome.
                setAgreementConfirmed(false)
                // The activity is passed as BaseActivity when it is one, otherwise as null. Only
                // onSuccess is overridden here.
                UserUtil.fetchUserInfo((activity as? BaseActivity), object : UserUtil.UserInfoCallback {

                        override fun onSuccess() {
                            // The user info is read again after the refresh, so the bit reflects
                            // the latest fetched state.
                            val userInfo = SingleManager.getUserInfo()
                            if (userInfo.hasExtendBit11()) {
                                callback.invoke()
                            } else {
                                // The bit is still missing, so only an informational dialog is
                                // shown and callback is not run.
                                DialogHelper.showDialogWithThreeTexts(
                                    activity,
                                    "",
                                    getString(R.string.bcan_disagree_dialog_content),
                                    null,
                                    getString(R.string.i_know)
                                )
                            }
                    }
                })
            }
        }

        fun loadSpacTradeStatus(activity: Activity) {
            // userSpacInfo is composed with LoadingTransformer for this activity before
            // subscribing; the success and error handlers below each end in a dialog.
            UserLoader()
                .userSpacInfo
                .compose(LoadingTransformer(activity))
                .subscribe({
                    // Checks run in a fixed order and stop at the first one that fails: noLicensed
                    // false, riskAssessPass false, riskAssessExpired true, riskAssessLv5 false,
                    // answerStatus not 1, piPassed false, piExpired true. Each has its own dialog.
                    it.data.let { data ->
                        if (!data.noLicensed) {
                            // 判断持牌
                            DialogHelper.showDialogWithThreeTexts(
                                activity,
                                "",
                                getString(R.string.not_support_spac_trade),
                                null,
                                getString(R.string.i_know)
                            )
                        } else {
                            // Reached only when noLicensed is true. The three risk-assessment
                            // branches all open the same assessment page and differ only in
                            // message and button text.
                            if (!data.riskAssessPass) {
                                // 判断是否完成风险评估
                                // 未完成弹窗
                                DialogHelper.buildDialog(
                                    activity,
                                    "",
                                    getString(R.string.spac_trade_need_risk_assessment),
                                    getString(R.string.risk_evaluation),
                                    object : DialogHelper.ConfirmListener {
                                        override fun onConfirm() {
                                            CommonWebViewActivity.start(
                                                activity,
                                                "",
                                                UrlConfig.buildApiUrl("/wealth/fund/index.html#/assessment"),
                                            )
                                        }

                                    },
                                    getString(R.string.cancel), null, false
                                )
                            } else {
                                // Reached only when the assessment has passed, so an expired
                                // result is checked after a missing one.
                                if (data.riskAssessExpired) {
                                    // 判断风险评估结果是否过期
                                    // 过期需要重新测评弹窗
                                    DialogHelper.buildDialog(
                                        activity,
                                        "",
                                        getString(R.string.spac_trade_risk_assessment_expired),
                                        getString(R.string.re_risk_assessment),
                                        object : DialogHelper.ConfirmListener {
                                            override fun onConfirm() {
                                                CommonWebViewActivity.start(
                                                    activity,
                                                   "",
                                                    UrlConfig.buildApiUrl("/wealth/fund/index.html#/assessment"),
                                                )
                                            }

                                        },
                                        getString(R.string.cancel), null, false
                                    )

                                } else {
                                    // Reached only for a passed, unexpired assessment; the level
                                    // check comes last of the three.
                                    if (!data.riskAssessLv5) {
                                        // 判断风险评估等级是否满足要求
                                        // 需要提升至最高需要引导【重新风险评估】按钮，点击后跳转至风险评估链接
                                        DialogHelper.buildDialog(
                                            activity,
                                            "",
                                            getString(R.string.spac_trade_need_highest_risk_level),
                                            getString(R.string.re_risk_assessment),
                                            object : DialogHelper.ConfirmListener {
                                                override fun onConfirm() {
                                                    CommonWebViewActivity.start(
                                                        activity,
                                                        "",
                                                        UrlConfig.buildApiUrl("/wealth/fund/index.html#/assessment"),
                                                    )
                                                }

                                            },
                                            getString(R.string.cancel), null, false
                                        )
                                    } else {

                                        // Only answerStatus exactly 1 passes. For example, 0 or 2
                                        // both show the test dialog, which links to the spac route
                                        // of the professional-investor page.
                                        if (data.answerStatus != 1) {
                                            // 判断适当性测试是否不是全部答对
                                            // 点击【适当性测试】按钮跳转
                                            DialogHelper.buildDialog(
                                                activity,
                                                "",
                                                getString(R.string.spac_trade_need_test),
                                                getString(R.string.suitability_assessment),
                                                object : DialogHelper.ConfirmListener {
                                                    override fun onConfirm() {
                                                        CommonWebViewActivity.start(
                                                            activity,
                                                            "",
                                                            UrlConfig.buildApiUrl("/webapp/professional-investor/profession.html#/spac"),
                                                        )
                                                    }

                                                },
                                                getString(R.string.cancel), null, false
                                            )
                                        } else {
                                            // Both PI branches open the same certification page at
                                            // its root route, unlike the test branch above, which
                                            // uses the spac route.
                                            if (!data.piPassed) {
                                                // 判断专业资格认证是否未认证
                                                // 点击【PI认证】按钮跳转
                                                DialogHelper.buildDialog(
                                                    activity,
                                                    "",
                                                    getString(R.string.spac_trade_need_pi),
                                                    getString(R.string.pi_certification),
                                                    object : DialogHelper.ConfirmListener {
                                                        override fun onConfirm() {
                                                            CommonWebViewActivity.start(
                                                                activity,
                                                                "",
                                                                UrlConfig.buildApiUrl("/webapp/professional-investor/profession.html#/"),
                                                            )
                                                        }

                                                    },
                                                    getString(R.string.cancel), null, false
                                                )
                                            } else {
                                                // Reached only when piPassed is true, so an expiry
                                                // matters only for a certification that has passed.
                                                if (data.piExpired) {
                                                    // 判断专业资格认证是否过期
                                                    // 重新进行专业资格认证，跳转
                                                    DialogHelper.buildDialog(
                                                        activity,
                                                        "",
                                                        getString(R.string.spac_trade_pi_expired),
                                                        getString(R.string.re_pi_certification),
                                                        object : DialogHelper.ConfirmListener {
                                                            override fun onConfirm() {
                                                                CommonWebViewActivity.start(
                                                                    activity,
                                                                    "",
                                                                    UrlConfig.buildApiUrl("/webapp/professional-investor/profession.html#/"),
                                                                )
                                                            }

                                                        },
                                                        getString(R.string.cancel), null, false
                                                    )
                                                } else {
                                                    // Reached when every check passes, and it shows the
                                                    // same not-supported text used for unlicensed users
                                                    // and for request errors.
                                                    DialogHelper.showDialogWithThreeTexts(
                                                        activity,
                                                        "",
                                                        getString(R.string.not_support_spac_trade),
                                                        null,
                                                        getString(R.string.i_know)
                                                    )
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }) {
                    // Error handler: any failed request shows the not-supported dialog, the same
                    // one shown for an ineligible account.
                    DialogHelper.showDialogWithThreeTexts(
                        activity,
                        "",
                        getString(R.string.not_support_spac_trade),
                        null,
                        getString(R.string.i_know)
                    )
                }
        }
    }
}
