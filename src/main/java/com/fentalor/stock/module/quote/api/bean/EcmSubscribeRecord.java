/*
 * Read-only record of one ECM subscription. It has no setters and no constructor, so only
 * reflection fills its fields, and @Keep stops the shrinker from renaming them.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class EcmSubscribeRecord {
    private String applyId;
    private String stockCode;
    private String stockName;
    private int status;
    private String statusName;
    /**
     * applyQuantity and totalAmount are Strings here, unlike the int and double in
     * SubscribeRecord, so any arithmetic on them needs parsing first.
     */
    private String applyQuantity;
    private String totalAmount;
    private int moneyType;
    private String publishTime;
    private int allottedQuantity;

    public String getApplyId() {
        return applyId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getApplyQuantity() {
        return applyQuantity;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getAllottedQuantity() {
        return allottedQuantity;
    }
}
