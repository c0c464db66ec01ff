/*
 * Setters fill the fields of a new alert, and the object is then sent as the request body; the
 * class has no getters.
 */
package com.yx.basic.model.http.api.stock.remind.request;

import androidx.annotation.Keep;

/**
 * Body adding a price alert or a chart-pattern alert to a stock.
 */
@Keep
public class AddStockRemindRequestBody {
    private String stockMarket;
    private String stockCode;
    /**
     * Unset int and double fields stay 0 and are serialized as 0, so a caller must set each field
     * the alert it adds relies on.
     */
    private int status;
    private int notifyType;
    /**
     * formShowType has the same name as the field in StockFormsBean, while conditionShowType and
     * conditionValue carry the value condition.
     */
    private int formShowType;
    private int conditionShowType;
    private double conditionValue;

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setFormShowType(int formShowType) {
        this.formShowType = formShowType;
    }

    public void setConditionShowType(int conditionShowType) {
        this.conditionShowType = conditionShowType;
    }

    public void setConditionValue(double conditionValue) {
        this.conditionValue = conditionValue;
    }
}
