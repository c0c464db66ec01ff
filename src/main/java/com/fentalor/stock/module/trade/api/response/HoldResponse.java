/*
 * Holds one position row with most values kept as strings, and derives its market code from
 * exchangeType through TradeDisplayUtils.
 */
package com.fentalor.stock.module.trade.api.response;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fentalor.stock.utils.TradeDisplayUtils;

@Keep
public class HoldResponse {

    public String costPrice;
    public String currentAmount;
    public String dailyBalance;
    public String dailyBalancePercent;
    public int exchangeType;
    public String holdingBalance;
    public String holdingBalancePercent;
    public String lastPrice;
    public String marketValue;
    public String stockCode;
    public String stockName;
    public String quoteType;
    public int sessionType;
    /**
     * Unlike the other fields this is a Drawable, and it stays null until some code assigns it.
     */
    public Drawable mPlateFlag;

    public String getMarket() {
        return TradeDisplayUtils.getMarketCode(exchangeType);
    }

    /**
     * True only when quoteType is exactly "0". A null quoteType gives false.
     */
    public boolean isDelayQuote() {
        return TextUtils.equals(quoteType, "0");
    }
}
