/*
 * Turns a Gson-decoded realtime-quote reply into domain QuoteInfo objects. toQuoteInfos walks the
 * list, and each Quote builds a Stock (name, types, spread table and kind-specific info), a
 * QuoteData of scaled prices and, when present, market status, order-book levels, the
 * extended-hours quote and option, warrant or market-list figures. Fixed-point values are divided
 * by one unit per quote, derived from its priceBase; rates are divided by 100 or 10000, and Ext
 * figures are copied unchanged. Quotes for which Stock.newStock returns null yield no QuoteInfo
 * and are dropped.
 */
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
import com.yx.quote.domainmodel.model.quote.data.secu.OptionData;
import com.yx.quote.domainmodel.model.quote.data.secu.WarrantData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.secu.info.BaseInfo;
import com.yx.quote.domainmodel.model.secu.info.FundInfo;
import com.yx.quote.domainmodel.model.secu.info.IndexInfo;
import com.yx.quote.domainmodel.model.secu.info.OptionInfo;
import com.yx.quote.domainmodel.model.secu.info.SectorInfo;
import com.yx.quote.domainmodel.model.secu.info.StockInfo;
import com.yx.quote.domainmodel.model.secu.info.WarrantInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Realtime quotes of several securities. Prices and amounts are fixed-point by priceBase;
 * pctChng, amp and turnoverRate are in hundredths of a percent, volumeRatio in ten-thousandths,
 * qtyUnit is the lot size times 10000, times are yyyyMMddHHmmssSSS.
 */
@Keep
public class RealtimeResponse {
    /**
     * May be null or absent; toQuoteInfos then returns an empty list rather than null.
     */
    @SerializedName("list")
    public List<Quote> list;

    /**
     * Delegates to Quote.toQuoteInfos, so the result is never null and holds at most one QuoteInfo
     * per quote, in list order.
     */
    public List<QuoteInfo> toQuoteInfos() {
        return Quote.toQuoteInfos(list);
    }

    /**
     * One security's raw quote. Every nested object is optional and is mapped only when non-null.
     */
    @Keep
    public static class Quote {
        @SerializedName("market")
        public String market;
        @SerializedName("symbol")
        public String symbol;
        /**
         * Stays 1 when the reply omits the key, because Gson builds Quote through its no-argument
         * constructor, which runs this initializer.
         */
        @SerializedName("greyMarket")
        public int greyMarket = 1;
        /**
         * Gives the divisor for every long price and amount in this quote, including its BidAsk,
         * SQuote, OptionExtra, WarrantExtra, Warrant and Option values. A RelativeStock carries
         * its own priceBase instead.
         */
        @SerializedName("priceBase")
        public int priceBase;
        @SerializedName("level")
        public int level;
        @SerializedName("name")
        public String name;
        /**
         * Boxed so that an absent type leaves the Stock's value untouched. type1 also picks the
         * info in secuInfo, and through the stock it decides between plate and index data in
         * Ext.fill.
         */
        @SerializedName("type1")
        public Integer type1;
        @SerializedName("type2")
        public Integer type2;
        @SerializedName("type3")
        public Integer type3;
        /** The spread table the security's prices step by (SpreadTableResponse's stc). */
        @SerializedName("stc")
        public Integer stc;
        /**
         * When present, it becomes a MarketStatusInfo tagged with this quote's market.
         */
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
        /**
         * For example, 1234 becomes a roc of 12.34 (percent).
         */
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
        @SerializedName("historyHigh")
        public long historyHigh;
        @SerializedName("historyLow")
        public long historyLow;
        @SerializedName("upperLimit")
        public long upperLimit;
        @SerializedName("lowerLimit")
        public long lowerLimit;
        @SerializedName("dividend")
        public long dividend;
        @SerializedName("turnoverRate")
        public int turnoverRate;
        /**
         * For example, 12500 becomes a volume ratio of 1.25.
         */
        @SerializedName("volumeRatio")
        public int volumeRatio;
        /**
         * Divided with integers: 1000000 gives a trading unit of 100, and any remainder below
         * 10000 is dropped.
         */
        @SerializedName("qtyUnit")
        public int qtyUnit;
        @SerializedName("trdStatus")
        public int trdStatus;
        @SerializedName("issuedShare")
        public long issuedShare;
        /** Trade currency: 1 CNY, 2 USD, 3 HKD. */
        @SerializedName("currency")
        public int currency;
        /**
         * The first level is treated as the best bid and ask; levels keep the order of the reply.
         */
        @SerializedName("bidAsk")
        public List<BidAsk> bidAsk;
        @SerializedName("sQuote")
        public SQuote sQuote;
        /** Figures of the market lists (plain numbers, not fixed-point); absent on most quotes. */
        @SerializedName("ext")
        public Ext ext;
        /**
         * When present, this wins over type1 in choosing the stock's info.
         */
        @SerializedName("optionExtra")
        public OptionExtra optionExtra;
        @SerializedName("option")
        public Option option;
        @SerializedName("warrantExtra")
        public WarrantExtra warrantExtra;
        @SerializedName("warrant")
        public Warrant warrant;

