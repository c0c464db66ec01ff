/*
 * Implements SessionInfo by reading ConfigManager's navigation config on every call, so results
 * follow the current config; getToken combines hkQuotaEnabled and isExpired.
 */
package com.fentalor.stock.markets

import com.fentalor.stock.utils.ConfigManager
import com.yx.basic.common.session.SessionInfo

internal class EnabledMarkets : SessionInfo {
    // Comma-separated list of the markets with quote permission
    override fun getToken(): String {
        val list = arrayListOf<String>()
        if (hkQuotaEnabled) list.add("hk")
        if (isExpired()) list.add("us")
        // Each name gets a trailing comma, then the last one is removed: hk and us give "hk,us",
        // none gives "".
        return list.fold("") { acc, s -> "$acc$s," }.removeSuffix(",")
    }

    override fun isLoggedIn(): Boolean {
        return ConfigManager.getNavigationConfig().usNews
    }

    override fun isExpired(): Boolean {
        return ConfigManager.getNavigationConfig().usQuota
    }

    val hkQuotaEnabled: Boolean get() =
        ConfigManager.getNavigationConfig().hkQuota
}
