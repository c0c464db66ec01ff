package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep

/**
 * The launch ad kept on the device: the image file it was saved to and where a tap leads.
 */
@Keep
class AdBase(
    val cachePath: String?,
    val jumpType: Int,
    val jumpUrl: String?
)
