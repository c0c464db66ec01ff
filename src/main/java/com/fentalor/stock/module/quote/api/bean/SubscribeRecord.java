/*
 * Read-only record of one subscription application, richer than EcmSubscribeRecord. It keeps
 * applyQuantity as an int and totalAmount as a double, and adds the applying company, listing
 * exchanges, apply type, label, a separate subscribe status, sub-applied and intention amounts,
 * and the apply time. Only reflection fills the fields, so @Keep must stay for their names to
 * survive shrinking.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class SubscribeRecord {
    private String applyId;
    private String stockCode;
    private String stockName;
    /**
     * applyCompnay keeps its spelling because renaming the field changes the name that reflection
     * sees, and the getter mirrors it.
     */
    private String applyCompnay;
    private String listExchanges;
    private int applyType;
    private String applyTypeName;
    private int labelCode;
    /**
     * statusName has no code of its own, while subscribeStatus carries its own label below; the
     * two are separate values, and neither is derived from the other.
     */
    private String statusName;
    private int subscribeStatus;
    private String subscribeStatusName;
    private int moneyType;
    private int applyQuantity;
    /**
     * These amounts are doubles, so sums of them can carry rounding error.
     */
    private double totalAmount;
    private double subApplyAmount;
    private double intentionAmount;
    private String applyTime;
    private String publishTime;
    private int allottedQuantity;
    private int xchannel;

    public String getApplyId() {
        return applyId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getApplyCompnay() {
        return applyCompnay;
    }

    public String getListExchanges() {
        return listExchanges;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getApplyTypeName() {
        return applyTypeName;
    }

    public int getLabelCode() {
        return labelCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public String getSubscribeStatusName() {
        return subscribeStatusName;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public int getApplyQuantity() {
        return applyQuantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getSubApplyAmount() {
        return subApplyAmount;
    }

    public double getIntentionAmount() {
        return intentionAmount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getAllottedQuantity() {
        return allottedQuantity;
    }

    public int getXchannel() {
        return xchannel;
    }
}
