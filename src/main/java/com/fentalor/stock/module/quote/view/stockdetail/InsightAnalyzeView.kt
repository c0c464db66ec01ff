/*
 * Shows a stock's insight summary: a score line, four level bars and a rise/fall count split. It
 * also turns taps into navigation. As an Observer, it redraws only when onChanged hands it a
 * response, which bindSummary copies into the binding's views; it never loads data itself. Tapping
 * the whole view goes through openInsightDetail, which reads the data and secuId from viewModel. A
 * logged-in user then gets either the detail web page or an upgrade dialog that leads to the pro
 * account centre. A throttled tap on the title shows an explanatory tip dialog.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockInsightAnalyzeBinding
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.dialog.CommonDialog
import com.jakewharton.rxbinding4.view.clicks
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import java.util.concurrent.TimeUnit

class InsightAnalyzeView(context: Context, attr: AttributeSet
) : ConstraintLayout(context, attr),
    Observer<StockInsightBriefResponse?> {
    /**
     * Must be set before taps do anything: openInsightDetail returns silently while this is null
     * or has no secuId.
     */
    var viewModel: StockDetailViewModel? = null
    private val binding = ViewStockInsightAnalyzeBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Format string with one %s slot, filled with "--" until a summary arrives and then with the
     * score text.
     */
    private val featureFormat: String = ResourceUtils.getString(R.string.insight_feature)
    init {
        setOnClickListener {
            openInsightDetail(context)
        }
        binding.tvInsightScore.text = String.format(featureFormat, "--")

        val userInfo = SingleManager.getUserInfo()
        // Only a value of 1 gives the rise bar red and the fall bar green; any other value,
        // including unset ones, takes the opposite pairing below.
        if(userInfo.lineColorHk == 1){
            binding.insightNumRise.setBackgroundResource(R.drawable.bg_insight_red_fill)
            binding.insightNumFall.setBackgroundResource(R.drawable.bg_insight_green_fill)
        }else{
            //绿涨红跌
            binding.insightNumRise.setBackgroundResource(R.drawable.bg_insight_green_fill)
            binding.insightNumFall.setBackgroundResource(R.drawable.bg_insight_red_fill)
        }

        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // opens one tip dialog, not two.
        binding.tvInsightTitle.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(InsightTipObserver(context))
    }

    private fun openInsightDetail(context: Context) {
        // Checks run in order: no secuId means nothing happens, then a logged-out user is sent to
        // login before any data is read.
        val secuId = viewModel?.secuId ?: return
        val userInfo = SingleManager.getUserInfo()
        if (!userInfo.isLoggedIn) {
            LoginActivity.startLogin(context)
            return
        }
        val response = viewModel?.insightBriefData?.value
        // A null response falls through to the upgrade dialog here, whereas InsightBriefView sends
        // a null response to the web page.
        if (response != null && response.isJumpH5Flag) {
            val path = String.format("/hqzx/smart/morph.html#/detail/%s", secuId.id)
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(path))
        } else {
            // The cast needs the view to be hosted directly in an Activity context; any other
            // context throws ClassCastException.
            DialogHelper.buildDialog(context as Activity, null, ResourceUtils.getString(R.string.insight_upgrade),
                ResourceUtils.getString(R.string.smart_update), object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        openProAccountCenter()
                    }
                }, ResourceUtils.getString(R.string.cancel), null, true)
        }
    }

    private fun openProAccountCenter() {
        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(String.format("/hqzx/market/pro-account-center.html?source=%s", "XTDC_HK")))
    }

    private fun bindSummary(response: StockInsightBriefResponse?) {
        if (response == null) {
            return
        }
        // A null response or null summaryData leaves whatever was shown before, including the "--"
        // placeholder.
        response.summaryData?.let { summary ->
            // 更新分数
            binding.tvInsightScore.text = String.format(featureFormat, QuoteDisplayHelper.getInsightScoreText(summary))
            // 更新颜色
            val drawables = QuoteDisplayHelper.getInsightBackgroundArray(summary)
            // The array from getInsightBackgroundArray must hold at least four drawable ids, one
            // per level bar, or indexing throws.
            binding.insightLevel1.setBackgroundResource(drawables[0])
            binding.insightLevel2.setBackgroundResource(drawables[1])
            binding.insightLevel3.setBackgroundResource(drawables[2])
            binding.insightLevel4.setBackgroundResource(drawables[3])
            // 更新数值
            (binding.insightNumRise.layoutParams as LinearLayout.LayoutParams).weight = summary.bullishCount.toFloat()
            binding.insightNumRise.text = summary.bullishCount.toString()
            (binding.insightNumFall.layoutParams as LinearLayout.LayoutParams).weight = summary.bearishCount.toFloat()
            binding.insightNumFall.text = summary.bearishCount.toString()
        }
    }

    override fun onChanged(response: StockInsightBriefResponse?) {
        bindSummary(response)
    }

    /**
     * Receives the throttled title taps. It needs an Activity context for CommonDialog, and each
     * tap builds a fresh dialog with the tip text left-aligned.
     */
    private class InsightTipObserver(private val context: Context) : NextObserver<Unit>() {
        override fun onNext(unit: Unit) {
            super.onNext(unit)
            CommonDialog.createBuilder(context as Activity)
                .setMessage(ResourceUtils.getString(R.string.insight_tip))
                .setTitle(null)
                .setMessageGravity(Gravity.START)
                .create()
                .show()
        }
    }


}
