/*
 * Holds chart colours, typefaces and dash effects in static fields filled by initResources, and
 * supplies static drawing and number/date formatting helpers for the K-line chart. Getters return
 * whatever initResources last stored, so it must run with a Context before any getter or
 * colour-based helper such as getCandleColor or getLineColor is used; until then the ints read as
 * 0 and the objects as null. Text helpers place strings on a Canvas from Paint font metrics and
 * bit-flag alignment, and number helpers scale values into thousand/million/billion or
 * wan/yi/trillion units depending on the app language.
 */
package com.fentalor.stock.module.quote.view.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.basic.util.LocaleUtils;

public class KLineStyle {
    private static int screenWidth;
    private static int screenHeight;

    private static int riseColor;
    private static int fallColor;

    private static int titleColor;

    private static int timesharingPriceDashColor;
    private static int timesharingCostDashColor;


    /**
     * Six colours read through getLineColor, which clamps out-of-range indexes to this array's
     * ends.
     */
    private static int[] lineColors;
    private static int crossLineColor;
    private static int crossTextBgColor;
    private static int crossTextColor;

    private static int accentColor;
    private static int whiteColor;

    private static int dividerColor;
    private static int textColor;
    private static int labelColor;
    private static int flatColor;

    private static int[] gridColors;
    private static DashPathEffect longDashEffect;
    private static DashPathEffect shortDashEffect;

    private static int orderBoughtColor;
    private static int orderSellColor;
    private static int orderDoubleColor;

    private static Typeface regularTypeface;
    private static Typeface mediumTypeface;

    public static DashPathEffect getShortDashEffect() {
        return shortDashEffect;
    }

    public static int getOrderDoubleColor() {
        return orderDoubleColor;
    }

    public static int getOrderSellColor() {
        return orderSellColor;
    }

    public static int getTimesharingPriceDashColor() {
        return timesharingPriceDashColor;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getLabelColor() {
        return labelColor;
    }

    public static int getTitleColor() {
        return titleColor;
    }

    /**
     * Font top to descent, rounded up, plus 2 px padding: top -11.2 and descent 3.1 give
     * ceil(14.3) + 2 = 17.
     */
    public static int getTextHeight(Paint.FontMetrics fontMetrics) {
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

    }

    public static Typeface getMediumTypeface() {
        return mediumTypeface;
    }

    public static Typeface getRegularTypeface() {
        return regularTypeface;
    }

    /**
     * Truncates the measured width and adds 1, so 40.7 px becomes 41 and 40.0 also becomes 41.
     */
    public static int measureTextWidth(String text, Paint paint) {
        return (int) paint.measureText(text) + 1;
    }

    /**
     * Assigns every static colour, typeface and dash effect; calling it again overwrites them all,
     * and any getter used before the first call sees defaults.
     */
    public static void initResources(Context context) {
        Resources resources = context.getResources();
        riseColor = CommonUtils.getPriceFallColor();
        fallColor = CommonUtils.getPriceRiseColor();

        lineColors = new int[]{
                resources.getColor(R.color.klineLineColor1),
                resources.getColor(R.color.klineLineColor2),
                resources.getColor(R.color.klineLineColor3),
                resources.getColor(R.color.klineLineColor4),
                resources.getColor(R.color.klineLineColor5),
                resources.getColor(R.color.klineLineColor6),
        };
        dividerColor = ResourceUtils.getColor(R.color.dividerColor2);

        textColor = ResourceUtils.getColor(R.color.klineTextColorDefault);
        titleColor = ResourceUtils.getColor(R.color.klineTextColorTitle);

        labelColor = ResourceUtils.getColor(R.color.klineTexColorLabel);
        crossLineColor = ResourceUtils.getColor(R.color.klineCrossLineColor);
        crossTextBgColor = ResourceUtils.getColor(R.color.klineCrossTextColorBg);
        crossTextColor = ResourceUtils.getColor(R.color.klineCrossTextColor);

        accentColor = ResourceUtils.getColorFrom(context, R.color.colorAccent);
        whiteColor = ResourceUtils.getColorFrom(context, R.color.white);
        flatColor = ResourceUtils.getColor(R.color.flat);

        screenWidth = CommonUtils.getPriceFallColor();
        screenHeight = CommonUtils.getPriceRiseColor();

        regularTypeface = ResourceUtils.getTypeface(R.font.dinpro_regular);
        mediumTypeface = ResourceUtils.getTypeface(R.font.dinpro_medium);

        // Long effect is 8 px on, 8 px off repeated; the short one alternates 2 px on and 3 px
        // off; both start at phase 0.
        longDashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 0);
        shortDashEffect = new DashPathEffect(new float[]{2, 3}, 0);
        timesharingPriceDashColor = ResourceUtils.getColor(R.color.timesharingPriceDashColor);
        timesharingCostDashColor = ResourceUtils.getColor(R.color.timesharingCostDashColor);

        orderBoughtColor = ResourceUtils.getColor(R.color.klineOrderBoughtColor);
        orderSellColor = ResourceUtils.getColor(R.color.klineOrderSellColor);
        orderDoubleColor = ResourceUtils.getColor(R.color.klineOrderDoubleColor);

    }

