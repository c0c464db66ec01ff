/*
 * Plain class, not a data class, holding a mutable msg_id that starts empty.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
class CreateLiveResponse {
    var msg_id: String = ""
}
