/*
 * Holds an anchor's two ids plus a nullable image URL, nickname and introduction.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class Anchor(
    var anchor_uid:Long,
    var anchor_id:Long,
    var image_url: String?,
    var nick_name:String?,
    var introduce:String?)
