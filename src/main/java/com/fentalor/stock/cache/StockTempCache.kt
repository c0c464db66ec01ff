/*
 * Keeps all StockTemp entries as one JSON list in an MmkvStore, each pairing a stock id with a
 * close time that addTemp sets to the current milliseconds. Every read parses the whole list and
 * every save rewrites it. saveTemp drops the first entry with the same id before appending the new
 * one. getTemp falls back to an entry with closeTime 0 when the id is absent, so callers never get
 * null.
 */
package com.fentalor.stock.cache

import com.google.gson.reflect.TypeToken
import com.yx.basic.common.MmkvStore
import com.yx.basic.common.SingleManager

class StockTempCache {

    data class StockTemp(val stockId: String, val closeTime: Long = 0)


    companion object {
        private var settings: MmkvStore? = null

        internal fun getTemps(): List<StockTemp> {
            val tempJson = ensureSettings()?.getString("key_stock_temp")
            return if (!tempJson.isNullOrEmpty()) {
                SingleManager.getGson().fromJson(
                    tempJson,
                    object : TypeToken<List<StockTemp>>() {}.type
                )
            } else {
                listOf()
            }
        }

        internal fun putTemps(temps: List<StockTemp>) {
            ensureSettings()?.putString2("key_stock_temp", SingleManager.getGson().toJson(temps))
        }

        internal fun addTemp(stockId: String) {
            saveTemp(StockTemp(stockId, System.currentTimeMillis()))
        }

        internal fun saveTemp(temp: StockTemp) {
            val list = getTemps().toMutableList()
            list.remove(findTemp(temp.stockId, list))
            // The new entry always goes to the end, so list order follows save order.
            list.add(temp)
            putTemps(list)
        }

        internal fun getTemp(stockId: String): StockTemp {
            return findTemp(stockId, getTemps()) ?: StockTemp(stockId)
        }

        private fun findTemp(stockId: String, list: List<StockTemp>): StockTemp? {
            var findList = list
            if (findList.isNotEmpty()) {
                // Filtering keeps every match, but only the first is returned.
                findList = list.filter { it.stockId == stockId }
            }
            return findList.firstOrNull()
        }

        private fun ensureSettings(): MmkvStore? {
            if (settings == null) {
                synchronized(StockTempCache::class.java) {
                    if (settings == null) {
                        settings = MmkvStore("yxzq_temp_code")
                    }
                }
            }
            return settings
        }

    }
}