        /**
         * Unknown markets are left out.
         */
        public static List<QuoteInfo> toQuoteInfos(List<Quote> quotes) {
            // A null list gives an empty list. Otherwise quotes keep their order, and null results
            // are skipped.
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
            // An unresolved market or symbol ends the mapping here, so nothing else in this quote
            // is read.
            Stock stock = Stock.newStock(market, symbol);
            if (stock == null) {
                return null;
            }
            // A null or empty name keeps whatever name the Stock already has.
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
            if (stc != null) {
                stock.setStc(stc);
            }
            // The single divisor for this quote. For example, with a unit of 1000, a raw price of
            // 12345 becomes 12.345.
            double unit = DomainModelDataUtil.priceBaseValue(priceBase);
            // The option path sets an OptionInfo first, so the type1-based info below is skipped
            // for options.
            if (optionExtra != null) {
                stock.setInfo(optionExtra.toInfo(unit));
            }
            // Used only when the stock still has no info at this point and type1 was sent.
            if (stock.getInfo() == null && type1 != null) {
                stock.setInfo(secuInfo(type1));
            }
            // Only infos that are StockInfo by instanceof get the dividend, scaled like a price.
            if (stock.getInfo() instanceof StockInfo) {
                ((StockInfo) stock.getInfo()).setDividend(dividend / unit);
            }
            QuoteInfo info = new QuoteInfo();
            info.setStock(stock);
            info.setPrice_base(priceBase);
            info.setQuote_level(level);
            info.setGreyMarket(greyMarket);
            if (msInfo != null) {
                // The status is rebuilt on each mapping, so the QuoteInfo never keeps a reference
                // to msInfo.
                MarketStatusInfo status = new MarketStatusInfo();
                status.setMarket(market);
                status.setStatus(msInfo.status);
                status.setTime(msInfo.time);
                status.setDesc(msInfo.desc);
                info.setMarket_status_info(status);
            }
            // Prices and amounts are divided by the unit. Volume and time are copied raw, and
            // rates use the fixed divisors described on the class.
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
            data.setHistoryHigh(historyHigh / unit);
            data.setHistoryLow(historyLow / unit);
            data.setUpperLimit(upperLimit / unit);
            data.setLowerLimit(lowerLimit / unit);
            data.setTurnover_rate(turnoverRate / 100.0d);
            data.setVolume_ratio(volumeRatio / 10000.0d);
            // Integer division, matching the trading unit that secuInfo sets.
            data.setQty_unit(qtyUnit / 10000);
            data.setTrading_status(trdStatus);
            info.setQuote_data(data);
            // An empty or null list leaves no position quote and no best bid or ask on the data.
            // The non-empty check also keeps get(0) below in range.
            if (bidAsk != null && !bidAsk.isEmpty()) {
                List<PositionQuoteData.PositionItem> items = new ArrayList<>();
                for (BidAsk level : bidAsk) {
                    PositionQuoteData.PositionItem item = new PositionQuoteData.PositionItem();
                    item.setBid_price(level.bidPrice / unit);
                    item.setBid_size(level.bidSize);
                    item.setAsk_price(level.askPrice / unit);
                    item.setAsk_size(level.askSize);
                    item.setBid_order_count(level.bidOrderCount);
                    item.setAsk_order_count(level.askOrderCount);
                    items.add(item);
                }
                PositionQuoteData position = new PositionQuoteData();
                position.setTime(latestTime);
                position.setPosition_list(items);
                info.setPosition_quote(position);
                // Copies the top level from the already scaled item, so no second division is
                // needed.
                data.setBid_price(items.get(0).getBid_price());
                data.setBid_size(items.get(0).getBid_size());
                data.setAsk_price(items.get(0).getAsk_price());
                data.setAsk_size(items.get(0).getAsk_size());
            }
            // Scaled with this quote's unit, just as the main quote is.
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
            // Option, warrant and Ext may each set secu data. They are applied in this order, with
            // ext last.
            if (option != null) {
                data.setSecu_data(option.toData(unit));
            }
            if (warrant != null) {
                data.setSecu_data(warrant.toData(unit));
            }
            // Ext runs after the secu data above and may replace it, while lead, counts and list
            // figures are added to the same data.
            if (ext != null) {
                ext.fill(data, stock);
            }
            return info;
        }

