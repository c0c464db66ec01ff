/*
 * Decides how to show an update-check response from its updateMode. Mode 1 launches the dialog
 * every time, mode 2 launches it through a per-version throttle, and mode 3 only toggles a badge
 * notice. The throttle and notice records are Gson JSON under two preference keys, and
 * UpdateHelper's isDialogShown and isNoticeEnabled flags are set here. Mode 3, a throttled mode 2
 * and an absent update call UpdateState.markShown. A dialog launch keeps one retry subscription on
 * UpdateDialogActivity that relaunches while the dialog is not visible.
 */
package com.fentalor.stock.update

import android.content.Context
import android.text.TextUtils
import com.fentalor.stock.badge2.BadgeManager
import com.fentalor.stock.module.update.api.CheckUpdateResponse
import com.fentalor.stock.module.update.view.UpdateDialogActivity
import com.yx.basic.base.BaseApplication
import com.yx.basic.common.SingleManager
import com.yx.basic.model.Flags
import com.yx.basic.util.SharedPrefsHolder
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * 更新处理器
 */
class UpdateHandlerImpl(ctx: Context) : IUpdateHandler {
    /**
     * The application context is kept, so the handler never holds on to a caller's Activity.
     */
    private val context: Context = ctx.applicationContext

    override fun handleUpdate(response: CheckUpdateResponse?) {
        // A null response is ignored, so UpdateState is not marked.
        response ?: return
        if (response.update) {
            when (response.updateMode) {
                // Mode 1 skips the throttle record and does not mark UpdateState.
                1 -> showUpdateDialog(response, UpdateDialogActivity.PAGE_MODE_TIP, UpdateDialogActivity::launch)
                2 -> {
                    // Set before the throttle check, so it is true even when the dialog is
                    // suppressed.
                    UpdateHelper.instance.isDialogShown = true
                    if (shouldShowUpdate(response)) {
                        showUpdateDialog(
                            response,
                            UpdateDialogActivity.PAGE_MODE_TIP,
                            UpdateDialogActivity::launch
                        )
                    } else {
                        UpdateState.markShown()
                    }
                }

                3 -> {
                    UpdateHelper.instance.isDialogShown = true
                    UpdateHelper.instance.isNoticeEnabled = shouldShowNotice(response)
                    if (UpdateHelper.instance.isNoticeEnabled) {
                        BadgeManager.getInstance().refreshBadge(BADGE_UPDATE)
                    }
                    UpdateState.markShown()
                }
            }
        } else {
            // No update available still counts as a finished check.
            UpdateState.markShown()
        }
    }

    /**
     * Stores the current notice version as hidden, so shouldShowNotice returns false for it on
     * later checks; does nothing unless the notice is enabled.
     */
    override fun dismissNotice() {
        if (UpdateHelper.instance.isNoticeEnabled) {
            val noticeJson = SharedPrefsHolder.getSharedPrefs().getString(UPDATE_NOTICE)
            if (!TextUtils.isEmpty(noticeJson)) {
                val basic = SingleManager.getGson().fromJson(noticeJson, UpdateNotice::class.java)
                SharedPrefsHolder.getSharedPrefs().putString(
                    UPDATE_NOTICE,
                    SingleManager.getGson().toJson(UpdateNotice(basic.mVersionNo, false))
                )
            }
            UpdateHelper.instance.isNoticeEnabled = false
        }
    }

