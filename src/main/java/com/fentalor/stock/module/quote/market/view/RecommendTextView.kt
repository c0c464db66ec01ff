/*
 * Shows a recommended new stock as one line of text in the form name(code.MARKET) and opens its
 * subscription web page when clicked. setData stores the item in recommend, and the click listener
 * set up in init reads that field at click time. A click while recommend is null does nothing.
 */
package com.fentalor.stock.module.quote.market.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.bean.RecommendNewStock
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.AutoSizeTextView
import com.yx.basic.common.UrlConfig
import java.util.Locale

@SuppressLint("RestrictedApi")
class RecommendTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AutoSizeTextView(context, attrs, defStyleAttr) {
    init {
        // Text auto-sizes from 8sp to 12sp in 1sp steps, so with setLines(1) a long name shrinks
        // to fit instead of wrapping.
        setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_SP)
        setPadding(DensityUtils.dpToPx(13f), 0, 0, 0)
        setTextColor(ResourceUtils.getColor(R.color.colorAccent))
        gravity = Gravity.CENTER_VERTICAL
        setLines(1)
        setOnSafeClickWithThrottle {
            recommend?.let {
                // For type 0 the URL carries exchangeId as exchangeType and secuCode as stockCode,
                // with ipoId left empty. Every other type passes stockCode as ipoId.
                if (it.type == 0) {
                    CommonWebViewActivity.start(
                        context,
                        "",
                        UrlConfig.buildApiUrl(
                            String.format(
                                "/webapp/ecm/index.html#/subscription-information?exchangeType=%s&ipoId=%s&stockCode=%s",
                                "${it.exchangeId}",
                                "",
                                it.secuCode
                            )
                        )
                    )
                } else {
                    CommonWebViewActivity.start(
                        context,
                        "",
                        UrlConfig.buildApiUrl(
                            "/webapp/ecm/index.html#/subscription-information?ipoId=" + it.stockCode
                        )
                    )
                }
            }
        }
    }

    var recommend: RecommendNewStock? = null

    fun setData(data: RecommendNewStock?) {
        this.recommend = data
        // Passing null clears recommend, so clicks stop working, but the text from the previous
        // item stays on screen.
        data?.let {
            val companyName = it.companyName
            val secuCode = it.secuCode
            val exchangeId = it.exchangeId
            // The market suffix is the code returned for exchangeId, upper-cased using the default
            // locale.
            val marketCodeByIndex =
                TradeDisplayUtils.getMarketCode(exchangeId).uppercase(Locale.getDefault())
            text = "$companyName($secuCode.$marketCodeByIndex)"
        }
    }

}