        /** The security's info of its kind (type1: 1 stock, 2 fund, 4 bond, 5 warrant, 6 index, 9 plate). */
        private BaseInfo secuInfo(int type) {
            BaseInfo base;
            if (type == 1) {
                StockInfo stockInfo = new StockInfo();
                stockInfo.setIssued_share(issuedShare);
                // The float share is filled with the issued share, since the quote carries only
                // one share count.
                stockInfo.setFloat_share(issuedShare);
                base = stockInfo;
            } else if (type == 2) {
                FundInfo fundInfo = new FundInfo();
                fundInfo.setIssued_share(issuedShare);
                base = fundInfo;
            } else if (type == 6) {
                base = new IndexInfo();
            } else if (type == 9) {
                base = new SectorInfo();
            } else if (type == 5 && warrantExtra != null) {
                base = warrantExtra.toInfo(DomainModelDataUtil.priceBaseValue(priceBase));
            } else {
                // Covers bonds (type 4) and any unlisted type.
                base = new BaseInfo();
            }
            // Every kind built here gets the trading unit and currency, including the info that
            // warrantExtra returns.
            base.setTrading_unit(qtyUnit / 10000);
            base.setCurrency(currency);
            return base;
        }
    }

    /** An option's contract terms, as the push's OptionExtra: strike by priceBase, expiry yyyyMMdd, call 1 or put 2. */
    @Keep
    public static class OptionExtra {
        /**
         * Scaled by the quote's unit in toInfo. The other fields are copied unchanged.
         */
        @SerializedName("strikePrice")
        public long strikePrice;
        @SerializedName("expDate")
        public long expDate;
        @SerializedName("callPutFlag")
        public int callPutFlag;
        @SerializedName("multiplier")
        public int multiplier;
        @SerializedName("contractSize")
        public int contractSize;

        /**
         * The trading unit is the multiplier here, not qtyUnit, because this info replaces the one
         * that secuInfo would build.
         */
        OptionInfo toInfo(double unit) {
            OptionInfo info = new OptionInfo();
            info.setStrikePrice(strikePrice / unit);
            info.setExpDate(expDate);
            info.setCall_put_flag(callPutFlag);
            info.setMultiplier(multiplier);
            info.setContractSize(contractSize);
            info.setTrading_unit(multiplier);
            return info;
        }
    }

    /** A warrant's or CBBC's terms, as the push's WarrantExtra: prices, ratio and outstanding share by priceBase, dates yyyyMMddHHmmssSSS. */
    @Keep
    public static class WarrantExtra {
        public long conversionRatio;
        public long strikePrice;
        public long maturityDate;
        public long lastTradingDate;
        public int callPutFlag;
        public long outstandingQty;
        public long outstandingPct;
        public long callPrice;
        public long strikeLower;
        public long strikeUpper;
        public long issueShares;

