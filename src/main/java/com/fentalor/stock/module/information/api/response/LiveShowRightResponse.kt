/*
 * Carries two rights, user_right and quiz_right, and each is a nullable UserRight.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class LiveShowRightResponse(
    val user_right: UserRight?,
    val quiz_right: UserRight?
)
