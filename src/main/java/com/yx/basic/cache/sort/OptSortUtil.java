/*
 * Comparators for sorting watchlist stocks. sortStocksBy orders first by the OTC-fund and market
 * grouping from compareStocks, which applies only while the manager's sort flag is on and is never
 * reversed. It then orders by one quote field chosen by number and finally by pinyin, and flips
 * that field and pinyin part according to order. Quote data is fetched from
 * SingleManager.getOptStockManager on every comparison.
 */
package com.yx.basic.cache.sort;

import com.yx.basic.common.SingleManager;
import com.yx.basic.util.DateUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;

import java.util.Collections;
import java.util.List;

public class OptSortUtil {

    /**
     * A smaller rank sorts first. With isUsMarketFirst, US stocks and options get 0, HK gets 1 and
     * anything else 2; otherwise HK gets 0, other markets 1 and US 2.
     */
    private static int marketRank(Stock t) {
        if (DateUtils.isUsMarketFirst()) {
            return t.isHKStock() ? 1 : (t.isUSStock() || t.isUSStockOpt() ? 0 : 2);
        } else {
            return t.isHKStock() ? 0 : (t.isUSStock() || t.isUSStockOpt() ? 2 : 1);
        }
    }

    private static QuoteInfo getQuoteInfo(Stock stock, int quoteType) {
        return SingleManager.getOptStockManager().getQuoteInfo(stock, true, quoteType);
    }

