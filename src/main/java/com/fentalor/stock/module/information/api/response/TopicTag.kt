/*
 * Holds a topic tag's name and tag_addr, and both strings are nullable.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class TopicTag(
    val name: String?,
    val tag_addr: String?
)
