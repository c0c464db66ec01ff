/*
 * Holds one subscription record. It ties an apply id to its IPO and stock and gives the money type
 * and the status codes with their display names. It also holds the amounts and fee, the order, end
 * and publish times as strings, the refund and allotment figures, and whether the account may
 * cancel or modify the record. Every field except subMoney is read-only here.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

@Keep
public class ECMRecordInfo implements Serializable {
    private String applyId;
    private String ipoId;
    private String stockCode;
    private String stockName;
    private String listExchanges;
    private int moneyType;
    /**
     * The status and ecmStatus codes and their name strings are kept exactly as received, and
     * nothing here maps a code to its name.
     */
    private int status;
    private String statusName;
    private int ecmStatus;
    private String capitalStatusName;
    private double totalAmount;
    private double applyAmount;
    private int applyQuantity;
    private double ecmFee;
    private String orderTime;
    private String ecmEndTime;
    private String publishTime;
    private int refundFlag;
    private double refundAmount;
    private int allocatQty;
    private int channel;
    private int subscripSelect;
    private boolean accountCanCancel;
    private boolean accountCanModify;
    /**
     * subMoney is the only field set from outside. Because it is not transient, it is serialized
     * along with the rest of the record.
     */
    private String subMoney;

    public String getApplyId() {
        return applyId;
    }

    public String getIpoId() {
        return ipoId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getListExchanges() {
        return listExchanges;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getEcmStatus() {
        return ecmStatus;
    }

    public String getCapitalStatusName() {
        return capitalStatusName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getApplyAmount() {
        return applyAmount;
    }

    public int getApplyQuantity() {
        return applyQuantity;
    }

    public double getEcmFee() {
        return ecmFee;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getEcmEndTime() {
        return ecmEndTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getRefundFlag() {
        return refundFlag;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public int getAllocatQty() {
        return allocatQty;
    }

    public int getChannel() {
        return channel;
    }

    public int getSubscripSelect() {
        return subscripSelect;
    }

    public boolean isAccountCanCancel() {
        return accountCanCancel;
    }

    public boolean isAccountCanModify() {
        return accountCanModify;
    }

    public void setSubMoney(String subMoney) {
        this.subMoney = subMoney;
    }
}
