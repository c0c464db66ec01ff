package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

//提交评论的请求
@Keep
data class CommentRequest(
    val content: String,//评论内容
    val ext_type: Int,
    val post_id: String,
    val unique_id: String,//评论的唯一id
    var version: Int = 0
)
