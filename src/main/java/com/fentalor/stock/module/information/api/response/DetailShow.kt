/*
 * Holds one show record: anchor and creator, cover images, stream addresses and parameters,
 * timestamps, status and watcher count. Of the object fields, only create_user is non-null.
 * Numeric fields default to 0 when omitted from the constructor.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class DetailShow(
    var anchor:Anchor?,
    var create_user:CreateUser,
    var anchor_id: Int = 0,
    var app_type: Int = 0,
    var cover_images: CoverImages?,
    var create_time: Long = 0,
    var end_time: Long = 0,
    var detail: String?,
    var id:Long = 0,
    var post_id:Long = 0,
    var predict_show_time: Long =0,
    var push_url: String?,
    var show_stocks_id: String? = "",
    var show_time: Long = 0,
    var show_url: String?,
    var status: Int = 0,
    var stream_id: String?,
    var stream_name: String?,
    var stream_param: String?,
    var title: String?,
    var top_message: String?,
    var quiz_on:Int=0,
    var update_time: Long = 0,
    var watch_user_count:Long =0,
    var share_words: String? = null,

)
