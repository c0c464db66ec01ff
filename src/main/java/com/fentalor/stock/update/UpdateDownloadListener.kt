/*
 * Callbacks for an update download: start, the finished file, progress as a count against max, and
 * failure with a COS client or service exception.
 */
package com.fentalor.stock.update

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import java.io.File

interface UpdateDownloadListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onFailure(
        taskId: String, clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?, errorMsg: String
    )

    fun onProgress(progress: Long, max: Long)
}