        /**
         * Prices, the ratio and the outstanding percentage are divided by the quote's unit. Dates,
         * quantity and issue shares are copied as they are.
         */
        WarrantInfo toInfo(double unit) {
            WarrantInfo info = new WarrantInfo();
            info.setConversion_ratio(conversionRatio / unit);
            info.setStrike_price(strikePrice / unit);
            info.setMaturity_date(maturityDate);
            info.setLast_trading_date(lastTradingDate);
            info.setCall_put_flag(callPutFlag);
            info.setOutstanding_qty(outstandingQty);
            info.setOutstanding_pct(outstandingPct / unit);
            info.setCall_price(callPrice / unit);
            info.setStrike_lower(strikeLower / unit);
            info.setStrike_upper(strikeUpper / unit);
            info.setIssue_shares(issueShares);
            return info;
        }
    }

    /**
     * A warrant's figures and underlying, as the push's Warrant: premium, moneyness and the
     * distances to the call price and the strikes in hundredths of a percent, the rest by priceBase.
     */
    @Keep
    public static class Warrant {
        /**
         * Gson maps these by field name, and an absent key leaves 0.
         */
        public int premium;
        public long impliedVolatility;
        public long delta;
        public int moneyness;
        public long gearing;
        public long effgearing;
        public int diffRatio;
        public long convertPrice;
        public long breakevenPoint;
        public int fromLowerRate;
        public int fromUpperRate;
        public RelativeStock relativeStock;

        /**
         * premium, moneyness, diffRatio and the two rates are divided by 100, so 1500 becomes
         * 15.0. The other values are divided by the quote's unit.
         */
        WarrantData toData(double unit) {
            WarrantData data = new WarrantData();
            data.setPremium(premium / 100.0d);
            data.setImplied_volatility(impliedVolatility / unit);
            data.setDelta(delta / unit);
            data.setMoneyness(moneyness / 100.0d);
            data.setGearing(gearing / unit);
            data.setEffgearing(effgearing / unit);
            data.setDiff_ratio(diffRatio / 100.0d);
            data.setConvert_price(convertPrice / unit);
            data.setBreakeven_point(breakevenPoint / unit);
            data.setFrom_lower_rate(fromLowerRate / 100.0d);
            data.setFrom_upper_rate(fromUpperRate / 100.0d);
            // Without a relativeStock, the warrant data has no underlying set.
            if (relativeStock != null) {
                data.setRelative_stock_data(relativeStock.toData());
            }
            return data;
        }
    }

    /** A warrant's underlying and its quote now, by its own priceBase; roc in hundredths of a percent. */
    @Keep
    public static class RelativeStock {
        /**
         * Scales only this underlying's now and change, independent of the enclosing quote.
         */
        public int priceBase;
        public Id quoteId;
        public long now;
        public long change;
        public int roc;

        RelativeStockData toData() {
            // For example, with its own unit of 100, a now of 2550 becomes 25.5, whatever unit the
            // warrant itself uses.
            double unit = DomainModelDataUtil.priceBaseValue(priceBase);
            RelativeStockData data = new RelativeStockData();
            // quoteId is dereferenced without a check, so it must be present. If newStock returns
            // null, the data is left with a null stock.
            data.setStock(Stock.newStock(quoteId.market, quoteId.code));
            data.setPrice_base(priceBase);
            data.setNow(now / unit);
            data.setChange(change / unit);
            data.setRoc(roc / 100.0d);
            return data;
        }

        /**
         * The underlying's market and code, as the input to Stock.newStock.
         */
        @Keep
        public static class Id {
            public String market;
            public String code;
        }
    }

    /**
     * An option's figures, as the push's Option: implied volatility and premium in hundredths of a
     * percent, the Greeks in ten-thousandths, prices by priceBase.
     */
    @Keep
    public static class Option {
        /**
         * Gson maps these by field name, and absent keys give 0.
         */
        public int impliedVolatility;
        public long openInt;
        public int premium;
        public long theoryPrice;
        public long inValue;
        public long timeValue;
        public int delta;
        public int gamma;
        public int theta;
        public int vega;
        public int rho;

