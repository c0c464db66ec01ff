/*
 * Mutable like request built empty, then filled field by field; defaults are 0, empty strings or
 * null.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
class CommonLikeRequest {
    var user_id: Long? = 0

    var target_uid: String? = ""

    var post_id: String? = ""

    var post_type: Int? = null

    var direction: Int? = 0

    var content_type: Int? = null

    var content: String? = ""

    var needPush: Boolean? = null

    var common: InnerCommon? = null

    /**
     * Being inner, it can only be created through an existing CommonLikeRequest instance.
     */
    @Keep
    inner class InnerCommon {
        var bizId: String? = null
        var bizPreFix: String = "like"
    }
}
