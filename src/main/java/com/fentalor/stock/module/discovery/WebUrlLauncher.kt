package com.fentalor.stock.module.discovery

import android.content.Context
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.UrlConfig

object WebUrlLauncher {
/**
 * Open web URL with formatted path parameters.
 * @param context Context for starting activity
 * @param url Format string with two %d placeholders
 * @param first First value inserted into the format
 * @param second Second value inserted into the format
 */
fun openFormattedUrl(
    context: Context,
    url: String,
    first: Int,
    second: Int
) {
    // url needs two integer placeholders; a missing argument throws at format time. Digits follow
    // the default locale.
    val path = String.format(url, first, second)
    CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl(path))
}
}
