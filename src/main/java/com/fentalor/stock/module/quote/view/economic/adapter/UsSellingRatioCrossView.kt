/*
 * Shows one CrossData point for the US selling-ratio chart, inflating cross_us_selling_ratio into
 * this layout. It keeps the economic_* view ids, but setCrossData fills several views with
 * different fields. Holding amount, holding number and selling volume go through formatUnitNumber.
 * The view named openView shows the holding ratio as a percentage. Only close and roc get a text
 * colour, and openView's colour is never set here.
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
import com.yx.basic.util.NumberFormatUtils
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class UsSellingRatioCrossView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr) {

    private val dateView: TextView
    private val holdRatioView: TextView
    private val holdNumView: TextView
    private val changeVolumeView: TextView
    private val openView: TextView
    private val closeView: TextView
    private val rocView: TextView

    init {
        // The layout is attached to this view; the seven lookups below depend on it.
        LayoutInflater.from(context).inflate(R.layout.cross_us_selling_ratio, this, true)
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
        // holdRatioView shows usHoldAmount, and holdNumView shows usHoldNum. All three amount
        // views pass 1 as the second argument and get no unit suffix.
        holdRatioView.text = QuoteFormatter.formatUnitNumber(node.usHoldAmount, 1)
        holdNumView.text = QuoteFormatter.formatUnitNumber(node.usHoldNum, 1)
        changeVolumeView.text = QuoteFormatter.formatUnitNumber(node.sellingVolume, 1)
        // openView holds the holding ratio with 2 decimals and a percent sign, formatted by
        // NumberFormatUtils instead of CrossDataFormatter.
        openView.text = NumberFormatUtils.formatDecimal(2, node.holdRatio) + "%"
        closeView.text = CrossDataFormatter.formatDecimal(node.priceDecimals, node.close)
        // Only close and roc are coloured: close by its difference from preClose, roc by its own
        // value.
        closeView.setTextColor(CommonUtils.getPriceColor(node.close - node.preClose))
        rocView.text = NumberFormatUtils.formatChange(2, node.roc) + "%"
        rocView.setTextColor(CommonUtils.getPriceColor(node.roc))
    }
}
