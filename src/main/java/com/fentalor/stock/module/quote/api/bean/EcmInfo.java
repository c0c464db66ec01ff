/*
 * Holds the subscription terms of one offering. These are the stock and its exchange, the money
 * type, the minimums and increments of amount and quantity, the top price, and the fee as both a
 * number and its source string. It also carries a reminder text, the prospectus link and a nested
 * link object. Two values can be overwritten by callers through setters: the available money and
 * subMoney.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * Like ECMRecordInfo, this class declares no serialVersionUID, so any change to its fields breaks
 * reading copies serialized earlier.
 */
@Keep
public class EcmInfo implements Serializable {
    private String ecmId;
    private String ipoId;
    private String stockCode;
    private String stockName;
    private String listExchanges;
    private int exchangeType;
    private int moneyType;
    private String defineName;
    private double leastAmount;
    private double incrementalAmount;
    /**
     * Quantities are doubles here, while the matching record class holds applyQuantity as an int.
     */
    private double leastQuantity;
    private double incrementalQuantity;
    private double priceMax;
    private double ecmFee;
    private String ecmFeeOriginal;
    private String kindlyReminder;
    private String prospectusLink;
    /**
     * This value can be replaced through its setter after the object is filled, so a reader sees
     * whichever value was set last.
     */
    private double avaiableUseMoney;
    private String subMoney;
    /**
     * Serializing an EcmInfo whose link object is non-null works only if IpoInfo.EcmAppLinkDto is
     * Serializable too; otherwise Java serialization throws NotSerializableException.
     */
    private IpoInfo.EcmAppLinkDto ecmAppLinkDto;

    public String getEcmId() {
        return ecmId;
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

    public int getExchangeType() {
        return exchangeType;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public String getDefineName() {
        return defineName;
    }

    public double getLeastAmount() {
        return leastAmount;
    }

    public double getIncrementalAmount() {
        return incrementalAmount;
    }

    public double getLeastQuantity() {
        return leastQuantity;
    }

    public double getIncrementalQuantity() {
        return incrementalQuantity;
    }

    public double getPriceMax() {
        return priceMax;
    }

    public double getEcmFee() {
        return ecmFee;
    }

    public String getEcmFeeOriginal() {
        return ecmFeeOriginal;
    }

    public String getKindlyReminder() {
        return kindlyReminder;
    }

    public String getProspectusLink() {
        return prospectusLink;
    }

    public double getAvaiableUseMoney() {
        return avaiableUseMoney;
    }

    public void setAvaiableUseMoney(double avaiableUseMoney) {
        this.avaiableUseMoney = avaiableUseMoney;
    }

    public void setSubMoney(String subMoney) {
        this.subMoney = subMoney;
    }

    public IpoInfo.EcmAppLinkDto getEcmAppLinkDto() {
        return ecmAppLinkDto;
    }
}
