/*
 * Turns quote objects into display texts and colours for lists, detail grids, charts and order
 * pages. A typical method starts from data(info) or stock(info), which give null for a null
 * QuoteInfo, and answers NONE when the part it needs is missing. Many public methods are further
 * names that delegate to one formatter, so a change to formatPrice, formatChange,
 * formatChangeRatio, getChangeColor or formatNumber also changes all of their aliases. Prices take
 * the quote's price base as their decimal count, and colours come from the sign of a figure
 * through CommonUtils.getPriceColor.
 */
package com.fentalor.stock.module.quote;

import com.fentalor.stock.R;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.model.quote.data.secu.FundData;
import com.yx.quote.domainmodel.model.quote.data.secu.IndexData;
import com.yx.quote.domainmodel.model.quote.data.secu.OptionData;
import com.yx.quote.domainmodel.model.quote.data.secu.WarrantData;
import com.yx.quote.domainmodel.model.secu.info.BaseInfo;
import com.yx.quote.domainmodel.model.secu.info.FundInfo;
import com.yx.quote.domainmodel.model.secu.info.OptionInfo;
import com.yx.quote.domainmodel.model.secu.info.StockInfo;
import com.yx.quote.domainmodel.model.secu.info.WarrantInfo;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.CASData;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.basic.common.AppConfig;
import com.fentalor.stock.module.quote.api.bean.IpoInfo;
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
    /**
     * Placeholder for a missing or unusable value. formatMarketStatus, formatQuoteTime(QuoteInfo),
     * getMarket, getSignalText and formatCompact give "" instead, so a caller that tests for "--"
     * will not catch their empty case.
     */
    private static final String NONE = "--";
    /**
     * Layout of the quote time longs: the decimal digits of the number must spell year, month,
     * day, hour, minute, second and milliseconds in this order, 17 digits in all.
     */
    private static final String TIME_PATTERN = "yyyyMMddHHmmssSSS";

    private QuoteFormatter() {
    }

    /**
     * Shared null guard. A null QuoteInfo gives null here, and each caller then returns NONE, a
     * flat colour or false.
     */
    private static QuoteData data(QuoteInfo info) {
        return info == null ? null : info.getQuote_data();
    }

    /**
     * Decimal places used for prices. A null info falls back to 2, so a price text still has a
     * fixed layout when the quote is not there yet.
     */
    private static int base(QuoteInfo info) {
        return info == null ? 2 : info.getPrice_base();
    }

    // region numbers
    public static String format(double value) {
        // Both NaN and infinity give "--"; any finite value is written with two decimals and no
        // unit.
        return Double.isNaN(value) || Double.isInfinite(value) ? NONE : NumberFormatUtils.formatDecimal(2, value);
    }

    /**
     * Plain shortening: two decimals and no plus sign.
     */
    public static String formatNumber(double value) {
        return formatNumber(value, 2, false);
    }

    /** Shortened with a unit (thousand, million, billion), a sign when asked. */
    public static String formatNumber(double value, int scale, boolean signed) {
        // NaN and infinity stop here, before any division, and give "--".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return NONE;
        }
        // The band and the number shown are taken from the absolute value; the sign is added back
        // at the end.
        double abs = Math.abs(value);
        String unit = "";
        double shown = abs;
        // The bands are checked from the largest down, so each value lands in exactly one band.
        // For example 3.58E12 gives 3.58 with the unit_trillion text, 2.5E8 gives 2.5 with
        // unit_hundred_million, and 12345 gives 1.2345 with unit_ten_thousand, which is then cut
        // to scale decimals.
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
        // The minus sign comes only from a negative value, because shown is always positive. The
        // plus sign appears only when signed is true and the value is above zero, so zero gets no
        // sign. For example, -2.5E8 gives "-" followed by 2.5 and the hundred-million unit.
        String sign = value < 0 ? "-" : (signed && value > 0 ? "+" : "");
        // Decimals are dropped only when no unit applies and the value is whole: 500 gives "500",
        // while 500.5 and 9999.5, both below 1e4, keep scale decimals. Once a unit applies, scale
        // decimals are always used, even for a whole quotient such as 2.0E8.
        return sign + NumberFormatUtils.formatDecimal(unit.isEmpty() && abs == Math.rint(abs) ? 0 : scale, shown) + unit;
    }

    /**
     * formatAmount, formatAmountWithUnit, formatVolume(double), formatNumWithUnit(double),
     * formatWithUnit and formatValue(double) below all return formatNumber(value, 2, false), so
     * they differ only in name.
     */
    public static String formatAmount(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatAmountWithUnit(double value) {
        return formatNumber(value, 2, false);
    }

    public static String formatVolume(double value) {
        return formatNumber(value, 2, false);
    }

    /**
     * The long overloads widen the value to double before shortening. Longs above 2^53 lose their
     * lowest digits in that step, which two decimals of a shortened figure do not show.
     */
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
        // Current price with base(info) decimals, laid out by
        // NumberFormatUtils.reBuildNumWithoutZero; "--" when the quote carries no data.
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getNow());
    }

    /**
     * getPriceText, like formatNowPrice, priceText and formatLatestPrice further down, gives the
     * same text as formatPrice.
     */
    public static String getPriceText(QuoteInfo info) {
        return formatPrice(info);
    }

    public static String formatChange(QuoteInfo info) {
        // Signed change with the quote's price base, through reBuildNumWidthSign.
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(base(info), d.getChange());
    }

    /**
     * getChangeText, formatRisePrice, changeText and riseAmount all give formatChange's text.
     */
    public static String getChangeText(QuoteInfo info) {
        return formatChange(info);
    }

    public static String formatRisePrice(QuoteInfo info) {
        return formatChange(info);
    }

    public static String formatChangeRatio(QuoteInfo info) {
        // The rate always uses two decimals, whatever the price base, and then appends "%".
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, d.getRoc()) + "%";
    }

    /**
     * formatChangeRate, getRateText, getChangePercentText, ratioText, changeRate, formatRoc and
     * formatChangePercent all give this same rate text.
     */
    public static String formatChangeRate(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static String getRateText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static String getChangePercentText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    public static int getChangeColor(QuoteInfo info) {
        // The colour follows the change, not the rate. Missing data is coloured as a zero change,
        // that is flat.
        QuoteData d = data(info);
        return CommonUtils.getPriceColor(d == null ? 0.0 : d.getChange());
    }

    /**
     * getPriceColor, priceColor, changeRateColor, getChangeRateColor, changeColor,
     * getChangeRatioColor and getRangeValueColor all give this same colour.
     */
    public static int getPriceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int priceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int changeRateColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static int getChangeRateColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    /** Day's range, "low - high". */
    public static String getRangeValue(QuoteInfo info) {
        QuoteData d = data(info);
        // The whole range becomes one "--" only when there is no quote data; a zero low or high is
        // still formatted as a number.
        if (d == null) {
            return NONE;
        }
        return NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getLow()) + " - "
                + NumberFormatUtils.reBuildNumWithoutZero(base(info), d.getHigh());
    }

    /** Label of the day's range row (chip detail header). */
    public static String getRangeTitle(QuoteInfo info) {
        // The label is fixed and does not depend on info.
        return ResourceUtils.getString(R.string.quote_today_high_low);
    }

    public static int getRangeTitleColor(QuoteInfo info) {
        return ResourceUtils.getColor(R.color.textColorSecondary);
    }

    /** The day's range and its change rate take the colour of the day's change. */
    public static int getRangeValueColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static String getRangeTrendText(QuoteInfo info) {
        return formatChangeRatio(info);
    }

    /**
     * The volume is shortened with a unit through formatVolume.
     */
    public static String getVolumeValue(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatVolume(d.getVolume());
    }

    /**
     * The turnover rate already arrives as a percentage, so it is written with two decimals and
     * "%" without being scaled.
     */
    public static String formatTurnover(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.formatDecimal(2, d.getTurnover_rate()) + "%";
    }

    /** Market value of the stock. */
    public static String formatValue(QuoteInfo info) {
        // This reads only stock data, so an index quote gets "--" here, whereas getMarketCap falls
        // back to the index data.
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
        // One decimal more than the price base: a base of 3 gives an average price with 4
        // decimals.
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info) + 1, d.getAvg());
    }

    public static String formatEntRatio(ADRHStockData data) {
        // The conversion ratio always gets 4 decimals; a null data object gives "--".
        return data == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(4, data.getConv_ratio());
    }

    public static PositionQuoteData getPositionQuoteData(QuoteInfo info) {
        return info == null ? null : info.getPosition_quote();
    }

    public static boolean isSuspendedQuote(QuoteInfo info) {
        // Only trading status values 1, 2 and 4 count as suspended. A quote without data is
        // reported as not suspended.
        QuoteData d = data(info);
        return d != null && (d.getTrading_status() == 1 || d.getTrading_status() == 2 || d.getTrading_status() == 4);
    }

    /** Trading signals are given for HK and US standard stocks. */
    public static boolean isSignalSupported(QuoteInfo info) {
        // Both tests must pass: the market must be HK or US, and the stock must also be a standard
        // stock.
        Stock s = info == null ? null : info.getStock();
        return s != null && (s.isHKStock() || s.isUSStock()) && s.isStandStock();
    }

    /**
     * supportsSmartChannel and isSmartChannelEnabled give the same answer as isSignalSupported.
     */
    public static boolean supportsSmartChannel(QuoteInfo info) {
        return isSignalSupported(info);
    }

    public static boolean isSmartChannelEnabled(QuoteInfo info) {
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
        // This is the same warrant family as in needsRiskDisclosure: HK warrants, CBBCs and inline
        // warrants.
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
        // GEM-board or STAR-board stocks answer true; a missing stock answers false.
        Stock s = stock(info);
        return s != null && (s.isGemStock() || s.isStmStock());
    }

    public static String getNameText(QuoteInfo info) {
        Stock s = stock(info);
        return s == null || s.getName() == null ? NONE : s.getName();
    }

    public static String getCodeText(QuoteInfo info) {
        // The code, a dot and the market in upper case, e.g. code "00700" with market "hk" gives
        // "00700.HK". Locale.ROOT keeps the upper-casing the same in every device language.
        Stock s = stock(info);
        return s == null ? NONE : s.getCode() + "." + s.getMarket().toUpperCase(Locale.ROOT);
    }

    /** The underlying of a warrant. */
    public static SecuID getUnderlyingSecuId(QuoteInfo info) {
        QuoteData d = data(info);
        // Each link of the chain, from data through warrant data to the related stock, is checked,
        // so any missing step gives null instead of throwing.
        if (d == null || d.getWarrantData() == null || d.getWarrantData().getRelative_stock_data() == null) {
            return null;
        }
        return d.getWarrantData().getRelative_stock_data().getStock();
    }

    public static String getUnderlyingName(QuoteInfo info) {
        // A name is only shown when the SecuID is a Stock that has one; any other SecuID gives
        // "--".
        SecuID id = getUnderlyingSecuId(info);
        return id instanceof Stock && ((Stock) id).getName() != null ? ((Stock) id).getName() : NONE;
    }

    /** Last trading day of a warrant. */
    public static String getDeadlineText(QuoteInfo info) {
        // The last trading date passes through formatDate, so it is read as a yyyyMMddHHmmssSSS
        // number and shown as yyyy/MM/dd. getLastTradingDate reads the same field through
        // dateText.
        Stock s = stock(info);
        if (s == null || s.getWarrantInfo() == null) {
            return NONE;
        }
        return formatDate(s.getWarrantInfo().getLast_trading_date());
    }
    // endregion

    // region warrant profile
    public static String getIssuerText(StockWarrant w) {
        // The issuer is shown as sent; a null warrant or a null issuer gives "--".
        return w == null || w.getIssuer() == null ? NONE : w.getIssuer();
    }

    /** Upper price of the inline warrant, with its distance to the current price. */
    public static String getPriceCeilText(QuoteInfo info, StockWarrant w) {
        // The price uses the quote's base; with a null info this falls back to 2 decimals, and
        // only a null warrant gives "--".
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), w.getPriceCeil());
    }

    public static String getPriceFloorText(QuoteInfo info, StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(base(info), w.getPriceFloor());
    }

    /**
     * The exchange ratio always gets 4 decimals, whatever the price base.
     */
    public static String getRateExchangeText(StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(4, w.getExchangeRatio());
    }

    /**
     * The issue volume is shortened with a unit, as other volumes are.
     */
    public static String getPublishCountText(StockWarrant w) {
        return w == null ? NONE : formatVolume(w.getIssueVolume());
    }

    /**
     * The maturity date is shown exactly as the server sent it, without any reformatting.
     */
    public static String getDateText(StockWarrant w) {
        return w == null || w.getMaturityDate() == null ? NONE : w.getMaturityDate();
    }

    /**
     * The yield gets a fixed two decimals plus "%"; it is not signed.
     */
    public static String getSubplusText(StockWarrant w) {
        return w == null ? NONE : NumberFormatUtils.reBuildNumWithoutZero(2, w.getYield()) + "%";
    }
    // endregion

    // region time
    private static String formatStamp(long stamp, String pattern) {
        // Zero or negative stamps give "--" before any parsing is tried.
        if (stamp <= 0) {
            return NONE;
        }
        try {
            // The stamp's digits are parsed against TIME_PATTERN and the date is then written in
            // the requested pattern. New formatters are made on each call, so no SimpleDateFormat
            // instance is shared between threads, and Locale.ROOT keeps digits and layout the same
            // in every language.
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.ROOT).parse(String.valueOf(stamp));
            return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
        } catch (ParseException e) {
            return NONE;
        }
    }

    /**
     * Date only, year/month/day with slashes.
     */
    public static String formatDate(long stamp) {
        return formatStamp(stamp, "yyyy/MM/dd");
    }

    /**
     * Hour and minute on a 24-hour clock.
     */
    public static String formatTime(long stamp) {
        return formatStamp(stamp, "HH:mm");
    }

    /**
     * Month/day and time to the second, without the year.
     */
    public static String formatQuoteTime(long stamp) {
        return formatStamp(stamp, "MM/dd HH:mm:ss");
    }
    // endregion

    // region exchanges of US ticks
    private static final String[] EXCHANGE_NAMES = {"", "NYSE", "NASDAQ", "ARCA", "AMEX", "BATS", "IEX", "EDGX", "OTC"};

    /**
     * Index 0 and any index out of range both give "", so an unknown exchange shows no label.
     */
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
        // Any value other than 1 or 2, negative values included, is shown as no adjustment.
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
        // The text comes from the signal itself; a null signal gives "", not "--".
        return signal == null ? "" : signal.processSignalValue();
    }

    /** A signal that raises the position is a buy (rise colour), one that lowers it a sell. */
    public static int getSignalColor(HistorySignalResponse.SignalBean signal) {
        // The "%" is stripped and both ends are compared as integers. For example "0%" to "50%"
        // gives 50 > 0, a buy, so the rise colour; "50%" to "0%" gives the fall colour. Equal ends
        // and a null signal also take the fall colour.
        boolean buy = signal != null
                && Integer.parseInt(signal.getSignalTo().replace("%", "")) > Integer.parseInt(signal.getSignalFrom().replace("%", ""));
        return buy ? CommonUtils.getRiseColor() : CommonUtils.getFallColor();
    }

    /** A volume or amount with its unit. */
    public static String formatRate(double value) {
        // formatRate and formatLargeNumber are both formatNumber(value, 2, false).
        return formatNumber(value, 2, false);
    }

    public static String formatLargeNumber(double value) {
        return formatNumber(value, 2, false);
    }

    /** Decimal digits of the stock's prices: three for Hong Kong securities, two otherwise. */
    public static int getPriceScale(Stock stock) {
        // Only Hong Kong non-index stocks get 3 decimals. HK indices, all other markets and a null
        // stock get 2.
        return stock != null && stock.isHKStock() && !stock.isIndexStock() ? 3 : 2;
    }

    public static String formatVolumeRatio(QuoteInfo info) {
        QuoteData data = data(info);
        // The volume ratio gets two decimals and no unit.
        return data == null ? NONE : NumberFormatUtils.formatDecimal(2, data.getVolume_ratio());
    }

    /**
     * formatAmount(QuoteInfo) and formatVolume(QuoteInfo) shorten through formatLargeNumber, which
     * is the same as formatNumber with two decimals.
     */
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
        // With no info or no market status the text is "", so the status label stays blank.
        MarketStatusInfo status = info == null ? null : info.getMarket_status_info();
        if (status == null) {
            return "";
        }
        // The description for the app's language comes first, then the generic description, then
        // "".
        String desc = status.getStatus_desc(AppConfig.getLanguageType());
        return desc != null ? desc : status.getDesc() != null ? status.getDesc() : "";
    }

    public static String formatQuoteTime(QuoteInfo info) {
        QuoteData data = data(info);
        // A missing or non-positive time gives "" here, whereas formatQuoteTime(long) alone would
        // give "--" for zero.
        return data == null || data.getTime() <= 0 ? "" : formatQuoteTime(data.getTime());
    }

    /**
     * isUsQuote and isUsStock give this same answer.
     */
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
        // Only the first eight characters, year, month and day, are read. Locale.ENGLISH fixes
        // both the digit parsing and the weekday names, so the result is in English whatever the
        // device language.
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
        // Every single-figure colour method from here to getPriceColorForChange hands the figure
        // straight to CommonUtils.getPriceColor; the long overloads pass their long as it is.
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

    /**
     * Colours by the day's change, with a flat colour when there is no data, as getChangeColor
     * does; getRocColor and quoteColor return this.
     */
    public static int getQuoteColor(QuoteInfo info) {
        QuoteData data = data(info);
        return CommonUtils.getPriceColor(data == null ? 0 : data.getChange());
    }

    public static int getRocColor(QuoteInfo info) {
        return getQuoteColor(info);
    }

    /** A number with scale decimals, signed when signed is true ("+1.20"). */
    public static String formatWithSign(double value, int scale, boolean signed) {
        // Signed text goes through reBuildNumWidthSign, unsigned text through formatDecimal, both
        // with scale decimals.
        return signed ? NumberFormatUtils.reBuildNumWidthSign(scale, value) : NumberFormatUtils.formatDecimal(scale, value);
    }

    /** An amount shortened with its unit, signed when signed is true. */
    public static String formatSignedAmount(double value, int scale, boolean signed) {
        // The amount is always shortened with its unit. Only a positive value gets a "+" added;
        // zero and negative values are left as NumberFormatUtils writes them.
        String text = NumberFormatUtils.formatAmount(scale, value, true);
        return signed && value > 0 ? "+" + text : text;
    }

    public static String formatAmount(double value, int scale, boolean withUnit) {
        return NumberFormatUtils.formatAmount(scale, value, withUnit);
    }

    public static String formatName(QuoteInfo info) {
        // getName, getPlateName and getStockName return this same name, "--" when it is missing.
        return info == null || info.getStock() == null || info.getStock().getName() == null ? NONE : info.getStock().getName();
    }

    public static String getName(QuoteInfo info) {
        return formatName(info);
    }

    /**
     * A missing stock gives "--" here, but getMarket below gives "" in the same case.
     */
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
        // Open, high and low below use the same price base. They give "--" only when data is
        // missing; a zero price is still formatted.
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
        // A null market has no icon.
        if (market == null) {
            return null;
        }
        // The market is lower-cased with a fixed English locale, so "HK" and "hk" both match and
        // the device language cannot change the comparison.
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
        // A quote's own lead stock wins; the stock data's related stock is only used when there is
        // no lead stock.
        if (data.getLead_stock() != null) {
            return data.getLead_stock();
        }
        // The related stock is only read when the security data is stock data; any other kind
        // gives null.
        Object secu = data.getSecu_data();
        if (secu instanceof StockData) {
            return ((StockData) secu).getRelative_stock_data();
        }
        return null;
    }

    /**
     * getLeadStock, getLeadingStock and getSectorQuote all return toRelativeStockData.
     */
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
        // The rate always gets two decimals and a sign; formatLeadStockRoc and formatLeadingRoc
        // return this same text.
        return stock == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, stock.getRoc()) + "%";
    }

    public static String formatLeadStockRoc(RelativeStockData stock) {
        return formatPercent(stock);
    }

    public static String formatLeadingRoc(RelativeStockData stock) {
        return formatPercent(stock);
    }

    public static int getPercentColor(RelativeStockData stock) {
        // A null stock takes the flat colour of zero. getLeadStockRocColor and getLeadingRocColor
        // return this same colour.
        return CommonUtils.getPriceColor(stock == null ? 0 : stock.getRoc());
    }

    public static int getLeadStockRocColor(RelativeStockData stock) {
        return getPercentColor(stock);
    }

    public static int getLeadingRocColor(RelativeStockData stock) {
        return getPercentColor(stock);
    }

    public static String getSectorName(RelativeStockData stock) {
        // Each of stock, inner stock and name is checked in turn; getLeadStockName and
        // getLeadingName return this same name.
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
        // Name and rate are each guarded on their own, so a stock without a name shows "--"
        // followed by its rate.
        return stock == null ? NONE : getSectorName(stock) + " " + formatPercent(stock);
    }
    // endregion

    // region watchlist rows (optional/adapter: OptStockAdapter, OptStockLandAdapter, StockCommendAdapter)
    /** A signed percentage with two decimals, e.g. "+1.25%". */
    private static String signedPercent(double value) {
        // Always two decimals with a sign, e.g. 1.25 gives "+1.25%".
        return NumberFormatUtils.reBuildNumWidthSign(2, value) + "%";
    }

    /**
     * Shortcut to the stock data, null when the data or the stock data is missing.
     */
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

    /**
     * The amplitude gets two decimals and "%", without a sign.
     */
    public static String formatAmplitude(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : NumberFormatUtils.formatDecimal(2, d.getAmp()) + "%";
    }

    public static String formatMarketValue(QuoteInfo info) {
        return formatValue(info);
    }

    /**
     * Zero is written as a number here, whereas getPeStatic and getPb show "--" for zero through
     * decimalOrNone.
     */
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
        // Missing data gives "--"; the value is taken as a percentage, signed, with two decimals.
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
        // Missing data gives the flat colour. Any field other than 11 or 12 colours by the day's
        // change.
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
        // In mode 11, formatAltIndex and formatAltRoc swap the usual columns: the box shows the
        // year's change and the column shows the price.
        return formatYearChange(info);
    }

    /** The right column in list mode 11 shows the price, coloured as the year's change. */
    public static String formatAltRoc(QuoteInfo info) {
        return formatPrice(info);
    }

    /**
     * The price in the right column takes the colour of the year's change, not the day's.
     */
    public static int getAltRocColor(QuoteInfo info) {
        return getPeriodChangeColor(info, 11);
    }

    /** Pre- or after-hours line: price and signed rate, e.g. "12.30 +1.25%". */
    public static String formatSimpleQuote(com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData simple) {
        if (simple == null) {
            return NONE;
        }
        // The price always gets three decimals, not the quote's price base, followed by the signed
        // rate.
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
        // A new drawable is built on each call, so tinting one row's box never changes another
        // row's.
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(com.yx.basic.util.UIUtil.dpToPx(2));
        // Mode 11 colours the box by the year's change; every other mode passes 0, which means the
        // day's change.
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

    /**
     * The colour comes from the sign of the value alone; zero is flat.
     */
    public static int changeColorOf(double value) {
        return CommonUtils.getPriceColor(value);
    }

    /** The rise or fall colour at one tenth opacity, as a row background. */
    public static int getRiseFallBgColor(double value) {
        // The colour's RGB is kept and its alpha replaced with 0x1A, about 10% opacity: a rise
        // colour of 0xFFE53935 becomes 0x1AE53935.
        return (CommonUtils.getPriceColor(value) & 0x00FFFFFF) | 0x1A000000;
    }

    public static String formatNumWithUnitKeep2Decimal(double value) {
        // Unlike formatNumWithUnit, this goes through NumberFormatUtils.formatAmount with units
        // on.
        return NumberFormatUtils.formatAmount(2, value, true);
    }
    // endregion

    // region stock detail (order book, CAS, post-fixed trading, title and price views)

    /** Shortened with a unit, a sign when asked. */
    public static String formatVolume(double value, int scale, boolean signed) {
        // This is formatNumber with a caller-chosen scale and sign; the long overload widens its
        // value to double first.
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
        // Texts that NumberFormatUtils turns into null or "" are shown as "--".
        String text = NumberFormatUtils.formatAmount(2, sizeText, true);
        return text == null || text.isEmpty() ? NONE : text;
    }

    /** A price the server sent already as a decimal string, with thousands separators. */
    public static String getCryptosPriceText(String priceText) {
        // A null or empty result of NumberFormatUtils.formatNumberText is shown as "--".
        String text = NumberFormatUtils.formatNumberText(priceText);
        return text == null || text.isEmpty() ? NONE : text;
    }

    /** Sets the text only when it changed, so a quote tick with the same figure does not relayout. */
    public static void setText(TextView view, CharSequence text) {
        // TextUtils.equals compares characters only. A text whose characters match but whose spans
        // or colours differ is therefore not set again; a null view is ignored.
        if (view != null && !android.text.TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /**
     * setQuoteText and setNowPrice both go through setText.
     */
    public static void setQuoteText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setNowPrice(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Explains the reference (level 6) quotes. */
    public static void showQuoteDialog(Activity activity) {
        // A title, the explanation and one confirm button, built with an empty cancel text.
        CommonDialog.createBuilder(activity)
                .setTitle(ResourceUtils.getString(R.string.reference))
                .setMessage(ResourceUtils.getString(R.string.refer_quote_tips))
                .setConfirmText(ResourceUtils.getString(R.string.i_know))
                .setCancelText("")
                .build().show();
    }

    /** The quote permission of the stock's market as a label: BMP, LV1, LV2 or reference; "" otherwise. */
    public static String getPermissionLabel(Stock stock) {
        // A missing stock or market gives "".
        if (stock == null || stock.getMarket() == null) {
            return "";
        }
        // The user's quote level for the stock's market picks the label; any level other than 1,
        // 2, 3 or 6 gives "".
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

    /**
     * A price with the quote's base, used by the detail rows below.
     */
    private static String price(QuoteInfo info, double value) {
        return NumberFormatUtils.reBuildNumWithoutZero(base(info), value);
    }

    /** Colour of a price against the previous close. */
    private static int colorAgainstClose(QuoteInfo info, double value) {
        QuoteData d = data(info);
        // A zero price or missing data gives the flat colour. Otherwise the sign of price minus
        // previous close decides the colour, e.g. a high of 10.5 against a close of 10 gives +0.5,
        // the rise colour.
        return CommonUtils.getPriceColor(d == null || value == 0 ? 0.0 : value - d.getPclose());
    }

    public static String getHighText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : price(info, d.getHigh());
    }

    /**
     * The high, the open and the low are coloured against the previous close, not by the day's
     * change.
     */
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

    /**
     * The previous close itself is not coloured; there is no colour method for it.
     */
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
        // A missing stock gives "--" in either mode.
        Stock s = stock(info);
        if (s == null) {
            return NONE;
        }
        // Without the relative flag, this gives the stock's own name rather than a market label.
        if (!relative) {
            return getNameText(info);
        }
        // HK is checked before US, and US before the HS markets. Any other market is shown in
        // upper case, and a null market gives "--".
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
        // A raw number for sorting or arithmetic: 0.0 when there is no stock data, never "--".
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
        // Shortcut to the closing auction data, null whenever a link in the chain is missing.
        QuoteData d = data(info);
        return d == null || d.getStockData() == null ? null : d.getStockData().getCas();
    }

    /** Lower end of the closing auction's price band. */
    public static String getCasPriceLower(QuoteInfo info) {
        // The band's lower end, upper end and reference price are value1, value2 and value3 in
        // turn, each with the quote's price base.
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
        // Only the equilibrium price treats 0 as no price and shows "--"; the band prices format a
        // zero.
        return c == null || c.getValue4() == 0 ? NONE : price(info, c.getValue4());
    }

    /** Indicative equilibrium volume. */
    public static String getIev(QuoteInfo info) {
        CASData c = cas(info);
        // The equilibrium volume and the imbalance count are both shortened with a unit.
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
        // Any imbalance type other than 1 or 2 shows "--", the same as missing data.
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
        // The closing price is used when it is not zero, and the current price otherwise.
        return d == null ? NONE : price(info, d.getClose() != 0 ? d.getClose() : d.getNow());
    }

    /**
     * The post-close price takes the colour of the day's change.
     */
    public static int getPostPriceColor(QuoteInfo info) {
        return getChangeColor(info);
    }

    public static String getPostVolumeText(QuoteInfo info) {
        // The post-close volume and amount are both shortened with a unit.
        QuoteData d = data(info);
        return d == null ? NONE : formatVolume(d.getPost_volume());
    }

    public static String getPostAmountText(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : formatAmount(d.getPost_amount());
    }
    // endregion

    // region grey market (trading before listing, on the grey trade date between its begin and end times)

    /** "yyyy-MM-dd HH:mm" of the grey trade date at the given "HH:mm..." time, null when either is missing. */
    private static String greyMoment(IpoInfo info, String time) {
        // Without a grey trade date of at least 10 characters, or a time of at least 5, no moment
        // exists and the grey checks below answer false.
        String date = info == null ? null : info.getGreyTradeDate();
        if (date == null || date.length() < 10 || time == null || time.length() < 5) {
            return null;
        }
        // The date's first 10 characters and the time's first 5 are joined with a space, giving a
        // 16-character "yyyy-MM-dd HH:mm" text.
        return date.substring(0, 10) + " " + time.substring(0, 5);
    }

    private static String serverMoment(IpoInfo info) {
        String now = info == null ? null : info.getServerTime();
        // The first 16 characters of the server time are kept, so it has the same layout as
        // greyMoment's result.
        return now == null || now.length() < 16 ? null : now.substring(0, 16);
    }

    /** Grey trading has not begun yet (server time before the begin time of the grey trade date). */
    public static boolean isGreyTradePending(IpoInfo info) {
        String begin = greyMoment(info, info == null ? null : info.getGreyTimeBegin());
        String now = serverMoment(info);
        // A plain string comparison gives time order only because both sides have the same
        // fixed-width layout. If either moment is missing, the answer is false.
        return begin != null && now != null && now.compareTo(begin) < 0;
    }

    /** Grey trading is over (server time at or after the end time of the grey trade date). */
    public static boolean isGreyTradeClosed(IpoInfo info) {
        String end = greyMoment(info, info == null ? null : info.getGreyTimeEnd());
        String now = serverMoment(info);
        // Closed from the end minute itself onward: a server time equal to the end counts as
        // closed.
        return end != null && now != null && now.compareTo(end) >= 0;
    }
    // endregion

    // region rows of the detail grid (DetailRowBinder): one text per row title, "--" without data

    private static IndexData indexData(QuoteInfo info) {
        // The helpers below each return one part of the quote or stock, null whenever any link in
        // the chain is missing.
        QuoteData d = data(info);
        return d == null ? null : d.getIndexData();
    }

    private static WarrantData warrantData(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? null : d.getWarrantData();
    }

    private static OptionData optionData(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? null : d.getOptionData();
    }

    private static StockInfo stockInfo(QuoteInfo info) {
        Stock s = stock(info);
        return s == null ? null : s.getStockInfo();
    }

    private static WarrantInfo warrantInfo(QuoteInfo info) {
        Stock s = stock(info);
        return s == null ? null : s.getWarrantInfo();
    }

    private static OptionInfo optionInfo(QuoteInfo info) {
        Stock s = stock(info);
        return s == null ? null : s.getOptionInfo();
    }

    private static FundInfo fundInfo(QuoteInfo info) {
        Stock s = stock(info);
        return s == null ? null : s.getFundInfo();
    }

    /** A ratio given in percent, e.g. 12.3 gives "12.30%". */
    private static String percent(double value) {
        // The value already is a percentage; NaN or infinity gives "--", and zero gives "0.00%".
        return Double.isNaN(value) || Double.isInfinite(value) ? NONE : NumberFormatUtils.formatDecimal(2, value) + "%";
    }

    /** A price with the quote's price base; 0 (no value) gives "--". */
    private static String priceOrNone(QuoteInfo info, double value) {
        // For fields where 0 means there is no value: zero shows "--" and anything else is
        // formatted with the price base.
        return value == 0 ? NONE : price(info, value);
    }

    /**
     * Zero gives "--" and anything else is written with scale decimals and no unit.
     */
    private static String decimalOrNone(int scale, double value) {
        return value == 0 ? NONE : NumberFormatUtils.formatDecimal(scale, value);
    }

    /** A date held as digits starting with yyyyMMdd, shown as yyyy-MM-dd. */
    private static String dateText(long date) {
        // The digits of the long are sliced into 4, 2 and 2. A non-positive value, or one with
        // fewer than 8 digits, gives "--"; any digits after the eighth are ignored.
        String digits = String.valueOf(date);
        if (date <= 0 || digits.length() < 8) {
            return NONE;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    private static String yesNo(QuoteInfo info, int flag) {
        Stock s = stock(info);
        // The yes/no rows need the stock's info to be there; without it they show "--".
        if (s == null || !s.isInfoNoNull()) {
            return NONE;
        }
        boolean yes;
        // Flag 0 asks about protocol control, 1 about the registration system, 2 about equal
        // rights and 3 about profit. Any other flag asks about different voting rights.
        switch (flag) {
            case 0:
                yes = s.isProtocol();
                break;
            case 1:
                yes = s.isRegisterSystem();
                break;
            case 2:
                yes = s.isSameRight();
                break;
            case 3:
                yes = s.isProfit();
                break;
            default:
                yes = s.isVoteDifferent();
                break;
        }
        return ResourceUtils.getString(yes ? R.string.yes : R.string.no);
    }

    public static String getMarketCap(QuoteInfo info) {
        StockData sd = stockData(info);
        IndexData id = indexData(info);
        // Stock data wins over index data, so an index quote falls back to its own market value,
        // and only a quote with neither shows "--".
        return sd != null ? formatAmount(sd.getMarket_value()) : id != null ? formatAmount(id.getMarket_value()) : NONE;
    }

    public static String getCircCap(QuoteInfo info) {
        StockData sd = stockData(info);
        IndexData id = indexData(info);
        return sd != null ? formatAmount(sd.getFloat_value()) : id != null ? formatAmount(id.getFloat_value()) : NONE;
    }

    /** Dividend per share. */
    public static String getDividend(QuoteInfo info) {
        StockInfo si = stockInfo(info);
        // Dividend per share gets 3 decimals; zero shows "--".
        return si == null ? NONE : decimalOrNone(3, si.getDividend());
    }

    public static String getDivYield(QuoteInfo info) {
        StockData sd = stockData(info);
        // The yield is a percentage, and zero shows as "0.00%", not "--".
        return sd == null ? NONE : percent(sd.getDividend_yield_ratio());
    }

    public static String getPeStatic(QuoteInfo info) {
        StockData sd = stockData(info);
        IndexData id = indexData(info);
        // Static P/E, TTM P/E and P/B each read stock data first and index data second, and show
        // "--" for zero.
        return sd != null ? decimalOrNone(2, sd.getPe()) : id != null ? decimalOrNone(2, id.getPe()) : NONE;
    }

    public static String getPeTtm(QuoteInfo info) {
        StockData sd = stockData(info);
        IndexData id = indexData(info);
        return sd != null ? decimalOrNone(2, sd.getPe_ttm()) : id != null ? decimalOrNone(2, id.getPe_ttm()) : NONE;
    }

    public static String getPb(QuoteInfo info) {
        StockData sd = stockData(info);
        IndexData id = indexData(info);
        return sd != null ? decimalOrNone(2, sd.getPb()) : id != null ? decimalOrNone(2, id.getPb()) : NONE;
    }

    /** Premium of a warrant or option, or of a fund over its net value. */
    public static String getPremium(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        OptionData od = optionData(info);
        QuoteData d = data(info);
        // A warrant premium is checked first, then an option's, then a fund's over its net value,
        // so a quote never falls through to a second kind once the first is present.
        if (wd != null) {
            return percent(wd.getPremium());
        } else if (od != null) {
            return percent(od.getPremium());
        } else if (d != null && d.getSecu_data() instanceof FundData) {
            return percent(((FundData) d.getSecu_data()).getPremium());
        }
        return NONE;
    }

    public static String getAmount(QuoteInfo info) {
        return formatAmount(info);
    }

    public static boolean isUsStock(QuoteInfo info) {
        return isUsMarketQuote(info);
    }

    public static String getVolume(QuoteInfo info) {
        return getVolumeValue(info);
    }

    public static String getTurnover(QuoteInfo info) {
        return formatTurnover(info);
    }

    public static String getLotSize(QuoteInfo info) {
        Stock s = stock(info);
        BaseInfo base = s == null ? null : s.getInfo();
        // A trading unit of zero or less shows "--".
        return base == null || base.getTrading_unit() <= 0 ? NONE : String.valueOf(base.getTrading_unit());
    }

    /** 1 is CNY, 2 USD, anything else HKD. */
    public static String getTradeCurrency(QuoteInfo info) {
        Stock s = stock(info);
        BaseInfo base = s == null ? null : s.getInfo();
        if (base == null) {
            return NONE;
        }
        // A missing base info gives "--" before the currency code is read.
        switch (base.getCurrency()) {
            case 1:
                return ResourceUtils.getString(R.string.stock_unit_cny);
            case 2:
                return ResourceUtils.getString(R.string.us_dollar);
            default:
                return ResourceUtils.getString(R.string.hk_dollar);
        }
    }

    public static String getVolRatio(QuoteInfo info) {
        return formatVolumeRatio(info);
    }

    /**
     * Gearing and effective gearing get 2 decimals, and zero shows "--".
     */
    public static String getGearing(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : decimalOrNone(2, wd.getGearing());
    }

    public static String getEffectiveGearing(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : decimalOrNone(2, wd.getEffgearing());
    }

    /** Net assets per share. */
    public static String getNetPs(QuoteInfo info) {
        // Net assets per share get 3 decimals, and zero shows "--".
        StockInfo si = stockInfo(info);
        return si == null ? NONE : decimalOrNone(3, si.getBvps());
    }

    /**
     * These five rows pass the flag numbers 0 to 4 to yesNo.
     */
    public static String getProtocolControlArchitecture(QuoteInfo info) {
        return yesNo(info, 0);
    }

    public static String getIsRegisterSystem(QuoteInfo info) {
        return yesNo(info, 1);
    }

    public static String getIsSameRights(QuoteInfo info) {
        return yesNo(info, 2);
    }

    public static String getIsProfit(QuoteInfo info) {
        return yesNo(info, 3);
    }

    public static String getVoteDifferent(QuoteInfo info) {
        return yesNo(info, 4);
    }

    /** How far a warrant is in (positive) or out of (negative) the money. */
    public static String getInOut(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        // The moneyness is signed, with two decimals and "%", so an out-of-the-money warrant shows
        // a minus sign.
        return wd == null ? NONE : NumberFormatUtils.reBuildNumWidthSign(2, wd.getMoneyness()) + "%";
    }

    /**
     * The distances to the lower and upper strike are unsigned percentages.
     */
    public static String getToLowerStrike(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : percent(wd.getFrom_lower_rate());
    }

    public static String getToUpperStrike(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : percent(wd.getFrom_upper_rate());
    }

    /**
     * getLowPrice, getHighPrice, getOpenPrice and getPrevClose return the detail texts above.
     */
    public static String getLowPrice(QuoteInfo info) {
        return getLowText(info);
    }

    public static String getHighPrice(QuoteInfo info) {
        return getHighText(info);
    }

    public static String getOpenPrice(QuoteInfo info) {
        return getOpenText(info);
    }

    public static String getPrevClose(QuoteInfo info) {
        return getPrevCloseText(info);
    }

    public static String get52WeekHigh(QuoteInfo info) {
        // A zero 52-week high or low shows "--", not a formatted zero.
        QuoteData d = data(info);
        return d == null ? NONE : priceOrNone(info, d.getWeek52_high());
    }

    public static String get52WeekLow(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : priceOrNone(info, d.getWeek52_low());
    }

    /** Total assets of a fund. */
    public static String getAssetTotal(QuoteInfo info) {
        FundInfo fi = fundInfo(info);
        // Total assets of zero or less show "--"; a positive total is shortened with a unit.
        return fi == null || fi.getTotalAsset() <= 0 ? NONE : formatAmount(fi.getTotalAsset());
    }

    public static String getAssetType(QuoteInfo info) {
        FundInfo fi = fundInfo(info);
        // The asset type is shown as its raw number.
        return fi == null || fi.getAssetType() <= 0 ? NONE : String.valueOf(fi.getAssetType());
    }

    public static String getMultiplier(QuoteInfo info) {
        OptionInfo oi = optionInfo(info);
        // The multiplier and the contract size show "--" when they are zero or negative.
        return oi == null || oi.getMultiplier() <= 0 ? NONE : String.valueOf(oi.getMultiplier());
    }

    public static String getContractSize(QuoteInfo info) {
        OptionInfo oi = optionInfo(info);
        return oi == null || oi.getContractSize() <= 0 ? NONE : String.valueOf(oi.getContractSize());
    }

    public static String getOptionType(QuoteInfo info) {
        OptionInfo oi = optionInfo(info);
        // Only a call_put_flag of 1 is a call; any other value is shown as a put.
        return oi == null ? NONE : ResourceUtils.getString(oi.getCall_put_flag() == 1 ? R.string.warrant_call : R.string.warrant_put);
    }

    public static String getOpenInterest(QuoteInfo info) {
        OptionData od = optionData(info);
        // Open interest is shortened with a unit.
        return od == null ? NONE : formatVolume(od.getOpenInt());
    }

    public static String getIntrinsicValue(QuoteInfo info) {
        OptionData od = optionData(info);
        // The intrinsic value and the time value use the quote's price base and format a zero as a
        // number.
        return od == null ? NONE : price(info, od.getInValue());
    }

    public static String getTimeValue(QuoteInfo info) {
        OptionData od = optionData(info);
        return od == null ? NONE : price(info, od.getTimeValue());
    }

    public static String getImpliedVolatility(QuoteInfo info) {
        OptionData od = optionData(info);
        WarrantData wd = warrantData(info);
        // Option data is checked before warrant data, and a quote with neither shows "--".
        return od != null ? percent(od.getImplied_volatility()) : wd != null ? percent(wd.getImplied_volatility()) : NONE;
    }

    /**
     * getIv returns the same text as getImpliedVolatility.
     */
    public static String getIv(QuoteInfo info) {
        return getImpliedVolatility(info);
    }

    public static String getOptionDelta(QuoteInfo info) {
        OptionData od = optionData(info);
        // The option greeks get a fixed 4 decimals and format a zero as a number.
        return od == null ? NONE : NumberFormatUtils.formatDecimal(4, od.getDelta());
    }

    public static String getTheta(QuoteInfo info) {
        OptionData od = optionData(info);
        return od == null ? NONE : NumberFormatUtils.formatDecimal(4, od.getTheta());
    }

    public static String getGamma(QuoteInfo info) {
        OptionData od = optionData(info);
        return od == null ? NONE : NumberFormatUtils.formatDecimal(4, od.getGamma());
    }

    public static String getVega(QuoteInfo info) {
        OptionData od = optionData(info);
        return od == null ? NONE : NumberFormatUtils.formatDecimal(4, od.getVega());
    }

    public static String getRho(QuoteInfo info) {
        OptionData od = optionData(info);
        return od == null ? NONE : NumberFormatUtils.formatDecimal(4, od.getRho());
    }

    /** Delta of a warrant. */
    public static String getDelta(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        // A warrant's delta gets 3 decimals, against 4 for an option's delta.
        return wd == null ? NONE : NumberFormatUtils.formatDecimal(3, wd.getDelta());
    }

    public static String getStrike(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        OptionInfo oi = optionInfo(info);
        // The warrant's strike is checked before the option's, and a zero strike shows "--".
        return wi != null ? priceOrNone(info, wi.getStrike_price()) : oi != null ? priceOrNone(info, oi.getStrikePrice()) : NONE;
    }

    public static String getUpperLimit(QuoteInfo info) {
        // A zero upper or lower price limit shows "--".
        QuoteData d = data(info);
        return d == null ? NONE : priceOrNone(info, d.getUpperLimit());
    }

    public static String getLowerLimit(QuoteInfo info) {
        QuoteData d = data(info);
        return d == null ? NONE : priceOrNone(info, d.getLowerLimit());
    }

    public static String getMaturity(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        OptionInfo oi = optionInfo(info);
        // The warrant's maturity is used before the option's expiry, and both go through dateText.
        return wi != null ? dateText(wi.getMaturity_date()) : oi != null ? dateText(oi.getExpDate()) : NONE;
    }

    public static String getLastTradingDate(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        return wi == null ? NONE : dateText(wi.getLast_trading_date());
    }

    public static String getTotalShares(QuoteInfo info) {
        StockInfo si = stockInfo(info);
        // Total and circulating shares of zero or less show "--".
        return si == null || si.getIssued_share() <= 0 ? NONE : formatVolume(si.getIssued_share());
    }

    public static String getCircShares(QuoteInfo info) {
        StockInfo si = stockInfo(info);
        return si == null || si.getFloat_share() <= 0 ? NONE : formatVolume(si.getFloat_share());
    }

    /**
     * getAmplitude returns formatAmplitude's text.
     */
    public static String getAmplitude(QuoteInfo info) {
        return formatAmplitude(info);
    }

    /** How far the underlying is from a CBBC's call price. */
    public static String getSpotVsCall(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        // The distance to the call price is an unsigned percentage.
        return wd == null ? NONE : percent(wd.getDiff_ratio());
    }

    /** Lower and upper strike of an inline warrant. */
    public static String getLowerStrike(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        // A zero lower or upper strike shows "--".
        return wi == null ? NONE : priceOrNone(info, wi.getStrike_lower());
    }

    public static String getUpperStrike(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        return wi == null ? NONE : priceOrNone(info, wi.getStrike_upper());
    }

    /** Volume traded outside the regular session (post-close). */
    public static String getOffVol(QuoteInfo info) {
        // getOffVol and getPostVolume return the post-close volume text.
        return getPostVolumeText(info);
    }

    public static String getPostVolume(QuoteInfo info) {
        return getPostVolumeText(info);
    }

    public static String getPostAmount(QuoteInfo info) {
        return getPostAmountText(info);
    }

    /** Share of a warrant's issue held outside the issuer. */
    public static String getOs(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        // The outstanding share is a percentage, and zero shows "0.00%".
        return wi == null ? NONE : percent(wi.getOutstanding_pct());
    }

    public static String getOutstandingQty(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        // The outstanding quantity is shortened with a unit.
        return wi == null ? NONE : formatVolume(wi.getOutstanding_qty());
    }

    public static String getConvPrice(QuoteInfo info) {
        // A zero conversion price, breakeven point or call price shows "--".
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : priceOrNone(info, wd.getConvert_price());
    }

    public static String getBreakeven(QuoteInfo info) {
        WarrantData wd = warrantData(info);
        return wd == null ? NONE : priceOrNone(info, wd.getBreakeven_point());
    }

    public static String getCallPrice(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        return wi == null ? NONE : priceOrNone(info, wi.getCall_price());
    }

    public static String getEntitlementRatio(QuoteInfo info) {
        WarrantInfo wi = warrantInfo(info);
        // A zero ratio shows "--"; any other ratio gets 4 decimals.
        return wi == null || wi.getConversion_ratio() == 0 ? NONE : NumberFormatUtils.reBuildNumWithoutZero(4, wi.getConversion_ratio());
    }

    /**
     * Bid/ask ratio of the order book: (bid size - ask size) / (bid size + ask size) over all its
     * levels, e.g. bids of 300 and asks of 100 give "+50.00%".
     */
    public static String getRateRatio(QuoteInfo info) {
        PositionQuoteData position = getPositionQuoteData(info);
        // A missing order book or level list gives "--".
        if (position == null || position.getPosition_list() == null) {
            return NONE;
        }
        // The sizes of every level are summed into longs, so large books do not wrap as ints
        // would.
        long bid = 0;
        long ask = 0;
        for (PositionQuoteData.PositionItem item : position.getPosition_list()) {
            bid += item.getBid_size();
            ask += item.getAsk_size();
        }
        // An empty book, with no size on either side, gives "--" rather than dividing by zero.
        if (bid + ask == 0) {
            return NONE;
        }
        // With bids of 100 and asks of 300, the result is 100 × (100 − 300) / 400 = −50, shown as
        // "-50.00%".
        return NumberFormatUtils.reBuildNumWidthSign(2, 100.0 * (bid - ask) / (bid + ask)) + "%";
    }
    // endregion

    // region trade order pages (TradeOrderActivity, ModifyOrderActivity, StallFragment, trade popups)

    /** The order-book tab is shown for live quote levels (BMP 1, LV1 2, LV2 3 ...), not for delayed (0) or reference (6) quotes. */
    public static boolean hasStallPermission(int quoteLevel) {
        // Level 1 passes this test but fails isAllowed, so a BMP user sees the order-book tab but
        // cannot follow bid 1 or ask 1.
        return quoteLevel > 0 && quoteLevel != 6;
    }

    /** Following bid 1 / ask 1 needs a streamed order book: not delayed (0), BMP (1) or reference (6) quotes. */
    public static boolean isAllowed(int quoteLevel) {
        return quoteLevel != 0 && quoteLevel != 1 && quoteLevel != 6;
    }

    public static boolean isGreyMarket(QuoteInfo info) {
        Stock s = stock(info);
        // A missing stock is not grey.
        return s != null && s.isGrey_flag();
    }

    /**
     * getPositionData and getValidPositionQuote return the order book as it is, without any
     * checks.
     */
    public static PositionQuoteData getPositionData(QuoteInfo info) {
        return getPositionQuoteData(info);
    }

    public static void showReferQuoteTip(Activity activity) {
        // This shows the same dialog as showQuoteDialog.
        showQuoteDialog(activity);
    }

    /** HK warrants, CBBCs and inline warrants are traded behind the derivatives risk tip. */
    public static boolean needsRiskDisclosure(Stock stock) {
        // The same warrant family as isWarrant, tested on a Stock instead of a QuoteInfo.
        return stock != null && (stock.isHKWarrant() || stock.isHKCbbc() || stock.isInlineWarrant());
    }

    /**
     * getStockCode and getLatestPrice return getCode and formatLatestPrice.
     */
    public static String getStockCode(QuoteInfo info) {
        return getCode(info);
    }

    public static String getLatestPrice(QuoteInfo info) {
        return formatLatestPrice(info);
    }
    // endregion
}
