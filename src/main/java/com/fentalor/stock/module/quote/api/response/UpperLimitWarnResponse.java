/*
 * Plain data holder for an upper-limit warning reply: per-day records with stock identity, held
 * volume and ratio, plus one priceBase shared by all records.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UpperLimitWarnResponse {
    public List<RecordsBean> records;

    public int priceBase;


    @Keep
    public static class RecordsBean {
        public String tradeDay;//日期
        public String name;//名称
        public String market;
        public String code;
        public long holdVolume;
        public long ratio;// 上限比例
    }

    /**
     * Adds no members, so it holds exactly what RecordsBean holds.
     */
    public static class UpperLimitWarnRecord extends RecordsBean {
    }
}
