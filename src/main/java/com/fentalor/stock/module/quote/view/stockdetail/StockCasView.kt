/*
 * Displays a price range, a reference price and matching and imbalance figures for a stock. The
 * init block inflates layout_stock_cas into this layout and caches its seven text views. bindQuote
 * then fills them from a QuoteInfo. All text comes from QuoteFormatter; this class only chooses
 * the duration label from the market status.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockCasView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(
    context, attr
) {
    val TAG = "StockCasView"

    private val durationView: TextView
    private val priceView: TextView
    private val referencePriceView: TextView
    private val iepView: TextView // 匹配价格
    private val ievView: TextView // 匹配量
    private val imbQtyView: TextView // 买卖差额量
    private val directionView: TextView // 买卖差额方向

    init {
        // Attaches the layout to this view. The findViewById calls below depend on it, because the
        // non-null view fields must be assigned here.
        LayoutInflater.from(context).inflate(R.layout.layout_stock_cas, this, true)
        durationView = findViewById(R.id.cas_duration)
        priceView = findViewById(R.id.cas_price)
        referencePriceView = findViewById(R.id.price_reference)
        iepView = findViewById(R.id.iep)
        ievView = findViewById(R.id.iev)
        imbQtyView = findViewById(R.id.cas_imb_qty)
        directionView = findViewById(R.id.direction)
    }

    @SuppressLint("SetTextI18n")
    fun bindQuote(quoteInfo: QuoteInfo) {
        // If market_status_info is null, nothing is updated, not even the price fields that do not
        // read the status.
        quoteInfo.market_status_info?.apply {
            // Status 2 selects the pre label and status 6 the after label. Any other status leaves
            // the previous duration text in place.
            when (status) {
                2 -> {
                    durationView.setText(R.string.cas_duration_pre)
                }
                6 -> {
                    durationView.setText(R.string.cas_duration_after)
                }
                else -> {
                }

            }
            // Joins the bounds as "lower-upper". For example, a lower bound of "10.00" and an
            // upper bound of "11.00" give "10.00-11.00".
            priceView.text =
                "${QuoteFormatter.getCasPriceLower(quoteInfo)}-${QuoteFormatter.getCasPriceUpper(quoteInfo)}"
            referencePriceView.text = QuoteFormatter.getReferencePrice(quoteInfo)

            iepView.text = QuoteFormatter.getIep(quoteInfo)
            ievView.text = QuoteFormatter.getIev(quoteInfo)
            imbQtyView.text = QuoteFormatter.getImbQty(quoteInfo)
            directionView.text = QuoteFormatter.getImbDirection(quoteInfo)
        }

    }

}
