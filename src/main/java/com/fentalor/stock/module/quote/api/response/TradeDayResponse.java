/*
 * Turns one market's list of trade-day strings into TradeDateInfo objects. Each object keeps the
 * raw date and two reformatted copies built by DateUtils and QuoteFormatter when it is
 * constructed.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.QuoteFormatter;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TradeDayResponse {
    public String market;
    public List<String> tradeDataList;


    /**
     * Builds a new list on every call. A null or empty tradeDataList gives an empty list, never
     * null, and each string becomes exactly one entry, in the same order.
     */
    public List<TradeDateInfo> getDateInfo(){
        ArrayList<TradeDateInfo> tradeDateInfos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tradeDataList)){
            for (String s : tradeDataList) {
                tradeDateInfos.add(new TradeDateInfo(s));
            }
        }
        return tradeDateInfos;
    }

    public static class TradeDateInfo{
        /**
         * Both derived fields use yyyy-MM-dd as the source pattern, so the input must be in that
         * form for either of them to be built correctly.
         */
        public TradeDateInfo(String date) {
            this.rawDate = date;
            this.displayDate = DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy/MM/dd");
            this.compactDate = QuoteFormatter.formatCompact(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyyMMddHHmmssSSS"));
        }

        /**
         * 后台返回的数据格式为yyyy-MM-dd
         */
        public String rawDate;

        /**
         * 页面显示的数据格式为yyyy/MM/dd
         */
        public String displayDate;

        /**
         * 转为yyyyMMddHHmmssSSS格式后经QuoteFormatter.formatCompact处理的日期
         */
        public String compactDate;

    }
}
