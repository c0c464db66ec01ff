/*
 * Converts decoded quote messages into the app's domain objects: quotes, stocks, market status,
 * order-book depth, ticks, K-lines, time-sharing points, capital flow and crypto data. Prices
 * arrive as scaled integers, so each builder turns the message's price base into a power-of-ten
 * divisor through priceBaseValue and divides by it, while percentage-like fields use the fixed
 * divisors 100 or 10000. The unboxing helpers intValue, longValue, booleanValue and protoEnumValue
 * turn missing fields into 0 or false, which lets the builders copy fields without checking each
 * one. The buildQuoteInfo overloads are the top-level entry points. They assemble a QuoteInfo by
 * calling the stock, market-status, quote and depth builders, and those resolve identities through
 * idToStock and marketIdToName. Every method is static, the only fields are two constants, and
 * logoutTimeLinks prints timing chains only while QuoteLog logging is open.
 */
package com.yx.quote.conduct.common;

import android.text.TextUtils;

import com.yx.quote.QuoteLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.BrokerQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.quote.data.CryptosKLineData;
import com.yx.quote.domainmodel.model.quote.data.CryptosPositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CryptosQuoteData;
import com.yx.quote.domainmodel.model.quote.data.CryptosTickData;
import com.yx.quote.domainmodel.model.quote.data.CryptosTimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData;
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData;
import com.yx.quote.domainmodel.model.quote.data.TickData;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.secu.BondData;
import com.yx.quote.domainmodel.model.quote.data.secu.FundData;
import com.yx.quote.domainmodel.model.quote.data.secu.IndexData;
import com.yx.quote.domainmodel.model.quote.data.secu.OptionData;
import com.yx.quote.domainmodel.model.quote.data.secu.SectorData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.model.quote.data.secu.WarrantData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.CASData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.VCMData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.model.secu.info.BondInfo;
import com.yx.quote.domainmodel.model.secu.info.CryptosInfo;
import com.yx.quote.domainmodel.model.secu.info.FundInfo;
import com.yx.quote.domainmodel.model.secu.info.IndexInfo;
import com.yx.quote.domainmodel.model.secu.info.OptionInfo;
import com.yx.quote.domainmodel.model.secu.info.SectorInfo;
import com.yx.quote.domainmodel.model.secu.info.StockInfo;
import com.yx.quote.domainmodel.model.secu.info.WarrantInfo;

import com.squareup.wire.WireEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import proto.quote.message.common.Lang;
import proto.quote.message.market.base.MarketId;
import proto.quote.message.market.data.Adrh;
import proto.quote.message.market.data.BasicQuote;
import proto.quote.message.market.data.BidAskItem;
import proto.quote.message.market.data.BidAskQuote;
import app.quote.data.Bond;
import app.quote.data.BrokerData;
import proto.quote.message.market.data.BrokerItem;
import proto.quote.message.market.data.CapFlow;
import proto.quote.message.market.data.CapNet;
import proto.quote.message.market.data.Cas;
import app.quote.data.CfdInfo;
import proto.quote.message.market.data.CryptosKLine;
import proto.quote.message.market.data.CryptosPosition;
import proto.quote.message.market.data.CryptosPositionEntry;
import proto.quote.message.market.data.CryptosQuote;
import proto.quote.message.market.data.CryptosTick;
import proto.quote.message.market.data.CryptosTimeSharing;
import proto.quote.message.market.data.DeepOrder;
import proto.quote.message.market.data.DeepOrderEntry;
import app.quote.data.Fund;
import proto.quote.message.market.data.FxTimeSharing;
import proto.quote.message.market.data.ItemSelectedListener;
import proto.quote.message.market.data.KLine;
import proto.quote.message.market.data.KLineSimple;
import proto.quote.message.market.data.Level2Quote;
import proto.quote.message.market.data.Level3Quote;
import app.quote.data.MsInfo;
import app.quote.data.Option;
import app.quote.data.Pos;
import proto.quote.message.market.data.PosItem;
import proto.quote.message.market.data.PushDispatcher;
import app.quote.data.QtType;
import app.quote.data.Quote;
import app.quote.data.QuoteData2;
import proto.quote.message.market.data.RelativeStock;
import app.quote.data.SQuote;
import app.quote.data.Sector;
import app.quote.data.Stock2;
import proto.quote.message.market.data.Tick;
import proto.quote.message.market.data.TimeSharing;
import proto.quote.message.market.data.Vcm;
import app.quote.data.Warrant;
import proto.quote.message.market.secu.QuoteId;
import proto.quote.message.market.secu.QuoteInfo2;
import proto.quote.message.market.secu.SecuName;

/**
 * Has no instance members; every method is static, and the only fields are the two constants
 * below, so results depend only on the arguments passed in.
 */
public class DomainModelDataUtil {
    // Sentinel returned in place of NaN by numberValue
    private static final double NAN = Double.MIN_VALUE;

    /**
     * Unboxes a possibly null Boolean, with null mapping to false, so an absent flag cannot be
     * told apart from an explicit false after this call.
     */
    public static boolean booleanValue(Boolean value) {
        boolean b = false;
        if(value != null) {
            b = value.booleanValue();
        }
        return b;
    }

    /**
     * Builds the reduced quote used for level-2 messages from a BasicQuote and returns null when
     * the message is absent. Money fields are divided by the price-base power of ten and rate
     * fields by 100, and absent fields read as zero through longValue and intValue. Example:
     * priceBase 3 and now 12345 give 12.345, and roc 253 gives 2.53.
     */
    public static QuoteData buidQuoteData(int priceBase, BasicQuote tData, boolean isHK, int langCode) {
        if (tData == null) {
            return null;
        }
        // Computed once and reused as the divisor for every price and amount field of this
        // message.
        double priceBaseV = priceBaseValue(priceBase);
        QuoteData quoteData = new QuoteData();
        quoteData.setTime(longValue(tData.time));
        quoteData.setPclose(((double) longValue(tData.pclose)) / priceBaseV);
        quoteData.setOpen(((double) longValue(tData.open)) / priceBaseV);
        quoteData.setNow(((double) longValue(tData.now)) / priceBaseV);
        quoteData.setHigh(((double) longValue(tData.high)) / priceBaseV);
        quoteData.setLow(((double) longValue(tData.low)) / priceBaseV);
        quoteData.setClose(((double) longValue(tData.close)) / priceBaseV);
        // Volume is a raw share count and is never scaled, unlike amount, which is money and goes
        // through the price base.
        quoteData.setVolume(longValue(tData.volume));
        quoteData.setAmount(((double) longValue(tData.amount)) / priceBaseV);
        quoteData.setChange(((double) longValue(tData.change)) / priceBaseV);
        // roc and amp are hundredths regardless of the price base, so a raw amp of 1050 becomes
        // 10.5.
        quoteData.setRoc(((double) intValue(tData.roc)) / 100.0d);
        quoteData.setAmp(((double) intValue(tData.amp)) / 100.0d);
        quoteData.setAvg(((double) longValue(tData.avg)) / priceBaseV);
        return quoteData;
    }

