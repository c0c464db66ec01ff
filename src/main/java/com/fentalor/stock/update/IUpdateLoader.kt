/*
 * Contract for downloading the update a response describes, reporting to a listener.
 */
package com.fentalor.stock.update

import com.fentalor.stock.module.update.api.CheckUpdateResponse

interface IUpdateLoader {
    /**
     * 获取更新
     */
    fun fetchUpdate(
        response: CheckUpdateResponse?,
        listener: UpdateDownloadListener?
    )

    fun release()

    /**
     * 取消
     */
    fun cancel()
}
