/*
 * Process-wide flag that the update check finished; markShown sets it and posts
 * UpdateCheckFinishedEvent, while setShown changes it without posting.
 */
package com.fentalor.stock.update

import com.fentalor.stock.bean.event.UpdateCheckFinishedEvent
import com.yx.basic.common.SingleManager

object UpdateState {
    private var shown = false

    fun isShown(): Boolean {
        return shown
    }

    fun markShown() {
        shown = true
        SingleManager.getRxBus().post(UpdateCheckFinishedEvent())
    }

    fun setShown(shown: Boolean) {
        UpdateState.shown = shown
    }
}
