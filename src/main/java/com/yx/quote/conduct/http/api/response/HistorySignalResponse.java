/*
 * Gson-bound model of one page of signal events, with "next_offset" and "total_num" for paging.
 * Each SignalBean holds a timestamp, a change code, a percentage and a trigger price.
 * getSignalFrom and getSignalTo map the code to its start and end levels, and processSignalValue
 * joins them with sSplit into text such as "50%->100%".
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class HistorySignalResponse {
    public static int LIMIT = 200;

    /**
     * Stays null when the reply has no "list" key.
     */
    @SerializedName("list")
    private List<SignalBean> mList;
    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName(value = "next_offset")
    private int nextOffset;       // 下次偏移量
    @SerializedName(value = "total_num")
    private int totalNum;         // 列表总数量

    public List<SignalBean> getList() {
        return mList;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setList(List<SignalBean> List) {
        this.mList = List;
    }

    public void setNextOffset(int next_offset) {
        this.nextOffset = next_offset;
    }

    public void setTotalNum(int total_num) {
        this.totalNum = total_num;
    }

    @Keep
    public static class SignalBean {

        /**
         * Static and not final, so assigning it changes the joined text for every SignalBean.
         */
        public static String sSplit = "->";
        @SerializedName(value = "date")
        private long date;                       // 时间戳
        @SerializedName(value = "signal_chg")
        private int signalChg;                   // 1: 0%->50%, 2: 0%->100%, 3: 50%->100%, 4: 100%->50%, 5: 100%->0%, 6: 50%->0%
        @SerializedName(value = "range_pctchng")
        private double rangePctchng;             // 触发时点指数的涨跌幅
        @SerializedName(value = "trigger_price")
        private double triggerPrice;             // 触发价格

        public long getDate() {
            return date;
        }

        public int getSignalChg() {
            return signalChg;
        }

        public double getRangePctchng() {
            return rangePctchng;
        }

        public double getTriggerPrice() {
            return triggerPrice;
        }

        /*
         最终 String 格式为 from->to
         */
        public String processSignalValue() {
            // For example, signalChg 4 gives "100%" and "50%", joined as "100%->50%"; a code
            // outside 1..6 gives "0%->0%".
            String start = getSignalFrom();
            String end = getSignalTo();
            return start + sSplit + end;
        }

        public String getSignalFrom() {
            // This default covers codes outside 1..6, including 0 when "signal_chg" is missing
            // from the JSON.
            String start = "0%";
            switch (signalChg) {
                case 1: start = "0%"; break;
                case 2: start = "0%";  break;
                case 3: start = "50%"; break;
                case 4: start = "100%";  break;
                case 5: start = "100%";  break;
                case 6: start = "50%";  break;
            }
            return start;
        }

        public String getSignalTo() {
            // Unknown codes end at "0%" as well, so they read as "0%->0%" in total.
            String end = "0%";

            switch (signalChg) {
                case 1: end = "50%"; break;
                case 2: end = "100%";  break;
                case 3: end = "100%"; break;
                case 4: end = "50%";  break;
                case 5: end = "0%";  break;
                case 6: end = "0%";  break;
            }
            return end;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setSignalChg(int signal_chg) {
            this.signalChg = signal_chg;
        }

        public void setRangePctchng(double range_pctchng) {
            this.rangePctchng = range_pctchng;
        }

        public void setTriggerPrice(double trigger_price) {
            this.triggerPrice = trigger_price;
        }
    }
}