        /**
         * Greeks are divided by 10000, so a delta of 5000 becomes 0.5. The implied volatility and
         * premium are divided by 100, and prices by the quote's unit. openInt is copied raw.
         */
        OptionData toData(double unit) {
            OptionData data = new OptionData();
            data.setImplied_volatility(impliedVolatility / 100.0d);
            data.setOpenInt(openInt);
            data.setPremium(premium / 100.0d);
            data.setTheoryPrice(theoryPrice / unit);
            data.setInValue(inValue / unit);
            data.setTimeValue(timeValue / unit);
            data.setDelta(delta / 10000.0d);
            data.setGamma(gamma / 10000.0d);
            data.setTheta(theta / 10000.0d);
            data.setVega(vega / 10000.0d);
            data.setRho(rho / 10000.0d);
            return data;
        }
    }

    /**
     * Figures of the market lists: valuation, flows, period changes, the other side of an AH
     * pair or an ADR, the leading stock of a plate, a plate's advance/decline counts and a new
     * listing's first-day change. Rates are in percent; prices and amounts are plain numbers.
     */
    @Keep
    public static class Ext {
        /**
         * Boxed so that null means the key was absent, and fill then leaves the matching target
         * value unset.
         */
        public Double pe;
        public Double peTtm;
        public Double pb;
        public Double marketValue;
        public Double floatValue;
        public Double dividendYield;
        /** The margin list's ratio of the stock (the day-trade margin list: its gearing). */
        public Double marginRatio;
        public Double speed;
        public Double netInflow;
        public Double mainInflow;
        public Double ipoFirstDayRoc;
        public Integer ipoListDays;
        public Boolean ipoFlag;
        public Ranges ranges;
        public Pair ah;
        public Pair adr;
        public Pair lead;
        public Integer rise;
        public Integer fall;
        public Integer flat;

        /**
         * Writes the list figures into the quote data, or the margin ratio onto the stock. At most
         * one secu-data object is chosen: plate or index counts take priority, then valuation and
         * pairs. Nothing is divided here.
         */
        void fill(QuoteData data, Stock stock) {
            // The margin ratio goes on the Stock, not on the quote data.
            if (marginRatio != null) stock.setMarginRatio(marginRatio);
            if (speed != null) data.setAccer(speed);
            if (netInflow != null) data.setNet_inflow(netInflow);
            if (mainInflow != null) data.setMain_inflow(mainInflow);
            if (ipoFirstDayRoc != null) data.setIpo_firstday_roc(ipoFirstDayRoc);
            if (ipoListDays != null) data.setIpo_list_days(ipoListDays);
            if (ipoFlag != null) data.setIpo_flag(ipoFlag);
            // Ranges holds primitives, so any period missing from the reply is copied as 0.
            if (ranges != null) {
                data.setPctChg5day(ranges.d5);
                data.setPctChg10day(ranges.d10);
                data.setPctChg30day(ranges.d30);
                data.setPctChg60day(ranges.d60);
                data.setPctChg120day(ranges.d120);
                data.setPctChg250day(ranges.d250);
                data.setPctChg52week(ranges.w52);
                data.setThisYearRoc(ranges.ytd);
            }
            // Plate leader data is set apart from secu data, so the early return below does not
            // skip it.
            if (lead != null) {
                com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData r =
                        new com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData();
                r.setStock(lead.stock());
                r.setPrice_base(lead.priceBase);
                r.setNow(lead.price);
                r.setChange(lead.change);
                r.setRoc(lead.roc);
                data.setLead_stock(r);
            }
            // Any one count present makes this an index or plate quote, and the missing counts
            // become 0.
            if (rise != null || fall != null || flat != null) {
                // Reads type1 from the stock, so it depends on toQuoteInfo having set it. A type1
                // of 9 (plate) gets SectorData.
                com.yx.quote.domainmodel.model.quote.data.secu.IndexData index = stock.getType1() == 9
                        ? new com.yx.quote.domainmodel.model.quote.data.secu.SectorData()
                        : new com.yx.quote.domainmodel.model.quote.data.secu.IndexData();
                index.setRise_num(rise == null ? 0 : rise);
                index.setFall_num(fall == null ? 0 : fall);
                index.setDraw_num(flat == null ? 0 : flat);
                data.setSecu_data(index);
                // Returning here means the valuation and pair fields are ignored for index and
                // plate quotes.
                return;
            }
            // With no valuation or pair figures, nothing is set, so secu data from option or
            // warrant stays in place.
            if (pe == null && peTtm == null && pb == null && marketValue == null && floatValue == null && dividendYield == null && ah == null && adr == null) {
                return;
            }
            // A fresh StockData is built, so secu data set earlier by option or warrant is not
            // merged into it.
            com.yx.quote.domainmodel.model.quote.data.secu.StockData secu =
                    new com.yx.quote.domainmodel.model.quote.data.secu.StockData();
            if (pe != null) secu.setPe(pe);
            if (peTtm != null) secu.setPe_ttm(peTtm);
            if (pb != null) secu.setPb(pb);
            if (marketValue != null) secu.setMarket_value(marketValue);
            if (floatValue != null) secu.setFloat_value(floatValue);
            if (dividendYield != null) secu.setDividend_yield_ratio(dividendYield);
            // The AH counterpart keeps its own priceBase, and its plain values are copied
            // unchanged.
            if (ah != null) {
                com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData a =
                        new com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData();
                a.setStock(ah.stock());
                a.setPrice_base(ah.priceBase);
                a.setNow(ah.price);
                a.setChange(ah.change);
                a.setRoc(ah.roc);
                a.setPremium(ah.premium);
                secu.setAH_stock_data(a);
            }
            // Besides the ADR's price, this copies the conversion terms and the change relative to
            // the counterpart.
            if (adr != null) {
                com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData a =
                        new com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData();
                a.setStock(adr.stock());
                a.setPrice_base(adr.priceBase);
                a.setNow(adr.price);
                a.setChange(adr.change);
                a.setRoc(adr.roc);
                a.setConv_ratio(adr.convRatio);
                a.setConv_price(adr.convPrice);
                a.setRela_netchng(adr.relaChange);
                a.setRela_pctchng(adr.relaRoc);
                secu.setADRH_stock_data(a);
            }
            // Set after all fields are filled, so only a complete StockData reaches the quote
            // data.
            data.setSecu_data(secu);
        }
    }

