package com.yx.quote.conduct.http.api.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Realtime quotes of several securities. Prices and amounts are fixed-point by priceBase;
 * pctChng, amp and turnoverRate are in hundredths of a percent, volumeRatio in ten-thousandths,
 * qtyUnit is the lot size times 10000, times are yyyyMMddHHmmssSSS.
 */
@Keep
public class RealtimeResponse {
    @SerializedName("list")
    public List<Quote> list;

    public List<QuoteInfo> toQuoteInfos() {
        return Quote.toQuoteInfos(list);
    }

    @Keep
    public static class Quote {
        @SerializedName("market")
        public String market;
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("greyMarket")
        public int greyMarket = 1;
        @SerializedName("priceBase")
        public int priceBase;
        @SerializedName("level")
        public int level;
        @SerializedName("name")
        public String name;
        @SerializedName("type1")
        public Integer type1;
        @SerializedName("type2")
        public Integer type2;
        @SerializedName("type3")
        public Integer type3;
        @SerializedName("msInfo")
        public MsInfo msInfo;
        @SerializedName("latestTime")
        public long latestTime;
        @SerializedName("preClose")
        public long preClose;
        @SerializedName("open")
        public long open;
        @SerializedName("latestPrice")
        public long latestPrice;
        @SerializedName("high")
        public long high;
        @SerializedName("low")
        public long low;
        @SerializedName("close")
        public long close;
        @SerializedName("volume")
        public long volume;
        @SerializedName("amount")
        public long amount;
        @SerializedName("netChng")
        public long netChng;
        @SerializedName("pctChng")
        public int pctChng;
        @SerializedName("amp")
        public int amp;
        @SerializedName("avg")
        public long avg;
        @SerializedName("week52High")
        public long week52High;
        @SerializedName("week52Low")
        public long week52Low;
        @SerializedName("turnoverRate")
        public int turnoverRate;
        @SerializedName("volumeRatio")
        public int volumeRatio;
        @SerializedName("qtyUnit")
        public int qtyUnit;
        @SerializedName("trdStatus")
        public int trdStatus;
        @SerializedName("bidAsk")
        public List<BidAsk> bidAsk;
        @SerializedName("sQuote")
        public SQuote sQuote;

        /**
         * Unknown markets are left out.
         */
        public static List<QuoteInfo> toQuoteInfos(List<Quote> quotes) {
            List<QuoteInfo> infos = new ArrayList<>();
            if (quotes != null) {
                for (Quote quote : quotes) {
                    QuoteInfo info = quote.toQuoteInfo();
                    if (info != null) {
                        infos.add(info);
                    }
                }
            }
            return infos;
        }

        public QuoteInfo toQuoteInfo() {
            Stock stock = Stock.newStock(market, symbol);
            if (stock == null) {
                return null;
            }
            if (!TextUtils.isEmpty(name)) {
                stock.setName(name);
            }
            if (type1 != null) {
                stock.setType1(type1);
            }
            if (type2 != null) {
                stock.setType2(type2);
            }
            if (type3 != null) {
                stock.setType3(type3);
            }
            double unit = DomainModelDataUtil.priceBaseValue(priceBase);
            QuoteInfo info = new QuoteInfo();
            info.setStock(stock);
            info.setPrice_base(priceBase);
            info.setQuote_level(level);
            info.setGreyMarket(greyMarket);
            if (msInfo != null) {
                MarketStatusInfo status = new MarketStatusInfo();
                status.setMarket(market);
                status.setStatus(msInfo.status);
                status.setTime(msInfo.time);
                status.setDesc(msInfo.desc);
                info.setMarket_status_info(status);
            }
            QuoteData data = new QuoteData();
            data.setTime(latestTime);
            data.setPclose(preClose / unit);
            data.setOpen(open / unit);
            data.setNow(latestPrice / unit);
            data.setHigh(high / unit);
            data.setLow(low / unit);
            data.setClose(close / unit);
            data.setVolume(volume);
            data.setAmount(amount / unit);
            data.setChange(netChng / unit);
            data.setRoc(pctChng / 100.0d);
            data.setAmp(amp / 100.0d);
            data.setAvg(avg / unit);
            data.setWeek52_high(week52High / unit);
            data.setWeek52_low(week52Low / unit);
            data.setTurnover_rate(turnoverRate / 100.0d);
            data.setVolume_ratio(volumeRatio / 10000.0d);
            data.setQty_unit(qtyUnit / 10000);
            data.setTrading_status(trdStatus);
            info.setQuote_data(data);
            if (bidAsk != null && !bidAsk.isEmpty()) {
                List<PositionQuoteData.PositionItem> items = new ArrayList<>();
                for (BidAsk level : bidAsk) {
                    PositionQuoteData.PositionItem item = new PositionQuoteData.PositionItem();
                    item.setBid_price(level.bidPrice / unit);
                    item.setBid_size(level.bidSize);
                    item.setAsk_price(level.askPrice / unit);
                    item.setAsk_size(level.askSize);
                    items.add(item);
                }
                PositionQuoteData position = new PositionQuoteData();
                position.setTime(latestTime);
                position.setPosition_list(items);
                info.setPosition_quote(position);
                data.setBid_price(items.get(0).getBid_price());
                data.setBid_size(items.get(0).getBid_size());
                data.setAsk_price(items.get(0).getAsk_price());
                data.setAsk_size(items.get(0).getAsk_size());
            }
            if (sQuote != null) {
                SimpleQuoteData simple = new SimpleQuoteData();
                simple.setTime(sQuote.latestTime);
                simple.setNow(sQuote.latestPrice / unit);
                simple.setChange(sQuote.netChng / unit);
                simple.setRoc(sQuote.pctChng / 100.0d);
                simple.setHigh(sQuote.high / unit);
                simple.setLow(sQuote.low / unit);
                simple.setVolume(sQuote.volume);
                simple.setAmount(sQuote.amount / unit);
                simple.setTrading_status(sQuote.trdStatus);
                info.setSimple_quote(simple);
            }
            return info;
        }
    }

    @Keep
    public static class MsInfo {
        @SerializedName("status")
        public int status;
        @SerializedName("time")
        public long time;
        @SerializedName("desc")
        public String desc;
    }

    @Keep
    public static class BidAsk {
        @SerializedName("bidPrice")
        public long bidPrice;
        @SerializedName("bidSize")
        public long bidSize;
        @SerializedName("askPrice")
        public long askPrice;
        @SerializedName("askSize")
        public long askSize;
    }

    /**
     * The pre-market or after-hours quote; trdStatus 31 pre-market, 32 after hours.
     */
    @Keep
    public static class SQuote {
        @SerializedName("latestTime")
        public long latestTime;
        @SerializedName("latestPrice")
        public long latestPrice;
        @SerializedName("netChng")
        public long netChng;
        @SerializedName("pctChng")
        public int pctChng;
        @SerializedName("high")
        public long high;
        @SerializedName("low")
        public long low;
        @SerializedName("volume")
        public long volume;
        @SerializedName("amount")
        public long amount;
        @SerializedName("trdStatus")
        public int trdStatus;
    }
}
