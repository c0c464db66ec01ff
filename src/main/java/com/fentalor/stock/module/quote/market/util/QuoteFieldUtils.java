/*
 * Maps a field key, given as a string resource id, to what a ranking column shows for an
 * AllStockItem: its text, its color and a fixed type code. Each method switches on the same key,
 * and getSortType and getFieldText just forward to getFieldWeight and getFieldValue. An unknown
 * key gives an empty string, the default dark text color and code 1.
 */
package com.fentalor.stock.module.quote.market.util;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.utils.ResourceUtils;

public class QuoteFieldUtils {

    /**
     * 获取字段颜色
     *
     * @param field
     */
    public static int getFieldColor(AllStockItem stockItem, int field) {

        // Only the 5-minute speed and rate-of-change fields carry a color from the item; every
        // other field, known or not, uses the default dark text color.
        switch (field) {
            case R.string.rank_speed_change_5:
                return stockItem.speedChange5Color;
            case R.string.optionalStockManager_roc:
                return stockItem.changeColor;
            default:
                return ResourceUtils.getColor(R.color.dark_default_text_color);
        }
    }


    /**
     * 获取字段值
     *
     * @param field
     */
    public static String getFieldValue(AllStockItem stockItem, int field) {
        // Both market-cap keys return marketValue, so either label can head the same column.
        switch (field) {
            case R.string.rank_speed_change_5:
                return stockItem.speedChange5;
            case R.string.optionalStockManager_pe_ratio:
                return stockItem.peRatio;
            case R.string.stock_detail_mkt_cap:
            case R.string.stock_detail_mkt_cap2:
                return stockItem.marketValue;
            case R.string.stock_detail_turnover2:
                return stockItem.turnoverRate;
            case R.string.stock_detail_vol2:
                return stockItem.volume;
            case R.string.stock_detail_sum_trade2:
                return stockItem.amount;
            case R.string.stock_detail_vol_ratio:
                return stockItem.volumeRatio;
            case R.string.stock_detail_amplitude:
                return stockItem.amplitude;
            case R.string.stock_detail_div_yield:
                return stockItem.divYield;
            case R.string.stock_detail_pb:
                return stockItem.pb;
            case R.string.optionalStockManager_roc:
                return stockItem.roc;
            case R.string.net_inflow:
                return stockItem.netInflow;
            case R.string.main_inflow:
                return stockItem.mainInflow;
            default:
                return "";
        }
    }


    /**
     * 获取字段对应的类型值
     *
     * @param field       字段key
     */
    public static int getFieldWeight(int field) {
        // Each key maps to a fixed code that getSortType passes on as the sort type. The
        // rate-of-change key has no case here, so it gets the default 1, like unknown keys, and
        // both market-cap keys share 20.
        switch (field) {
            case R.string.stock_detail_turnover2:
                return 10;
            case R.string.stock_detail_vol2:
                return 4;
            case R.string.stock_detail_sum_trade2:
                return 5;
            case R.string.stock_detail_vol_ratio:
                return 40;
            case R.string.optionalStockManager_pe_ratio:
                return 11;
            case R.string.stock_detail_amplitude:
                return 14;
            case R.string.rank_speed_change_5:
                return 15;
            case R.string.net_inflow:
                return 16;
            case R.string.stock_detail_mkt_cap:
            case R.string.stock_detail_mkt_cap2:
                return 20;
            case R.string.stock_detail_pb:
                return 21;
            case R.string.stock_detail_div_yield:
                return 61;
            case R.string.main_inflow:
                return 62;
            default:
                return 1;
        }
    }

    /** The rank sort type of a field, as getFieldWeight. */
    public static int getSortType(int field) {
        // The sort type and the type code are the same value, so changing getFieldWeight changes
        // both.
        return getFieldWeight(field);
    }

    /** The text of a field, as getFieldValue. */
    public static String getFieldText(AllStockItem stockItem, int field) {
        return getFieldValue(stockItem, field);
    }
}
