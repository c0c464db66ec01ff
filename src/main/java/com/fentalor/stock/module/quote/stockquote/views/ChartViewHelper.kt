package com.fentalor.stock.module.quote.stockquote.views

import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.constant.GreyType

/**
 * Styles the quote sections for the market they show: the grey market (greyType 2) gets its own
 * background, any other type the plain one.
 */
object ChartViewHelper {
    @JvmStatic
    fun applyChartStyle(view: View, @GreyType greyType: Int) {
        if (greyType == 2) {
            view.setBackgroundColor(ResourceUtils.getColor(R.color.grey_market_bg))
        } else {
            view.background = null
        }
    }
}
