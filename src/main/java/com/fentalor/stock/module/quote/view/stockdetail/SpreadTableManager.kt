/*
 * Holds an in-memory tick-size table and answers which price step applies below and above a given
 * price. loadSpreadTable fetches the table, saves it through the repository, keeps its rows in
 * spreadTable and divides every number by 10^priceBase. getTickSizes uses fixed rules for "us" and
 * "usoption". For other markets it fills spreadTable from spreadManager.loadSpreadTable() when the
 * field is null or empty, then finds the stock's category and the price range that holds the
 * price. floorToTick and ceilToTick move a limit value to a multiple of a step, using whole
 * numbers in units of 0.0001.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import com.fentalor.stock.module.trade.api.response.SpreadTableResponse
import com.fentalor.stock.module.trade.spread.SpreadTableRepository
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import java.math.BigDecimal
import kotlin.math.pow

@Suppress("ktlint")
object SpreadTableManager {

    /**
     * Lazy, so the repository is only created on the first use of spreadManager.
     */
    private val managerLazy =
        lazy { SpreadTableRepository() }

    val spreadManager get() = managerLazy.value

    /**
     * Public and mutable; both the network load and getTickSizes assign it.
     */
    var spreadTable: List<SpreadTableResponse.SpreadTabe>? = null

    /**
     * Gives the stock's stc when isInfoNoNull is set, category A's code for market "hk", and 0
     * otherwise, including when quoteInfo or stock is null.
     */
    private fun getSpreadType(quoteInfo: QuoteInfo?): Int {
        quoteInfo?.stock?.run {
            if (this.isInfoNoNull) return stc
            if ("hk" == market) return SpreadTableRepository.SpreadCategory.A.getCode()
        }
        return 0
    }

    /**
     * 加载点差表
     */
    @JvmStatic
    fun loadSpreadTable() {
        // Only successful responses with non-null data reach onNext.
        spreadManager.querySpreadTable().filter { resp -> resp.isSuccess }.filter { resp -> resp.data != null }
            .subscribe(object : NextObserver<BaseResponse<SpreadTableResponse>>() {

                override fun onNext(o: BaseResponse<SpreadTableResponse>?) {
                    super.onNext(o)
                    o?.data?.run {
                        spreadManager.saveSpreadTable(this)
                        spreadTable = this.spreadTabe
                        // This divides the rows in place, and every call divides again, so it must
                        // run exactly once per freshly assigned table.
                        scaleSpreadTable(this.priceBase.toDouble())
                    }
                }
            })
    }

    /**
     * 点差表查询方法
     * @param quoteInfo 当前股票数据
     * @param price 当前股票最新价
     * @return 两档价位跳动
     */
    fun getTickSizes(quoteInfo: QuoteInfo?, price: Double, market: String): Array<Double> {
        // A price of exactly 1.0 gives 0.001 below and 0.01 above; 0.5 gives 0.001 on both sides.
        if ("us" == market) {
            return if (price == 1.0) {
                arrayOf(0.001, 0.01)
            } else if (price < 1) {
                arrayOf(0.001, 0.001)
            } else {
                arrayOf(0.01, 0.01)
            }
        }

        // Same pattern with a threshold of 3: exactly 3.0 gives 0.01 below and 0.05 above.
        if ("usoption" == market) {
            return if (price == 3.0) {
                arrayOf(0.01, 0.05)
            } else if (price < 3) {
                arrayOf(0.01, 0.01)
            } else {
                arrayOf(0.05, 0.05)
            }
        }
        if (spreadTable.isNullOrEmpty()) {
            spreadTable = spreadManager.loadSpreadTable()
        }
        val spreadType = getSpreadType(quoteInfo)
        // 没有点差表情况，用户所有的 价格档位 均为 0.001 0.001
        spreadTable?.forEach {
            if (spreadType == it.stc) {
                // Ranges are half-open, [from, to), and are scanned in list order.
                it.data.forEachIndexed { index, item ->
                    if (price >= item.from && price < item.to) {
                        return arrayOf(item.value, item.value)
                    }
                    // With rows [0.01, 0.25) of value 0.001 and [0.25, 0.5) of value 0.005, a
                    // price of 0.25 stops at the first row and returns (0.001, 0.005). If there is
                    // no next row, it uses the same value for both sides.
                    if (price == item.to) {
                        val value = it.data.getOrNull(index + 1)?.value ?: item.value
                        return arrayOf(item.value, value)
                    }
                }
                // 所有的点差表价格等级都已遍历，无法找到，按 A、B、C、D 类别处理
                return when (spreadType) {
                    SpreadTableRepository.SpreadCategory.A.getCode(),
                    SpreadTableRepository.SpreadCategory.C.getCode(),
                    -> {
                        when {
                            // A price equal to the first row's from gives (0.001, 5.0); a lower
                            // price gives 0.001 on both sides; any other price that no row matched
                            // gives 5.0 on both sides.
                            price == it.data.first().from -> arrayOf(0.001, 5.0)
                            price < it.data.first().from -> arrayOf(0.001, 0.001)
                            else -> arrayOf(5.0, 5.0)
                        }
                    }

                    SpreadTableRepository.SpreadCategory.B.getCode() -> {
                        arrayOf(0.05, 0.05)
                    }

                    SpreadTableRepository.SpreadCategory.D.getCode() -> {
                        when {
                            price == it.data.first().from -> arrayOf(0.001, 1.0)
                            price < it.data.first().from -> arrayOf(0.001, 0.001)
                            else -> arrayOf(1.0, 1.0)
                        }
                    }
                    else -> {
                        return arrayOf(0.001, 0.001)
                    }
                }
            }
        }
        // Reached when the table is null or no entry's stc equals the category.
        return arrayOf(0.001, 0.001)
    }

    /**
     * @param minTick 最小 value
     * @param price 因子
     * @return minTick 按 price 向下取整到档位；恰为整数倍时减去一档，结果不小于 price
     */
    fun floorToTick(minTick: String?, price: Double): Double {
        // A null or empty minTick counts as "0".
        val minTickNew = minTick?.takeIf { it.isNotEmpty() } ?: "0"
        val base = BigDecimal("10000")

        return try {
            val minTickBigDecimal = BigDecimal(minTickNew) // 最小变量的因子
            // Both values are scaled by 10000 and truncated to Long, so any digits past the fourth
            // decimal are lost.
            val minTickMul = minTickBigDecimal.multiply(base).toLong()
            val priceBigDecimal = BigDecimal(price.toString())
            val priceMul = priceBigDecimal.multiply(base).toLong() // 当前因子 * 10000
            // For price 0.05: minTick "0.01" gives 0.0; "1.23" gives 12300/500*500/10000 = 1.2;
            // "1.25" is an exact multiple and gives 1.25 - 0.05 = 1.2. A price of 0 makes the
            // remainder divide by zero, which is caught and returns 0.0.
            if (minTickMul < priceMul) {
                // 最小因子小于当前因子
                0.0
            } else { // 最小因子大于等于当前因子
                val quotient =
                    (if (minTickMul % priceMul == 0L) minTickBigDecimal.subtract(priceBigDecimal) else minTickMul / priceMul * priceMul / 10000.toDouble()).toDouble()
                // Keeps the result at least price, so minTick "0.05" with price 0.05 returns 0.05
                // instead of 0.0.
                if (quotient < priceBigDecimal.toDouble()) priceBigDecimal.toDouble() else quotient
            }
        } catch (ex: java.lang.Exception) {
            AppLog.exception(
                SpreadTableManager::class.java.simpleName,
                ex
            )
            0.0
        }
    }

    /**
     * @param maxTick 最大 value
     * @param price 因子
     * @return maxTick 按 price 向上取整到档位；恰为整数倍时加上一档
     */
    fun ceilToTick(maxTick: String?, price: Double): Double {
        // For price 0.05: maxTick "1.23" gives (24 + 1) * 500 / 10000 = 1.25; "1.25" gives 1.25 +
        // 0.05 = 1.3. A price of 0, or text that is not a number, falls into the catch and returns
        // 0.0.
        val maxTickNew = maxTick?.takeIf { it.isNotEmpty() } ?: "0"
        val base = BigDecimal("10000")
        return try {
            val maxTickBigDecimal = BigDecimal(maxTickNew)
            val maxTickMul = maxTickBigDecimal.multiply(base).toLong()

            val priceBigDecimal = BigDecimal(price.toString())
            val priceMul = priceBigDecimal.multiply(base).toLong()
            (if (maxTickMul % priceMul != 0L) (maxTickMul / priceMul + 1) * priceMul / 10000.toDouble() else maxTickBigDecimal.add(
                priceBigDecimal
            )).toDouble()
        } catch (ex: java.lang.Exception) {
            AppLog.exception(
                SpreadTableManager::class.java.simpleName,
                ex
            )
            0.0
        }
    }

    @Suppress("ktlint")
    fun scaleSpreadTable(factor: Double) {
        spreadTable?.run {
            // A factor of 2 gives a scale of 100, so a value of 5 becomes 0.05.
            var scale = 10.0.pow(factor)

            forEach {
                it.data.forEach {
                    it.from = it.from / scale
                    it.to = it.to / scale
                    it.value = it.value / scale
                }
            }
        }
    }
}
