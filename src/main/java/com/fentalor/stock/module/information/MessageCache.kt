/*
 * Keeps one app-wide list that pairs each message with its jump page URL, appended in call order
 * and never removed here.
 */
package com.fentalor.stock.module.information

import com.yx.basic.model.http.api.user.response.MessageResponse

object MessageCache {

    private val entries = mutableListOf<MessageEntry>()

    fun add(
        message: MessageResponse.ResponseMessage,
        jumpPageUrl: String,
    ) {
        entries.add(MessageEntry(message, jumpPageUrl))
    }
}
