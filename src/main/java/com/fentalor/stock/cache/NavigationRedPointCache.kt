/*
 * Stores, per navigation label id, a JSON snapshot of the label's red-point flag and timestamp in
 * a lazily created MmkvStore, and decides from it whether a red point should show. hasRedPoint
 * compares the label's current timestamp with the stored one. checkStatus acts only on labels
 * flagged as red point and overwrites their snapshot under "key_navigation_" plus the id. After
 * checkStatus runs, that same timestamp no longer counts as newer, so the point hides until the
 * label's timestamp grows.
 */
package com.fentalor.stock.cache

import android.text.TextUtils
import com.yx.basic.common.MmkvStore
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.api.user.response.NavigationResponse

class NavigationRedPointCache {
    companion object {
        private var settings: MmkvStore? = null

        /**
         * 获取对应级别下,入库的数据是否存在,对比时间戳,判断是否可以显示
         *
         * 1.表示一直显示;2时间戳不一致，显示，时间戳在此时间之前，不显示。
         */
        @JvmStatic
        fun hasRedPoint(label: NavigationResponse.Label): Boolean {
            if (label.isRedPoint) {
                val red = loadRedPoint(label.id)
                val ts = red.redPointStamp
                // The point shows when nothing was stored (null stamp) or the label's timestamp is
                // strictly greater: stored 100 with label 100 gives false, label 101 gives true.
                if (ts == null || label.redPointTimeStamp > ts) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun checkStatus(label: NavigationResponse.Label) {
            if (label.isRedPoint) {
                val red = NavigationRed(
                    label.id,
                    label.isRedPoint,
                    label.redPointTimeStamp
                )
                ensureSettings()?.putString2(
                    "key_navigation_${red.id}",
                    SingleManager.getGson().toJson(red)
                )
            }
        }

        // null 则都显示
        internal fun loadRedPoint(labelId: Long): NavigationRed {
            val redPointString: String? =
                ensureSettings()?.getStringOrDefault(
                    "key_navigation_$labelId",
                    ""
                )
            // A missing key yields the empty default, so a fresh NavigationRed with a null stamp
            // is returned instead of parsing JSON.
            return if (!TextUtils.isEmpty(redPointString)) {
                SingleManager.getGson().fromJson(redPointString, NavigationRed::class.java)
            } else {
                NavigationRed(labelId)
            }
        }

        private fun ensureSettings(): MmkvStore? {
            if (settings == null) {
                synchronized(StockTempCache::class.java) {
                    if (settings == null) {
                        settings = MmkvStore("navigation_settings")
                    }
                }
            }
            return settings
        }
    }


    internal data class NavigationRed(
        val id: Long,
        val redPoint: Boolean? = null,
        var redPointStamp: Long? = null
    )
}
