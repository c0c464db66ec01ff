package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

/**
 * Several topics at once, given as a list or one by one.
 */
@Keep
class CourseBatchTopicDetailRequestBody(
    val page_num: Int,
    val page_size: Int,
    val topic_ids: List<String>
) {
    constructor(pageNum: Int, pageSize: Int, vararg topicIds: String) : this(pageNum, pageSize, topicIds.toList())
}
