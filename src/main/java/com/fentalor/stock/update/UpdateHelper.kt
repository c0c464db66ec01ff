/*
 * Singleton that routes between an update checker, a response handler and a download loader, all
 * set through setup before use. Checks are skipped with an error log when SafetyUtil reports the
 * certificate invalid. The default checker calls UpdateLoader and passes successful data to
 * handleResponse, which records that a response arrived so checkUpdateIfNeeded stops checking.
 * isDialogShown and isNoticeEnabled are shared with the handler.
 */
package com.fentalor.stock.update

import com.fentalor.stock.R
import com.fentalor.stock.module.update.api.CheckUpdateResponse
import com.fentalor.stock.module.update.api.UpdateLoader
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.RetryWithDelay
import com.yx.basic.common.AppConfig
import com.yx.basic.util.SafetyUtil
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 更新助手
 */
class UpdateHelper private constructor() {
    private var checker: UpdateChecker? = null
    private var handler: IUpdateHandler? = null
    private var loader: IUpdateLoader? = null

    /**
     * Set on the first delivered response, even a null one, and never reset.
     */
    private var hasResponse = false
    var isDialogShown = false
    var isNoticeEnabled = false

    /**
     * Evaluated once, so a failed result holds for the whole process.
     */
    private val isCertificateValid: Boolean by lazy { SafetyUtil.isSafe() }

    /**
     * 取消
     */
    fun cancelUpdate() {
        loader?.cancel()
    }

    /**
     * 开始检查更新
     */
    fun startCheckUpdate() {
        // Unlike checkUpdateIfNeeded, this checks again even after a response has arrived.
        if (isCertificateValid) {
            checker?.checkUpdate()
        } else {
            AppLog.error(TAG, ResourceUtils.getString(R.string.invalid_certificate))
        }
    }

    /**
     * 加载更新
     */
    fun loadUpdate(
        response: CheckUpdateResponse?,
        listener: UpdateDownloadListener?
    ) {
        // Without a loader the request is only logged and the listener gets no callback.
        loader?.let {
            it.fetchUpdate(response, listener)
        } ?: AppLog.error(TAG, "IUpdateLoader can't be null")
    }

    /**
     * 处理后台返回的数据
     */
    fun handleResponse(response: CheckUpdateResponse?) {
        hasResponse = true
        handler?.let {
            it.handleUpdate(response)
        } ?: AppLog.error(TAG, "IUpdateHandler can't be null")
    }

    /**
     * 如果需要的话，检查更新
     */
    fun checkUpdateIfNeeded(checkUpdate: Boolean) {
        if (checkUpdate) {
            if (isCertificateValid) {
                if (!hasResponse) checker?.checkUpdate()
            } else {
                AppLog.error(TAG, ResourceUtils.getString(R.string.invalid_certificate))
            }
        }
    }

    /**
     * 解除弹窗提示
     */
    fun dismissNotice() {
        handler?.dismissNotice()
    }

    private fun createChecker(): UpdateChecker = CheckUpdateChecker()

    private class CheckUpdateChecker : UpdateChecker {
        private var disposable: Disposable? = null

        override fun checkUpdate() {
            // Disposing the previous request keeps at most one check in flight per checker.
            disposable?.dispose()
            disposable = UpdateLoader().checkAppUpdate(AppConfig.getChannel())
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribe(
                    {
                        if (it.isSuccess) {
                            instance.handleResponse(it.data)
                        } else {
                            // A failed result is only logged, so hasResponse stays false and
                            // checkUpdateIfNeeded may check again.
                            AppLog.error(TAG, it.msg)
                        }
                    }
                ) {
                    it.printStackTrace()
                    AppLog.error(TAG, it.message)
                }
        }
    }

    /**
     * Replaces all three collaborators, null included, and returns this for chaining.
     */
    fun setup(checker: UpdateChecker?, handler: IUpdateHandler?, loader: IUpdateLoader?): UpdateHelper {
        this.checker = checker
        this.handler = handler
        this.loader = loader
        return this
    }

    fun setupWithDefaultChecker(handler: IUpdateHandler?, loader: IUpdateLoader?): UpdateHelper {
        return setup(createChecker(), handler, loader)
    }

    fun releaseLoader(){
        loader?.release()
    }

    companion object {
        private const val TAG = "UpdateHelper"

        /**
         * 获取单例
         */
        @JvmStatic
        val instance: UpdateHelper by lazy { UpdateHelper() }
    }
}
