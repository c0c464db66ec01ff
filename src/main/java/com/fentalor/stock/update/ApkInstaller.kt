/*
 * Builds an Intent that opens a file with the Android package-archive MIME type in a new task. Any
 * exception while building it, including getting the URI, is logged and makes the result null, so
 * callers must handle null.
 */
package com.fentalor.stock.update

import android.content.Intent
import android.os.Build
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.FileUtils
import com.yx.basic.utils.log.AppLog
import java.io.File

/**
 * apk安装器
 */
object ApkInstaller {
    /**
     * 获取安装意图
     */
    fun getInstallIntent(file: File): Intent? {
        var intent: Intent? = null
        try {
            intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From Android N on, the app receiving the intent is granted read access to the data
            // URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                FileUtils.getUriForFile(file, BaseApplication.getInstance()),
                "application/vnd.android.package-archive"
            )
        } catch (e: Throwable) {
            AppLog.exception("getInstallIntent", e)
            intent = null
        }
        return intent
    }
}
