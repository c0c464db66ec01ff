/*
 * Keeps one shared strategy subscription request that is restored from shared preferences,
 * extended with strategy ids, stamped with the user's access level, saved back as JSON and sent to
 * the server. instance creates it lazily under a lock. The constructor loads the saved request,
 * falls back to an empty one, then applies the access level. Callers add strategies, then call
 * persist and subscribe as needed.
 */
package com.fentalor.stock.module.quote.optional.util

import android.annotation.SuppressLint
import com.fentalor.stock.module.quote.api.HotStockLoader
import com.fentalor.stock.module.quote.api.request.BatchSubscribeReq
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.utils.log.AppLog

class StrategyManager {
    var request: BatchSubscribeReq? = null
        private set
    val storageKey = "strategy_key"

    private constructor() {
        try {
            // Missing or unparsable JSON leaves request null or is swallowed, and the empty
            // request below is used instead.
            request = SingleManager.getGson()
                .fromJson(SharedPrefsHolder.getSharedPrefs().getString(storageKey, null), BatchSubscribeReq::class.java)
        } catch (_: Exception) {
        }
        if (request == null) {
            request = BatchSubscribeReq()
        }
        applyUserAuth()
    }

    private val guestAuth = 0
    private val basicAuth = 1
    private val vipAuth = 2
    /**
     * Gives 0 when not logged in, 2 when logged in with a bound fund account, otherwise 1.
     */
    private fun resolveAuth(userAccount: UserAccount): Int {
        if (!userAccount.isLoggedIn) {
            return guestAuth
        } else {
            val userInfo = SingleManager.getUserInfo()
            return if (userInfo.isHasBindFundAccount) vipAuth else basicAuth
        }
    }

    fun addStrategy(strategyId: String, type: Int) {
        // Non-numeric ids are skipped without notice; "1024" is added as 1024 with the given type.
        if (NumberFormatUtils.isNumeric(strategyId)) {
            request?.ids?.add(BatchSubscribeReq.IdsBean(strategyId.toInt(), type))
        }
    }

    /**
     * The level is computed at call time and stored on the request, so it changes only when this
     * runs again.
     */
    fun applyUserAuth() {
        request?.let {
            it.user_auth = resolveAuth(SingleManager.getUserInfo())
        }
    }

    fun persist() {
        // 存本地 每次修改都涉及IO,IO使用线程池处理
        val json = SingleManager.getGson().toJson(request)
        SingleManager.getThreadPool().execute {
            SharedPrefsHolder.getSharedPrefs()
                .putString(storageKey, json)
        }
    }

    @SuppressLint("CheckResult")
    fun subscribe() {
        // Nothing is sent when the request has no ids.
        if (CollectionUtils.isNotEmpty(request?.ids)) {
            // Errors are only logged, and the selection flag is not written.
            HotStockLoader().batchSubscribe(request).subscribe({
                AppLog.debug("", SingleManager.getGson().toJson(it))
                //  标记为已选策略
                SharedPrefsHolder.getSharedPrefs().putBoolean("have_select_strategy", true)
            }, {
                AppLog.error("StrategyManager",it.message)
            })

        }
    }

    companion object {
        val instance: StrategyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StrategyManager() }
    }
}
