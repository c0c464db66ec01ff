/*
 * Static helpers for stock charts: placing text on a Canvas by bit flags, formatting dates and
 * large amounts, and supplying colors and a typeface. init(Context) loads cached colors, the
 * typeface and the dash effect into static fields. Until init runs, getters that read those
 * fields, such as getDividerColor, getKlineTextColor, getCrossLineColor and getTypeface, return 0
 * or null. getTextColor, getBackgroundColor and the capital-flow color getters read resources on
 * each call instead.
 */
package com.fentalor.stock.module.quote.market.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.util.LocaleUtils;

public class ChartUtils {

    /**
     * The six k-line colors, in the order init lists them.
     */
    private static int[] klineLineColors;

    private static int dividerColor, klineTextColor, klineTitleColor, klineLabelColor, crossLineColor, backgroundColor, textColor;


    private static Typeface typeface;

    private static DashPathEffect dashPathEffect;

    private static int priceDashColor;

    public static int dpToPx(float dpValue) {
        return UIUtil.dpToPx(dpValue);
    }

    /**
     * align 标志位: 0x20 水平居中, 2 右对齐, 0x10 垂直居中, 8 以 y 为基线
     */
    public static void drawAlignedText(Canvas canvas, Paint paint, String text, int x, int y, int align) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Horizontal flags set the Paint alignment so x becomes the anchor; 0x20 is tested before
        // 2, so centering wins if both are set, and the paint keeps this alignment after the call.
        if ((align & 0x20) == 0x20) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else if ((align & 2) == 2) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }

        float top;
        // 0x10 is tested before 8, so vertical centering wins if both are set.
        if ((align & 0x10) == 0x10) {
            // This centers the font box on y. With top -20 and bottom 5, the height is 25, so y
            // 100 puts the baseline at 100 + 12.5 - 5 = 107.5.
            top = y + getFontHeight(fontMetrics) / 2 - fontMetrics.bottom;
        } else if ((align & 8) == 8) {
            // Subtracting bottom puts the bottom of the font box, descent included, on y.
            top = y - fontMetrics.bottom;
        } else {
            // Height minus bottom equals -top, so the top of the font box lands on y: with top
            // -20, y 100 gives a baseline of 120.
            top = y + getFontHeight(paint.getFontMetrics()) - fontMetrics.bottom;
        }
        canvas.drawText(text, x, top, paint);
    }

    /**
     * 居中（行内）<br/>
     * 底部（行内）<br/>
     * 右（行内）<br/>
     */
    public static void drawTextInRect(Canvas canvas
            , Paint paint
            , String text
            , Rect rect
            , int align, float offsetRatio) {
        // A negative ratio draws nothing.
        if (offsetRatio < 0) {
            return;
        }
        float left, top;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // left is worked out for left-aligned drawing, so the paint is expected to have
        // Paint.Align.LEFT; drawAlignedText leaves other alignments set on the paint.
        if ((align & 0x20) == 0x20) {
            // rect.width() / 2 is integer division, so an odd width rounds down before half the
            // text width is subtracted.
            left = rect.left + rect.width() / 2 - measureTextWidth(text, paint) / 2;
        } else if ((align & 2) == 2) {
            left = rect.right - measureTextWidth(text, paint);
        } else {
            left = rect.left;
        }

        // Ratios between 0 and 1 center the text at that fraction of the rect height: top 0,
        // height 100, ratio 0.5, and a font with height 25 and bottom 5 give a baseline of 0 + 50
        // + 12.5 - 5 = 57.5.
        if (offsetRatio == 0f) {
            //顶部
            top = rect.top + getFontHeight(paint.getFontMetrics()) - (int) fontMetrics.bottom;
        } else if (offsetRatio >= 1f) {
            //底部
            top = rect.bottom - (int) fontMetrics.bottom;
        } else {
            //居中
            top = rect.top + rect.height() * offsetRatio + getFontHeight(fontMetrics) / 2 - fontMetrics.bottom;
        }

        canvas.drawText(text, left, top, paint);
    }


    public static String formatDateMonthDay(long datetime) {
        // The long is printed as decimal digits and parsed as the 17-digit pattern
        // yyyyMMddHHmmssSSS, so it must hold those digits, not epoch milliseconds.
        return DateUtils.formatDate(datetime + "", "yyyyMMddHHmmssSSS", "MM/dd");
    }

    public static String formatDateTime(long datetime) {
        return String.format("%1s %2s", DateUtils.formatDate(datetime + "", "yyyyMMddHHmmssSSS", "yyyy/MM/dd"),
                QuoteFormatter.formatTime(datetime));
    }


    public static String formatLargeNumber(double number) {
        //获取绝对值
        double absNumber = Math.abs(number);

        String value;

        // English selects units of 1e9, otherwise 1e8, and getLargeUnit uses the same test to
        // pick the matching label. For example, -1234567890 gives "-1.23" or "-12.35".
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            //十亿
            value = String.format("%1$.2f", absNumber / 1e9);
        } else {
            //两位的亿
            value = String.format("%1$.2f", absNumber / 1e8);
        }

        // The sign is added after formatting the absolute value, so zero gives "0.00" with no
        // sign; no unit is appended here.
        if (number < 0) {
            value = "-" + value;
        }

        return value;
    }

    public static int getCrossLineColor() {
        return crossLineColor;
    }

    public static int getTextColor() {
        return ResourceUtils.getColor(R.color.textColorDefault);
    }

    public static int getBackgroundColor() {
        return ResourceUtils.getColor(R.color.backgroundSecond);
    }

    public static int getDividerColor() {
        return dividerColor;
    }


    public static int getCapitalFlowIndexColor(String market) {
        // A switch on a String throws NullPointerException for a null market; any code other than
        // "399001" gets the other index color.
        switch (market) {
            case "399001":
                return ResourceUtils.getColor(R.color.capital_flow_sz_index);
            default:
                return ResourceUtils.getColor(R.color.capital_flow_sh_index);
        }
    }

    public static int getEconomicRatioColor() {
        return ResourceUtils.getColor(R.color.economic_ratio_color);
    }

    public static int getCapitalFlowSharesColor(String market) {
        switch (market) {
            case "SHSCHK":
            case "HKSCSH":
                return ResourceUtils.getColor(R.color.capital_flow_sh_shares);
            case "SZSCHK":
            case "HKSCSZ":
                return ResourceUtils.getColor(R.color.capital_flow_sz_shares);
            default:
                return ResourceUtils.getColor(R.color.capital_flow_cn_shares);
        }
    }

    public static int getKlineTextColor() {
        return klineTextColor;
    }

    public static int getKlineTitleColor() {
        return klineTitleColor;
    }

    public static float getFontHeight(Paint.FontMetrics fontMetrics) {
        return fontMetrics.bottom - fontMetrics.top;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static int measureTextWidth(String text, Paint paint) {
        // Truncating and adding 1 rounds the width up, so 40.6 becomes 41 and a whole 40.0 becomes
        // 41.
        return (int) paint.measureText(text) + 1;
    }

    /**
     * Each call replaces all cached values, so calling it again, for example after a resource
     * change, reloads the colors.
     */
    public static void init(Context c) {
        klineLineColors = new int[]{
                ResourceUtils.getColorFrom(c, R.color.klineLineColor1),
                ResourceUtils.getColorFrom(c, R.color.klineLineColor2),
                ResourceUtils.getColorFrom(c, R.color.klineLineColor3),
                ResourceUtils.getColorFrom(c, R.color.klineLineColor4),
                ResourceUtils.getColorFrom(c, R.color.klineLineColor5),
                ResourceUtils.getColorFrom(c, R.color.klineLineColor6)};

        dividerColor = ResourceUtils.getColorFrom(c, R.color.klineDividerColor);

        klineTextColor = ResourceUtils.getColorFrom(c, R.color.klineTextColorDefault);

        klineTitleColor = ResourceUtils.getColorFrom(c, R.color.klineTextColorTitle);

        klineLabelColor = ResourceUtils.getColorFrom(c, R.color.klineTexColorLabel);

        crossLineColor = ResourceUtils.getColorFrom(c, R.color.klineCrossLineColor);

        backgroundColor = ResourceUtils.getColorFrom(c, R.color.backgroundSecond);

        textColor = ResourceUtils.getColorFrom(c, R.color.textColorDefault);

        typeface = ResourceUtils.getTypeface(R.font.dinpro_medium);

        // The path draws 8 px on and 8 px off, repeating from phase 0.
        dashPathEffect = new DashPathEffect(new float[]{8f, 8f, 8f, 8f}, 0f);

        priceDashColor = ResourceUtils.getColor(R.color.timesharingPriceDashColor);
    }

    public static void logInfo(String tag, String msg) {
        AppLog.verbose(tag, msg);
    }

    public static String getLargeUnit(double aDouble) {
        // Zero and negative values get an empty unit; positive values get the billion label in
        // English and the 亿 label otherwise, with an empty argument for the format.
        if (aDouble <= 0) {
            return "";
        }
        return AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN ?
                ResourceUtils.getFormattedString(R.string.stock_finance_billion, "") :
                ResourceUtils.getFormattedString(R.string.stock_finance_yi, "");
    }

    public static String formatValue(int type, double value) {
        return NumberFormatUtils.formatNumber(type, value);
    }
}
