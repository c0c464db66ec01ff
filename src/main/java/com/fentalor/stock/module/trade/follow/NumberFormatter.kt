/*
 * Turns nullable Doubles into display strings, with "--" returned for null. Most methods build a
 * DecimalFormat pattern and pass it to formatPattern. formatPattern formats
 * BigDecimal.valueOf(number), so the shortest decimal text of the double is rounded instead of its
 * binary value. In these patterns, "#" digits drop trailing zeros and "0" digits pad them.
 * formatFixed instead uses BigDecimal.setScale, which keeps trailing zeros.
 */
package com.fentalor.stock.module.trade.follow

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object NumberFormatter {

    /**
     * 1. 默认保留4位小数，去除后面的0，例如100.09000。返回100.09
     */
    @JvmStatic
    @JvmOverloads
    fun formatDecimals(number: Double?, decimal: Int = 4, round: RoundingMode = RoundingMode.DOWN): String {
        if (number == null) {
            return "--"
        }

        // For decimal = 4 the pattern becomes "0.####", so 100.09000 prints as 100.09. With the
        // default DOWN mode, 1.23459 prints as 1.2345, not 1.2346.
        var pattern = "0"
        if (decimal > 0) {
            pattern += "."
            for (i in 0 until decimal) {
                pattern += "#"
            }
        }
        return formatPattern(number, pattern, round) ?: "--"
    }

    /**
     * 按指定位数保留小数，不去除后面的0.
     * 例如保留4位时100.09000。返回100.0900
     */
    @JvmStatic
    @JvmOverloads
    fun formatFixed(number: Double?, decimal: Int, roundingMode: Int = BigDecimal.ROUND_HALF_UP): String {
        if (number == null) {
            return "--"
        }
        // NaN and infinities would make the BigDecimal string constructor throw, so they are
        // returned as their Double text, for example "NaN".
        if (number.isNaN() || number.isInfinite()) {
            return number.toString()
        }
        // Building from number.toString() rounds the shortest decimal form. For example, 2.675
        // with scale 2 and HALF_UP gives 2.68, whereas the exact binary value 2.67499... would
        // give 2.67.
        return BigDecimal(number.toString())
            .setScale(decimal, roundingMode)
            .toPlainString()
    }

    /**
     * 保留4位小数，去除后面的0。
     * 例如100.09000。返回100.09
     */
    @JvmStatic
    fun formatInteger(number: Double?): String {
        return formatDecimals(number)
    }

    @JvmStatic
    fun formatScale(number: Double?, decimal: Int): String {
        return formatDecimals(number, decimal)
    }

    /**
     * 大数值分组，按指定位数保留小数并补0，四舍五入
     * 例如保留2位时：100,100.00000。返回100,100.00
     */
    @JvmStatic
    fun formatGroupedPlaces(number: Double?, decimal: Int): String {
        if (number == null) {
            return "--"
        }

        return formatGrouped(number, decimal)
    }

    /**
     * 大数值分组，按指定位数保留小数。
     * 例如保留2位时：100,000.08500。返回100,000.09
     *
     * @param decimal 小数位数。
     * @param round 默认四舍五入
     */
    @JvmStatic
    fun formatGrouped(number: Double?, decimal: Int, round: RoundingMode = RoundingMode.HALF_UP): String {
        number ?: return "--"

        // With decimal = 2 the pattern is "###,##0.00". Under HALF_UP, 100000.085 prints as
        // 100,000.09 and 5 prints as 5.00.
        var pattern = "###,##0"
        if (decimal > 0) {
            pattern += "."
            for (i in 0 until decimal) {
                pattern += "0"
            }
        }
        return formatPattern(number, pattern, round) ?: "--"
    }

    /**
     * 大数值分组，默认保留4位小数，去除后面的0。
     * 例如 100,000.08500。返回100,000.085
     */
    @JvmStatic
    fun formatGroupedInteger(number: Double?): String {
        return formatGroupedTrim(number)
    }

    @JvmStatic
    fun formatGroupedTrim(number: Double?, decimal: Int = 4, round: RoundingMode = RoundingMode.DOWN): String {
        if (number == null) {
            return "--"
        }

        // Zero or negative decimal uses a whole-number grouped pattern. For decimal 4 the pattern
        // is "###,##0.####", which turns 100000.085 into 100,000.085.
        if (decimal <= 0) {
            return formatPattern(number, "###,##0", round) ?: "--"
        }

        var pattern = "###,##0."
        for (i in 0 until decimal) {
            pattern += "#"
        }
        return formatPattern(number, pattern, round) ?: "--"
    }

    @JvmStatic
    fun formatPattern(number: Double?, pattern: String, round: RoundingMode): String? {
        // Null is handled here as well, so a nullable caller value yields "--" instead of an
        // exception.
        number ?: return "--"
        val df = DecimalFormat(pattern)
        df.roundingMode = round

        return df.format(BigDecimal.valueOf(number)) ?: "--"
    }

    @JvmStatic
    fun isZero(number: Double?): Boolean {
        // Apart from null, only a value equal to 0.0 counts as zero, so a tiny value such as 1e-10
        // returns false.
        return number == null || number == 0.0
    }

}
