/*
 * Contract for acting on an update-check response and dismissing its notice.
 */
package com.fentalor.stock.update

import com.fentalor.stock.module.update.api.CheckUpdateResponse

interface IUpdateHandler {
    fun handleUpdate(response: CheckUpdateResponse?)

    fun dismissNotice()
}
