/*
 * Request body for one topic's page; Gson sends these snake_case names as written.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
class CourseTopicDetailRequestBody(
    val page_num: Int,
    val page_size: Int,
    val topic_id: String
)
