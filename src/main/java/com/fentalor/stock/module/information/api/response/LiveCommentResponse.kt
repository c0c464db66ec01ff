/*
 * Holds a list of live comments together with a live status and a token, and each comment carries
 * details about its author.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
class LiveCommentResponse {
    var list: List<LiveComment>? = null
    var live_status: Int? = 0
    var token: String? = ""

    /**
     * Because the class is inner, each LiveComment must be created from an enclosing
     * LiveCommentResponse, and each CreatorUser must be created from an enclosing LiveComment.
     */
    @Keep
    inner class LiveComment {
        var comment_type: Int? = null
        var creator_user: CreatorUser? = null
        var comment_id: String? = ""
        var content: String? = ""
        var create_time: String? = ""
        var ext_type: Int? = 0
        var id: String? = ""
        var user_role: Int? = 0

        @Keep
        inner class CreatorUser {
            /**
             * Unlike the comment's own fields, these fields are non-null and default to false,
             * zero or an empty string.
             */
            var auth_user: Boolean = false
            var pro: Int = 0
            var avatar: String = ""
            var nickName: String = ""
            var uid: String = ""
        }
    }
}
