/*
 * Shows one CrossData point for the selling-ratio chart. It has the same seven-view structure and
 * economic_* ids as EconomicCrossView, but inflates cross_selling_ratio. setCrossData fills the
 * hold-number and change views from the selling-volume fields rather than holding fields, and
 * always gives the ratio 2 decimals. Each call overwrites all seven texts, and open, close and roc
 * are coloured against preClose or by their own sign.
 */
package com.fentalor.stock.module.quote.view.economic.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.view.economic.CrossData
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class SellingRatioCrossView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(context, attr) {

    private val dateView: TextView
    private val holdRatioView: TextView
    private val holdNumView: TextView
    private val changeVolumeView: TextView
    private val openView: TextView
    private val closeView: TextView
    private val rocView: TextView

    init {
        // The layout is attached to this view, so the lookups that follow must run after it.
        LayoutInflater.from(context).inflate(R.layout.cross_selling_ratio, this, true)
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
        // The ratio always gets 2 decimals here, unlike EconomicCrossView, which uses 3 at ratios
        // of 1 or below.
        holdRatioView.text = CrossDataFormatter.formatDecimal(2, node.holdRatio) + "%"
        // Despite its name, holdNumView shows sellingVolume. The stock unit string is appended.
        holdNumView.text =
            QuoteFormatter.formatVolume(node.sellingVolume, 2, false) + ResourceUtils.getString(R.string.stock_unit)
        // sellingVolumeChange is formatted with false as the third argument, while
        // EconomicCrossView passes true for its change volume.
        changeVolumeView.text = QuoteFormatter.formatVolume(
            node.sellingVolumeChange,
            2,
            false
        ) + ResourceUtils.getString(R.string.stock_unit)
        openView.text = CrossDataFormatter.formatDecimal(node.priceDecimals, node.open)
        // Colour comes from the gap between each price and preClose; roc below is coloured by its
        // own value.
        openView.setTextColor(CommonUtils.getPriceColor(node.open - node.preClose))
        closeView.text = CrossDataFormatter.formatDecimal(node.priceDecimals, node.close)
        closeView.setTextColor(CommonUtils.getPriceColor(node.close - node.preClose))
        rocView.text = NumberFormatUtils.formatChange(2, node.roc) + "%"
        rocView.setTextColor(CommonUtils.getPriceColor(node.roc))
    }
}
