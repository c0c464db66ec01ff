/*
 * Resolves the currency name shown for a stock. The name that CurrencyCodes gives for the stock's
 * info currency is used first; otherwise the market picks US dollar, CNY or HK dollar.
 */
package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyCodes
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.Stock

/**
 * Helper function for stock currency.
 */
internal object StockCurrencyHelper {
    /**
     * Get the currency unit of the given [stock].
     */
    fun getCurrencyUnit(stock: Stock?): String {
        if (stock == null) {
            return ""
        }
        val currencyFromApi = stock.info?.let { info ->
            CurrencyCodes.getCurrencyName(info.currency)
        }
        // Stocks that are neither US nor HS get HK dollar; the outer elvis turns a null resource
        // string into an empty one.
        return (currencyFromApi
            ?: if (stock.isUSStock) {
                ResourceUtils.getString(R.string.us_dollar)
            } else if (stock.isHSStock) {
                ResourceUtils.getString(R.string.stock_unit_cny)
            } else {
                ResourceUtils.getString(R.string.hk_dollar)
            }) ?: ""
    }
}
