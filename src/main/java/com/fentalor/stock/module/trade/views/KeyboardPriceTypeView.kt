/*
 * Row of bid, ask and latest price buttons, hidden until setData receives a non-empty list.
 * Positions 0, 1 and 2 of the list feed the three texts, and a tap sends the item at that position
 * to the callback; a missing position leaves its text empty and its tap ignored.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentalor.stock.R
import com.fentalor.stock.module.trade.follow.FollowPrice
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.util.UIUtil

class KeyboardPriceTypeView(
    context: Context,
    val callback: (FollowPrice.PriceTypeItem) -> Unit
) : ConstraintLayout(context) {

    private val bidTv by lazy { findViewById<TextView>(R.id.bid_tv) }
    private val askTv by lazy { findViewById<TextView>(R.id.ask_tv) }
    private val latestTv by lazy { findViewById<TextView>(R.id.latest_tv) }
    /**
     * Null until the first non-empty setData, so taps before then do nothing.
     */
    private var priceTypes: List<FollowPrice.PriceTypeItem>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.keyboard_price_type, this, true)
        visibility = View.GONE
        val padding = UIUtil.dpToPx(12F)
        setPadding(padding, padding, padding, padding)
        background = ResourceUtils.getDrawable(R.color.colorForeground_light)

        bidTv.setOnSafeClickWithThrottle {
            priceTypes?.getOrNull(0)?.let { callback(it) }
        }

        askTv.setOnSafeClickWithThrottle {
            priceTypes?.getOrNull(1)?.let { callback(it) }
        }

        latestTv.setOnSafeClickWithThrottle {
            priceTypes?.getOrNull(2)?.let { callback(it) }
        }
    }

    fun setData(priceTypes: List<FollowPrice.PriceTypeItem>?) {
        // A null or empty list only hides the view; the previously stored list is kept.
        if (priceTypes == null || priceTypes.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // With a two-item list, latestTv gets null text and its tap finds no item at index 2.
        bidTv.text = priceTypes.getOrNull(0)?.text
        askTv.text = priceTypes.getOrNull(1)?.text
        latestTv.text = priceTypes.getOrNull(2)?.text
        this.priceTypes = priceTypes
    }

}