    /**
     * True for the four listed Hong Kong index ids and for any stock that reports itself as both a
     * Hong Kong stock and an index; null gives false.
     */
    public static boolean isHkIndex(Stock stock) {

        return stock != null && (TextUtils.equals("hkHSI", stock.getId())
                || TextUtils.equals("hkHSCEI", stock.getId())
                || TextUtils.equals("hkHSCCI", stock.getId())
                || TextUtils.equals("hkHSTECH", stock.getId())
                || (stock.isHKStock() && stock.isIndexStock())//港股的所有指数
        );
    }

    public static void logMessage(String tag, String message) {
        AppLog.log(tag, message);
    }

    public static String formatVolume(int digits, double volume) {
        return NumberFormatUtils.formatDecimal(digits, volume);
    }

    public static int dpToPx(float dp) {
        return UIUtil.dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return UIUtil.convertToPx(dp);
    }

    public static boolean isValidValue(double volume) {
        return NumberFormatUtils.isValidNumber(volume);
    }

    /**
     * Draws the segment through a Path, so any path effect set on the paint is applied when it is
     * stroked; a new Path is allocated on each call.
     */
    public static void drawLine(Canvas canvas, Paint paint,
                                float startX, float startY, float stopX, float stopY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, paint);
    }

    /**
     * Align flags: 0x20 horizontal center, 2 right, 0x10 vertical center, 8 baseline at y;
     * otherwise the text is left aligned with its top at y.
     */
    public static void drawTextAligned(Canvas canvas, Paint paint, String text, int x, int y, int align) {
        // Horizontal flags are checked 0x20 before 2, so centre wins if both are set: width 41 at
        // x 100 centred gives x 100 - 20 = 80.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if ((align & 0x20) == 0x20) {
            x -= measureTextWidth(text, paint) / 2;
        } else if ((align & 2) == 2) {
            x -= measureTextWidth(text, paint);
        }

        // Vertical flags are checked 0x10 before 8, so centre wins if both are set.
        if ((align & 0x10) == 0x10) {
            // Moves the baseline down by half the text height minus the bottom metric: height 17
            // and bottom 3.6 add 8 - 3 = 5.
            y += (getTextHeight(fontMetrics) / 2 - (int) fontMetrics.bottom);
        } else if ((align & 8) == 8) {
            y -= (int) fontMetrics.bottom;
        } else {
            // With no vertical flag y is the text top, so the baseline goes a full text height
            // below it minus bottom: 17 - 3 = 14.
            y += (getTextHeight(paint.getFontMetrics()) - (int) fontMetrics.bottom);
        }

        canvas.drawText(text, x, y, paint);
    }

    /**
     * Align flags as in {@link #drawTextAligned}, plus 0x104 upper quarter and 0x108 lower quarter of the rect.
     */
    public static void drawTextInRect(Canvas canvas, Paint paint, String text, Rect rect, int align) {
        // Starts at rect.left, which stays the x position when neither horizontal flag is set.
        int x = rect.left;
        int y;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if ((align & 0x20) == 0x20) {
            x = rect.left + rect.width() / 2 - measureTextWidth(text, paint) / 2;
        } else if ((align & 2) == 2) {
            x = rect.right - measureTextWidth(text, paint);
        }

        // Order matters: 0x108 contains bit 8, so it must be tested before plain 8 or
        // lower-quarter text would land at the bottom; 0x10 is tested first, so it overrides both
        // quarter flags.
        if ((align & 0x10) == 0x10) {
            y = rect.top + rect.height() / 2 + getTextHeight(fontMetrics) / 2 - (int) fontMetrics.bottom;
        } else if ((align & 0x104) == 0x104) {
            // Centres text on the line a quarter below the top: top 0, height 100, text height 17,
            // bottom 3 give 0 + 25 + 8 - 3 = 30.
            y = rect.top + rect.height() / 4 + getTextHeight(fontMetrics) / 2 - (int) fontMetrics.bottom;
        } else if ((align & 0x108) == 0x108) {
            // Same with the line a quarter above the bottom: bottom 100 gives 100 - 25 + 8 - 3 =
            // 80.
            y = rect.bottom - rect.height() / 4 + getTextHeight(fontMetrics) / 2 - (int) fontMetrics.bottom;
        } else if ((align & 8) == 8) {
            // Puts the lowest font metric exactly on rect.bottom.
            y = rect.bottom - (int) fontMetrics.bottom;
        } else {
            y = rect.top + getTextHeight(paint.getFontMetrics()) - (int) fontMetrics.bottom;
        }

        canvas.drawText(text, x, y, paint);
    }


    /**
     * Periods 7 and above show the date only and lower periods show date and time; the period
     * codes come from the caller.
     */
    public static String formatDateByPeriod(int period, long time) {
        if (period >= 7) {
            return DateUtils.formatDate(time);
        } else {
            return DateUtils.formatDateTime(time);
        }
    }

    /**
     * Same threshold except period 7, which builds date and time from two separate calls joined by
     * a space.
     */
    public static String formatDateTime(int period, long time) {
        if (period > 7) {
            return DateUtils.formatDate(time);
        } else if (period == 7) {
            return DateUtils.formatDate(time) + " " + DateUtils.formatTime(time);
        } else {
            return DateUtils.formatDateTime(time);
        }
    }

    /**
     * Returns only the scaled number without a unit, so the caller supplies the unit. The sign is
     * removed first so thresholds compare magnitudes, then put back as a leading minus. English
     * with 2 digits: 2,500,000 / 1E9 < 1, / 1E6 = 2.5 gives 2.50; otherwise 2,500,000 / 1E8 < 1, /
     * 10000 = 250 gives 250.00.
     */
    public static String formatLargeNumber(double volume, int digits) {
        boolean negative = volume < 0;
        volume = Math.abs(volume);

        String result;
        // 3: thousand / million / billion units, otherwise wan / yi / trillion units
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            double div = volume / 1E9;
            if (div >= 1) {
                result = String.format("%1$." + digits + "f", div);
            } else {
                div = volume / 1E6;
                if (div >= 1) {
                    result = String.format("%1$." + digits + "f", div);
                } else {
                    div = volume / 1000.0;
                    if (div >= 1) {
                        result = String.format("%1$." + digits + "f", div);
                    } else {
                        // Below 1000 the raw value is printed with the requested digits.
                        result = String.format("%1$." + digits + "f", volume);
                    }
                }
            }
        } else {
            double div = volume / 1E12;
            if (div >= 1) {
                result = String.format("%1$." + digits + "f", div);
            } else {
                div = volume / 1E8;
                if (div >= 1) {
                    result = String.format("%1$." + digits + "f", div);
                } else {
                    div = volume / 10000.0;
                    if (div >= 1) {
                        result = String.format("%1$." + digits + "f", div);
                    } else {
                        // Below 10000 the unscaled value is printed.
                        result = String.format("%1$." + digits + "f", volume);
                    }
                }
            }
        }

        return negative ? "-" + result : result;
    }

    public static String formatRate(double rate) {
        return QuoteFormatter.formatRate(rate);
    }

    /**
     * Picks the same unit as formatLargeNumber but passes the formatted number as the single
     * argument to a localized prefix_* format string. Example, non-English, 2 digits: -150,000,000
     * becomes 1.50 inserted into prefix_yi, then a leading minus.
     */
    public static String formatLargeNumberWithUnit(double volume, int digits) {

        boolean negative = volume < 0;
        volume = Math.abs(volume);

        String result;
        // 3: thousand / million / billion units, otherwise wan / yi / trillion units
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            double div = volume / 1E9;
            if (div >= 1) {
                result = String.format(ResourceUtils.getString(R.string.prefix_billion), String.format("%1$." + digits + "f", div));
            } else {
                div = volume / 1E6;
                if (div >= 1) {
                    result = String.format(ResourceUtils.getString(R.string.prefix_million), String.format("%1$." + digits + "f", div));
                } else {
                    div = volume / 1000.0;
                    if (div >= 1) {
                        result = String.format(ResourceUtils.getString(R.string.prefix_thousand), String.format("%1$." + digits + "f", div));
                    } else {
                        // Below 1000 no unit string is applied.
                        result = String.format("%1$." + digits + "f", volume);
                    }
                }
            }
        } else {
            double div = volume / 1E12;
            if (div >= 1) {
                result = String.format(ResourceUtils.getString(R.string.prefix_trillion), String.format("%1$." + digits + "f", div));
            } else {
                div = volume / 1E8;
                if (div >= 1) {
                    result = String.format(ResourceUtils.getString(R.string.prefix_yi), String.format("%1$." + digits + "f", div));
                } else {
                    div = volume / 10000.0;
                    if (div >= 1) {
                        result = String.format(ResourceUtils.getString(R.string.prefix_wan), String.format("%1$." + digits + "f", div));
                    } else {
                        // Below 10000 no unit string is applied.
                        result = String.format("%1$." + digits + "f", volume);
                    }
                }
            }
        }

        return negative ? "-" + result : result;
    }


    /**
     * A top of 0 is replaced by 1, so the quotient is then |bottom| itself. The minus comes only
     * from bottom's sign: bottom -5, top 2, digits 2 gives "-" plus formatVolume(2, 2.5).
     */
    public static String formatRatio(int digits, double bottom, double top) {
        if (top == 0)
            top = 1;

        boolean negative = bottom < 0;
        String result;
        result = formatVolume(digits, Math.abs(bottom) / top);

        return negative ? "-" + result : result;
    }

    /**
     * Zero counts as rising, since only a negative change selects fallColor.
     */
    public static int getChangeColor(double change) {
        return change < 0 ? fallColor : riseColor;
    }

    /**
     * A flat candle, close equal to open, falls back to open against preClose: open 10, close 10,
     * preClose 10.2 gives fallColor. If both comparisons are equal the result 0 gives riseColor.
     */
    public static int getCandleColor(KLineSnapshot data) {
        int result = Double.compare(data.close, data.open);
        if (result == 0)
            result = Double.compare(data.open, data.preClose);

        return result < 0 ? fallColor : riseColor;
    }

    public static int getAccentColor() {
        return accentColor;
    }

    public static int getWhiteColor() {
        return whiteColor;
    }

    public static int getTimesharingCostDashColor() {
        return timesharingCostDashColor;
    }

    public static int getCrossLineColor() {
        return crossLineColor;
    }

    public static int getCrossTextColor() {
        return crossTextColor;
    }

    public static int getCrossTextBgColor() {
        return crossTextBgColor;
    }

    public static int[] getGridColors() {
        return gridColors;
    }

    public static DashPathEffect getLongDashEffect() {
        return longDashEffect;
    }

    public static int getDividerColor() {
        return dividerColor;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getFlatColor() {
        return flatColor;
    }


    /**
     * Clamps the index so any int is accepted: -1 maps to the first colour and 9 to the sixth.
     */
    public static int getLineColor(int line) {
        if (line < 0) {
            line = 0;
        } else if (line >= lineColors.length) {
            line = lineColors.length - 1;
        }

        return lineColors[line];
    }

    public static int getOrderBoughtColor() {
        return orderBoughtColor;
    }
}
