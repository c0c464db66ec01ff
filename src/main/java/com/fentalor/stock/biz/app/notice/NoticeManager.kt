package com.fentalor.stock.biz.app.notice

import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.engine.base.BaseResponse

/**
 * Read state of the notices shown in a page's notice bar: a closed notice is marked read at the
 * message center so it is not sent again.
 */
object NoticeManager {
    @JvmStatic
    fun markRead(msgId: Long) {
        UserLoader().markMessage(msgId).subscribe(object : NextObserver<BaseResponse<Any>>() {})
    }
}