    /**
     * Lighter quote snapshot that adds a sequence number and trading status to the usual price
     * fields, using the same scaling as the full quote. Trading status is stored as the enum's
     * wire value, or 0 when absent. Returns null for a missing message.
     */
    public static SimpleQuoteData buildSimpleQuote(int priceBase, SQuote qData) {
        if (qData == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        SimpleQuoteData simpleQuote = new SimpleQuoteData();
        simpleQuote.setSeq(intValue(qData.seq));
        simpleQuote.setTime(longValue(qData.time));
        simpleQuote.setNow(((double) longValue(qData.now)) / priceBaseV);
        simpleQuote.setChange(((double) longValue(qData.change)) / priceBaseV);
        simpleQuote.setRoc(((double) intValue(qData.roc)) / 100.0d);
        simpleQuote.setHigh(((double) longValue(qData.high)) / priceBaseV);
        simpleQuote.setLow(((double) longValue(qData.low)) / priceBaseV);
        simpleQuote.setVolume(longValue(qData.volume));
        simpleQuote.setAmount(((double) longValue(qData.amount)) / priceBaseV);
        simpleQuote.setTrading_status(protoEnumValue(qData.tradingStatus));
        return simpleQuote;
    }

    /**
     * Flattens each side's broker entries into a list of their id strings, keeping message order.
     * A side whose list is null leaves the matching output list unset, and a non-null side always
     * gets one extra leading entry, even when its list is empty.
     */
    public static BrokerQuoteData buildBrokerQuote(BrokerData bData) {
        if (bData == null) {
            return null;
        }
        BrokerQuoteData brokerQuote = new BrokerQuoteData();
        if (bData.bids != null) {
            List<String> bidlist = new ArrayList(bData.bids.size());
            for (BrokerItem bItem : bData.bids) {
                bidlist.add(bItem.id);
            }
            // The fixed marker is inserted at index 0 after the ids are copied, so bids [A, B] are
            // stored as ["-0s", A, B] and every id sits one position later than in the message.
            bidlist.add(0, "-0s");
            brokerQuote.setBid_id_list(bidlist);
        }
        if (bData.asks != null) {
            List<String> asklist = new ArrayList(bData.asks.size());
            for (BrokerItem bItem : bData.asks) {
                asklist.add(bItem.id);
            }
            // Same rule for the ask side with its own marker: asks [C] are stored as ["+0s", C].
            asklist.add(0, "+0s");
            brokerQuote.setAsk_id_list(asklist);
        }
        return brokerQuote;
    }

    /**
     * Capital-flow snapshot in which every in, out and net amount is divided by the price-base
     * power of ten, while the six *Prop share fields are hundredths. Example with base 2: bigIn
     * 150000 becomes 1500.0 and bigInProp 3275 becomes 32.75. Returns null for a missing message.
     */
    public static CapFlowData buildCapFlowData(int priceBase, CapFlow flow) {
        if (flow == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        CapFlowData capFlowData = new CapFlowData();
        capFlowData.setTime(longValue(flow.time));
        capFlowData.setTotal(((double) longValue(flow.total)) / priceBaseV);
        capFlowData.setBin(((double) longValue(flow.bigIn)) / priceBaseV);
        capFlowData.setMin(((double) longValue(flow.midIn)) / priceBaseV);
        capFlowData.setSin(((double) longValue(flow.smallIn)) / priceBaseV);
        capFlowData.setBout(((double) longValue(flow.bigOut)) / priceBaseV);
        capFlowData.setMout(((double) longValue(flow.midOut)) / priceBaseV);
        capFlowData.setSout(((double) longValue(flow.smallOut)) / priceBaseV);
        capFlowData.setNetbin(((double) longValue(flow.netBigIn)) / priceBaseV);
        capFlowData.setNetmin(((double) longValue(flow.netMidIn)) / priceBaseV);
        capFlowData.setNetsin(((double) longValue(flow.netSmallIn)) / priceBaseV);
        capFlowData.setIn(((double) longValue(flow.totalIn)) / priceBaseV);
        capFlowData.setOut(((double) longValue(flow.totalOut)) / priceBaseV);
        capFlowData.setNetin(((double) longValue(flow.netIn)) / priceBaseV);
        capFlowData.setBinprop(((double) intValue(flow.bigInProp)) / 100.0d);
        capFlowData.setMinprop(((double) intValue(flow.midInProp)) / 100.0d);
        capFlowData.setSinprop(((double) intValue(flow.smallInProp)) / 100.0d);
        capFlowData.setBoutprop(((double) intValue(flow.bigOutProp)) / 100.0d);
        capFlowData.setMoutprop(((double) intValue(flow.midOutProp)) / 100.0d);
        capFlowData.setSoutprop(((double) intValue(flow.smallOutProp)) / 100.0d);
        return capFlowData;
    }

    /**
     * Reduced form of capital flow that holds only the time, total in, total out and net in,
     * scaled the same way as buildCapFlowData.
     */
    public static CapNetData buildCapNetData(int priceBase, CapNet net) {
        if (net == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        CapNetData capNetData = new CapNetData();
        capNetData.setTime(longValue(net.time));
        capNetData.setIn(((double) longValue(net.totalIn)) / priceBaseV);
        capNetData.setOut(((double) longValue(net.totalOut)) / priceBaseV);
        capNetData.setNetin(((double) longValue(net.netIn)) / priceBaseV);
        return capNetData;
    }

    /**
     * Converts order-book levels and returns null for a missing message. Here the int parameter is
     * named priceBaseV and the derived divisor priceBase, the reverse of the other builders.
     * Header sizes and cittdiff are raw counts, and cittthan is hundredths.
     */
    public static PositionQuoteData buildPositionQuoteDataList(int priceBaseV, Pos quoteData) {
        if (quoteData == null) {
            return null;
        }
        double priceBase = priceBaseValue(priceBaseV);
        PositionQuoteData positionData = new PositionQuoteData();
        positionData.setTime(longValue(quoteData.time));
        positionData.setCittthan(((double) intValue(quoteData.cittthan)) / 100.0d);
        positionData.setCittdiff(longValue(quoteData.cittdiff));
        positionData.setAsk_size(longValue(quoteData.askSize));
        positionData.setBid_size(longValue(quoteData.bidSize));
        // Levels are converted only when at least one exists, so a missing or empty list leaves
        // position_list unset instead of storing an empty list.
        if (quoteData.items != null && quoteData.items.size() > 0) {
            List<PositionQuoteData.PositionItem> positionItems = new ArrayList();
            // Each level carries both sides at once. Prices are scaled, while sizes and order
            // counts are copied raw, and output order follows message order.
            for (PosItem item : quoteData.items) {
                PositionQuoteData.PositionItem lv2Quote = new PositionQuoteData.PositionItem();
                lv2Quote.setBid_price(((double) longValue(item.bidPrice)) / priceBase);
                lv2Quote.setBid_size(longValue(item.bidSize));
                lv2Quote.setBid_order_count(longValue(item.bidOrderCount));
                lv2Quote.setAsk_price(((double) longValue(item.askPrice)) / priceBase);
                lv2Quote.setAsk_size(longValue(item.askSize));
                lv2Quote.setAsk_order_count(longValue(item.askOrderCount));
                positionItems.add(lv2Quote);
            }
            positionData.setPosition_list(positionItems);
        }
        return positionData;
    }

    /**
     * Full quote conversion for Quote messages. The common fields are filled first. Then qtType
     * selects at most one security-specific block (equity, fund, bond, warrant, option, index or
     * sector), which is built only when its sub-message is present. Any other qtType, or a missing
     * sub-message, leaves secu_data unset. Returns null when quoteData2 is absent.
     */
    public static QuoteData buidQuoteData(int msgCode, int priceBase, QuoteData2 quoteData2, boolean isHK, int langCode) {
        if (quoteData2 == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        QuoteData quoteData = new QuoteData();
        quoteData.setSeq(intValue(quoteData2.seq));
        // The quote time is taken from latestTime, and the quote type is stored as its wire value
        // so that callers can branch on it.
        quoteData.setTime(longValue(quoteData2.latestTime));
        quoteData.setQt_type(protoEnumValue(quoteData2.qtType));
        quoteData.setPclose(((double) longValue(quoteData2.preClose)) / priceBaseV);
        quoteData.setOpen(((double) longValue(quoteData2.open)) / priceBaseV);
        quoteData.setNow(((double) longValue(quoteData2.latestPrice)) / priceBaseV);
        quoteData.setHigh(((double) longValue(quoteData2.high)) / priceBaseV);
        quoteData.setLow(((double) longValue(quoteData2.low)) / priceBaseV);
        quoteData.setClose(((double) longValue(quoteData2.close)) / priceBaseV);
        quoteData.setVolume(longValue(quoteData2.volume));
        quoteData.setAmount(((double) longValue(quoteData2.amount)) / priceBaseV);
        // Post-market volume is raw and post-market amount is scaled, the same split as the
        // regular volume and amount.
        quoteData.setPost_volume(longValue(quoteData2.postVolume));
        quoteData.setPost_amount(((double) longValue(quoteData2.postAmount)) / priceBaseV);
        quoteData.setChange(((double) longValue(quoteData2.netChng)) / priceBaseV);
        quoteData.setRoc(((double) intValue(quoteData2.pctChng)) / 100.0d);
        quoteData.setAmp(((double) intValue(quoteData2.amp)) / 100.0d);
        quoteData.setAvg(((double) longValue(quoteData2.avg)) / priceBaseV);
        // The 5-day and year-to-date percentages are hundredths, while the matching net changes
        // are prices scaled by the base.
        quoteData.setPctChg5day(((double) intValue(quoteData2.pctChng5Day)) / 100.0d);
        quoteData.setThisYearRoc(((double) intValue(quoteData2.pctChngThisYear)) / 100.0d);
        quoteData.setThisYearChange(((double) longValue(quoteData2.netChngThisYear)) / priceBaseV);
        quoteData.setPctDay5Change(((double) longValue(quoteData2.netChng5Day)) / priceBaseV);
        // The 52-week range, all-time range and price limits are prices and use the same divisor
        // as now.
        quoteData.setWeek52_high(((double) longValue(quoteData2.week52High)) / priceBaseV);
        quoteData.setWeek52_low(((double) longValue(quoteData2.week52Low)) / priceBaseV);
        quoteData.setHistoryHigh(((double) longValue(quoteData2.historyHigh)) / priceBaseV);
        quoteData.setHistoryLow(((double) longValue(quoteData2.historyLow)) / priceBaseV);
        quoteData.setUpperLimit(((double) longValue(quoteData2.upperLimit)) / priceBaseV);
        quoteData.setLowerLimit(((double) longValue(quoteData2.lowerLimit)) / priceBaseV);
        // volume_ratio is in ten-thousandths, so 12500 becomes 1.25. The else branch stores 0.0,
        // the same value intValue would give for null.
        Integer ratio = quoteData2.volumeRatio;
        if (ratio != null) {
            quoteData.setVolume_ratio(((double) intValue(ratio)) / 10000.0d);
        } else {
            quoteData.setVolume_ratio(0.0d);
        }
        // Turnover rate is hundredths, so 215 becomes 2.15.
        quoteData.setTurnover_rate(((double) intValue(quoteData2.turnoverRate)) / 100.0d);
        // This is integer division, so the result is truncated: qtyUnit 1000000 gives 100, and any
        // qtyUnit under 10000 gives 0.
        quoteData.setQty_unit(intValue(quoteData2.qtyUnit) / 10000);
        // The top-of-book prices are scaled and their sizes raw, matching the order-book builders.
        quoteData.setAsk_price(((double) longValue(quoteData2.askPrice)) / priceBaseV);
        quoteData.setAsk_size(longValue(quoteData2.askSize));
        quoteData.setBid_price(((double) longValue(quoteData2.bidPrice)) / priceBaseV);
        quoteData.setBid_size(longValue(quoteData2.bidSize));
        quoteData.setTrading_status(protoEnumValue(quoteData2.trdStatus));
        quoteData.setAccer(((double) intValue(quoteData2.accer)) / 100.0d);
        quoteData.setUs_time(protoEnumValue(quoteData2.usTime));
        // The branches compare enum constants by identity, so a null qtType matches none of them
        // and leaves secu_data unset.
        if (quoteData2.qtType == QtType.QT_EQTY) {
            Stock2 stock2Data = quoteData2.stock;
            if (stock2Data != null) {
                StockData stockData = new StockData();
                stockData.setIn_volume(longValue(stock2Data.inVolume));
                stockData.setOut_volume(longValue(stock2Data.outVolume));
                // pe_N is reused for each ratio. Each ratio is written only when present, so an
                // absent one is not written rather than set to 0. pe, peTtm and pb are
                // ten-thousandths (pe 152300 gives 15.23), and dividend yield is hundredths.
                Integer pe_N = stock2Data.pe;
                if (pe_N != null) {
                    stockData.setPe(((double) intValue(pe_N)) / 10000.0d);
                }
                pe_N = stock2Data.peTtm;
                if (pe_N != null) {
                    stockData.setPe_ttm(((double) intValue(pe_N)) / 10000.0d);
                }
                pe_N = stock2Data.pb;
                if (pe_N != null) {
                    stockData.setPb(((double) intValue(pe_N)) / 10000.0d);
                }
                pe_N = stock2Data.dividend;
                if (pe_N != null) {
                    stockData.setDividend_yield_ratio(((double) intValue(pe_N)) / 100.0d);
                }
                // Market and float values are money totals scaled by the quote's own base.
                stockData.setMarket_value(((double) longValue(stock2Data.marketValue)) / priceBaseV);
                stockData.setFloat_value(((double) longValue(stock2Data.floatValue)) / priceBaseV);
                // The paired AH listing carries its own price base, which scales its now and
                // change, while roc and premium stay hundredths. Its Stock is built with no
                // QuoteInfo2, so only the market, code and exchange from idToStock are filled.
                ItemSelectedListener ah = stock2Data.ah;
                if (ah != null) {
                    AHStockData ahStock = new AHStockData();
                    double ahPriceBase = priceBaseValue(ah.priceBase);
                    ahStock.setPrice_base(ah.priceBase);
                    ahStock.setStock(buildStock(priceBase, ah.quoteId, null, isHK, langCode));
                    ahStock.setNow(((double) longValue(ah.now)) / ahPriceBase);
                    ahStock.setChange(((double) longValue(ah.change)) / ahPriceBase);
                    ahStock.setRoc(((double) intValue(ah.roc)) / 100.0d);
                    ahStock.setPremium(((double) intValue(ah.premium)) / 100.0d);
                    stockData.setAH_stock_data(ahStock);
                }
                // The ADRH counterpart also has its own price base and time. now and change are
                // scaled by that base, and roc, conversion ratio and relative percentage change
                // are hundredths.
                Adrh adrh = stock2Data.adrh;
                if (adrh != null) {
                    ADRHStockData adrhData = new ADRHStockData();
                    adrhData.setTime(adrh.time);
                    double adrhPriceBase = priceBaseValue(adrh.priceBase);
                    adrhData.setPrice_base(adrh.priceBase);
                    adrhData.setStock(buildStock(priceBase, adrh.quoteId, null, isHK, langCode));
                    adrhData.setNow(((double) longValue(adrh.now)) / adrhPriceBase);
                    adrhData.setChange(((double) longValue(adrh.change)) / adrhPriceBase);
                    adrhData.setRoc(((double) intValue(adrh.roc)) / 100.0d);
                    // The conversion price and relative net change use the ADRH entry's own base
                    // unless its stock is a US listing, in which case the outer quote's base
                    // applies. Example: ADRH base 3, quote base 2 and a US stock turn convPrice
                    // 5000 into 50.0 instead of 5.0.
                    if (adrhData.getStock().isUSStock()) {
                        adrhPriceBase = priceBaseV;
                    }
                    adrhData.setConv_ratio(((double) intValue(adrh.convRatio)) / 100.0d);
                    adrhData.setConv_price(((double) longValue(adrh.convPrice)) / adrhPriceBase);
                    adrhData.setRela_netchng(((double) longValue(adrh.relaNetchng)) / adrhPriceBase);
                    adrhData.setRela_pctchng(((double) intValue(adrh.relaPctchng)) / 100.0d);
                    stockData.setADRH_stock_data(adrhData);
                }
                Vcm vcm = stock2Data.vcm;
                if (vcm != null) {
                    // The VCM window start and end are copied raw, and the three reference values
                    // are prices scaled by the quote's base.
                    stockData.setVcm(new VCMData(longValue(vcm.startTime), longValue(vcm.endTime), ((double) longValue(vcm.value1)) / priceBaseV, ((double) longValue(vcm.value2)) / priceBaseV, ((double) longValue(vcm.value3)) / priceBaseV));
                }
                Cas cas = stock2Data.cas;
                if (cas != null) {
                    // The constructor takes its arguments in this order: three scaled prices, the
                    // CAS type's wire value, a raw count, a fourth scaled price and a raw volume.
                    stockData.setCas(new CASData(((double) longValue(cas.value1)) / priceBaseV, ((double) longValue(cas.value2)) / priceBaseV, ((double) longValue(cas.value3)) / priceBaseV, protoEnumValue(cas.casType), longValue(cas.count), ((double) longValue(cas.value4)) / priceBaseV, longValue(cas.volume)));
                }
                quoteData.setSecu_data(stockData);
            }
        } else if (quoteData2.qtType == QtType.QT_TRST) {
            // The fund block mirrors the equity one, with optional ratios, scaled values, VCM and
            // CAS. It adds a premium in hundredths and has no AH or ADRH pairing.
            Fund fund = quoteData2.fund;
            if (fund != null) {
                FundData fundData = new FundData();
                fundData.setIn_volume(longValue(fund.inVolume));
                fundData.setOut_volume(longValue(fund.outVolume));
                fundData.setPremium(((double) intValue(fund.premium)) / 100.0d);
                Integer fe_N = fund.pe;
                if (fe_N != null) {
                    fundData.setPe(((double) intValue(fe_N)) / 10000.0d);
                }
                fe_N = fund.peTtm;
                if (fe_N != null) {
                    fundData.setPe_ttm(((double) intValue(fe_N)) / 10000.0d);
                }
                fe_N = fund.pb;
                if (fe_N != null) {
                    fundData.setPb(((double) intValue(fe_N)) / 10000.0d);
                }
                fe_N = fund.dividend;
                if (fe_N != null) {
                    fundData.setDividend_yield_ratio(((double) intValue(fe_N)) / 100.0d);
                }
                fundData.setMarket_value(((double) longValue(fund.marketValue)) / priceBaseV);
                fundData.setFloat_value(((double) longValue(fund.floatValue)) / priceBaseV);
                Vcm vcm = fund.vcm;
                if (vcm != null) {
                    fundData.setVcm(new VCMData(longValue(vcm.startTime), longValue(vcm.endTime), ((double) longValue(vcm.value1)) / priceBaseV, ((double) longValue(vcm.value2)) / priceBaseV, ((double) longValue(vcm.value3)) / priceBaseV));
                }
                Cas cas = fund.cas;
                if (cas != null) {
                    fundData.setCas(new CASData(((double) longValue(cas.value1)) / priceBaseV, ((double) longValue(cas.value2)) / priceBaseV, ((double) longValue(cas.value3)) / priceBaseV, protoEnumValue(cas.casType), longValue(cas.count), ((double) longValue(cas.value4)) / priceBaseV, longValue(cas.volume)));
                }
                quoteData.setSecu_data(fundData);
            }
        } else if (quoteData2.qtType == QtType.QT_BOND) {
            Bond bond = quoteData2.bond;
            if (bond != null) {
                // BondData is held through a StockData reference. Only in and out volume and
                // market and float values are filled; the volumes are read through
                // quoteData2.bond, which is the same object as bond.
                StockData bondData = new BondData();
                bondData.setIn_volume(longValue(quoteData2.bond.inVolume));
                bondData.setOut_volume(longValue(quoteData2.bond.outVolume));
                bondData.setMarket_value(((double) longValue(bond.marketValue)) / priceBaseV);
                bondData.setFloat_value(((double) longValue(bond.floatValue)) / priceBaseV);
                quoteData.setSecu_data(bondData);
            }
        } else if (quoteData2.qtType == QtType.QT_WRNT) {
            Warrant warrant = quoteData2.warrant;
            if (warrant != null) {
                // Implied volatility, delta, gearing, effective gearing and breakeven point are
                // divided by the price-base power of ten, not by 100. Premium, moneyness, diff
                // ratio and the distances from the lower and upper bounds are hundredths, and the
                // conversion price is a scaled price.
                WarrantData warrantData = new WarrantData();
                warrantData.setWarrant_type(protoEnumValue(warrant.warrantType));
                warrantData.setPremium(((double) intValue(warrant.premium)) / 100.0d);
                warrantData.setImplied_volatility(((double) intValue(warrant.impliedVolatility)) / priceBaseV);
                warrantData.setDelta(((double) intValue(warrant.delta)) / priceBaseV);
                warrantData.setMoneyness(((double) intValue(warrant.moneyness)) / 100.0d);
                warrantData.setGearing(((double) intValue(warrant.gearing)) / priceBaseV);
                warrantData.setEffgearing(((double) intValue(warrant.effgearing)) / priceBaseV);
                warrantData.setDiff_ratio(((double) intValue(warrant.diffRatio)) / 100.0d);
                warrantData.setConvert_price(((double) longValue(warrant.convertPrice)) / priceBaseV);
                warrantData.setBreakeven_point(((double) intValue(warrant.breakevenPoint)) / priceBaseV);
                warrantData.setFrom_lower_rate(((double) intValue(warrant.fromLowerRate)) / 100.0d);
                warrantData.setFrom_upper_rate(((double) intValue(warrant.fromUpperRate)) / 100.0d);
                // The underlying snapshot is scaled by that entry's own price base and is null
                // when the warrant carries no relative stock.
                warrantData.setRelative_stock_data(buildRelativeStockData(warrant.relativeStock, isHK, langCode));
                quoteData.setSecu_data(warrantData);
            }
        } else if (quoteData2.qtType == QtType.QT_OPTION) {
            Option option = quoteData2.option;
            if (option != null) {
                // Option greeks are ten-thousandths (delta 5230 gives 0.523), premium and implied
                // volatility are hundredths, theory price, intrinsic value and time value are
                // prices, and open interest is raw.
                OptionData optionData = new OptionData();
                optionData.setPremium(((double) intValue(option.premium)) / 100.0d);
                optionData.setImplied_volatility(((double) intValue(option.impliedVolatility)) / 100.0d);
                optionData.setOpenInt(longValue(option.openInt));
                optionData.setTheoryPrice(((double) longValue(option.theoryPrice)) / priceBaseV);
                optionData.setDelta(((double) intValue(option.delta)) / 10000.0d);
                optionData.setGamma(((double) intValue(option.gamma)) / 10000.0d);
                optionData.setTheta(((double) intValue(option.theta)) / 10000.0d);
                optionData.setVega(((double) intValue(option.vega)) / 10000.0d);
                optionData.setRho(((double) intValue(option.rho)) / 10000.0d);
                optionData.setInValue(((double) longValue(option.inValue)) / priceBaseV);
                optionData.setTimeValue(((double) longValue(option.timeValue)) / priceBaseV);
                quoteData.setSecu_data(optionData);
            }
        } else if (quoteData2.qtType == QtType.QT_INDEX) {
            // Index breadth is three raw counts: rising, unchanged and falling constituents.
            if (quoteData2.index != null) {
                IndexData indexData = new IndexData();
                indexData.setRise_num(intValue(quoteData2.index.riseNum));
                indexData.setDraw_num(intValue(quoteData2.index.drawNum));
                indexData.setFall_num(intValue(quoteData2.index.fallNum));
                quoteData.setSecu_data(indexData);
            }
        } else if (quoteData2.qtType == QtType.QT_PLATE) {
            Sector sectorData = quoteData2.sector;
            if (sectorData != null) {
                // SectorData is held through an IndexData reference. It gets valuation ratios, set
                // only when present and in ten-thousandths, plus scaled market and float values
                // and raw rise, draw and fall counts.
                IndexData sectorIndexData = new SectorData();
                Integer se_N = sectorData.pb;
                if (se_N != null) {
                    sectorIndexData.setPb(((double) intValue(se_N)) / 10000.0d);
                }
                se_N = sectorData.peTtm;
                if (se_N != null) {
                    sectorIndexData.setPe_ttm(((double) intValue(se_N)) / 10000.0d);
                }
                se_N = sectorData.pe;
                if (se_N != null) {
                    sectorIndexData.setPe(((double) intValue(se_N)) / 10000.0d);
                }
                sectorIndexData.setMarket_value(((double) longValue(sectorData.marketValue)) / priceBaseV);
                sectorIndexData.setFloat_value(((double) longValue(sectorData.floatValue)) / priceBaseV);
                sectorIndexData.setRise_num(intValue(sectorData.riseNum));
                sectorIndexData.setDraw_num(intValue(sectorData.drawNum));
                sectorIndexData.setFall_num(intValue(sectorData.fallNum));
                quoteData.setSecu_data(sectorIndexData);
            }
        }
        return quoteData;
    }

    /**
     * Builds a Stock for pushes carrying crypto details. The identity comes from idToStock, and
     * with no item only that identity is returned. The name is the first names entry matching
     * langCode; failing that, item.name is used unless isHK is set and the stock already has a
     * name. When item is present, a new CryptosInfo holding the asset names, precisions and icon
     * URL is always attached.
     */
    public static Stock buildStock(QuoteId qId, PushDispatcher item, boolean isHK, int langCode) {
        Stock stock = idToStock(qId);
        if (item == null) {
            return stock;
        }
        boolean isFoundScName = false;
        List<SecuName> names = item.names;
        if (names != null && names.size() > 0) {
            Lang type = getLangType(langCode);
            Iterator it = item.names.iterator();
            while (it.hasNext()) {
                SecuName secuName = (SecuName) it.next();
                // The loop stops at the first entry whose language matches, even if its value is
                // null. In that case isFoundScName stays false and the fallback below runs.
                if (secuName.key == type) {
                    String foundScName = secuName.value;
                    if (foundScName != null) {
                        stock.setName(foundScName);
                        isFoundScName = true;
                    }
                    break;
                }
            }
        }
        // Read as: if no localized name was found and item.name exists, apply item.name unless
        // isHK is set and a name is already present. Example: langCode 3 with no English entry,
        // name "X" and isHK false gives the name "X".
        if (!(isFoundScName || item.name == null)) {
            if (!(isHK && stock.getName() != null)) {
                stock.setName(item.name);
            }
        }
        // Each classification type is written only when present, as its wire value, so a missing
        // type leaves the stock's field untouched.
        if (item.type1 != null) {
            stock.setType1(protoEnumValue(item.type1));
        }
        if (item.type2 != null) {
            stock.setType2(protoEnumValue(item.type2));
        }
        if (item.type3 != null) {
            stock.setType3(protoEnumValue(item.type3));
        }
        // Precisions go through intValue, so a missing precision is stored as 0, while the asset
        // names and icon URL are copied as given, including null.
        CryptosInfo info = new CryptosInfo();
        info.setBaseAsset(item.baseAsset);
        info.setBasePrecision(intValue(item.basePrecision));
        info.setQuoteAsset(item.quoteAsset);
        info.setQuotePrecision(intValue(item.quotePrecision));
        info.setIconUrl(item.iconUrl);
        stock.setInfo(info);
        return stock;
    }

    /**
     * Returns null unless the message, its market and its status are all present. The market id
     * becomes its short name and the status its wire value. Each status description is stored
     * under its language's wire value, and a repeated language calls putStatus_desc again with the
     * later text.
     */
    public static MarketStatusInfo buildMarketStatusInfo(MsInfo msData) {
        if (msData == null || msData.market == null || msData.status == null) {
            return null;
        }
        MarketStatusInfo marketStatusInfo = new MarketStatusInfo();
        marketStatusInfo.setTime(longValue(msData.time));
        marketStatusInfo.setMarket(marketIdToName(msData.market));
        marketStatusInfo.setDesc(msData.desc);
        marketStatusInfo.setStatus(protoEnumValue(msData.status));
        List<SecuName> listStatus = msData.statusDescs;
        if (listStatus != null) {
            for (SecuName bStatus : listStatus) {
                marketStatusInfo.putStatus_desc(protoEnumValue(bStatus.key), bStatus.value);
            }
        }
        return marketStatusInfo;
    }

    /**
     * Maps the app's language codes 1 to 6 onto proto Lang values. Code 3 and every unknown code,
     * including 0 and negative values, give English.
     */
    public static Lang getLangType(int langCode) {
        switch (langCode) {
            case 1:
                return Lang.LANG_CHN;
            case 2:
                return Lang.LANG_CHI;
            case 3:
                return Lang.LANG_ENG;
            case 4:
                return Lang.LANG_MALAY;
            case 5:
                return Lang.LANG_THAI;
            case 6:
                return Lang.LANG_Jp;
            default:
                return Lang.LANG_ENG;
        }
    }

    /**
     * Builds a Stock from an id and an optional QuoteInfo2. It applies the same name rule as the
     * other overloads, then the optional flags, then, outside HK, one info object taken from the
     * first present extra in the order stock, fund, bond, index, sector, warrant, option. Related
     * securities are built by recursive calls that reuse the same priceBase.
     */
    public static Stock buildStock(int priceBase, QuoteId qId, QuoteInfo2 item, boolean isHK, int langCode) {
        Stock stock = idToStock(qId);
        if (item == null) {
            return stock;
        }
        boolean isFoundScName = false;
        List<SecuName> names = item.names;
        if (names != null && names.size() > 0) {
            Lang type = getLangType(langCode);
            Iterator it = item.names.iterator();
            while (it.hasNext()) {
                SecuName secuName = (SecuName) it.next();
                if (secuName.key == type) {
                    String foundScName = secuName.value;
                    if (foundScName != null) {
                        stock.setName(foundScName);
                        isFoundScName = true;
                    }
                    break;
                }
            }
        }
        if (!(isFoundScName || item.name == null)) {
            if (!(isHK && stock.getName() != null)) {
                stock.setName(item.name);
            }
        }
        if (item.type1 != null) {
            stock.setType1(protoEnumValue(item.type1));
        }
        if (item.type2 != null) {
            stock.setType2(protoEnumValue(item.type2));
        }
        if (item.type3 != null) {
            stock.setType3(protoEnumValue(item.type3));
        }
        // Each flag is written only when present. The scm type and enum flags go through the
        // unboxing helpers, casFlag through booleanValue, and the vcm and short-sell flags are
        // passed boxed.
        if (item.scmType != null) {
            stock.setScm_type(intValue(item.scmType));
        }
        if (item.casFlag != null) {
            stock.setCas_flag(booleanValue(item.casFlag));
        }
        if (item.vcmFlag != null) {
            stock.setVcm_flag(item.vcmFlag);
        }
        if (item.shortSellFlag != null) {
            stock.setShort_sell_flag(item.shortSellFlag);
        }
        if (item.greyFlag != null) {
            stock.setGrey_flag(protoEnumValue(item.greyFlag));
        }
        if (item.stc != null) {
            stock.setStc(protoEnumValue(item.stc));
        }
        if (item.listedSector != null) {
            stock.setListedSector(protoEnumValue(item.listedSector));
        }
        if (item.listStatus != null) {
            stock.setList_status(protoEnumValue(item.listStatus));
        }
        // When isHK is true the stock is returned with only its name, types and flags, and no info
        // object is attached.
        double priceBaseV = priceBaseValue(priceBase);
        if (isHK) {
            return stock;
        }
        StockInfo stockInfo;
        BondInfo bondInfo;
        SectorInfo sectorInfo;
        // Only the first non-null extra in this chain is used, so a message carrying several
        // extras yields the earliest one in this order.
        if (item.stockExtra != null) {
            stockInfo = new StockInfo();
            // AH, ADRH and related stocks are built recursively. isHK is always false at this
            // point, and an id and info that are both null produce a null nested Stock through
            // idToStock.
            stockInfo.setAh_stock(buildStock(priceBase, item.stockExtra.ahQuoteId, item.stockExtra.ahQuoteInfo, isHK, langCode));
            stockInfo.setAdrh_stock(buildStock(priceBase, item.stockExtra.adrhQuoteId, item.stockExtra.adrhQuoteInfo, isHK, langCode));
            stockInfo.setRelate_stock(buildStock(priceBase, item.stockExtra.relateQuoteId, item.stockExtra.relateQuoteInfo, isHK, langCode));
            // Per-share figures and money totals are scaled by the price base, while share counts,
            // the listing date, the trading unit and the HK security flag are raw.
            stockInfo.setEps(((double) longValue(item.stockExtra.eps)) / priceBaseV);
            stockInfo.setEps_ttm(((double) longValue(item.stockExtra.epsTtm)) / priceBaseV);
            stockInfo.setBvps(((double) longValue(item.stockExtra.bvps)) / priceBaseV);
            stockInfo.setDividend(((double) longValue(item.stockExtra.dividend)) / priceBaseV);
            stockInfo.setIssued_share(longValue(item.stockExtra.issuedShare));
            stockInfo.setFloat_share(longValue(item.stockExtra.floatShare));
            stockInfo.setCurrency(protoEnumValue(item.stockExtra.currency));
            stockInfo.setTrading_unit(intValue(item.stockExtra.tradingUnit));
            stockInfo.setNet_asset(((double) longValue(item.stockExtra.netAsset)) / priceBaseV);
            stockInfo.setNet_income_lastyear(((double) longValue(item.stockExtra.netIncomeLastYear)) / priceBaseV);
            stockInfo.setNet_income_ltm(((double) longValue(item.stockExtra.netIncomeLtm)) / priceBaseV);
            stockInfo.setTotal_dividend(((double) longValue(item.stockExtra.totalDividend)) / priceBaseV);
            stockInfo.setIpo_list_date(longValue(item.stockExtra.ipoListDate));
            stockInfo.setIpo_issue_price(((double) longValue(item.stockExtra.ipoIssuePrice)) / priceBaseV);
            stockInfo.setIpo_first_date_close_price(((double) longValue(item.stockExtra.ipoFirstDateClosePrice)) / priceBaseV);
            stockInfo.setHkSecuFlag(intValue(item.hkSecuFlag));
            stock.setInfo(stockInfo);
        } else if (item.fundExtra != null) {
            // Fund info: currency and asset type are wire values, NAV per share, total assets and
            // dividend are scaled, and leverage, trading unit and share counts are raw.
            FundInfo fundInfo = new FundInfo();
            fundInfo.setCurrency(protoEnumValue(item.fundExtra.currency));
            fundInfo.setNav_ps(((double) longValue(item.fundExtra.navPs)) / priceBaseV);
            fundInfo.setCurrency(protoEnumValue(item.fundExtra.currency));
            fundInfo.setAssetType(protoEnumValue(item.fundExtra.assetType));
            fundInfo.setTotalAsset(((double) longValue(item.fundExtra.totalAsset)) / priceBaseV);
            fundInfo.setLever(intValue(item.fundExtra.lever));
            fundInfo.setTrading_unit(intValue(item.fundExtra.tradingUnit));
            fundInfo.setIssued_share(longValue(item.fundExtra.issuedShare));
            fundInfo.setFloat_share(longValue(item.fundExtra.floatShare));
            fundInfo.setDividend(((double) longValue(item.fundExtra.dividend)) / priceBaseV);
            fundInfo.setHkSecuFlag(intValue(item.hkSecuFlag));
            stock.setInfo(fundInfo);
        } else if (item.bondExtra != null) {
            // Bond info carries only the currency wire value and the raw trading unit.
            bondInfo = new BondInfo();
            bondInfo.setCurrency(protoEnumValue(item.bondExtra.currency));
            bondInfo.setTrading_unit(intValue(item.bondExtra.tradingUnit));
            stock.setInfo(bondInfo);
        } else if (item.indexExtra != null) {
            // An index gets an empty IndexInfo so that callers can still see which kind of
            // security it is.
            stock.setInfo(new IndexInfo());
        } else if (item.sectorExtra != null) {
            sectorInfo = new SectorInfo();
            // Sector info holds only the raw issued and float share counts.
            sectorInfo.setIssued_share(longValue(item.sectorExtra.issuedShare));
            sectorInfo.setFloat_share(longValue(item.sectorExtra.floatShare));
            stock.setInfo(sectorInfo);
        } else if (item.warrantExtra != null) {
            // Warrant terms: prices and the conversion ratio are scaled by the base, dates and
            // quantities are raw, and outstanding_pct is also divided by the price base rather
            // than by 100.
            WarrantInfo warrantInfo = new WarrantInfo();
            warrantInfo.setCurrency(protoEnumValue(item.warrantExtra.currency));
            warrantInfo.setTrading_unit(intValue(item.warrantExtra.tradingUnit));
            warrantInfo.setConversion_ratio(((double) longValue(item.warrantExtra.conversionRatio)) / priceBaseV);
            warrantInfo.setStrike_price(((double) longValue(item.warrantExtra.strikePrice)) / priceBaseV);
            warrantInfo.setMaturity_date(longValue(item.warrantExtra.maturityDate));
            warrantInfo.setLast_trading_date(longValue(item.warrantExtra.lastTradingDate));
            warrantInfo.setCall_put_flag(protoEnumValue(item.warrantExtra.callPutFlag));
            warrantInfo.setOutstanding_qty(longValue(item.warrantExtra.outstandingQty));
            warrantInfo.setOutstanding_pct(((double) intValue(item.warrantExtra.outstandingPct)) / priceBaseV);
            warrantInfo.setCall_price(((double) longValue(item.warrantExtra.callPrice)) / priceBaseV);
            warrantInfo.setStrike_lower(((double) longValue(item.warrantExtra.strikeLower)) / priceBaseV);
            warrantInfo.setStrike_upper(((double) longValue(item.warrantExtra.strikeUpper)) / priceBaseV);
            warrantInfo.setIssue_shares(longValue(item.warrantExtra.issueShares));
            warrantInfo.setRelative_stock(buildStock(priceBase, item.warrantExtra.relativeQuoteId, item.warrantExtra.relativeQuoteInfo, isHK, langCode));
            stock.setInfo(warrantInfo);
        } else if (item.optionExtra != null) {
            // Option terms: the strike price is scaled, the dates are raw, and call/put and
            // exercise style are wire values. trading_unit and multiplier are both filled from the
            // multiplier field.
            OptionInfo optionInfo = new OptionInfo();
            optionInfo.setCurrency(protoEnumValue(item.optionExtra.currency));
            optionInfo.setTrading_unit(intValue(item.optionExtra.multiplier));
            optionInfo.setContractSize(intValue(item.optionExtra.contractSize));
            optionInfo.setMultiplier(intValue(item.optionExtra.multiplier));
            optionInfo.setStrikePrice(((double) longValue(item.optionExtra.strikePrice)) / priceBaseV);
            optionInfo.setExpDate(longValue(item.optionExtra.expDate));
            optionInfo.setCall_put_flag(protoEnumValue(item.optionExtra.callPutFlag));
            optionInfo.setExerciseStyle(protoEnumValue(item.optionExtra.exerciseStyle));
            // The underlying is resolved recursively from the option's own quote id and info, with
            // the same priceBase.
            QuoteId quoteId = item.optionExtra.quoteId;
            QuoteInfo2 quoteInfo = item.optionExtra.quoteInfo;
            optionInfo.setRelative_stock(buildStock(priceBase, quoteId, quoteInfo, isHK, langCode));
            stock.setInfo(optionInfo);
        }
        return stock;
    }

    /**
     * Builds a warrant's underlying snapshot using the entry's own priceBase, which is unboxed
     * directly and so must be present. now and change are scaled by that base, and roc is
     * hundredths. Returns null when the entry is absent.
     */
    public static RelativeStockData buildRelativeStockData(RelativeStock relativeStock, boolean isHK, int langCode) {
        if (relativeStock == null) {
            return null;
        }
        RelativeStockData relativeStockData = new RelativeStockData();
        relativeStockData.setPrice_base(relativeStock.priceBase);
        relativeStockData.setStock(buildStock(relativeStock.priceBase.intValue(), relativeStock.quoteId, null, isHK, langCode));
        double priceBaseV = priceBaseValue(relativeStock.priceBase);
        relativeStockData.setNow(((double) longValue(relativeStock.now)) / priceBaseV);
        relativeStockData.setChange(((double) longValue(relativeStock.change)) / priceBaseV);
        relativeStockData.setRoc(((double) intValue(relativeStock.roc)) / 100.0d);
        return relativeStockData;
    }

    /**
     * Unboxes a possibly null Integer, with null mapping to 0, which the builders rely on so that
     * absent fields become zero.
     */
    public static int intValue(Integer i) {
        return i != null ? i.intValue() : 0;
    }

    // Divisors indexed by price base; out-of-range bases fall back to 1
    private static final int[] PRICE_BASE_VALUES = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    /**
     * Returns 10 to the power of priceBase for bases 0 to 9: base 4 gives 10000, so a raw price of
     * 123400 reads as 12.34. The guard compares against length minus 1, which is 9, so a base of
     * 10 or more selects index 0 and divides by 1.
     */
    public static int priceBaseValue(int priceBase) {
        return PRICE_BASE_VALUES[priceBase > PRICE_BASE_VALUES.length + -1 ? 0 : priceBase];
    }

    /**
     * Unboxes a possibly null Long, with null mapping to 0.
     */
    public static long longValue(Long i) {
        return i != null ? i.longValue() : 0;
    }

    /**
     * Time is divided by 100000 with long division, dropping the last five digits, so 1234567890
     * becomes 12345. Prices are scaled by the base, volume is raw and roc is hundredths. Returns
     * null for a missing point.
     */
    public static TimeSharingData buildTimeSharingData(int priceBase, TimeSharing data) {
        if (data == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        TimeSharingData timeSharingData = new TimeSharingData();
        timeSharingData.setTime(longValue(data.time) / 100000);
        timeSharingData.setPclose(((double) longValue(data.pclose)) / priceBaseV);
        timeSharingData.setPrice(((double) longValue(data.price)) / priceBaseV);
        timeSharingData.setAvg(((double) longValue(data.avg)) / priceBaseV);
        timeSharingData.setVolume(longValue(data.volume));
        timeSharingData.setAmount(((double) longValue(data.amount)) / priceBaseV);
        timeSharingData.setChange(((double) longValue(data.change)) / priceBaseV);
        timeSharingData.setRoc(((double) intValue(data.roc)) / 100.0d);
        return timeSharingData;
    }

    /**
     * Slim K-line with no volume, amount, turnover or post-market fields. Its time is kept exactly
     * as sent, unlike the time-sharing builders, which divide it.
     */
    public static KLineData buildKLineData(int priceBase, KLineSimple data) {
        if (data == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        KLineData kLineData = new KLineData();
        kLineData.setTime(longValue(data.time));
        kLineData.setPclose(((double) longValue(data.pclose)) / priceBaseV);
        kLineData.setOpen(((double) longValue(data.open)) / priceBaseV);
        kLineData.setClose(((double) longValue(data.close)) / priceBaseV);
        kLineData.setHigh(((double) longValue(data.high)) / priceBaseV);
        kLineData.setLow(((double) longValue(data.low)) / priceBaseV);
        kLineData.setAvg(((double) longValue(data.avg)) / priceBaseV);
        kLineData.setChange(((double) longValue(data.change)) / priceBaseV);
        kLineData.setRoc(((double) intValue(data.roc)) / 100.0d);
        return kLineData;
    }

    /**
     * Full K-line that adds raw volume, scaled amount, turnover in hundredths and the post-market
     * amount and volume to the slim fields.
     */
    public static KLineData buildKLineData(int priceBase, KLine data) {
        if (data == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        KLineData kLineData = new KLineData();
        kLineData.setTime(longValue(data.time));
        kLineData.setPclose(((double) longValue(data.pclose)) / priceBaseV);
        kLineData.setOpen(((double) longValue(data.open)) / priceBaseV);
        kLineData.setClose(((double) longValue(data.close)) / priceBaseV);
        kLineData.setHigh(((double) longValue(data.high)) / priceBaseV);
        kLineData.setLow(((double) longValue(data.low)) / priceBaseV);
        kLineData.setAvg(((double) longValue(data.avg)) / priceBaseV);
        kLineData.setVolume(longValue(data.volume));
        kLineData.setAmount(((double) longValue(data.amount)) / priceBaseV);
        kLineData.setChange(((double) longValue(data.change)) / priceBaseV);
        kLineData.setRoc(((double) intValue(data.roc)) / 100.0d);
        kLineData.setTurnover_rate(((double) intValue(data.turnoverRate)) / 100.0d);
        kLineData.setPost_amount(((double) longValue(data.postAmount)) / priceBaseV);
        kLineData.setPost_volume(longValue(data.postVolume));
        return kLineData;
    }

    /**
     * Tick conversion: direct is an enum here and is left unset when absent, tick and trdType are
     * raw ints, the exchange is a wire value, and only the price is scaled.
     */
    public static TickData buildTickData(int priceBase, Tick data) {
        if (data == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        TickData tickData = new TickData();
        tickData.setSeqId(longValue(data.seq));
        tickData.setTime(longValue(data.time));
        if (data.direct != null) {
            tickData.setDirect(data.direct.getValue());
        }
        tickData.setPrice(((double) longValue(data.price)) / priceBaseV);
        tickData.setVolume(longValue(data.volume));
        tickData.setTick(intValue(data.tick));
        tickData.setTrdType(intValue(data.trdType));
        tickData.setExchange(protoEnumValue(data.exchange));
        return tickData;
    }

    /**
     * Forex time-sharing carries only the price fields, with no average, volume or amount, and
     * shares the same time division as buildTimeSharingData.
     */
    public static TimeSharingData buildFxTimeSharingData(int priceBase, FxTimeSharing data) {
        if (data == null) {
            return null;
        }
        double priceBaseV = priceBaseValue(priceBase);
        TimeSharingData timeSharingData = new TimeSharingData();
        timeSharingData.setTime(longValue(data.time) / 100000);
        timeSharingData.setPclose(((double) longValue(data.pclose)) / priceBaseV);
        timeSharingData.setPrice(((double) longValue(data.price)) / priceBaseV);
        timeSharingData.setChange(((double) longValue(data.change)) / priceBaseV);
        timeSharingData.setRoc(((double) intValue(data.roc)) / 100.0d);
        return timeSharingData;
    }

    /**
     * Pairs bids and asks by index into rows, one row per index up to the longer side, with the
     * shorter side's missing positions left null. Example: 3 bids and 2 asks give 3 rows, the last
     * holding a bid only. Each row also carries the raw priceBase. Returns null for a missing
     * message.
     */
    public static DeepOrderQuoteData buildDeepOrderData(DeepOrder deepOrder) {
        if (deepOrder == null) {
            return null;
        }
        DeepOrderQuoteData deepOrderData = new DeepOrderQuoteData();
        int bidCount = 0;
        if (deepOrder.bids != null) {
            bidCount = deepOrder.bids.size();
        }
        int askCount = 0;
        if (deepOrder.asks != null) {
            askCount = deepOrder.asks.size();
        }
        List<DeepOrderQuoteData.DeepOrderData> dataList = new ArrayList();
        // priceBase is unboxed here, so a DeepOrder without a price base cannot be converted.
        double priceBaseV = priceBaseValue(deepOrder.priceBase);
        for (int i = 0; i < Math.max(bidCount, askCount); i++) {
            DeepOrderQuoteData.DeepOrderData.DeepOrderItemData ask;
            DeepOrderQuoteData.DeepOrderData item = new DeepOrderQuoteData.DeepOrderData();
            // The local names are crossed: the variable named ask holds the converted bid entry
            // and bid holds the ask entry. setBid and setAsk still receive the matching sides.
            DeepOrderQuoteData.DeepOrderData.DeepOrderItemData bid = null;
            if (i < bidCount) {
                ask = buildDeepOrderItem(priceBaseV, deepOrder.bids.get(i));
            } else {
                ask = null;
            }
            item.setBid(ask);
            if (i < askCount) {
                bid = buildDeepOrderItem(priceBaseV, deepOrder.asks.get(i));
            }
            item.setAsk(bid);
            item.setPriceBase(deepOrder.priceBase);
            dataList.add(item);
        }
        deepOrderData.setDeepOrderList(dataList);
        return deepOrderData;
    }

    /**
     * Flattens both sides into one list: bids in reverse message order, then asks in message
     * order. separatePosition is the number of bid entries in the message, which marks where the
     * asks start when no bid entry is null. Example: bids [b0, b1, b2] and asks [a0, a1] give [b2,
     * b1, b0, a0, a1] with separatePosition 3.
     */
    public static DepthChartQuoteData buildDepthChartData(DeepOrder deepOrder) {
        if (deepOrder == null) {
            return null;
        }
        DepthChartQuoteData depthChartQuoteData = new DepthChartQuoteData();
        List<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData> dataList = new ArrayList();
        double priceBaseV = priceBaseValue(deepOrder.priceBase);
        if (deepOrder.bids != null) {
            // Walking from the last index to 0 reverses the bid order. Null entries are skipped,
            // which shortens the list.
            for (int i = deepOrder.bids.size() - 1; i >= 0; i--) {
                DeepOrderQuoteData.DeepOrderData.DeepOrderItemData deepOrderItem = buildDeepOrderItem(priceBaseV, deepOrder.bids.get(i));
                if (deepOrderItem != null) {
                    dataList.add(deepOrderItem);
                }
            }
            depthChartQuoteData.setSeparatePosition(deepOrder.bids.size());
        }
        if (deepOrder.asks != null) {
            for (int i = 0; i < deepOrder.asks.size(); i++) {
                DeepOrderQuoteData.DeepOrderData.DeepOrderItemData deepOrderItem = buildDeepOrderItem(priceBaseV, deepOrder.asks.get(i));
                if (deepOrderItem != null) {
                    dataList.add(deepOrderItem);
                }
            }
        }
        depthChartQuoteData.setPriceBase(deepOrder.priceBase);
        depthChartQuoteData.setDepthDataList(dataList);
        return depthChartQuoteData;
    }

    /**
     * Converts one depth level, scaling the price and copying the size raw. Returns null for a
     * null entry, which the depth-chart builder skips and the deep-order builder stores as a null
     * side.
     */
    private static DeepOrderQuoteData.DeepOrderData.DeepOrderItemData buildDeepOrderItem(double priceBaseV, DeepOrderEntry item) {
        if (item == null) {
            return null;
        }
        DeepOrderQuoteData.DeepOrderData.DeepOrderItemData deepOrderItem = new DeepOrderQuoteData.DeepOrderData.DeepOrderItemData();
        deepOrderItem.setPrice(((double) longValue(item.price)) / priceBaseV);
        deepOrderItem.setSize(longValue(item.size));
        return deepOrderItem;
    }

    /**
     * Converts with a denominator of 1, so the result is the plain widened value or the sentinel.
     */
    public static double numberValue(Number number) {
        return numberValue(number, 1.0d);
    }

    /**
     * Widens an Integer, Long, Float or Double to double and divides it by the denominator, so
     * numberValue(250, 100) gives 2.5. Null and any other Number subclass, such as Short or
     * BigDecimal, return Double.MIN_VALUE, the same value as NAN, without dividing.
     */
    public static double numberValue(Number number, double denominator) {
        double value = Double.MIN_VALUE;
        if (number == null) {
            return Double.MIN_VALUE;
        }
        if (number instanceof Integer) {
            value = (double) number.intValue();
        } else if (number instanceof Long) {
            value = (double) number.longValue();
        } else if (number instanceof Float) {
            value = (double) number.floatValue();
        } else if (number instanceof Double) {
            value = number.doubleValue();
        } else {
            return Double.MIN_VALUE;
        }
        return value / denominator;
    }

    /**
     * Crypto prices are copied as delivered, with no price-base scaling. Only the time and trading
     * status pass through the unboxing helpers, and the result is null for a missing message.
     */
    public static CryptosQuoteData buildCryptosQuoteData(CryptosQuote qData) {
        if (qData == null) {
            return null;
        }
        CryptosQuoteData cryptosQuoteData = new CryptosQuoteData();
        cryptosQuoteData.setTime(longValue(qData.time));
        cryptosQuoteData.setPclose(qData.pclose);
        cryptosQuoteData.setOpen(qData.open);
        cryptosQuoteData.setNow(qData.now);
        cryptosQuoteData.setHigh(qData.high);
        cryptosQuoteData.setLow(qData.low);
        cryptosQuoteData.setAvg(qData.avg);
        cryptosQuoteData.setChange(qData.change);
        cryptosQuoteData.setRoc(qData.roc);
        cryptosQuoteData.setAmount(qData.amount);
        cryptosQuoteData.setVolume(qData.volume);
        cryptosQuoteData.setWeek52_high(qData.week52High);
        cryptosQuoteData.setWeek52_low(qData.week52Low);
        cryptosQuoteData.setTrading_status(protoEnumValue(qData.tradingStatus));
        return cryptosQuoteData;
    }

    /**
     * Crypto depth levels keep their prices and sizes as strings, unlike
     * buildPositionQuoteDataList. As there, a missing or empty entry list leaves position_list
     * unset.
     */
    public static CryptosPositionQuoteData buildCryptosPositionQuoteDataList(CryptosPosition quoteData) {
        if (quoteData == null) {
            return null;
        }
        CryptosPositionQuoteData positionData = new CryptosPositionQuoteData();
        positionData.setTime(longValue(quoteData.time));
        if (quoteData.entries != null && quoteData.entries.size() > 0) {
            List<CryptosPositionQuoteData.CryptosPositionItem> positionItems = new ArrayList();
            for (CryptosPositionEntry entry : quoteData.entries) {
                CryptosPositionQuoteData.CryptosPositionItem lv3Quote = new CryptosPositionQuoteData.CryptosPositionItem();
                lv3Quote.setBid_price_str(entry.bidPrice);
                lv3Quote.setBid_size_str(entry.bidSize);
                lv3Quote.setAsk_price_str(entry.askPrice);
                lv3Quote.setAsk_size_str(entry.askSize);
                positionItems.add(lv3Quote);
            }
            positionData.setPosition_list(positionItems);
        }
        return positionData;
    }

    /**
     * Crypto ticks have an Integer direction, which is unboxed only when present, and keep the
     * price and volume as strings.
     */
    public static CryptosTickData buildCryptosTickData(CryptosTick tData) {
        if (tData == null) {
            return null;
        }
        CryptosTickData tickData = new CryptosTickData();
        tickData.setSeqId(longValue(tData.seq));
        tickData.setTime(longValue(tData.time));
        if (tData.direct != null) {
            tickData.setDirect(intValue(tData.direct));
        }
        tickData.setPrice_str(tData.price);
        tickData.setVolume_str(tData.volume);
        return tickData;
    }

    /**
     * The time is divided by 100000 as in the other time-sharing builders, and every value stays a
     * string.
     */
    public static CryptosTimeSharingData buildCryptosTimeSharingData(CryptosTimeSharing data) {
        if (data == null) {
            return null;
        }
        CryptosTimeSharingData timeSharingData = new CryptosTimeSharingData();
        timeSharingData.setTime(longValue(data.time) / 100000);
        timeSharingData.setPrice_str(data.price);
        timeSharingData.setAvg_str(data.avg);
        timeSharingData.setVolume_str(data.volume);
        timeSharingData.setAmount_str(data.amount);
        timeSharingData.setChange_str(data.change);
        timeSharingData.setRoc_str(data.roc);
        return timeSharingData;
    }

    /**
     * Crypto K-line values stay strings, and the time is kept exactly as sent.
     */
    public static CryptosKLineData buildCryptosKLineData(CryptosKLine data) {
        if (data == null) {
            return null;
        }
        CryptosKLineData kLineData = new CryptosKLineData();
        kLineData.setTime(longValue(data.time));
        kLineData.setPclose_str(data.pclose);
        kLineData.setOpen_str(data.open);
        kLineData.setClose_str(data.close);
        kLineData.setHigh_str(data.high);
        kLineData.setLow_str(data.low);
        kLineData.setVolume_str(data.volume);
        kLineData.setAmount_str(data.amount);
        kLineData.setChange_str(data.change);
        kLineData.setRoc_str(data.roc);
        return kLineData;
    }

    /**
     * Assembles a level-3 info from a Quote, which must be non-null. Its price base, 0 when
     * absent, drives every scaled field. Each part comes from its own builder, and those builders
     * return null for a missing sub-message. msgCode is only passed on to buidQuoteData.
     */
    public static QuoteInfo buildQuoteInfo(int msgCode, Quote quote, boolean isHK, int langCode) {
        int priceBase = intValue(quote.priceBase);
        QuoteInfo quoteInfo = new QuoteInfo();
        quoteInfo.setQuote_level(3);
        quoteInfo.setPrice_base(priceBase);
        quoteInfo.setStock(buildStock(priceBase, quote.id, quote.info, isHK, langCode));
        quoteInfo.setMarket_status_info(buildMarketStatusInfo(quote.msInfo));
        quoteInfo.setQuote_data(buidQuoteData(msgCode, priceBase, quote.quoteData, isHK, langCode));
        quoteInfo.setPosition_quote(buildPositionQuoteDataList(priceBase, quote.pos));
        quoteInfo.setSimple_quote(buildSimpleQuote(priceBase, quote.sQuote));
        quoteInfo.setBroker_quote(buildBrokerQuote(quote.brokerData));
        return quoteInfo;
    }

    /**
     * Assembles a level-2 info from a Level2Quote, which must be non-null. The stock comes from
     * the CfdInfo overload and the quote data from the BasicQuote builder, both using the quote's
     * price base.
     */
    public static QuoteInfo buildQuoteInfo(Level2Quote quote, boolean isHK, int langCode) {
        int priceBase = intValue(quote.priceBase);
        QuoteInfo quoteInfo = new QuoteInfo();
        quoteInfo.setQuote_level(2);
        quoteInfo.setPrice_base(priceBase);
        quoteInfo.setStock(buildStock(quote.quoteId, quote.cfdInfo, isHK, langCode));
        quoteInfo.setMarket_status_info(buildMarketStatusInfo(quote.msInfo));
        quoteInfo.setQuote_data(buidQuoteData(priceBase, quote.basicQuote, isHK, langCode));
        return quoteInfo;
    }

    /**
     * Uses the same name rule and type copying as the other overloads, reading the localized names
     * from secuNames. When item is present, an empty CryptosInfo is always attached.
     */
    public static Stock buildStock(QuoteId qId, CfdInfo item, boolean isHK, int langCode) {
        Stock stock = idToStock(qId);
        if (item == null) {
            return stock;
        }
        boolean isFoundScName = false;
        List<SecuName> names = item.secuNames;
        if (names != null && names.size() > 0) {
            Lang type = getLangType(langCode);
            Iterator it = item.secuNames.iterator();
            while (it.hasNext()) {
                SecuName secuName = (SecuName) it.next();
                if (secuName.key == type) {
                    String foundScName = secuName.value;
                    if (foundScName != null) {
                        stock.setName(foundScName);
                        isFoundScName = true;
                    }
                    break;
                }
            }
        }
        if (!(isFoundScName || item.name == null)) {
            if (!(isHK && stock.getName() != null)) {
                stock.setName(item.name);
            }
        }
        if (item.type1 != null) {
            stock.setType1(protoEnumValue(item.type1));
        }
        if (item.type2 != null) {
            stock.setType2(protoEnumValue(item.type2));
        }
        if (item.type3 != null) {
            stock.setType3(protoEnumValue(item.type3));
        }
        stock.setInfo(new CryptosInfo());
        return stock;
    }

    /**
     * Returns null only when market status, crypto quote and crypto position are all absent.
     * Otherwise it builds a level-3 info and sets no price base; the crypto builders do not scale
     * values.
     */
    public static QuoteInfo buildQuoteInfo(Level3Quote quote, boolean isHK, int langCode) {
        if (quote.msInfo == null && quote.cryptosQuote == null && quote.cryptosPosition == null) {
            return null;
        }
        QuoteInfo quoteInfo = new QuoteInfo();
        quoteInfo.setQuote_level(3);
        quoteInfo.setStock(buildStock(quote.quoteId, quote.stockData, isHK, langCode));
        quoteInfo.setMarket_status_info(buildMarketStatusInfo(quote.msInfo));
        quoteInfo.setCryptos_quote_data(buildCryptosQuoteData(quote.cryptosQuote));
        quoteInfo.setCryptos_position_quote(buildCryptosPositionQuoteDataList(quote.cryptosPosition));
        return quoteInfo;
    }

    /**
     * Builds a level-2 info from only the first entry of each side. Exactly one position item is
     * always added, and it stays empty when both lists are empty. The market is always "fx",
     * whatever quoteId.marketId holds.
     */
    public static QuoteInfo buildQuoteInfo(BidAskQuote quote, boolean isHK, int langCode) {
        int priceBase = intValue(quote.priceBase);
        double priceBaseV = priceBaseValue(priceBase);
        QuoteInfo quoteInfo = new QuoteInfo();
        quoteInfo.setQuote_level(2);
        quoteInfo.setPrice_base(priceBase);
        PositionQuoteData positionData = new PositionQuoteData();
        List<PositionQuoteData.PositionItem> positionItems = new ArrayList();
        PositionQuoteData.PositionItem item = new PositionQuoteData.PositionItem();
        if (!(quote.askList == null || quote.askList.isEmpty())) {
            BidAskItem askItem = quote.askList.get(0);
            // A missing direction is stored as 0. The size is passed on without going through
            // longValue.
            if (askItem.direct == null) {
                item.setAskDirect(0);
            } else {
                item.setAskDirect(askItem.direct);
            }
            item.setAsk_price(((double) longValue(askItem.price)) / priceBaseV);
            item.setAsk_size(askItem.size);
        }
        if (!(quote.bidList == null || quote.bidList.isEmpty())) {
            BidAskItem bidItem = quote.bidList.get(0);
            if (bidItem.direct == null) {
                item.setBidDirect(0);
            } else {
                item.setBidDirect(bidItem.direct);
            }
            item.setBid_price(((double) longValue(bidItem.price)) / priceBaseV);
            item.setBid_size(bidItem.size);
        }
        positionItems.add(item);
        positionData.setPosition_list(positionItems);
        quoteInfo.setPosition_quote(positionData);
        // The time is set after positionData is attached to quoteInfo. Both refer to the same
        // object, so the order does not change the result.
        positionData.setTime(quote.time);
        // The Stock is created directly rather than through idToStock, so no exchange is set, and
        // quote.quoteId must be non-null.
        quoteInfo.setStock(Stock.newStock("fx", quote.quoteId.code));
        return quoteInfo;
    }

    /**
     * Returns null when the id, its market or its code is missing. TextUtils.isEmpty treats both a
     * null code and an empty code as missing. The exchange is written only when present.
     */
    public static Stock idToStock(QuoteId id) {
        if (id == null || id.marketId == null || TextUtils.isEmpty(id.code)) {
            return null;
        }
        Stock stock = Stock.newStock(marketIdToName(id.marketId), id.code);
        if (id.exchange != null) {
            stock.setExchange(protoEnumValue(id.exchange));
        }
        return stock;
    }

    /**
     * Unlike idToStock, this performs no checks on the market or code: a null market maps to
     * "none" through marketIdToName, and an empty code is kept as it is.
     */
    public static SecuID toSecuID(QuoteId id) {
        return new SecuID(marketIdToName(id.marketId), id.code);
    }

    /**
     * A null id and any market id not listed below map to "none". Each listed id maps to a
     * lowercase name matching its enum constant.
     */
    public static String marketIdToName(MarketId id) {
        if (id == null) {
            return "none";
        }
        switch (id) {
            case sh:
                return "sh";
            case sz:
                return "sz";
            case hk:
                return "hk";
            case us:
                return "us";
            case sg:
                return "sg";
            case usoption:
                return "usoption";
            case hkfuture:
                return "hkfuture";
            case cryptos:
                return "cryptos";
            case fx:
                return "fx";
            default:
                return "none";
        }
    }

    /**
     * Returns the enum's wire value, or 0 for null, so an absent enum and a constant whose value
     * is 0 look the same to every caller.
     */
    public static int protoEnumValue(WireEnum e) {
        return e != null ? e.getValue() : 0;
    }

    /**
     * Compares against the numberValue sentinel, not Double.isNaN: isNotNaN(numberValue(null)) is
     * false, while a real NaN returns true.
     */
    public static boolean isNotNaN(double value) {
        return value != NAN;
    }

    /**
     * Builds a header from the stream's key value, source and error and then forwards the stream's
     * time map. When logging is off, not even the stream getters run.
     */
    public static void logoutTimeLinks(String errorMsg, DomainModelStream stream) {
        if (QuoteLog.isLogOpen()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("TimeLinks  ");
            buffer.append(stream.getKeyValue());
            buffer.append(" source: ");
            buffer.append(stream.getSource());
            buffer.append(" error: ");
            buffer.append(stream.getError());
            logoutTimeLinks(errorMsg, buffer.toString(), stream.getTimeLinkMap());
        }
    }

    /**
     * Prints the header, then each map entry in ascending time order as "label -> time", adding
     * from the second entry on the gap in milliseconds to the previous entry, and ends with the
     * total. Example: keys 100, 130 and 180 give gaps of 30 and 50 and a total of 80, which is the
     * last key minus the first.
     */
    public static void logoutTimeLinks(String errorMsg, String logMsg, TreeMap<Long, String> timeTree) {
        if (QuoteLog.isLogOpen()) {
            QuoteLog.v(errorMsg, "\n" + logMsg);
            try {
                Iterator it = timeTree.keySet().iterator();
                long beginTime = 0;
                long totalTime = 0;
                while (it.hasNext()) {
                    Long currTime = (Long) it.next();
                    // A beginTime of 0 marks the first entry, which is printed without a gap and
                    // adds nothing to the total.
                    if (beginTime != 0) {
                        totalTime += currTime.longValue() - beginTime;
                        QuoteLog.v(errorMsg, timeTree.get(currTime) + " -> " + currTime + "  与上一事件间隔：" + (currTime.longValue() - beginTime) + " 毫秒");
                    } else {
                        QuoteLog.v(errorMsg, timeTree.get(currTime) + " -> " + currTime);
                    }
                    // Moves the reference point forward, so each gap is measured from the previous
                    // entry and not from the first.
                    beginTime = currTime.longValue();
                }
                QuoteLog.v(errorMsg, "总耗费时间" + totalTime + "毫秒");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