    /**
     * Period changes in percent, one per horizon. Absent keys read as 0 because the fields are
     * primitives.
     */
    @Keep
    public static class Ranges {
        public double d5;
        public double d10;
        public double d30;
        public double d60;
        public double d120;
        public double d250;
        public double w52;
        /** Since the previous year's last close. */
        public double ytd;
    }

    /** The other security of a pair (AH, ADR) or a plate's leading stock. */
    @Keep
    public static class Pair {
        /**
         * Values are plain numbers. priceBase is only passed along for display and is not used to
         * divide.
         */
        public String market;
        public String symbol;
        public String name;
        public int priceBase;
        public double price;
        public double change;
        public double roc;
        public double premium;
        public double convRatio;
        public double convPrice;
        public double relaChange;
        public double relaRoc;

        /**
         * Returns null for an unresolved market or symbol, and the caller stores that null as it
         * is. The name is set only when present.
         */
        Stock stock() {
            Stock stock = Stock.newStock(market, symbol);
            if (stock != null && name != null) {
                stock.setName(name);
            }
            return stock;
        }
    }

    /**
     * Copied into MarketStatusInfo with the quote's market added.
     */
    @Keep
    public static class MsInfo {
        @SerializedName("status")
        public int status;
        @SerializedName("time")
        public long time;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Prices are divided by the enclosing quote's unit. Sizes and order counts are copied raw.
     */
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
        @SerializedName("bidOrderCount")
        public long bidOrderCount;
        @SerializedName("askOrderCount")
        public long askOrderCount;
    }

    /**
     * The pre-market or after-hours quote; trdStatus 31 pre-market, 32 after hours.
     */
    @Keep
    public static class SQuote {
        /**
         * Prices and amount use the enclosing quote's unit, pctChng is divided by 100, and volume
         * is copied raw.
         */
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
