/*
 * Holds one security's quote as a set of optional sections that a caller fills through setters and
 * reads back through getters; no section depends on another, so any of them may be null. The stock
 * fields are reached through the held Stock, with fixed fallbacks when none is set. Two pairs of
 * checks tell pre-market and after-hours apart: one reads the trading status of the simple quote,
 * the other the status of the market. The two can disagree, for example a simple quote at 32 while
 * an unset market status still reads 0.
 */
package com.yx.quote.domainmodel.model.quote;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.BrokerQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CryptosPositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CryptosQuoteData;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData;

/**
 * Everything known about one security's quote: the stock, its data sections and the level they were served at.
 */
public class QuoteInfo {
    /**
     * Source of the id and grey values read below; while it is null those getters return null or 0
     * instead of throwing.
     */
    private Stock stock;
    private int price_base;
    private int quote_level;
    /**
     * Starts at 1, the first value listed by GreyType, so a quote whose grey market is never set
     * counts as that one; nothing here limits setGreyMarket to 1 or 2.
     */
    private int greyMarket = 1;
    private QuoteData quote_data;
    /**
     * Read only by the isSimpleQuote checks; a null section makes them false.
     */
    private SimpleQuoteData simple_quote;
    /**
     * Read by the isSimple checks, which look only at its status and not at its time or market.
     */
    private MarketStatusInfo market_status_info;
    private PositionQuoteData position_quote;
    private BrokerQuoteData broker_quote;
    private CryptosQuoteData cryptos_quote_data;
    private CryptosPositionQuoteData cryptos_position_quote;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public int getQuote_level() {
        return quote_level;
    }

    public void setQuote_level(int quote_level) {
        this.quote_level = quote_level;
    }

    public int getGreyMarket() {
        return greyMarket;
    }

    public void setGreyMarket(int greyMarket) {
        this.greyMarket = greyMarket;
    }

    public QuoteData getQuote_data() {
        return quote_data;
    }

    public void setQuote_data(QuoteData quote_data) {
        this.quote_data = quote_data;
    }

    public SimpleQuoteData getSimple_quote() {
        return simple_quote;
    }

    public void setSimple_quote(SimpleQuoteData simple_quote) {
        this.simple_quote = simple_quote;
    }

    public MarketStatusInfo getMarket_status_info() {
        return market_status_info;
    }

    public void setMarket_status_info(MarketStatusInfo market_status_info) {
        this.market_status_info = market_status_info;
    }

    public PositionQuoteData getPosition_quote() {
        return position_quote;
    }

    public void setPosition_quote(PositionQuoteData position_quote) {
        this.position_quote = position_quote;
    }

    public BrokerQuoteData getBroker_quote() {
        return broker_quote;
    }

    public void setBroker_quote(BrokerQuoteData broker_quote) {
        this.broker_quote = broker_quote;
    }

    public CryptosQuoteData getCryptos_quote_data() {
        return cryptos_quote_data;
    }

    public void setCryptos_quote_data(CryptosQuoteData cryptos_quote_data) {
        this.cryptos_quote_data = cryptos_quote_data;
    }

    public CryptosPositionQuoteData getCryptos_position_quote() {
        return cryptos_position_quote;
    }

    public void setCryptos_position_quote(CryptosPositionQuoteData cryptos_position_quote) {
        this.cryptos_position_quote = cryptos_position_quote;
    }

    public String getStockId() {
        return stock == null ? null : stock.getId();
    }

    /**
     * Returns 0 both when no stock is set and when the stock itself reports 0, so callers cannot
     * tell the two apart.
     */
    public int getGreyTradingMarkets() {
        return stock == null ? 0 : stock.getGreyTradingMarkets();
    }

    public int getGreyStyle() {
        return stock == null ? 0 : stock.getGreyStyle();
    }

    /**
     * The pre-market / after-hours quote is the live one: it is present and its trading status
     * is 31 (pre-market) or 32 (after hours).
     */
    public boolean isSimpleQuoteHours() {
        return isSimpleQuotePreHours() || isSimpleQuoteAfterHours();
    }

    /**
     * The 31 here is the simple quote's own trading status; a quote with no simple section is
     * never pre-market by this test, whatever the market status says.
     */
    public boolean isSimpleQuotePreHours() {
        return simple_quote != null && simple_quote.getTrading_status() == 31;
    }

    public boolean isSimpleQuoteAfterHours() {
        return simple_quote != null && simple_quote.getTrading_status() == 32;
    }

    /**
     * The market itself is in pre-market (status 31) or after-hours (status 32) trading.
     */
    public boolean isSimpleHours() {
        return isSimplePreHours() || isSimpleAfterHours();
    }

    public boolean isSimplePreHours() {
        return market_status_info != null && market_status_info.getStatus() == 31;
    }

    public boolean isSimpleAfterHours() {
        return market_status_info != null && market_status_info.getStatus() == 32;
    }
}
