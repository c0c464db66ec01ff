/*
 * Models the chart-events reply as a list of time points, each with an optional order event and a
 * list of action events. ListBean tells whether a point holds a financial report or a dividend by
 * scanning the type codes of its action events. Gson fills the private fields, and the getters
 * return the parsed objects as they are.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Events drawn on a chart, one entry per bar or minute (latestTime, yyyyMMddHHmmssSSS): the
 * user's orders then and the company's actions (type 1 financial report, 2 dividend).
 */
@Keep
public class QuoteEventsResponse {
    @SerializedName("list")
    private List<ListBean> listBeans;

    /**
     * Returns the field itself, which is null when the reply had no list, so callers must check
     * before iterating.
     */
    public List<ListBean> getListBeans() {
        return listBeans;
    }

    @Keep
    public static class ListBean {
        @SerializedName("latestTime")
        private long latestTime;
        @SerializedName("orderEvent")
        private EventBean orderEvent;
        @SerializedName("actEvents")
        private List<EventBean> actEvents;

        public long getLatestTime() {
            return latestTime;
        }

        public EventBean getOrderEvent() {
            return orderEvent;
        }

        public List<EventBean> getActEvents() {
            return actEvents;
        }

        public boolean hasFinancialReport() {
            return hasAct(1);
        }

        public boolean hasDividend() {
            return hasAct(2);
        }

        /**
         * A linear scan that stops at the first event with a matching type; a null actEvents list
         * yields false, as does a list holding only other types.
         */
        private boolean hasAct(int type) {
            if (actEvents != null) {
                for (EventBean event : actEvents) {
                    // Reads EventBean's private type field directly, which Java allows because
                    // both classes are nested in QuoteEventsResponse.
                    if (event.type == type) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Keep
    public static class EventBean {
        @SerializedName("type")
        private int type;
        @SerializedName("content")
        private ContentBean content;

        public int getType() {
            return type;
        }

        public ContentBean getContent() {
            return content;
        }
    }

    @Keep
    public static class ContentBean {
        @SerializedName("context")
        private String context;
        @SerializedName("quarterType")
        private String quarterType;
        /**
         * The JSON keys bought and sold map onto boughtBeans and soldBeans; either one may be null
         * when the JSON leaves it out.
         */
        @SerializedName("bought")
        private List<OrderBean> boughtBeans;
        @SerializedName("sold")
        private List<OrderBean> soldBeans;

        public String getContext() {
            return context;
        }

        public String getQuarterType() {
            return quarterType;
        }

        public List<OrderBean> getBoughtBeans() {
            return boughtBeans;
        }

        public List<OrderBean> getSoldBeans() {
            return soldBeans;
        }
    }

    /**
     * One of the user's trades: orderType 1 is a daily-margin order.
     */
    @Keep
    public static class OrderBean {
        @SerializedName("orderType")
        private int orderType;
        /**
         * The price arrives as a decimal double, unlike the fixed-point long prices in the
         * order-book and capital-flow replies.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("volume")
        private long volume;

        public int getOrderType() {
            return orderType;
        }

        public double getPrice() {
            return price;
        }

        public long getVolume() {
            return volume;
        }
    }
}
