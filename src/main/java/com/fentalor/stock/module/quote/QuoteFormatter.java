package com.fentalor.stock.module.quote;

import com.fentalor.stock.R;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.CASData;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.basic.common.AppConfig;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWarrant;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and colours of quote figures: prices with the quote's price base, signed changes and
 * rates, volumes and amounts shortened with a unit, quote times (yyyyMMddHHmmssSSS). A missing
 * value shows "--".
 */
public final class QuoteFormatter {
    private static final String NONE = "--";
    private static final String TIME_PATTERN = "yyyyMMddHHmmssSSS";

    private QuoteFormatter() {
    }

    private static QuoteData data(QuoteInfo info) {
        return info == null ? null : info.getQuote_data();
    }

    private static int base(QuoteInfo info) {
        return info == null ? 2 : info.getPrice_base();
    }

    // region numbers
    public static String format(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? NONE : NumberFormatUtils.formatDecimal(2, value);
    }

    public static String formatNumber(double value) {
        return formatNumber(value, 2, false);
    }

    /** Shortened with a unit (thousand, million, billion), a sign when asked. */
    public static String formatNumber(double value, int scale, boolean signed) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return NONE;
        }
        double abs = Math.abs(value);
        String unit = "";
        double shown = abs;
        if (abs >= 1e12) {
            shown = abs / 1e12;
            unit = ResourceUtils.getString(R.string.unit_trillion);
        } else if (abs >= 1e8) {
            shown = abs / 1e8;
            unit = ResourceUtils.getString(R.string.unit_hundred_million);
        } else if (abs >= 1e4) {
            shown = abs / 1e4;
            unit = ResourceUtils.getString(R.string.unit_ten_thousand);
        }
        String sign = value < 0 ? "-" : (signed && value > 0 ? "+" : "");
        return sign + NumberFormatUtils.formatDecimal(unit.isEmpty() && abs == Math.rint(abs) ? 0 : scale, shown) + unit;
    }

    public static String formatAmount(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatAmountWithUnit(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatVolume(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatNumWithUnit(long value) {
        return formatNumWithUnit((double) value);
    }

    public static String formatVolume(long value) {
        return formatVolume((double) value);
    }

    public static String formatNumWithUnit(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatWithUnit(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatValue(double value) {
        return formatNumber(value, 2, false);
    }
    // endregion

    // region quote
    public static String formatPrice(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getNow());
    }

    public static String getPriceText(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String getPriceValue(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String formatChange(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(base(info), d.getChange());
    }

    public static String getChangeText(QuoteInfo info) {
        return formatChange(info);
    }

    public static String formatRisePrice(QuoteInfo info) {
        return formatChange(info);
    }

    public static String formatChangeRatio(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, d.getRoc()) + "%";
    }

    public static String formatChangeRate(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static String getRateText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static String getChangePercentText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    /** Change and rate side by side, e.g. "+3.60 +0.95%". */
    public static String getPriceChangeValue(QuoteInfo info) {
        return formatChange(info) + " " + formatChangeRatio(info);
    }

    public static int getChangeColor(QuoteInfo info) {
        QuoteData d = data(info);
        return CommonUtils.getPriceColor(d == null ? 0.0 : d.getChange());
    }

    public static int getPriceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int priceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int changeRateColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    /** Day's range, "low - high". */
    public static String getRangeValue(QuoteInfo info) {
        QuoteData d = data(info);
        if (d == null) {
            return NONE;
        }
        return NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getLow()) + " - "
                + NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getHigh());
    }

    public static String getHighValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getHigh());
    }

    public static String getVolumeValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatVolume(d.getVolume());
    }

    public static String getSummaryValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatAmount(d.getAmount());
    }

    public static String formatSummary(QuoteInfo info) {
        return getSummaryValue(info);
    }

    public static String formatTurnover(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.formatDecimal(2, d.getTurnover_rate()) + "%";
    }

    /** Market value of the stock. */
    public static String formatValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null || d.getStockData() == null ? NONE : formatAmount(d.getStockData().getMarket_value());
    }

    /** Float market value of the stock. */
    public static String formatSubValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null || d.getStockData() == null ? NONE : formatAmount(d.getStockData().getFloat_value());
    }

    /** Average price of the day. */
    public static String formatAltValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info) + 1, d.getAvg());
    }

    public static String formatEntRatio(ADRHStockData data) {
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(4, data.getConv_ratio());
    }

    public static PositionQuoteData getPositionQuoteData(QuoteInfo info) {
        return info == null ? null : info.getPosition_quote();
    }

    public static boolean isSuspendedQuote(QuoteInfo info) {
        QuoteData d = data(info);
        return d != null && (d.getTrading_status() == 1 || d.getTrading_status() == 2 || d.getTrading_status() == 4);
    }

    /** Trading signals are given for HK and US standard stocks. */
    public static boolean isSignalSupported(QuoteInfo info) {
        Stock s = info == null ? null : info.getStock();
        return s != null && (s.isHKStock() || s.isUSStock()) && s.isStandStock();
    }

    public static boolean supportsSmartChannel(QuoteInfo info) {
        return isSignalSupported(info);
    }

    private static Stock stock(QuoteInfo info) {
        return info == null ? null : info.getStock();
    }

    public static boolean isFundOrEtf(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && s.isFundStock();
    }

    public static boolean isWarrant(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && (s.isHKWarrant() || s.isHKCbbc() || s.isInlineWarrant());
    }

    public static boolean isIndexStock(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && s.isIndexStock();
    }

    public static boolean isBond(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && s.isBond();
    }

    /** Stocks in the GEM and STAR boards are limited to some users. */
    public static boolean isRestrictedStock(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && (s.isGemStock() || s.isStmStock());
    }

    public static String getNameText(QuoteInfo info) {
        Stock s = stock(info);
        return s == null || s.getName() == null ? NONE : s.getName();
    }

    public static String getCodeText(QuoteInfo info) {
        Stock s = stock(info);
        return s == null ? NONE : s.getCode() + "." + s.getMarket().toUpperCase(Locale.ROOT);
    }

    /** The underlying of a warrant. */
    public static SecuID getUnderlyingSecuId(QuoteInfo info) {
        QuoteData d = data(info);
        if (d == null || d.getWarrantData() == null || d.getWarrantData().getRelative_stock_data() == null) {
            return null;
        }
        return d.getWarrantData().getRelative_stock_data().getStock();
    }

    public static String getUnderlyingName(QuoteInfo info) {
        SecuID id = getUnderlyingSecuId(info);
        return id instanceof Stock && ((Stock) id).getName() != null ? ((Stock) id).getName() : NONE;
    }

    /** Last trading day of a warrant. */
    public static String getDeadlineText(QuoteInfo info) {
        Stock s = stock(info);
        if (s == null || s.getWarrantInfo() == null) {
            return NONE;
        }
        return formatDate(s.getWarrantInfo().getLast_trading_date());
    }
    // endregion

    // region warrant profile
    public static String getIssuerText(StockWarrant w) {
        return w == null || w.getIssuer() == null ? NONE : w.getIssuer();
    }

    /** Upper price of the inline warrant, with its distance to the current price. */
    public static String getPriceCeilText(QuoteInfo info, StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), w.getPriceCeil());
    }

    public static String getPriceFloorText(QuoteInfo info, StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), w.getPriceFloor());
    }

    public static String getRateExchangeText(StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(4, w.getExchangeRatio());
    }

    public static String getPublishCountText(StockWarrant w) {
        return w == null ? NONE : formatVolume(w.getIssueVolume());
    }

    public static String getDateText(StockWarrant w) {
        return w == null || w.getMaturityDate() == null ? NONE : w.getMaturityDate();
    }

    public static String getSubplusText(StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(2, w.getYield()) + "%";
    }
    // endregion

    // region time
    private static String formatStamp(long stamp, String pattern) {
        if (stamp <= 0) {
            return NONE;
        }
        try {
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT).parse(String.valueOf(stamp));
            return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
        } catch (ParseException e) {
            return NONE;
        }
    }

    public static String formatDate(long stamp) {
        return formatStamp(stamp, "yyyy/MM/dd");
    }

    public static String formatTime(long stamp) {
        return formatStamp(stamp, "HH:mm");
    }

    public static String formatQuoteTime(long stamp) {
        return formatStamp(stamp, "MM/dd HH:mm:ss");
    }
    // endregion

    // region exchanges of US ticks
    private static final String[] EXCHANGE_NAMES = {"", "NYSE", "NASDAQ", "ARCA", "AMEX", "BATS", "IEX", "EDGX", "OTC"};

    public static String getExchangeEnName(int exchange) {
        return exchange >= 0 && exchange < EXCHANGE_NAMES.length ? EXCHANGE_NAMES[exchange] : "";
    }

    public static String getExchangeName(int exchange) {
        return getExchangeEnName(exchange);
    }
    // endregion

    // region charts (K-line, time-sharing, landscape quote bar)

    /** The K-line's price adjustment: 0 none, 1 forward, 2 backward. */
    public static String formatSetting(int adjustType) {
        switch (adjustType) {
            case 1:
                return ResourceUtils.getString(R.string.adjust_forward);
            case 2:
                return ResourceUtils.getString(R.string.adjust_backward);
            default:
                return ResourceUtils.getString(R.string.adjust_none);
        }
    }

    /** The position change of a smart-channel signal, e.g. "0%->50%". */
    public static String getSignalText(HistorySignalResponse.SignalBean signal) {
        return signal == null ? "" : signal.processSignalValue();
    }

    /** A signal that raises the position is a buy (rise colour), one that lowers it a sell. */
    public static int getSignalColor(HistorySignalResponse.SignalBean signal) {
        boolean buy = signal != null
                && Integer.parseInt(signal.getSignalTo().replace("%", "")) > Integer.parseInt(signal.getSignalFrom().replace("%", ""));
        return buy ? CommonUtils.getPriceRiseColor() : CommonUtils.getPriceFallColor();
    }

    /** A volume or amount with its unit. */
    public static String formatRate(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatLargeNumber(double value) {
        return formatNumber(value, 2, false);
    }

    /** Decimal digits of the stock's prices: three for Hong Kong securities, two otherwise. */
    public static int getPriceScale(Stock stock) {
        return stock != null && stock.isHKStock() && !stock.isIndexStock() ? 3 : 2;
    }

    public static String formatVolumeRatio(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.formatDecimal(2, data.getVolume_ratio());
    }

    public static String formatAmount(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : formatLargeNumber(data.getAmount());
    }

    public static String formatVolume(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : formatLargeNumber(data.getVolume());
    }

    /** The market's state in the app's language (e.g. trading, closed). */
    public static String formatMarketStatus(QuoteInfo info) {
        MarketStatusInfo status = info == null ? null : info.getMarket_status_info();
        if (status == null) {
            return "";
        }
        String desc = status.getStatus_desc(AppConfig.getLanguageType());
        return desc != null ? desc : status.getDesc() != null ? status.getDesc() : "";
    }

    public static String formatQuoteTime(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null || data.getTime() <= 0 ? "" : formatQuoteTime(data.getTime());
    }

    public static boolean isUsMarketQuote(QuoteInfo info) {
        return info != null && info.getStock() != null && info.getStock().isUSStock();
    }

    public static boolean isUsOptionQuote(QuoteInfo info) {
        return info != null && info.getStock() != null && info.getStock().isUSStockOpt();
    }
    // endregion

    // region market overview, rankings and IPOs

    /** The weekday of a yyyyMMddHHmmssSSS time, e.g. "Fri"; "" when it does not parse. */
    public static String formatCompact(String stamp) {
        if (stamp == null || stamp.length() < 8) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(stamp.substring(0, 8));
            return new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Colour of a price change: rise, fall, or flat for zero. */
    public static int getPriceColor(double change) {
        return CommonUtils.getPriceColor(change);
    }

    /** Colour of a signed figure: rise, fall, or flat for zero. */
    public static int getChangeColor(double value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getColorByValue(double value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getRiseFallColor(double value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getTextColor(double value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getUpDownColor(double value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getUpDownColor(long value) {
        return CommonUtils.getPriceColor(value);
    }

    public static int getPriceColorForChange(double change) {
        return CommonUtils.getPriceColor(change);
    }

    public static int getPriceColorForChange(long change) {
        return CommonUtils.getPriceColor(change);
    }

    public static int getQuoteColor(QuoteInfo info) {
        QuoteData data = data(info);
        return CommonUtils.getPriceColor(data == null ? 0 : data.getChange());
    }

    public static int getRocColor(QuoteInfo info) {
        return getQuoteColor(info);
    }

    /** A number with scale decimals, signed when signed is true ("+1.20"). */
    public static String formatWithSign(double value, int scale, boolean signed) {
        return signed ? NumberFormatUtils.reBuildNumWidthSign(scale, value) : NumberFormatUtils.formatDecimal(scale, value);
    }

    /** An amount shortened with its unit, signed when signed is true. */
    public static String formatSignedAmount(double value, int scale, boolean signed) {
        String text = NumberFormatUtils.formatAmount(2, value, true);
        return signed && value > 0 ? "+" + text : text;
    }

    public static String formatAmount(double value, int scale, boolean withUnit) {
        return NumberFormatUtils.formatAmount(2, value, withUnit);
    }

    public static String formatName(QuoteInfo info) {
        return info == null || info.getStock() == null || info.getStock().getName() == null ? NONE : info.getStock().getName();
    }

    public static String getName(QuoteInfo info) {
        return formatName(info);
    }

    public static String getCode(QuoteInfo info) {
        return info == null || info.getStock() == null ? NONE : info.getStock().getCode();
    }

    public static String getMarket(QuoteInfo info) {
        return info == null || info.getStock() == null ? "" : info.getStock().getMarket();
    }

    public static String getPlateName(QuoteInfo info) {
        return formatName(info);
    }

    public static String formatRoc(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, data.getRoc()) + "%";
    }

    public static String getRocText(QuoteInfo info) {
        return formatRoc(info);
    }

    public static String formatLatestPrice(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), data.getNow());
    }

    public static String formatOpen(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), data.getOpen());
    }

    public static String formatHigh(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), data.getHigh());
    }

    public static String formatLow(QuoteInfo info) {
        QuoteData data = data(info);
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), data.getLow());
    }

    /** The small market flag drawn before a name (HK, US, SH, SZ); null for other markets. */
    public static Drawable getMarketIcon(String market) {
        if (market == null) {
            return null;
        }
        switch (market.toLowerCase(Locale.ENGLISH)) {
            case "hk":
                return ResourceUtils.getDrawable(R.drawable.ic_hk);
            case "us":
                return ResourceUtils.getDrawable(R.drawable.ic_us);
            case "sh":
                return ResourceUtils.getDrawable(R.drawable.ic_sh);
            case "sz":
                return ResourceUtils.getDrawable(R.drawable.ic_sz);
            default:
                return null;
        }
    }

    /**
     * The leading stock of a plate (industry, concept, ETF category) or the underlying of a
     * warrant, as the quote carries it; null when it carries none.
     */
    public static RelativeStockData toRelativeStockData(QuoteInfo info) {
        QuoteData data = data(info);
        if (data == null) {
            return null;
        }
        if (data.getLead_stock() != null) {
            return data.getLead_stock();
        }
        Object secu = data.getSecu_data();
        if (secu instanceof StockData) {
            return ((StockData) secu).getRelative_stock_data();
        }
        return null;
    }

    public static RelativeStockData getLeadStock(QuoteInfo info) {
        return toRelativeStockData(info);
    }

    public static RelativeStockData getLeadingStock(QuoteInfo info) {
        return toRelativeStockData(info);
    }

    public static RelativeStockData getSectorQuote(QuoteInfo info) {
        return toRelativeStockData(info);
    }

    public static String formatPercent(RelativeStockData stock) {
        return stock == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, stock.getRoc()) + "%";
    }

    public static String formatLeadStockRoc(RelativeStockData stock) {
        return formatPercent(stock);
    }

    public static String formatLeadingRoc(RelativeStockData stock) {
        return formatPercent(stock);
    }

    public static int getPercentColor(RelativeStockData stock) {
        return CommonUtils.getPriceColor(stock == null ? 0 : stock.getRoc());
    }

    public static int getLeadStockRocColor(RelativeStockData stock) {
        return getPercentColor(stock);
    }

    public static int getLeadingRocColor(RelativeStockData stock) {
        return getPercentColor(stock);
    }

    public static String getSectorName(RelativeStockData stock) {
        return stock == null || stock.getStock() == null || stock.getStock().getName() == null ? NONE : stock.getStock().getName();
    }

    public static String getLeadStockName(RelativeStockData stock) {
        return getSectorName(stock);
    }

    public static String getLeadingName(RelativeStockData stock) {
        return getSectorName(stock);
    }

    /** "name +1.23%" of a plate's leading stock. */
    public static String getLeadStockText(RelativeStockData stock) {
        return stock == null ? NONE : getSectorName(stock) + " " + formatPercent(stock);
    }
    // endregion

    // region watchlist rows (optional/adapter: OptStockAdapter, OptStockLandAdapter, StockCommendAdapter)
    /** A signed percentage with two decimals, e.g. "+1.25%". */
    private static String signedPercent(double value) {
        return NumberFormatUtils.reBuildNumWidthSign(2, value) + "%";
    }

    private static StockData stockData(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? null : d.getStockData();
    }

    public static String formatNowPrice(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String formatTurnoverRate(QuoteInfo info) {
        return formatTurnover(info);
    }

    public static String formatAmplitude(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.formatDecimal(2, d.getAmp()) + "%";
    }

    public static String formatMarketValue(QuoteInfo info) {
        return formatValue(info);
    }

    public static String formatPeRatio(QuoteInfo info) {
        StockData s = stockData(info);
        return s == null ? NONE : NumberFormatUtils.formatDecimal(2, s.getPe());
    }

    public static String formatPbRatio(QuoteInfo info) {
        StockData s = stockData(info);
        return s == null ? NONE : NumberFormatUtils.formatDecimal(2, s.getPb());
    }

    /** Change since the start of the year (sort field 11). */
    public static String formatYearChange(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : signedPercent(d.getThisYearRoc());
    }

    /** Change over five days (sort field 12). */
    public static String formatFiveDayChange(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : signedPercent(d.getPctChg5day());
    }

    /** Colour of a period change: field 11 the year's, 12 the five days', otherwise the day's. */
    public static int getPeriodChangeColor(QuoteInfo info, int field) {
        QuoteData d = data(info);
        if (d == null) {
            return CommonUtils.getPriceColor(0.0);
        }
        if (field == 11) {
            return CommonUtils.getPriceColor(d.getThisYearRoc());
        }
        if (field == 12) {
            return CommonUtils.getPriceColor(d.getPctChg5day());
        }
        return CommonUtils.getPriceColor(d.getChange());
    }

    /** The index box in list mode 11 (sorted by the year's change) shows the year's change. */
    public static String formatAltIndex(QuoteInfo info) {
        return formatYearChange(info);
    }

    /** The right column in list mode 11 shows the price, coloured as the year's change. */
    public static String formatAltRoc(QuoteInfo info) {
        return formatPrice(info);
    }

    public static int getAltRocColor(QuoteInfo info) {
        return getPeriodChangeColor(info, 11);
    }

    /** Pre- or after-hours line: price and signed rate, e.g. "12.30 +1.25%". */
    public static String formatSimpleQuote(com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData simple) {
        if (simple == null) {
            return NONE;
        }
        return NumberFormatUtils.formatDecimal(3, simple.getNow()) + " " + signedPercent(simple.getRoc());
    }

    /** The stock's name as the quote carries it. */
    public static String getStockName(QuoteInfo info) {
        return formatName(info);
    }

    /**
     * Background of a row's index box: a rounded fill in the colour of the change the box shows
     * (the year's in mode 11, the day's otherwise).
     */
    public static Drawable getIndexBackground(QuoteInfo info, int mode) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(com.yx.basic.util.UIUtil.dpToPx(2));
        bg.setColor(getPeriodChangeColor(info, mode == 11 ? 11 : 0));
        return bg;
    }

    public static Drawable getMarketDrawable(String market) {
        return getMarketIcon(market);
    }

    // region derivatives (warrants, options, alerts)
    public static int quoteColor(QuoteInfo info) {
        return getQuoteColor(info);
    }

    public static String priceText(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String changeText(QuoteInfo info) {
        return formatChange(info);
    }

    public static String ratioText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static String riseAmount(QuoteInfo info) {
        return formatChange(info);
    }

    public static String changeRate(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static int changeColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int getChangeRatioColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int changeColorOf(double value) {
        return CommonUtils.getPriceColor(value);
    }

    /** The rise or fall colour at one tenth opacity, as a row background. */
    public static int getRiseFallBgColor(double value) {
        return (CommonUtils.getPriceColor(value) & 0x00FFFFFF) | 0x1A000000;
    }

    public static String formatNumWithUnitKeep2Decimal(double value) {
        return NumberFormatUtils.formatAmount(2, value, true);
    }
    // endregion

    // region stock detail (order book, CAS, post-fixed trading, title and price views)

    /** Shortened with a unit, a sign when asked. */
    public static String formatVolume(double value, int scale, boolean signed) {
        return formatNumber(value, scale, signed);
    }

    public static String formatVolume(long value, int scale, boolean signed) {
        return formatNumber((double) value, scale, signed);
    }

    public static String formatUnitNumber(double value, int scale) {
        return formatNumber(value, scale, false);
    }

    /** A size the server sent already as a decimal string, shortened with a unit. */
    public static String getCryptosNumberUnit(String sizeText) {
        String text = NumberFormatUtils.formatAmount(2, sizeText, true);
        return text == null || text.isEmpty() ? NONE : text;
    }

    /** A price the server sent already as a decimal string, with thousands separators. */
    public static String getCryptosPriceText(String priceText) {
        String text = NumberFormatUtils.formatNumberText(priceText);
        return text == null || text.isEmpty() ? NONE : text;
    }

    /** Sets the text only when it changed, so a quote tick with the same figure does not relayout. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null && !android.text.TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    public static void setQuoteText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setNowPrice(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Explains the reference (level 6) quotes. */
    public static void showQuoteDialog(Activity activity) {
        CommonDialog.createBuilder(activity)
                .setTitle(ResourceUtils.getString(R.string.reference))
                .setMessage(ResourceUtils.getString(R.string.refer_quote_tips))
                .setConfirmText(ResourceUtils.getString(R.string.i_know))
                .setCancelText("")
                .build().show();
    }

    /** The quote permission of the stock's market as a label: BMP, LV1, LV2 or reference; "" otherwise. */
    public static String getPermissionLabel(Stock stock) {
        if (stock == null || stock.getMarket() == null) {
            return "";
        }
        switch (com.yx.basic.common.SingleManager.getUserInfo().getQuoteLevelByMarket(stock.getMarket())) {
            case 1:
                return "BMP";
            case 2:
                return "LV1";
            case 3:
                return "LV2";
            case 6:
                return ResourceUtils.getString(R.string.reference);
            default:
                return "";
        }
    }

    private static String price(QuoteInfo info, double value) {
        return NumberFormatUtils.reBuildNumWithoutZero(base(info), value);
    }

    /** Colour of a price against the previous close. */
    private static int colorAgainstClose(QuoteInfo info, double value) {
        QuoteData d = data(info);
        return CommonUtils.getPriceColor(d == null || value == 0 ? 0.0 : value - d.getPclose());
    }

    public static String getHighText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getHigh());
    }

    public static int getHighColor(QuoteInfo info) {
        QuoteData d = data(info);
        return colorAgainstClose(info, d == null ? 0 : d.getHigh());
    }

    public static String getOpenText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getOpen());
    }

    public static int getOpenColor(QuoteInfo info) {
        QuoteData d = data(info);
        return colorAgainstClose(info, d == null ? 0 : d.getOpen());
    }

    public static String getLowText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getLow());
    }

    public static int getLowColor(QuoteInfo info) {
        QuoteData d = data(info);
        return colorAgainstClose(info, d == null ? 0 : d.getLow());
    }

    public static String getPrevCloseText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getPclose());
    }

    public static String formatChangePercent(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    /** The day's low, the start of the day's range. */
    public static String formatRangeStart(QuoteInfo info) {
        return getLowText(info);
    }

    public static String formatRangeEnd(QuoteInfo info) {
        return getHighText(info);
    }

    public static String getMarketStateText(QuoteInfo info) {
        return formatMarketStatus(info);
    }

    /** For a listing of the same company in another market, that market's name; otherwise the stock's name. */
    public static String getCountryName(QuoteInfo info, boolean relative) {
        Stock s = stock(info);
        if (s == null) {
            return NONE;
        }
        if (!relative) {
            return getNameText(info);
        }
        if (s.isHKStock()) {
            return ResourceUtils.getString(R.string.hk_stock);
        } else if (s.isUSStock()) {
            return ResourceUtils.getString(R.string.us_stock);
        } else if (s.isHSStock()) {
            return ResourceUtils.getString(R.string.hs_stock);
        }
        return s.getMarket() == null ? NONE : s.getMarket().toUpperCase(Locale.ROOT);
    }

    public static double getMarketValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null || d.getStockData() == null ? 0.0 : d.getStockData().getMarket_value();
    }

    public static String getFormattedMarketValue(QuoteInfo info) {
        return formatValue(info);
    }

    public static PositionQuoteData getValidPositionQuote(QuoteInfo info) {
        return getPositionQuoteData(info);
    }

    public static boolean isHKStock(QuoteInfo info) {
        Stock s = stock(info);
        return s != null && s.isHKStock();
    }

    public static boolean isUsQuote(QuoteInfo info) {
        return isUsMarketQuote(info);
    }

    private static CASData cas(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null || d.getStockData() == null ? null : d.getStockData().getCas();
    }

    /** Lower end of the closing auction's price band. */
    public static String getCasPriceLower(QuoteInfo info) {
        CASData c = cas(info);
        return c == null ? NONE : price(info, c.getValue1());
    }

    public static String getCasPriceUpper(QuoteInfo info) {
        CASData c = cas(info);
        return c == null ? NONE : price(info, c.getValue2());
    }

    public static String getReferencePrice(QuoteInfo info) {
        CASData c = cas(info);
        return c == null ? NONE : price(info, c.getValue3());
    }

    /** Indicative equilibrium price. */
    public static String getIep(QuoteInfo info) {
        CASData c = cas(info);
        return c == null || c.getValue4() == 0 ? NONE : price(info, c.getValue4());
    }

    /** Indicative equilibrium volume. */
    public static String getIev(QuoteInfo info) {
        CASData c = cas(info);
        return c == null ? NONE : formatVolume(c.getVolume());
    }

    /** Order imbalance quantity. */
    public static String getImbQty(QuoteInfo info) {
        CASData c = cas(info);
        return c == null ? NONE : formatVolume(c.getCount());
    }

    /** Order imbalance direction: 1 buy, 2 sell, none otherwise. */
    public static String getImbDirection(QuoteInfo info) {
        CASData c = cas(info);
        if (c == null) {
            return NONE;
        }
        switch (c.getCasType()) {
            case 1:
                return ResourceUtils.getString(R.string.trade_buy);
            case 2:
                return ResourceUtils.getString(R.string.trade_sell);
            default:
                return NONE;
        }
    }

    /** Post-close fixed-price trading takes place at the closing price. */
    public static String getPostPriceText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getClose() != 0 ? d.getClose() : d.getNow());
    }

    public static int getPostPriceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static String getPostVolumeText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatVolume(d.getPost_volume());
    }

    public static String getPostAmountText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatAmount(d.getPost_amount());
    }
    // endregion
}
