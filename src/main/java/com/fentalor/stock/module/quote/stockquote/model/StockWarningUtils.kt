/*
 * Maps the integer warning types of stock price alerts to what the alert screens display for them:
 * a level, an input hint, an icon, a value multiplier, a condition text, a unit, a visibility flag
 * and a reminder text. Every function is a stateless lookup on the type, so the functions can be
 * called in any order and none of them depends on another. Texts and images come from app
 * resources through ResUtils. The icon also depends on the user's lineColorHk setting and the
 * multiplier on the app language, and both are read again on each call. Unknown or null types fall
 * back to an empty string, level 3, multiplier 1.0, a visible view or a default icon.
 */
package com.fentalor.stock.module.quote.stockquote.model

import android.graphics.drawable.Drawable
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.util.LocaleUtils

class StockWarningUtils {

    companion object WarningFormatter {
        /**
         * 百分比类预警返回2，其余返回3
         */
        @JvmStatic
        fun level(warningType: Int?): Int {
            // The types that return 2 here, 3 to 6 and 52, are the same set that unit() gives "%",
            // so changing one list without the other makes the level and the unit disagree. A null
            // or unlisted type, such as 50, returns 3.
            return when {
                warningType == 3
                        || warningType == 4
                        || warningType == 5
                        || warningType == 6
                        || warningType == 52
                -> {
                    2
                }
                else -> 3
            }
        }

        /**
         * @param list 与warningType比较,出现次数0次时认为没有
         */
        fun isAbsent(warningType: Int?, list: IntArray?): Boolean {
            // A null list, or a null warningType, always counts as zero matches, so both give true. For
            // example, warningType = 3 with list [3, 3] counts 2 and gives false.
            val count =
                if (list == null) 0 else list.filter { warningType != null && it == warningType }.size
            return count <= 0
        }


        /**
         * 输入框提示语
         */
        fun inputHint(warningType: Int?): String {
            // Event types 11 to 18 have no input field value and get the empty string from the
            // else branch, as does a null type.
            return when (warningType) {
                1, 2 -> {
                    ResUtils.getString(R.string.input_destination_price)
                }

                // All four percentage types share one hint, and turnover rate (52) has its own
                // hint even though it is also shown with "%".
                3, 4, 5, 6 -> {
                    ResUtils.getString(R.string.input_destination_roc)
                }

                50 -> ResUtils.getString(R.string.input_destination_volume)
                51 -> ResUtils.getString(R.string.input_destination_amount)
                52 -> ResUtils.getString(R.string.input_destination_turnover_rate)
                53 -> ResUtils.getString(R.string.input_destination_sell_stall_price)
                54 -> ResUtils.getString(R.string.input_destination_sell_stall_volume)
                55 -> ResUtils.getString(R.string.input_destination_buy_stall_price)
                56 -> ResUtils.getString(R.string.input_destination_buy_stall_volume)
                else -> ""
            }
        }



        /**
         * 根据预警类型获取预警图标
         */
        @JvmStatic
        fun warningIcon(warningType: Int?): Drawable {
            // lineColorHk is read from the current user on every call, so a change to the setting
            // shows up in the next icon fetched without any cache to clear.
            val isRed = SingleManager.getUserInfo().lineColorHk == 1
            // Only types 1 to 6 have a colour pair, and when isRed is true each of them swaps to
            // the other drawable of its pair. For example, type 1 gives the green icon by default
            // and the red one when isRed is true. All other listed types have a single icon, and
            // null or unknown types always get the type 1 red icon whatever the setting.
            return when (warningType) {
                1 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_1_green.takeIf { !isRed } ?: R.drawable.ic_warning_condition_1_red)
                2 -> ResUtils.getDrawable(
                    R.drawable.ic_warning_condition_2_red.takeIf { !isRed }
                        ?: R.drawable.ic_warning_condition_2_green   )
                3 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_3_green.takeIf { !isRed }
                    ?: R.drawable.ic_warning_condition_3_red)
                4 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_4_red.takeIf { !isRed }
                    ?: R.drawable.ic_warning_condition_4_green)
                5 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_5_green.takeIf { !isRed }
                    ?: R.drawable.ic_warning_condition_5_red)
                6 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_6_red.takeIf { !isRed }
                    ?: R.drawable.ic_warning_condition_6_green)
                52 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_9)
                55 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_10)
                53 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_11)
                56 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_12)
                54 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_13)
                50 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_7)
                51 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_8)
                15 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_14)
                18 -> ResUtils.getDrawable(R.drawable.ic_warnning_condition_22)
                16 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_15)
                17 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_16)
                11 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_17)
                12 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_18)
                13 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_19)
                14 -> ResUtils.getDrawable(R.drawable.ic_warning_condition_20)
                else -> ResUtils.getDrawable(R.drawable.ic_warning_condition_1_red)
            }
        }

        /**
         * 根据预警类型获取预警乘数
         */
        @JvmStatic
        fun multiplier(warningType: Int?): Double {
            // The factor depends on the app language as well as type. In Chinese a type 50 value
            // of 5 becomes 5 × 10000 = 50000. In English the same value becomes 5 × 1000 = 5000.
            // Types 54 and 56 get 1000 in both languages.
            return if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                when (warningType) {
                    50,
                    51,
                    56,
                    54,
                    -> 1000.0

                    else -> 1.0
                }
            } else {
                // Chinese factors. Types 50 and 51 use 10000 here but 1000 in the English branch, so
                // change both branches together.
                when (warningType) {
                    50,
                    51,
                    -> 10000.0

                    56 -> 1000.0
                    54 -> 1000.0
                    else -> 1.0
                }
            }
        }

        /**
         * 根据预警类型获取条件描述
         */
        @JvmStatic
        fun conditionDescription(warningType: Int?): String {
            // Unlike inputHint and unit, this covers the event types 11 to 18 as well, so it is
            // the only text that those types get from this object. Null and unknown types return
            // the empty string.
            return when (warningType) {
                1 -> {
                    ResUtils.getString(R.string.stock_price_raised_at)
                }

                2 -> {
                    ResUtils.getString(R.string.stock_price_fell_at)
                }

                3 -> {
                    ResUtils.getString(R.string.stock_daily_raise_at)
                }

                4 -> {
                    ResUtils.getString(R.string.stock_daily_fell_at)
                }

                5 -> {
                    ResUtils.getString(R.string.stock_five_min_raise_at)
                }

                6 -> {
                    ResUtils.getString(R.string.stock_five_min_fell_at)
                }

                50 -> {
                    ResUtils.getString(R.string.stock_volume_rise_at)
                }

                51 -> {
                    ResUtils.getString(R.string.stock_amount_rise_at)
                }

                52 -> {
                    ResUtils.getString(R.string.stock_turnover_rate_above_at)
                }

                53 -> {
                    ResUtils.getString(R.string.stock_sell_stall_price_below_at)
                }

                54 -> {
                    ResUtils.getString(R.string.stock_sell_stall_volume_above_at)
                }

                55 -> {
                    ResUtils.getString(R.string.stock_buy_stall_price_above_at)
                }

                56 -> {
                    ResUtils.getString(R.string.stock_buy_stall_volume_above_at)
                }
                15 ->{
                    ResUtils.getString(R.string.stock_financial_reports_reminder)
                }
                18 ->{
                    ResUtils.getString(R.string.stock_event_notice)
                }
                16 ->{
                    ResUtils.getString(R.string.stock_signal_good)
                }
                17 ->{
                    ResUtils.getString(R.string.stock_signal_bad)
                }
                11 ->{
                    ResUtils.getString(R.string.stock_insight_common)
                }
                13 ->{
                    ResUtils.getString(R.string.stock_insight_tech)
                }
                12 ->{
                    ResUtils.getString(R.string.stock_insight_kline)
                }
                14 ->{
                    ResUtils.getString(R.string.stock_insight_shock)
                }

                else -> ""
            }
        }

        /**
         * 判断预警类型是否相同
         */
        fun isSameType(warningType: Int?, otherWarningType: Int?): Boolean {
            // This is plain equality on nullable values, so two null types count as the same and a
            // null against any number does not.
            return warningType == otherWarningType
        }

        /**
         * 根据预警类型获取单位
         */
        @JvmStatic
        fun unit(warningType: Int?): String {
            // Price types 1, 2, 53 and 55 have no unit suffix. Types 54 and 56 share one resource
            // string, and 50 and 51 each have their own.
            return when (warningType) {
                1,
                2,
                53,
                55,
                -> ""

                3,
                4,
                5,
                6,
                52,
                -> "%"

                // The unit and the multiplier are chosen separately. For type 50 the unit text
                // comes from resources while multiplier() picks 10000 or 1000 by language, so the
                // two must be checked together for each language.
                50 -> ResUtils.getString(R.string.warning_unit_volume)

                51 -> ResUtils.getString(R.string.warning_unit_amount)

                54,
                56,
                -> ResUtils.getString(R.string.warning_unit_stock)

                else -> ""
            }
        }

        /**
         * 根据预警类型获取可见性，事件类预警隐藏
         */
        fun visibility(remoteType: Int?): Int {
            // The hidden types are exactly the event types that have an icon and a description but
            // no hint, unit or multiplier. Every other value, including null, returns
            // View.VISIBLE.
            return if (remoteType == 18 ||
                remoteType == 17 ||
                remoteType == 15 ||
                remoteType == 16 ||
                remoteType == 11 ||
                remoteType == 13 ||
                remoteType == 12 ||
                remoteType == 14
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        /**
         * 提醒文案
         */
        @JvmStatic
        fun remindText(notifyType: Int): String{
            // Only 2 and 3 have their own text, and any other value, such as 0, 1 or a negative
            // number, gets the "remind once" text.
            return when(notifyType){
                2-> ResUtils.getString(R.string.just_remind_daily)
                3-> ResUtils.getString(R.string.always_remind)
                else -> ResUtils.getString(R.string.just_remind_once)

            }

        }

        fun defaultLimit(warningType: Int?): Long{

            // Returns the same 100000000 for every type, including null, so the value does not
            // depend on warningType.
            return 100000000L
        }



    }

}
