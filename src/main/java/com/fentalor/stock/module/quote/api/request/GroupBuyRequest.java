/*
 * Callers append one BizOrderListBean per order to a list that starts empty rather than null. The
 * reply, GroupBuyResponse, has rows with the same order_id_str field, so states can be matched
 * back to their orders.
 */
package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription orders whose group-buy state is asked for.
 */
@Keep
public class GroupBuyRequest {
    public List<BizOrderListBean> biz_order_list = new ArrayList<>();

    @Keep
    public static class BizOrderListBean {
        public String order_id_str;
        public int biz_type;

        public BizOrderListBean(String order_id_str, int biz_type) {
            this.order_id_str = order_id_str;
            this.biz_type = biz_type;
        }
    }
}
