/*
 * Shows one CrossData point as a row of text fields. The init block inflates cross_economic into
 * this layout and looks up seven TextViews once. setCrossData then writes the date, holding ratio,
 * holding and change amounts, open, close and roc, and colours the last three. Each call
 * overwrites all seven texts, so the view can be reused for any point.
 */
package com.fentalor.stock.module.quote.view.economic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class EconomicCrossView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(context, attr) {

    private val dateView: TextView
    private val holdRatioView: TextView
    private val holdNumView: TextView
    private val changeVolumeView: TextView
    private val openView: TextView
    private val closeView: TextView
    private val rocView: TextView

    init {
        // attachToRoot is true, which places the layout inside this view. The findViewById lookups
        // below depend on this and must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.cross_economic, this, true)
        dateView = findViewById(R.id.economic_date)
        holdRatioView = findViewById(R.id.economic_hold_ratio)
        holdNumView = findViewById(R.id.economic_hold_num)
        changeVolumeView = findViewById(R.id.economic_change_volume)
        openView = findViewById(R.id.economic_open)
        closeView = findViewById(R.id.economic_close)
        rocView = findViewById(R.id.economic_roc)
    }

    fun setCrossData(node: CrossData) {
        dateView.text = CrossDataFormatter.formatDate(node.date)
        // Above 1 the ratio gets 2 decimals; at 1 or below it gets 3. For example, 12.345 is shown
        // with 2 places and 0.0456 with 3, so small ratios get one extra place.
        holdRatioView.text = CrossDataFormatter.formatDecimal(
            if (node.holdRatio > 1) {
                2
            } else {
                3
            }, node.holdRatio
        ) + "%"
        // holdNum is formatted with false as the third argument and changeVolume with true. The
        // stock unit string is appended to both.
        holdNumView.text = QuoteFormatter.formatVolume(node.holdNum, 2, false) +
                ResourceUtils.getString(R.string.stock_unit)
        changeVolumeView.text = QuoteFormatter.formatVolume(node.changeVolume, 2, true) +
                ResourceUtils.getString(R.string.stock_unit)
        openView.text = CrossDataFormatter.formatDecimal(node.priceDecimals, node.open)
        // Open and close are coloured by their difference from preClose; roc is coloured by its
        // own value.
        openView.setTextColor(CommonUtils.getPriceColor(node.open - node.preClose))
        closeView.text = CrossDataFormatter.formatDecimal(node.priceDecimals, node.close)
        closeView.setTextColor(CommonUtils.getPriceColor(node.close - node.preClose))
        rocView.text = NumberFormatUtils.formatChange(2, node.roc) + "%"
        rocView.setTextColor(CommonUtils.getPriceColor(node.roc))
    }
}
