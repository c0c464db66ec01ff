/*
 * Confirm handler for the delay-tip dialog. On confirm it opens the web view activity with an
 * empty string and the quotes page URL, with the market fixed to US.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.UrlConfig

internal class TransactionTipListener(private val context: Context) : DialogHelper.ConfirmListener{
    override fun onConfirm() {
        CommonWebViewActivity.start(
            context,
            "",
            UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index")+"?market=us"
        )
    }
}
