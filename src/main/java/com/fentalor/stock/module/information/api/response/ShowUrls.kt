/*
 * Wraps a non-null list of ShowUrl entries, each carrying one duration.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class ShowUrls(
    val show_url: List<ShowUrl>
)
