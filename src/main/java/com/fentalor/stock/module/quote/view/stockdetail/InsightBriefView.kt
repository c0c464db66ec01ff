/*
 * Shows a dismissible banner that cycles through a stock's sign rank items in a marquee. The
 * marquee flips every three seconds when there is more than one item. Items reach the marquee
 * through onChanged/updateBriefs, which hand the list to marqueeFactory; that factory builds one
 * row view per item. Taps on blank space or on any marquee item share openInsightDetail, which
 * opens the detail web page or an upgrade dialog. The close button hides the view and stores the
 * choice in settings.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.databinding.ViewStockInsightBriefBinding
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class InsightBriefView(context: Context, attr: AttributeSet
) : SkinCompatConstraintLayout(context, attr),
    Observer<StockInsightBriefResponse?> {
    var viewModel: StockDetailViewModel? = null
    /**
     * Assigned in setupMarquee during init, so it is ready before updateBriefs can run.
     */
    private lateinit var marqueeFactory: MarqueeFactory<View, StockInsightBriefResponse.SignRankListBean>
    private val binding = ViewStockInsightBriefBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.insightBriefTitle.text = ResourceUtils.getString(R.string.insight_brief_title) +" : "
        setupMarquee()
        binding.ivInsightClose.setOnClickListener {
            visibility = GONE
            // Besides hiding the view now, this records under "key_insight_open" that the banner
            // was closed.
            SettingsCache.getSettings().putBoolean("key_insight_open", false)
        }
        // 空白区域点击
        setOnClickListener { openInsightDetail() }
    }

    private fun setupMarquee() {
        // Milliseconds between flips; flipping itself starts only in updateBriefs when the list
        // has two or more items.
        binding.marqueeInsightBrief.flipInterval = 3000
        this.marqueeFactory = object : MarqueeFactory<View, StockInsightBriefResponse.SignRankListBean>(context) {
            override fun generateMarqueeItemView(bean: StockInsightBriefResponse.SignRankListBean?): View {
                // attachToRoot is false because MarqueeView adds the returned row itself.
                val mView = LayoutInflater.from(this@InsightBriefView.context).inflate(R.layout.marquee_insight_brief, binding.marqueeInsightBrief, false)
                // A null bean yields the row with its layout defaults. A layout missing
                // insight_name or insight_desc throws at the !! below.
                if (bean != null) {
                    val mName = mView.findViewById<TextView>(R.id.insight_name)!!
                    mName.text = bean.eventTypeName
                    val mDetail = mView.findViewById<TextView>(R.id.insight_desc)!!
                    mDetail.text = (QuoteDisplayHelper.getInsightDurationText(bean))
                    mDetail.setTextColor(QuoteDisplayHelper.getInsightColor(bean))
                }
                return mView
            }
        }


        val marqueeView = binding.marqueeInsightBrief as MarqueeView<View, StockInsightBriefResponse.SignRankListBean>
        marqueeView.setMarqueeFactory(marqueeFactory)
        // Item taps ignore which item was hit; every item opens the same stock-level detail.
        marqueeView.setOnItemClickListener { _, _, _ -> openInsightDetail() }
    }

    private fun openInsightDetail() {
        val secuId = viewModel?.secuId ?: return
        val userInfo = SingleManager.getUserInfo()
        if (!userInfo.isLoggedIn) {
            LoginActivity.startLogin(context)
            return
        }
        val response = viewModel?.insightBriefData?.value
        // Unlike InsightAnalyzeView, missing data (null response) still opens the web page; only
        // an explicit false flag shows the upgrade dialog.
        if (response == null || response.isJumpH5Flag) {
            val path = String.format("/hqzx/smart/morph.html#/detail/%s", secuId.id)
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(path))
        } else {
            // Requires an Activity context for the dialog; confirming opens the pro account centre
            // page.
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

    override fun onChanged(response: StockInsightBriefResponse?) {
        updateBriefs(response)
    }

    /**
     * Public so callers can push data directly as well as through onChanged.
     */
    fun updateBriefs(response: StockInsightBriefResponse?) {
        if (response == null) {
            return
        }

        // A null response, null list or empty list returns early, keeping the previous items and
        // flipping state.
        response.signRankList?.let { list ->
            if (list.isEmpty()) {
                return
            }
            marqueeFactory.setData(list)
            // A single item is shown statically; for example, two or more items rotate every 3000
            // ms.
            if (list.size > 1) {
                binding.marqueeInsightBrief.startFlipping()
            } else {
                binding.marqueeInsightBrief.stopFlipping()
            }
        }
    }


}
