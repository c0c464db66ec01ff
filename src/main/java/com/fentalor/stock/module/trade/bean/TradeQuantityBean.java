/*
 * Holds the limits used when placing an order: the largest sellable amount and quantity, the
 * available buying power and the largest buyable quantity, each side with an int precision. The
 * boxed fields stay null until they are set, so readers must handle null. The bid and ask
 * accessors use the same storage as the buying power and the sell amount.
 */
package com.fentalor.stock.module.trade.bean;

import com.fentalor.stock.utils.CommonUtils;

public class TradeQuantityBean {
    /**
     * 最大可卖清仓市值
     */
    private Double maxSellAmount;
    /**
     * 最大可卖数量
     */
    private Long   maxSellQty;
    /**
     * 可卖状态下精度
     */
    private int sellPrecision = CommonUtils.getPriceColor(0.00);

    /**
     * 可用购买力
     */
    private Double purchasePower;
    /**
     * 最大可买数量
     */
    private Long   maxBuyQty;
    /**
     * 可买状态下精度
     */
    private int buyPrecision = CommonUtils.getPriceColor(0.00);

    public Double getMaxSellAmount() {
        return maxSellAmount;
    }

    public Long getMaxSellQty() {
        return maxSellQty;
    }

    public int getSellPrecision() {
        return sellPrecision;
    }

    public Double getPurchasePower() {
        return purchasePower;
    }

    public Long getMaxBuyQty() {
        return maxBuyQty;
    }

    public int getBuyPrecision() {
        return buyPrecision;
    }

    public void setMaxSellAmount(Double maxSellAmount) {
        this.maxSellAmount = maxSellAmount;
    }

    public void setMaxSellQty(Long maxSellQty) {
        this.maxSellQty = maxSellQty;
    }

    public void setSellPrecision(int sellPrecision) {
        this.sellPrecision = sellPrecision;
    }

    public void setPurchasePower(Double purchasePower) {
        this.purchasePower = purchasePower;
    }

    public void setMaxBuyQty(Long maxBuyQty) {
        this.maxBuyQty = maxBuyQty;
    }

    public void setBuyPrecision(int buyPrecision) {
        this.buyPrecision = buyPrecision;
    }

    /**
     * An order book level keeps its bid price in purchasePower and its ask price in
     * maxSellAmount; the order screen reads them by these names.
     */
    public Double getBidPrice() {
        return purchasePower;
    }

    /**
     * Writes the same field as setPurchasePower, so a later call to either one replaces the
     * other's value.
     */
    public void setBidPrice(Double bidPrice) {
        this.purchasePower = bidPrice;
    }

    public Double getAskPrice() {
        return maxSellAmount;
    }

    /**
     * Writes the same field as setMaxSellAmount, so the ask price and the max sell amount cannot
     * both be kept.
     */
    public void setAskPrice(Double askPrice) {
        this.maxSellAmount = askPrice;
    }
}
