/*
 * Downloads an update APK from a COS bucket into a local update folder, checks it by comparing the
 * file's MD5 with the result's ETag, and reports start, progress, success and failure. Each report
 * goes to the registered UpdateDownloadListener when one is set; otherwise it goes to a single
 * notification, and on success the installer is launched. fetchUpdate is the entry point: on a new
 * version it reuses a cached APK whose package info matches, or clears the folder and downloads
 * again. The CosManager's downloadTask is shared state that download resumes and cancelTask
 * clears. release only drops the listener, so a running transfer goes on reporting through the
 * notification.
 */
package com.fentalor.stock.update

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.fentalor.stock.R
import com.fentalor.stock.module.update.api.CheckUpdateResponse
import com.fentalor.stock.utils.NotificationHelper
import com.fentalor.stock.utils.ResourceUtils
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLDownloadTask
import com.tencent.cos.xml.utils.DigestUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.model.Toggle
import com.yx.basic.util.FileUtils
import com.yx.basic.utils.cos.CosManager
import com.yx.basic.utils.log.AppLog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * 下载更新安装包，通过回调或通知栏展示下载进度与结果
 */
class UpgradeDownloader(ctx: Context) : IUpdateLoader {

    private val TAG = "UpgradeDownLoader"
    private val apkSuffix = ".apk"

    // 通知栏相关属性
    private val channelId = "app_update"
    private val channelName = "更新升级"
    /**
     * One id for every show and cancel call, so progress, failure and finish all replace the same
     * notification.
     */
    private val notificationId = 4660
    private var notificationUtil: NotificationHelper? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * The application context is used to start the installer, which is why buildInstallIntent adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private val context = ctx.applicationContext
    private val updateFolder = File(updateDir)
    /**
     * Binary units: kbSize 1024, mbSize 1048576, gbSize 1073741824; formatSize uses them as range
     * bounds.
     */
    private val kbSize: Long = 1024
    private val mbSize = kbSize * kbSize
    private val gbSize = mbSize * kbSize
    /**
     * Written by fetchUpdate and release, and read from the transfer callbacks and the RxBus
     * filter. While it is null, every report goes to the notification instead.
     */
    @Volatile
    private var callback: UpdateDownloadListener? = null

