/*
 * Mutable query settings: live show id, limit 20 by default, a live-user-only flag, direction,
 * user ids and a nullable token.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
class LiveQueryCommentRequest {
    var liveshow_id = ""
    var limit = 20
    var live_user_only = false
    var direction = 0
    var live_user_uid = ""
    var live_user_auth_uid = ""
    var query_token: String? = null
}
