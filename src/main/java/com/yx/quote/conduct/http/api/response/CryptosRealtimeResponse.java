/*
 * Turns a batch real-time crypto quote reply into QuoteInfo objects. Each CryptosRealtimeBean
 * builds a Stock from its StockID and enriches it from the optional security info. It then
 * attaches market status, a CryptosQuoteData snapshot and an order-book CryptosPositionQuoteData,
 * each only when the matching JSON section is present. Values stay as the strings and numbers Gson
 * read, with no priceBase scaling here, and toQuoteInfos runs the conversion for every bean in
 * list order.
 */
package com.yx.quote.conduct.http.api.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.CryptosPositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CryptosQuoteData;
import com.yx.quote.domainmodel.model.secu.info.CryptosInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CryptosRealtimeResponse {

    @SerializedName("list")
    public List<CryptosRealtimeBean> list;

    /**
     * toQuoteInfo reads the id section directly, while info, realtime, msInfo and orderBook are
     * each checked for null.
     */
    @Keep
    public static class CryptosRealtimeBean {
        @SerializedName("id")
        protected StockID stockId;

        @SerializedName("info")
        protected CryptosSecuInfo secuInfo;

        @SerializedName("realtime")
        protected CryptosRealtime realtime;

        /**
         * Optional market-status section; when it is absent, the QuoteInfo gets no market status
         * info.
         */
        @SerializedName("msInfo")
        protected CryptosMsInfo msInfo;

        @SerializedName("orderBook")
        protected CryptosOrderBook orderBook;

        public QuoteInfo toQuoteInfo() {
            QuoteInfo qi = new QuoteInfo();

            // The market code is lower-cased before Stock.newStock; when that yields no Stock, the
            // method returns null instead of a QuoteInfo.
            Stock stock = Stock.newStock(stockId.getMarket().toLowerCase(), stockId.getSymbol());
            if (stock == null) {
                return null;
            }

            if (secuInfo != null) {
                // The base precision serves as the quote's price base and is also stored on
                // CryptosInfo below.
                qi.setPrice_base(secuInfo.basePrecision);

                // The name and the three types overwrite the Stock only when provided; the types
                // are Integer, so an absent JSON field stays null and is skipped.
                if (!TextUtils.isEmpty(secuInfo.name))
                    stock.setName(secuInfo.name);
                if (secuInfo.secuType1 != null)
                    stock.setType1(secuInfo.secuType1);
                if (secuInfo.secuType2 != null)
                    stock.setType2(secuInfo.secuType2);
                if (secuInfo.secuType3 != null)
                    stock.setType3(secuInfo.secuType3);

                // CryptosInfo
                CryptosInfo cryptosInfo = new CryptosInfo();
                cryptosInfo.setBaseAsset(secuInfo.baseAsset);
                cryptosInfo.setBasePrecision(secuInfo.basePrecision);
                cryptosInfo.setQuoteAsset(secuInfo.quoteAsset);
                cryptosInfo.setQuotePrecision(secuInfo.quotePrecision);
                cryptosInfo.setIconUrl(secuInfo.iconUrl);
                cryptosInfo.setDisplayedSymbol(secuInfo.displayedSymbol);
                stock.setInfo(cryptosInfo);
            }

            // The Stock is attached only after it has been filled from secuInfo.
            qi.setStock(stock);

            // Every crypto quote built here gets the same fixed level, whatever the reply
            // contains.
            qi.setQuote_level(3);

            // MarketStatusInfo
            if (msInfo != null) {
                MarketStatusInfo msi = new MarketStatusInfo();
                msi.setMarket(msInfo.market);
                msi.setTime(msInfo.time);
                msi.setStatus(msInfo.status);
                msi.setDesc(msInfo.desc);

                qi.setMarket_status_info(msi);
            }

            // CryptosQuoteData
            if (realtime != null) {
                CryptosQuoteData quoteData = new CryptosQuoteData();
                // The strings are handed over unchanged, and netchng and pctchng become change and
                // roc.
                quoteData.setTime(realtime.latestTime);
                quoteData.setHigh(realtime.high);
                quoteData.setLow(realtime.low);
                quoteData.setNow(realtime.now);
                quoteData.setPclose(realtime.preClose);
                quoteData.setOpen(realtime.open);
                quoteData.setAvg(realtime.avg);
                quoteData.setChange(realtime.netchg);
                quoteData.setRoc(realtime.pctchg);
                quoteData.setAmount(realtime.amount);
                quoteData.setVolume(realtime.volume);
                quoteData.setWeek52_high(realtime.high52W);
                quoteData.setWeek52_low(realtime.low52W);
                quoteData.setTrading_status(realtime.trdStatus);
                qi.setCryptos_quote_data(quoteData);
            }

            // CryptosPositionQuoteData
            if (orderBook != null) {
                CryptosPositionQuoteData positionQuoteData = new CryptosPositionQuoteData();
                // The order-book time is set even when items is null; in that case no position
                // list is set.
                positionQuoteData.setTime(orderBook.latestTime);
                if (orderBook.items != null) {
                    List<CryptosPositionQuoteData.CryptosPositionItem> positionItems = new ArrayList<>();
                    // Each level becomes one position item in reply order, keeping bid and ask
                    // prices and sizes as strings.
                    for (CryptosOrderBook.CryptosOrderBookItem item : orderBook.items) {
                        CryptosPositionQuoteData.CryptosPositionItem positionItem = new CryptosPositionQuoteData.CryptosPositionItem();
                        positionItem.setBid_price_str(item.bidPrice);
                        positionItem.setBid_size_str(item.bidSize);
                        positionItem.setAsk_price_str(item.askPrice);
                        positionItem.setAsk_size_str(item.askSize);
                        positionItems.add(positionItem);
                    }

                    positionQuoteData.setPosition_list(positionItems);
                }

                qi.setCryptos_position_quote(positionQuoteData);
            }

            return qi;
        }

        /**
         * Gson fills these private nested classes by reflection; they are read only inside
         * toQuoteInfo.
         */
        private static class CryptosRealtime {
            @SerializedName("latestTime")
            protected long latestTime;
            @SerializedName("open")
            protected String open;
            @SerializedName("high")
            protected String high;
            @SerializedName("low")
            protected String low;
            @SerializedName("now")
            protected String now;
            @SerializedName("preClose")
            protected String preClose;
            @SerializedName("avg")
            protected String avg;
            @SerializedName("netchng")
            protected String netchg;
            @SerializedName("pctchng")
            protected String pctchg;
            @SerializedName("amount")
            protected String amount;
            @SerializedName("volume")
            protected String volume;
            @SerializedName("high52W")
            protected String high52W;
            @SerializedName("low52W")
            protected String low52W;
            @SerializedName("trdStatus")
            protected int trdStatus;
        }

        private static class CryptosSecuInfo {
            @SerializedName("name")
            protected String name;
            /**
             * Boxed so that a missing type can be told apart from zero.
             */
            @SerializedName("type1")
            protected Integer secuType1;
            @SerializedName("type2")
            protected Integer secuType2;
            @SerializedName("type3")
            protected Integer secuType3;
            @SerializedName("basePrecision")
            protected int basePrecision;
            @SerializedName("quotePrecision")
            protected int quotePrecision;
            @SerializedName("baseAsset")
            protected String baseAsset;
            @SerializedName("quoteAsset")
            protected String quoteAsset;
            @SerializedName("iconUrl")
            protected String iconUrl;
            @SerializedName("displayedSymbol")
            protected String displayedSymbol;
        }

        private static class CryptosMsInfo {
            @SerializedName("market")
            protected String market;
            /**
             * The JSON key is mktTime, and it becomes the MarketStatusInfo time.
             */
            @SerializedName("mktTime")
            protected long time;
            @SerializedName("status")
            protected int status;
            @SerializedName("desc")
            protected String desc;
        }

        private static class CryptosOrderBook {
            @SerializedName("latestTime")
            protected long latestTime;

            @SerializedName("items")
            protected List<CryptosOrderBookItem> items;

            private static class CryptosOrderBookItem {
                @SerializedName("bidPrice")
                protected String bidPrice;

                /**
                 * The JSON keys bidVolume and askVolume map to the size fields that the order-book
                 * conversion reads.
                 */
                @SerializedName("bidVolume")
                protected String bidSize;

                @SerializedName("askPrice")
                protected String askPrice;

                @SerializedName("askVolume")
                protected String askSize;
            }
        }

    }


    /**
     * Never returns null, and an empty or missing list gives an empty result; a bean whose Stock
     * cannot be built adds a null element.
     */
    public List<QuoteInfo> toQuoteInfos() {
        List<QuoteInfo> quoteInfos = new ArrayList<>();
        if (list != null) {
            for (CryptosRealtimeBean fqt : list) {
                quoteInfos.add(fqt.toQuoteInfo());
            }
        }
        return quoteInfos;
    }
}
