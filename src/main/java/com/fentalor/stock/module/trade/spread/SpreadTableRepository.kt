/*
 * Fetches, caches and rebuilds price-gap tables, one for each spread category. querySpreadTable
 * returns the network request and does not store the result; a caller must pass the response to
 * saveSpreadTable, which writes it as JSON to settings under a fixed key. loadSpreadTable reads
 * that JSON back and divides every from, to and value by 10^priceBase. If nothing is cached, it
 * builds four built-in tables in plain price units, so server data appears only after a save.
 */
package com.fentalor.stock.module.trade.spread

import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.SpreadTableResponse
import com.fentalor.stock.module.trade.bean.PriceGap
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import kotlin.math.pow

/**
 * Only JSON stored under this exact key is read, so changing it makes earlier cached tables
 * invisible.
 */
private const val KEY_TRADE_PRICE_TABLE = "key_trade_price_table_v2"

class SpreadTableRepository {

    /**
     * Codes 1, 3, 4 and 5 are written into each table's stc field.
     */
    enum class SpreadCategory(private val code: Int) {
        A(1), B(3), C(4), D(5),
        ;

        fun getCode() = code
    }

    fun querySpreadTable(): Observable<BaseResponse<SpreadTableResponse>> {
        return TradeLoader.get().queryPriceGapTableV2("hk")
    }

    /**
     * Each save overwrites the previously cached table completely.
     */
    fun saveSpreadTable(data: SpreadTableResponse) {
        val json = SingleManager.getGson().toJson(data)
        SettingsCache.getSettings().putString(KEY_TRADE_PRICE_TABLE, json)
    }

    fun loadSpreadTable(): MutableList<SpreadTableResponse.SpreadTabe> {
        val json: String? = SettingsCache.getSettings().getString(KEY_TRADE_PRICE_TABLE)
        // A null or empty string falls through to the defaults; a malformed string makes Gson's
        // fromJson throw instead.
        if (json.isNullOrEmpty().not()) {
            val response: SpreadTableResponse = SingleManager.getGson().fromJson(
                json, SpreadTableResponse::class.java
            )
            val spreadTabe = response.spreadTabe
            // Example: a priceBase of 3 gives a divisor of 1000, so a stored from of 250 becomes
            // 0.25 and a value of 5 becomes 0.005.
            val pow = 10.0.pow(response.priceBase)
            // Scaling changes the freshly parsed objects in place; because every call parses the
            // JSON again, repeated loads do not scale twice.
            for (item in spreadTabe) {
                for (data in item.data) {
                    data.from = data.from / pow
                    data.to = data.to / pow
                    data.value = data.value / pow

                }
            }
            return spreadTabe
        }
        // Default tables, already in plain units; in each table, consecutive entries share a
        // boundary, as 0.25 ends one entry and starts the next.
        val spreadTabeA = SpreadTableResponse.SpreadTabe()
        spreadTabeA.stc = SpreadCategory.A.getCode()
        val dataA = ArrayList<PriceGap>()
        dataA.add(
            PriceGap(
                0.01,
                0.25,
                0.001
            )
        )
        dataA.add(
            PriceGap(
                0.25,
                0.5,
                0.005
            )
        )
        dataA.add(
            PriceGap(
                0.5,
                10.0,
                0.01
            )
        )
        dataA.add(
            PriceGap(
                10.0,
                20.0,
                0.02
            )
        )
        dataA.add(
            PriceGap(
                20.0,
                100.0,
                0.05
            )
        )
        dataA.add(
            PriceGap(
                100.0,
                200.0,
                0.10
            )
        )
        dataA.add(
            PriceGap(
                200.0,
                500.0,
                0.20
            )
        )
        dataA.add(
            PriceGap(
                500.0,
                1000.0,
                0.50
            )
        )
        dataA.add(
            PriceGap(
                1000.0,
                2000.0,
                1.00
            )
        )
        dataA.add(
            PriceGap(
                2000.0,
                5000.0,
                2.00
            )
        )
        dataA.add(
            PriceGap(
                5000.0,
                9995.0,
                5.00
            )
        )
        spreadTabeA.data = dataA

        // Category B has a single band with one uniform value of 0.05.
        val spreadTabeB = SpreadTableResponse.SpreadTabe()
        spreadTabeB.stc = SpreadCategory.B.getCode()
        val dataB = ArrayList<PriceGap>()
        dataB.add(
            PriceGap(
                0.5,
                9999.95,
                0.05
            )
        )
        spreadTabeB.data = dataB

        val spreadTabeC = SpreadTableResponse.SpreadTabe()
        spreadTabeC.stc = SpreadCategory.C.getCode()
        // Category C reuses the same dataA list instance as A, so changing one table's entries
        // also changes the other's.
        spreadTabeC.data = dataA

        val spreadTabeD = SpreadTableResponse.SpreadTabe()
        spreadTabeD.stc = SpreadCategory.D.getCode()
        // Category D uses finer values than A across most of its ranges.
        val dataD = ArrayList<PriceGap>()
        dataD.add(
            PriceGap(
                0.01,
                1.0,
                0.001
            )
        )
        dataD.add(
            PriceGap(
                1.0,
                5.0,
                0.002
            )
        )
        dataD.add(
            PriceGap(
                5.0,
                10.0,
                0.005
            )
        )
        dataD.add(
            PriceGap(
                10.0,
                20.0,
                0.01
            )
        )
        dataD.add(
            PriceGap(
                20.0,
                100.0,
                0.02
            )
        )
        dataD.add(
            PriceGap(
                100.0,
                200.0,
                0.05
            )
        )
        dataD.add(
            PriceGap(
                200.0,
                500.0,
                0.10
            )
        )
        dataD.add(
            PriceGap(
                500.0,
                1000.0,
                0.20
            )
        )
        dataD.add(
            PriceGap(
                1000.0,
                2000.0,
                0.50
            )
        )
        dataD.add(
            PriceGap(
                2000.0,
                9999.0,
                1.00
            )
        )
        spreadTabeD.data = dataD
        // Returned in the order A, B, C, D, with stc codes 1, 3, 4 and 5.
        return mutableListOf(
            spreadTabeA, spreadTabeB, spreadTabeC, spreadTabeD
        )
    }
}
