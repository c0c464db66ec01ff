/*
 * Describes one order in full: the order's own fields, its ListBean sub-records and its charge
 * items, with helpers that turn raw fields into display text and flags. Quantities and prices are
 * boxed Doubles, so each formatting helper checks for null and shows "--" instead. Labels are
 * resolved through the BaseApplication singleton, so that instance must exist before these helpers
 * are called.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.CollectionUtils;

import java.util.List;

@Keep
public class OrderDetailResponse {

    public Double businessAmount;
    public Double businessAvgPrice;
    public Double businessQty;
    public String createTime;
    public String currency;
    public Double entrustBalance;
    public String entrustFee;
    public Double entrustPrice;
    public String entrustProp;
    public String entrustPropName;
    public Double entrustQty;
    public String entrustSide;
    public String failReason;
    public String finalStateFlag;
    public String lastUpdateTime;
    public String market;
    public int status;
    public String statusName;
    public String symbol;
    public String symbolName;
    public String tradePeriod;
    public List<ListBean> detailList;
    public List<ChargeItem> chargeList;
    public String document;

    @Keep
    public static class ListBean {

        public Double businessAvgPrice;
        public Double businessBalance;
        public Double businessQty;
        public String createTime;
        public String detailStatusName;
        public Double entrustBalance;
        public Double entrustPrice;
        public Double entrustQty;
        public String failReason;
        public int operateStatus;

        /**
         * 委托数量
         */
        public String getEntrustAmount(int priceType) {
            // A null entrustQty gives "--". Otherwise the quantity goes through
            // NumberFormatter.formatGroupedInteger and is wrapped in the stock_unit_str resource
            // text.
            return entrustQty == null ? "--"
                : BaseApplication.getInstance().getString(R.string.stock_unit_str,
                    NumberFormatter.formatGroupedInteger(entrustQty));
        }

        /**
         * 成交数量
         */
        public String getTradeAmount(int priceType) {
            return businessQty == null ? "--"
                : BaseApplication.getInstance().getString(R.string.stock_unit_str,
                    NumberFormatter.formatGroupedInteger(businessQty));
        }

        public boolean showFailReason() {
            return CollectionUtils.isNotEmpty(failReason);
        }
    }

    @Keep
    public static class ChargeItem {
        public String name;
        public Double amt;
    }

    @Keep
    public static class TradeItem {
        public Double businessBalance;
        public Double businessPrice;
        public Double businessQty;
        public String createTime;
        public String entrustId;
        @Nullable public String entrustFee;
    }

    /**
     * 委托数量
     */
    public String getEntrustAmount(int priceType) {
        return entrustQty == null ? "--"
            : BaseApplication.getInstance().getString(R.string.stock_unit_str,
                NumberFormatter.formatGroupedInteger(entrustQty));
    }

    /**
     * 成交数量
     */
    public String getTradeAmount(int priceType) {
        // Same rule as ListBean.getTradeAmount, applied to the order-level businessQty.
        return businessQty == null ? "--"
            : BaseApplication.getInstance().getString(R.string.stock_unit_str,
                NumberFormatter.formatGroupedInteger(businessQty));
    }

    public boolean isBuy() {
        // Only the exact string "B" counts as a buy. For null or any other side, getTradeText
        // returns the sale label.
        return "B".equals(entrustSide);
    }

    public int getTradeText() {
        return isBuy() ? R.string.buy : R.string.sale;
    }

    public boolean isFinal() {
        // Only "1" means final, and null or any other value reads as not final. TodayOrderListBean
        // instead treats "0" in the same kind of flag as active.
        return "1".equals(finalStateFlag);
    }

    public boolean showFailReason() {
        return CollectionUtils.isNotEmpty(failReason);
    }

    //盘前盘后标记
    public boolean isAllowPreAfter() {
        // True only when tradePeriod is "AB", the value held in
        // EntrustOrderRequest.SESSION_TYPE_PRE_AFTER.
        return "AB".equals(tradePeriod);
    }
}
