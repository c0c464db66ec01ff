/*
 * Wraps a reassignable, nullable list of Topic entries for the topic home.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class TopicHomeResponse(
    var topic_list: List<Topic>?
)
