/*
 * Pairs one message with its jump page URL, both kept private.
 */
package com.fentalor.stock.module.information

import com.yx.basic.model.http.api.user.response.MessageResponse

class MessageEntry(
    private val message: MessageResponse.ResponseMessage,
    private val jumpPageUrl: String
)