    /**
     * 缓存安装文件对应的 pendingIntent，用作下载完成通知的点击动作
     */
    private var installPendingIntent: PendingIntent? = null
    /**
     * On each Toggle event with enabled true, and only while no listener is attached, calls
     * download() on the main thread. That resumes the existing task or starts a new one. Errors
     * reaching the subscriber are only printed.
     */
    private val subscription = SingleManager.getRxBus().toObservable(Toggle::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .filter { t: Toggle -> t.enabled && callback == null }
        .subscribe({ download() }) { it.printStackTrace() }
    /**
     * Set by buildApkName in fetchUpdate; download, md5Matches and buildInstallIntent all resolve
     * the file as updateFolder/apkName.
     */
    private var apkName: String? = null
    /**
     * Cleared in notifyDownloadFinished, so a later fetchUpdate with the same version goes through
     * the full cache check again instead of simply resuming.
     */
    var updateInfo: CheckUpdateResponse? = null
        private set

    private val cosManager: CosManager by lazy {
        CosManager(CosManager.getWebStaticBucketName(), "get")
    }

    /**
     * With a listener, the notification is removed and the values are forwarded. Otherwise the
     * notification text is replaced; for example, 5242880 of 20971520 bytes shows "5.0MB/20.0MB
     * (25.0%)".
     */
    private fun updateProgress(progress: Long, max: Long) {
        callback?.let {
            cancelNotification()
            it.onProgress(progress, max)
            return
        }
        notificationUtil!!.showNotification(
            notificationId,
            notificationBuilder!!.setContentText(buildProgressText(progress, max)).build()
        )
    }

    /**
     * Without a listener nothing happens here; the notification keeps the state set by
     * initNotification.
     */
    private fun notifyStart() {
        callback?.let {
            cancelNotification()
            it.onStart()
        }
    }

    /**
     * Cancels the task and drops both listeners while holding the task's lock. Clearing
     * downloadTask makes the next download() start a new transfer rather than resume this one.
     */
    private fun cancelTask() {
        val task = cosManager.downloadTask
        if (task != null) {
            synchronized(task) {
                task.cancel()
                task.setCosXmlProgressListener(null)
                task.setCosXmlResultListener(null)
            }
        }
        cosManager.downloadTask = null
    }

    @Synchronized
    private fun cancelNotification() {
        notificationUtil?.cancelNotification(notificationId)
    }

    /**
     * Hashes the saved file and compares it with the ETag after stripping double quotes. If
     * hashing throws, myMD5 stays null and the check fails.
     */
    private fun md5Matches(md5: String): Boolean {
        var myMD5: String? = null
        try {
            myMD5 = DigestUtils.getMD5(File(updateFolder, apkName).absolutePath)
        } catch (e: CosXmlClientException) {
            AppLog.exception(TAG, e)
        }
        return TextUtils.equals(myMD5, md5.replace("\"", ""))
    }

    /**
     * Resumes a task that is already present. Otherwise it starts a new transfer, which needs
     * updateInfo and apkName to have been set by fetchUpdate.
     */
    private fun download() {
        val task = cosManager.downloadTask
        if (task != null) {
            task.resume()
            return
        }
        val savePath = updateFolder.absolutePath
        val fileName = apkName!!
        cosManager.downloadFile(
            BaseApplication.getInstance(),
            updateInfo!!.filePath ,
            savePath,
            fileName,
            object : CosManager.TransferCallback {
                override fun onStart2() {
                    notifyStart()
                }

                override fun onProgress(progress: Long, max: Long) {
                    updateProgress(progress, max)
                }

                // The download result's ETag is taken as the expected MD5. On a match, the finish
                // report is posted 1000 ms later.
                override fun onSuccess2(result: CosXmlResult) {
                    val tmpMd5 =
                        (result as COSXMLDownloadTask.COSXMLDownloadTaskResult).eTag
                    if (md5Matches(tmpMd5)) {
                        SingleManager.getHandlerTools().postDelayed({
                            notifyDownloadFinished(File(updateFolder, fileName))
                        }, 1000L)
                    } else {
                        // On a mismatch, cancel() stops the task and deletes the folder. The
                        // failure is then reported through onFailure, which adds its own 1000 ms
                        // delay.
                        cancel()
                        onFailure(
                            updateInfo!!.filePath,
                            null,
                            null,
                            "Verify md5 error"
                        )
                    }
                }

                override fun onFailure(
                    url: String,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?,
                    message: String?
                ) {
                    SingleManager.getHandlerTools().postDelayed({
                        notifyDownloadFailed(url, clientException, serviceException, message)
                    }, 1000L)
                }
            })
    }

    private fun buildProgressText(completedSize: Long, totalSize: Long): String {
        val builder = StringBuffer()
        builder.append(formatSize(completedSize))
            .append("/")
            .append(formatSize(totalSize))
            .append(" ")
            .append(formatPercent(completedSize, totalSize))
        return builder.toString()
    }

    /**
     * Takes the last path segment ending in ".apk"; for example, "x/y/app-2.1.apk" gives
     * "app-2.1.apk". If nothing matches or matching throws, it falls back to
     * appName_versionNo.apk.
     */
    private fun buildApkName(): String? {
        try {
            val p = Pattern.compile("[^/]*[.]apk$")
            val m = p.matcher(updateInfo!!.filePath)
            if (m.find()) {
                return m.group(0)
            }
        } catch (t: Exception) {
            AppLog.exception(TAG, t)
        }
        val appName = ResourceUtils.getString(R.string.app_name)
        return appName.toString() + "_" + updateInfo!!.versionNo + apkSuffix
    }

    /**
     * 创建用于安装的 Intent 对象。
     *
     * @return Intent 用于安装的 Intent 对象，创建失败时返回 null。
     */
    private fun buildInstallIntent(): Intent? {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From Android N, the read grant lets the receiving installer open the URI attached
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val uri =
                FileUtils.getUriForFile(File(updateFolder, apkName), BaseApplication.getInstance())
            intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive"
            )
        } catch (t: Throwable) {
            AppLog.exception(TAG, t)
            null
        }
    }

    /**
     * Bytes show as-is ("500.0B"). KB and MB are truncated by integer division first, so 1536
     * gives "1.0KB" and 5.5 MB gives "5.0MB". Negative sizes, and sizes of 1 GB or more, give an
     * empty string.
     */
    fun formatSize(size: Long): String {
        val length: String
        length = if (0 <= size && size < kbSize) {
            (size.toFloat() * 10 / 10.0).toString() + "B"
        } else if (kbSize <= size && size < mbSize) {
            ((size / kbSize).toFloat() * 10 / 10.0).toString() + "KB"
        } else if (mbSize <= size && size < gbSize) {
            ((size / mbSize * 10).toFloat() / 10.0).toString() + "MB"
        } else {
            ""
        }
        return length
    }

    /**
     * A zero total yields "(0.0%)" rather than dividing by zero; 1 of 3 gives "(33.3%)".
     */
    private fun formatPercent(completedSize: Long, totalSize: Long): String {
        val percent =
            if (totalSize != 0L) DecimalFormat("0.0").format((completedSize.toDouble() / totalSize * 100).toDouble()) else "0.0"
        return "($percent%)"
    }

    private fun launchInstaller(launch: Boolean) {
        if (launch) {
            val intent = buildInstallIntent()
            if (intent != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Builds the ongoing notification and its default tap action, which opens the app's launch
     * intent, or an empty Intent when there is none. FLAG_IMMUTABLE is added on Android S and
     * later, where a PendingIntent must state its mutability.
     */
    private fun initNotification() {
        notificationUtil = NotificationHelper(
            channelId,
            channelName
        )
        notificationBuilder = notificationUtil!!.createBuilder()
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        notificationBuilder!!
            .setSmallIcon(if (AppConfig.isReleaseBuild()) R.mipmap.logo else R.mipmap.logo_debug)
            .setTicker("正在下载 " + ResourceUtils.getString(R.string.app_name))
            .setContentTitle("正在下载 " + ResourceUtils.getString(R.string.app_name))
            .setContentText("0MB (0%)")
            .setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setContentIntent(
                PendingIntent.getActivity(
                    BaseApplication.getInstance(),
                    1,
                    BaseApplication.getInstance().packageManager.getLaunchIntentForPackage(
                        BaseApplication.getInstance().packageName
                    ) ?: Intent(),
                    flag
                )
            )
            .build()
    }

    private fun notifyDownloadFailed(
        url: String?,
        clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?,
        message: String?
    ) {
        // A listener receives empty strings in place of null url or message. Without one, the
        // notification shows the failure text, becomes dismissible and plays the default sound.
        callback?.let {
            cancelNotification()
            it.onFailure(url ?: "", clientException, serviceException, message ?: "")
            return
        }
        notificationUtil!!.showNotification(
            notificationId,
            notificationBuilder!!.setContentText(ResourceUtils.getString(R.string.download_fail))
                .setOngoing(false).setDefaults(Notification.DEFAULT_SOUND).build()
        )
    }

    private fun notifyDownloadFinished(file: File) {
        // Cleared before reporting, so the success path always resets the version tracking.
        updateInfo = null
        callback?.let {
            cancelNotification()
            it.onSuccess(file)
            return
        }
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        // Without a listener, tapping the finished notification opens the installer;
        // launchInstaller also opens it right away.
        installPendingIntent =
            PendingIntent.getActivity(context, 1, buildInstallIntent(), flag)
        notificationUtil!!.showNotification(
            notificationId,
            notificationBuilder!!.setContentIntent(installPendingIntent).setOngoing(false)
                .setContentText(ResourceUtils.getString(R.string.download_finish))
                .setDefaults(Notification.DEFAULT_SOUND).build()
        )
        launchInstaller(true)
    }

    override fun fetchUpdate(data: CheckUpdateResponse?, callback: UpdateDownloadListener?) {
        // Null data is ignored. The given callback replaces the current one, and null switches
        // reporting to the notification.
        if (data == null) return
        this.callback = callback
        // A null updateInfo compares as "", so the first call always takes this branch.
        if (!TextUtils.equals(updateInfo?.versionNo ?: "", data.versionNo)) {
            updateInfo = data
            apkName = buildApkName()
            var cacheExit = false
            val pkgInfo =
                FileUtils.getApkPackageInfo(File(updateFolder, apkName).absolutePath, context)
            // A file at the expected path counts as cached only when it parses as this app's
            // package and its versionName equals versionNo.
            if (pkgInfo != null && TextUtils.equals(
                    pkgInfo.packageName,
                    BaseApplication.getInstance().packageName
                )
            ) { // 判定安装包是否有效
                cacheExit = TextUtils.equals(pkgInfo.versionName, updateInfo!!.versionNo)
            }
            if (cacheExit) {
                initNotification()
                notifyDownloadFinished(File(updateFolder, apkName))
            } else {
                // There is no valid cache, so any running task is stopped and old files are
                // removed before a fresh download.
                cancelTask()
                FileUtils.deleteDir(updateFolder.absolutePath)
                initNotification()
                download()
            }
        } else {
            // Same version: resumes the current task, or starts a new one if none is held.
            download()
        }
    }

    /**
     * The transfer is left running; with the listener gone, later reports fall through to the
     * notification.
     */
    @Synchronized
    override fun release() {
        // 注意：这里不要断开连接
        callback = null
        UpdateState.markShown()
    }

    /**
     * Stops the task, deletes everything in the update folder and removes the notification.
     * updateInfo is kept, so a later fetchUpdate with the same version calls download() directly.
     */
    override fun cancel() {
        cancelTask()
        FileUtils.deleteDir(updateFolder.absolutePath)
        cancelNotification()
        UpdateState.markShown()
    }

    companion object {
        /**
         * updateFolder is built from this path when the downloader is constructed.
         */
        val updateDir = AppConfig.appDir.toString() + "/update"
    }
}
