/*
 * Holds a user id and an FCM token as one request body.
 */
package com.fentalor.stock.module.push.api.request

import androidx.annotation.Keep

@Keep
data class FcmTokeRequestBody(
    val userId :String,
    val fcmToken :String
)
