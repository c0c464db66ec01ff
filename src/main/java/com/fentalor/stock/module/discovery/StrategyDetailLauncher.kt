package com.fentalor.stock.module.discovery

import android.content.Context
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.UrlConfig

object StrategyDetailLauncher {
/**
 * Open strategy detail web page.
 * URL format:
 * - Short strategy (type 2, 3): /webapp/stock-king/strategy.html#/short/detail/{id}/{strategyType}
 * - Any other type: /webapp/stock-king/strategy.html#/long/detail/{id}/{strategyType}
 *
 * @param context Context for starting activity
 * @param type Strategy type (2,3=short, otherwise long)
 * @param id Strategy ID
 * @param strategyType Strategy type for detail page
 * @param strategyName Strategy name
 * @param source Not used when opening the page
 */
fun openStrategyDetail(
    context: Context,
    type: Int,
    id: Int,
    strategyType: Int,
    strategyName: String,
    source: String? = null
) {
    // Only 2 and 3 take the short route. Type 1 and every other value produce the same long path.
    val urlFormat = when (type) {
        2, 3 -> "/webapp/stock-king/strategy.html#/short/detail/%d/%d"
        1 -> "/webapp/stock-king/strategy.html#/long/detail/%d/%d"
        // 其他类型使用长线策略格式
        else -> "/webapp/stock-king/strategy.html#/long/detail/%d/%d"
    }

    // id fills the first %d and strategyType the second. Formatting uses the default locale.
    val url = String.format(urlFormat, id, strategyType)

    // The page title is passed as an empty string.
    CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(url))
}
}
