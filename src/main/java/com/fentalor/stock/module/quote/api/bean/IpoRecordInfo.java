/*
 * Read-only record of one IPO application: what was applied for, how it was paid through cash and
 * financing with rate, days and fee, its status codes and labels, its times, refund and allotment,
 * and the cancel and modify permissions. It implements Serializable, so a whole record can be
 * written with Java serialization, and every field is a primitive or a String, so no nested type
 * gets in the way. No serialVersionUID is declared, so the default one is computed from the class
 * shape and changes whenever fields are added or removed.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

@Keep
public class IpoRecordInfo implements Serializable {
    private String applyId;
    private String ipoId;
    private String stockCode;
    private String stockName;
    private int moneyType;
    private int applyType;
    private String applyTypeName;
    private int applyQuantity;
    /**
     * All money fields are doubles, so sums of applyAmount, cash or financing can carry binary
     * rounding error; round them before display or comparison.
     */
    private double applyAmount;
    private double cash;
    private double financingAmount;
    private double financingBalance;
    private double interestRate;
    private int interestDay;
    private double handlingFee;
    private int cancelDeductInterest;
    private String deductStatusName;
    /**
     * status with its statusName and ipoStatus are two separate codes, and ipoStatus has no label
     * of its own here.
     */
    private int status;
    private String statusName;
    private int labelCode;
    private int ipoStatus;
    private String failReason;
    /**
     * Times are kept as raw Strings; their format comes from the data, and nothing here parses
     * them.
     */
    private String createTime;
    private String endTime;
    private String publishTime;
    private int refundFlag;
    private double refundAmount;
    private int allottedQuantity;
    private int channel;
    /**
     * These flags read false whenever the data leaves them out, so cancelling and modifying stay
     * off unless they are granted.
     */
    private boolean accountCanCancel;
    private boolean accountCanModify;
    private boolean proCancelGuide;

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

    public int getMoneyType() {
        return moneyType;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getApplyTypeName() {
        return applyTypeName;
    }

    public int getApplyQuantity() {
        return applyQuantity;
    }

    public double getApplyAmount() {
        return applyAmount;
    }

    public double getCash() {
        return cash;
    }

    public double getFinancingAmount() {
        return financingAmount;
    }

    public double getFinancingBalance() {
        return financingBalance;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public int getInterestDay() {
        return interestDay;
    }

    public double getHandlingFee() {
        return handlingFee;
    }

    public int getCancelDeductInterest() {
        return cancelDeductInterest;
    }

    public String getDeductStatusName() {
        return deductStatusName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getLabelCode() {
        return labelCode;
    }

    public int getIpoStatus() {
        return ipoStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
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

    public int getAllottedQuantity() {
        return allottedQuantity;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isAccountCanCancel() {
        return accountCanCancel;
    }

    public boolean isAccountCanModify() {
        return accountCanModify;
    }

    public boolean isProCancelGuide() {
        return proCancelGuide;
    }
}