    /**
     * Mode-2 throttle. The first response for a version stores count 1 and shows. Later ones show
     * only if at least response.seconds have passed since the stored time and the stored count is
     * below response.times, and each showing rewrites the record.
     */
    private fun shouldShowUpdate(response: CheckUpdateResponse): Boolean {
        var shouldShow = true
        val infoJson = SharedPrefsHolder.getSharedPrefs().getString(UPDATE_INFO)
        if (!TextUtils.isEmpty(infoJson)) {
            val info = SingleManager.getGson().fromJson(infoJson, UpdateInfo::class.java)
            if (TextUtils.equals(info.mVersionNo, response.versionNo)) {
                // E.g. stored (v, 1, 1000), response systemTime 4600, seconds 3600, times 3: 3600
                // >= 3600 and 3 > 1, so it shows and saves (v, 2, 4600).
                if (response.systemTime - info.mPreTimes >= response.seconds && response.times > info.mTimes) {
                    SharedPrefsHolder.getSharedPrefs().putString(
                        UPDATE_INFO,
                        SingleManager.getGson().toJson(
                            UpdateInfo(
                                response.versionNo,
                                info.mTimes + 1,
                                response.systemTime
                            )
                        )
                    )
                } else {
                    // The record is left as is, so the interval keeps counting from the last
                    // showing.
                    shouldShow = false
                }
            } else {
                // A different version restarts the count at 1 and shows.
                SharedPrefsHolder.getSharedPrefs().putString(
                    UPDATE_INFO,
                    SingleManager.getGson().toJson(
                        UpdateInfo(
                            response.versionNo,
                            1,
                            response.systemTime
                        )
                    )
                )
            }
        } else {
            SharedPrefsHolder.getSharedPrefs().putString(
                UPDATE_INFO,
                SingleManager.getGson().toJson(UpdateInfo(response.versionNo, 1, response.systemTime))
            )
        }
        return shouldShow
    }

    /**
     * Disposes any earlier retry subscription first, so one retry runs at a time. The shower
     * parameter is used only for the first launch; retries always use
     * UpdateDialogActivity::launch.
     */
    private fun showUpdateDialog(
        response: CheckUpdateResponse,
        mode: Int,
        shower: (Context, CheckUpdateResponse, Int) -> Unit
    ) {
        UpdateDialogActivity.downloadSubscription?.dispose()
        if (BaseApplication.isAppForeground()) {
            shower(context, response, mode)
            // 2 秒后弹窗仍未显示则重新弹出
            UpdateDialogActivity.downloadSubscription =
                Observable.interval(2, TimeUnit.SECONDS).subscribe {
                    // A tick while not visible recurses, which disposes this interval and starts a
                    // new one after a fresh launch.
                    if (!UpdateDialogActivity.visible) {
                        showUpdateDialog(response, mode, UpdateDialogActivity::launch)
                    }
                }
        } else {
            // 应用不在前台时，等收到应用状态事件再弹出
            UpdateDialogActivity.downloadSubscription =
                SingleManager.getRxBus()
                    .toObservable(Flags::class.java)
                    .subscribe { appLifecycleStatusEvent ->
                        if (appLifecycleStatusEvent.secondary) {
                            // Recursing replaces this subscription: it launches if the app is now
                            // in the foreground, otherwise it waits again.
                            showUpdateDialog(response, mode, UpdateDialogActivity::launch)
                        }
                    }
        }
    }

    /**
     * For the stored version, returns its stored flag; otherwise stores this version as shown and
     * returns true, so a new version always re-enables the notice.
     */
    private fun shouldShowNotice(response: CheckUpdateResponse): Boolean {
        var shouldShow = true
        val noticeJson = SharedPrefsHolder.getSharedPrefs().getString(UPDATE_NOTICE)
        if (!TextUtils.isEmpty(noticeJson)) {
            val notice = SingleManager.getGson().fromJson(noticeJson, UpdateNotice::class.java)
            if (TextUtils.equals(response.versionNo, notice.mVersionNo)) {
                shouldShow = notice.mIsShow
            } else {
                SharedPrefsHolder.getSharedPrefs().putString(
                    UPDATE_NOTICE,
                    SingleManager.getGson().toJson(UpdateNotice(response.versionNo, true))
                )
            }
        } else {
            SharedPrefsHolder.getSharedPrefs().putString(
                UPDATE_NOTICE,
                SingleManager.getGson().toJson(UpdateNotice(response.versionNo, true))
            )
        }
        return shouldShow
    }

    /**
     * Throttle record: version, times shown and systemTime of the last showing.
     */
    data class UpdateInfo(
        val mVersionNo: String,
        val mTimes: Int,
        val mPreTimes: Long
    )

    /**
     * Whether the notice for a version may still be shown.
     */
    data class UpdateNotice(
        val mVersionNo: String,
        val mIsShow: Boolean
    )

    companion object {
        private const val UPDATE_INFO = "update_info"
        private const val UPDATE_NOTICE = "update_notice"
        /**
         * Badge key refreshed when a mode-3 notice is enabled.
         */
        private const val BADGE_UPDATE = "msg_update"
    }
}
