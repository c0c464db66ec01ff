/*
 * Exposes one MmkvStore shared through TradePrefs.helper and builds per-user keys from a prefix
 * plus the current uid.
 */
package com.fentalor.stock.module.trade.follow

import com.yx.basic.common.MmkvStore
import com.yx.basic.common.SingleManager

class TradePrefs {

    private class PrefsHolder {

        companion object {
            val instance = PrefsHolder()

            private val prefs = MmkvStore("zaldavex")
        }

        fun getPrefs(): MmkvStore {
            return prefs
        }
    }

    class PrefsAccess {

        val prefs: MmkvStore
            get() = PrefsHolder.instance.getPrefs()

        fun userKey(key: String): String {
            val userInfo = SingleManager.getUserInfo()
            // The uid is read on each call. For example, prefix "key_today_not_show_" and uid 42
            // give "key_today_not_show_42".
            return key + userInfo.uid
        }
    }

    companion object {
        val helper = PrefsAccess();
    }
}
