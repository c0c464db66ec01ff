/*
 * Rows carry the order_id_str sent in GroupBuyRequest, so callers can match each state back to its
 * order. The fields are public, yet getters exist only for desc, btn_text and can_buy.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Group-buy state of subscription orders. status: 1 forming, 2 formed, 3 failed.
 */
@Keep
public class GroupBuyResponse {
    public List<OrderListBean> order_list;

    @Keep
    public static class OrderListBean {
        public String order_id_str;
        /**
         * An unfilled status reads 0, which matches none of the three listed states.
         */
        public int status;
        public String desc;
        public String btn_text;
        public boolean can_buy;

        public String getDesc() {
            return desc;
        }

        public String getBtnText() {
            return btn_text;
        }

        public boolean isCanBuy() {
            return can_buy;
        }
    }
}
