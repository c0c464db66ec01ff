/*
 * Mutable request body holding a live show id and message type, set after construction.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
class LiveCreateCommentRequest {
    var liveshow_id = ""
    var msg_type = 0
}
