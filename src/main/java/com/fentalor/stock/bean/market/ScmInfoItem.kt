/*
 * Keeps the last ScmResponse passed to setData, and bindView writes both northbound channels into
 * their halves of the card. bindView can run before any data arrives, in which case both channels
 * show "--". The amounts arrive scaled by a power of ten, priceBase, and are divided back before
 * they are formatted.
 */
package com.fentalor.stock.bean.market

import android.view.View
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.response.ScmResponse
import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.util.NumberFormatUtils
import kotlin.math.pow

/**
 * The Stock Connect card of the A-share overview: for the Shanghai and Shenzhen northbound
 * channels the daily quota left and today's net buy.
 */
class ScmInfoItem : MarketItem() {
    private var data: ScmResponse? = null

    fun setData(response: ScmResponse?) {
        data = response
    }

    /** Fills the card's content (layout_content of layout_scm_info). */
    fun bindView(content: View) {
        // Each half is filled independently, so a missing layout or channel affects only its own
        // half.
        bindChannel(content.findViewById(R.id.layout_sh), R.string.sh_shares_all, data?.getChannel("SH_NORTH"))
        bindChannel(content.findViewById(R.id.layout_sz), R.string.sz_shares_all, data?.getChannel("SZ_NORTH"))
    }

    private fun bindChannel(layout: View?, title: Int, channel: ScmResponse.Channel?) {
        if (layout == null) return
        layout.findViewById<TextView>(R.id.tv_title)?.setText(title)
        // With priceBase 2, a balance of 1234500 is formatted as 12345.0; with no data the unit is
        // 10^0 = 1.
        val unit = 10.0.pow(data?.priceBase ?: 0)
        val balance = layout.findViewById<TextView>(R.id.tv_balance)
        val net = layout.findViewById<TextView>(R.id.tv_net)
        if (channel == null) {
            balance?.text = "--"
            net?.text = "--"
            return
        }
        balance?.text = NumberFormatUtils.formatAmount(2, channel.balance / unit, true)
        val flow = channel.netFlow / unit
        // Only a flow above zero gets a "+" prefix; a zero flow gets none.
        net?.text = (if (flow > 0) "+" else "") + NumberFormatUtils.formatAmount(2, flow, true)
        net?.setTextColor(CommonUtils.getPriceColor(flow))
    }
}