    /**
     * Missing quote data sorts below present data, and the same object or two nulls compare equal.
     * Field numbers 0 to 12 select the compared value; any other number leaves both values null
     * and returns 0.
     */
    private static int compareQuoteField(QuoteData quoteData1, QuoteData quoteData2, int field) {
        if (quoteData1 == null && quoteData2 != null) {
            return -1;
        }
        if (quoteData1 != null && quoteData2 == null) {
            return 1;
        }
        if (quoteData1 == quoteData2) {
            return 0;
        }
        Object v1 = null;
        Object v2 = null;
        switch (field) {
            case 0:
                v1 = quoteData1.getNow();
                v2 = quoteData2.getNow();
                break;
            case 1:
                // Here and in fields 2, 11 and 12, a trading status of 1 replaces the value with a
                // fixed string, so such stocks rank below numeric values and above missing ones.
                v1 = quoteData1.getTrading_status() == 1 ? "停牌" : quoteData1.getRoc();
                v2 = quoteData2.getTrading_status() == 1 ? "停牌" : quoteData2.getRoc();
                break;
            case 2:
                v1 = quoteData1.getTrading_status() == 1 ? "停牌" : quoteData1.getChange();
                v2 = quoteData2.getTrading_status() == 1 ? "停牌" : quoteData2.getChange();
                break;
            case 3:
                v1 = quoteData1.getTurnover_rate();
                v2 = quoteData2.getTurnover_rate();
                break;
            case 4:
                v1 = quoteData1.getVolume();
                v2 = quoteData2.getVolume();
                break;
            case 5:
                v1 = quoteData1.getAmount();
                v2 = quoteData2.getAmount();
                break;
            case 6:
                v1 = quoteData1.getAmp();
                v2 = quoteData2.getAmp();
                break;
            case 7:
                v1 = quoteData1.getVolume_ratio();
                v2 = quoteData2.getVolume_ratio();
                break;
            case 8:
                // Fields 8 to 10 read secu data only when it is a StockData; any other type leaves
                // that value null.
                if (quoteData1.getSecu_data() != null && quoteData1.getSecu_data() instanceof StockData) {
                    v1 = ((StockData) quoteData1.getSecu_data()).getMarket_value();
                }
                if (quoteData2.getSecu_data() != null && quoteData2.getSecu_data() instanceof StockData) {
                    v2 = ((StockData) quoteData2.getSecu_data()).getMarket_value();
                }
                break;
            case 9:
                if (quoteData1.getSecu_data() != null && quoteData1.getSecu_data() instanceof StockData) {
                    v1 = ((StockData) quoteData1.getSecu_data()).getPe();
                }
                if (quoteData2.getSecu_data() != null && quoteData2.getSecu_data() instanceof StockData) {
                    v2 = ((StockData) quoteData2.getSecu_data()).getPe();
                }
                break;
            case 10:
                if (quoteData1.getSecu_data() != null && quoteData1.getSecu_data() instanceof StockData) {
                    v1 = ((StockData) quoteData1.getSecu_data()).getPb();
                }
                if (quoteData2.getSecu_data() != null && quoteData2.getSecu_data() instanceof StockData) {
                    v2 = ((StockData) quoteData2.getSecu_data()).getPb();
                }
                break;
            case 11:
                v1 = quoteData1.getTrading_status() == 1 ? "停牌" : quoteData1.getThisYearRoc();
                v2 = quoteData2.getTrading_status() == 1 ? "停牌" : quoteData2.getThisYearRoc();
                break;
            case 12:
                v1 = quoteData1.getTrading_status() == 1 ? "停牌" : quoteData1.getPctChg5day();
                v2 = quoteData2.getTrading_status() == 1 ? "停牌" : quoteData2.getPctChg5day();
                break;
            default:
                break;
        }
        // Numbers rank above strings, strings rank above null, and two strings are equal. Two
        // numbers are compared by v1's type: a Double or Long v1 casts v2 to the same type, which
        // throws ClassCastException on a mixed pair, and other number types compare equal.
        if (v1 instanceof Number) {
            if (v2 instanceof Number) {
                if (v1 instanceof Double) {
                    return ((Double) v1).compareTo((Double) v2);
                } else if (v1 instanceof Long) {
                    return ((Long) v1).compareTo((Long) v2);
                } else {
                    return 0; // unknow number type.
                }
            } else {
                return 1;
            }
        } else if (v1 instanceof String) {
            if (v2 instanceof Number) {
                return -1;
            } else if (v2 instanceof String) {
                return 0;
            } else {
                return 1;
            }
        } else {// null
            if (v2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * A null pinyin sorts before any value; non-null strings are compared with String.compareTo,
     * which orders by UTF-16 code units.
     */
    private static int comparePinyin(String p1, String p2) {
        if (p1 == null) {
            return p2 == null ? 0 : -1;
        } else if (p2 == null) {
            return 1;
        } else {
            return p1.compareTo(p2);
        }
    }

    /**
     * With the sort flag on, OTC funds score 1 and others 0, so funds sort after other stocks;
     * with the flag off, every pair ties.
     */
    private static int compareOtcFund(Stock s1, Stock s2) {
        if (SingleManager.getOptStockManager().isSortFlagOn()) {
            return (s1.isOtcFundStock() ? 1 : 0) - (s2.isOtcFundStock() ? 1 : 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns the market-rank difference only when neither stock is an OTC fund. Two funds tie,
     * and a fund against a non-fund returns the fund comparison. Example with HK first: HK against
     * US gives 0 - 2 = -2.
     */
    public static int compareStocks(Stock s1, Stock s2) {
        if (SingleManager.getOptStockManager().isSortFlagOn()) {
            int otc = compareOtcFund(s1, s2);
            if (otc == 0 && !s1.isOtcFundStock()) {
                return marketRank(s1) - marketRank(s2);
            } else {
                return otc;
            }
        }
        return 0;
    }

    /**
     * Returns the first non-zero value among all but the last argument, or else the last one as
     * is; null or no arguments give 0. Example: (0, 4) gives 4 and (-1, 3) gives -1.
     */
    private static int firstNonZero(int... ints) {
        if (ints != null) {
            for (int i = 0; i < ints.length; i++) {
                if (i < ints.length - 1) {
                    if (ints[i] != 0) {
                        return ints[i];
                    }
                } else {
                    return ints[i];
                }
            }
        }
        return 0;
    }

    public static void sortStocks(List<Stock> stocks, int order, int field) {
        sortStocksBy(stocks, order, field, 0);
    }

    /**
     * An order of 1 sets desc; type is passed through as the quote type for getQuoteInfo.
     */
    public static void sortStocksBy(List<Stock> stocks, int order, int field, int type) {
        try {
            boolean desc = order == 1;
            Collections.sort(stocks, (t1, t2) -> {
                int otc = compareStocks(t1, t2);
                QuoteInfo qi1 = getQuoteInfo(t1, type);
                QuoteInfo qi2 = getQuoteInfo(t2, type);
                int fieldCompare = compareQuoteField(qi1 != null ? qi1.getQuote_data() : null,
                        qi2 != null ? qi2.getQuote_data() : null, field);
                int pinyinCompare = comparePinyin(t1.getPinyin(), t2.getPinyin());
                int quoteCompare = firstNonZero(fieldCompare, pinyinCompare);
                // The field/pinyin result is kept as computed when desc is set and negated
                // otherwise. otc is applied afterwards and is unaffected, so the fund and market
                // grouping stays fixed in both directions.
                quoteCompare = desc ? quoteCompare : 0 - quoteCompare;
                return firstNonZero(otc, quoteCompare);
            });
        } catch (Exception e) {
            AppLog.exception("OptSortUtil", e);
        }
    }

    public static int compare(Stock s1, Stock s2) {
        return compareStocks(s1, s2);
    }
}
