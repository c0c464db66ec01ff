/*
 * Describes one live show in a list; unlike in LiveBriefShow, predict_show_time may be null,
 * watch_user_count is an Int, and tag has no default.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class LiveShow(
    var id: Long = 0,
    var anchor_id: Int = 0,
    var predict_show_time: Long? = 0,
    var show_url: String?,
    var status: Int = 0,
    var title: String?,
    var cover_images: CoverImages?,
    var watch_user_count: Int = 0,
    var anchor: Anchor?,
    val tag: TAG
)
