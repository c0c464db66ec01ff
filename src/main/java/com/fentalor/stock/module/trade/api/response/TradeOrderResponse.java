/*
 * Holds one page of order history and turns each order into a display row. ListBean fills an
 * OrderItem in the same slot order as TodayOrderListBean, but sets no actions or failure icon. A
 * noShowPcDeal switch blanks the two filled fields. getCreateDate reduces createTime to a day
 * string, and isTitleBar is a local flag that does not affect the row.
 */
package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.module.trade.order.adapter.OrderItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class TradeOrderResponse {

    public int pageNum;
    public int pageSize;
    public int pages;
    public int total;
    public List<ListBean> list;
    public String nowDate;

    @Keep
    public static class ListBean {

        public Double businessAvgPrice;
        public Double businessQty;
        public String createTime;
        public String currency;
        public Double entrustPrice;
        public String entrustProp;
        public Double entrustQty;
        public String entrustSide;
        public String finalStateFlag;
        public String market;
        public String orderId;
        public int status;
        public String statusName;
        public String symbol;
        public String symbolName;
        public String tradePeriod;
        private boolean isTitleBar = false;

        /**
         * Same rule as TodayOrderListBean: only finalStateFlag "0" is active. buildOrderItem calls
         * this once per color slot and gets the same answer each time.
         */
        public boolean isActive() {
            return TextUtils.equals(finalStateFlag, "0");
        }

        /**
         * With noShowPcDeal true, the average price and filled quantity are empty strings.
         * Otherwise a null filled quantity shows "0" and a null ordered quantity shows "--". The
         * chain parses as noShowPcDeal ? "" : (businessQty == null ? "0" : formatted). Every
         * action, icon and extra slot is null, so the row is display only.
         */
        public List<OrderItem> buildOrderItem(Activity activity,boolean noShowPcDeal) {
            List<OrderItem> list = new ArrayList<>();
            boolean isActive = isActive();
            list.add(new OrderItem(true, isActive,
                    CollectionUtils.isNotEmpty(symbolName) ? symbolName : "--",
                    String.format("%s.%s", symbol, market),
                    getEntrustPrice(),
                    noShowPcDeal?"":NumberFormatter.formatInteger(businessAvgPrice),
                    entrustQty == null? "--"
                        : NumberFormatter.formatGroupedInteger(entrustQty),
                    noShowPcDeal?"":businessQty == null ? "0"
                        : NumberFormatter.formatGroupedInteger(businessQty),
                    statusName,
                    ResourceUtils.getString(Objects.equals(entrustSide, "B") ? R.string.buy : R.string.sale),
                    isActive() ? R.color.textColorDefault : R.color.textColorThird,
                    isActive() ? R.color.textColorSecond : R.color.textColorThird,
                    isActive() ? R.color.textColorDefault : R.color.textColorThird,
                    isActive() ? R.color.textColorSecond : R.color.textColorThird,
                    isActive() ? R.color.textColorDefault : R.color.textColorThird,
                    isActive() ? R.color.textColorSecond : R.color.textColorThird,
                    isActive() ? R.color.textColorDefault : R.color.textColorThird,
                    isActive() ? (Objects.equals(entrustSide, "B") ? R.color.buy
                            : R.color.sell)
                            : R.color.textColorThird,
                    null,
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null));
            return list;
        }

        /**
         * Same rule as TodayOrderListBean.getEntrustPrice: "MKT" gives the market price label, and
         * a null price or an entrustProp of "d" gives "--".
         */
        private String getEntrustPrice() {
            if ("MKT".equals(entrustProp)) {
                return ResourceUtils.getString(R.string.market_price);
            } else {
                return entrustPrice == null || TextUtils.equals(entrustProp, "d") ? "--"
                        : NumberFormatter.formatInteger(entrustPrice);
            }
        }
        /**
         * Rewrites a createTime in the pattern yyyy-MM-dd HH:mm:ss into its eight-digit yyyyMMdd
         * form. A null or empty createTime is returned unchanged. For text in any other shape, the
         * result depends on DateUtils.convertFormat.
         */
        public String getCreateDate() {
            if (CollectionUtils.isNotEmpty(createTime)){
                return DateUtils.convertFormat(createTime,"yyyy-MM-dd HH:mm:ss","yyyyMMdd");
            }
            return createTime;
        }
        public boolean isTitleBar() {
            return isTitleBar;
        }

        public void setTitleBar(boolean titleBar) {
            isTitleBar = titleBar;
        }
    }
}
