/*
 * Static helpers that the economic chart classes call for sizes, drawing and measuring text,
 * number and date text, and colours. Almost all of them pass straight through to KLineStyle,
 * UIUtil, DateUtils or NumberFormatUtils, and several pairs are two names for the same call. The
 * class keeps no state, so each result depends only on its arguments and on what those utilities
 * return. Only formatValue, formatNumber (which calls it) and formatWithUnit put text together
 * here themselves.
 */
package com.fentalor.stock.module.quote.view.economic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import java.util.Locale;

/**
 * Sizes, colours, texts and drawing of the economic (holdings and short-selling) charts, taken
 * from the chart style (KLineStyle) so they look like the K-line charts.
 */
public final class CrossDataFormatter {

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private CrossDataFormatter() {
    }

    /**
     * Hands the context to KLineStyle's resource setup; the helpers below that read colours and
     * typefaces go through KLineStyle.
     */
    public static void init(Context context) {
        KLineStyle.initResources(context);
    }

    public static void log(String tag, String message) {
        KLineStyle.logMessage(tag, message);
    }

    public static Typeface getTypeface() {
        return KLineStyle.getRegularTypeface();
    }

    /**
     * dp and dp2px make the same call, so either name gives the same pixel count.
     */
    public static int dp(int dp) {
        return KLineStyle.dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return KLineStyle.dpToPx(dp);
    }

    /**
     * Unlike dp, this converts through UIUtil, not KLineStyle.
     */
    public static int sp(int sp) {
        return UIUtil.spToPx(sp);
    }

    public static int sp2px(int sp) {
        return UIUtil.spToPx(sp);
    }

    public static int toPixels(float dp) {
        return KLineStyle.toPixels(dp);
    }

    /** Align flags as in KLineStyle.drawTextAligned. */
    public static void drawText(Canvas canvas, Paint paint, String text, int x, int y, int align) {
        KLineStyle.drawTextAligned(canvas, paint, text, x, y, align);
    }

    public static void drawTextInRect(Canvas canvas, Paint paint, String text, Rect rect, int align) {
        KLineStyle.drawTextInRect(canvas, paint, text, rect, align);
    }

    public static int textWidth(String text, Paint paint) {
        return KLineStyle.measureTextWidth(text, paint);
    }

    public static int getTextWidth(String text, Paint paint) {
        return KLineStyle.measureTextWidth(text, paint);
    }

    public static int fontHeight(Paint.FontMetrics metrics) {
        return KLineStyle.getTextHeight(metrics);
    }

    public static int getFontHeight(Paint.FontMetrics metrics) {
        return KLineStyle.getTextHeight(metrics);
    }

    /** Plain digits with the given decimals (no grouping), so the text parses back to a number. */
    public static String formatValue(int decimals, double value) {
        // Negative decimals are clamped to 0, and Locale.US keeps the decimal point a dot. For
        // example, (2, 3.14159) gives "3.14" and (-1, 3.14159) gives "3".
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", value);
    }

    public static String formatNumber(int decimals, double value) {
        return formatValue(decimals, value);
    }

    public static String formatDecimal(int decimals, double value) {
        // Unlike formatValue, this leaves the layout of the text to NumberFormatUtils.
        return NumberFormatUtils.formatDecimal(decimals, value);
    }

    public static String formatVolume(double value) {
        // The value is shortened with a unit at 2 decimals by KLineStyle.
        return KLineStyle.formatLargeNumberWithUnit(value, 2);
    }

    public static String formatWithUnit(double value, String name) {
        // The name and the shortened value are joined by one space, giving "name value".
        return name + " " + KLineStyle.formatLargeNumberWithUnit(value, 2);
    }

    public static String formatDate(long date) {
        // formatDate, formatTime, formatAxisTime, formatLabel and formatCrossTime all return
        // DateUtils.formatDate of their argument, so axis, label and cross texts show a date the
        // same way.
        return DateUtils.formatDate(date);
    }

    public static String formatTime(long time) {
        return DateUtils.formatDate(time);
    }

    public static String formatAxisTime(long time) {
        return DateUtils.formatDate(time);
    }

    public static String formatLabel(long time) {
        return DateUtils.formatDate(time);
    }

    public static String formatCrossTime(long time) {
        return DateUtils.formatDate(time);
    }

    /**
     * Grid lines use the divider colour, and axis text uses the label colour.
     */
    public static int gridColor() {
        return KLineStyle.getDividerColor();
    }

    public static int getGridColor() {
        return KLineStyle.getDividerColor();
    }

    public static int textColor() {
        return KLineStyle.getLabelColor();
    }

    public static int getAxisTextColor() {
        return KLineStyle.getLabelColor();
    }

    /**
     * Highlighted text uses the ordinary text colour of the chart style.
     */
    public static int highlightColor() {
        return KLineStyle.getTextColor();
    }

    public static int crossLineColor() {
        return KLineStyle.getCrossLineColor();
    }

    public static int getCrossLineColor() {
        return KLineStyle.getCrossLineColor();
    }

    /**
     * The cross label's background and text colours come from the cross-text colours of the chart
     * style.
     */
    public static int crossFillColor() {
        return KLineStyle.getCrossTextBgColor();
    }

    public static int getLabelBackgroundColor() {
        return KLineStyle.getCrossTextBgColor();
    }

    public static int crossTextColor() {
        return KLineStyle.getCrossTextColor();
    }

    public static int getLabelTextColor() {
        return KLineStyle.getCrossTextColor();
    }

    /** The ratio (main) line and its point. */
    public static int getMainLineColor() {
        return KLineStyle.getLineColor(1);
    }

    public static int mainPointColor() {
        return KLineStyle.getLineColor(1);
    }

    public static int getPointColor() {
        return KLineStyle.getLineColor(1);
    }

    /** The price (second) line and its point. */
    public static int getSubLineColor() {
        return KLineStyle.getLineColor(0);
    }

    public static int subPointColor() {
        return KLineStyle.getLineColor(0);
    }

    public static int getBarColor() {
        // Bars share the ratio line's colour (line colour 1).
        return KLineStyle.getLineColor(1);
    }
}
