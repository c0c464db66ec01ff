/*
 * Static facade that the time-sharing chart draws through. Each method forwards to KLineStyle for
 * sizes, text measuring and drawing, colours, the dash effect and typefaces, so the chart reads
 * its look from one style source. The class holds no state and cannot be instantiated. Only sp2px,
 * isZero and getTagGradientColors compute their result here instead of forwarding.
 */
package com.fentalor.stock.module.quote.view.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.fentalor.stock.module.quote.view.kline.KLineStyle;

/**
 * Drawing helpers and colours of the time-sharing chart, taken from the chart style (KLineStyle).
 */
public final class ChartDrawUtils {

    /**
     * The constructor is private because the class has only static members, so no instance is ever
     * made.
     */
    private ChartDrawUtils() {
    }

    public static int dp2px(float dp) {
        return KLineStyle.dpToPx(dp);
    }

    public static int sp2px(float sp) {
        // Scales by the system display metrics, not a view's context, and the int cast truncates:
        // 10sp at a scaledDensity of 2.75 gives 27.5, which is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static void drawLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        KLineStyle.drawLine(canvas, paint, startX, startY, stopX, stopY);
    }

    /** Align flags as in KLineStyle.drawTextAligned. */
    public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, int align) {
        // The coordinates are truncated to int before drawing, so a fractional position such as
        // 10.7 lands on 10.
        KLineStyle.drawTextAligned(canvas, paint, text, (int) x, (int) y, align);
    }

    public static void drawTextInRect(Canvas canvas, Paint paint, String text, Rect rect, int align) {
        KLineStyle.drawTextInRect(canvas, paint, text, rect, align);
    }

    public static String formatPrice(int digits, double price) {
        return KLineStyle.formatVolume(digits, price);
    }

    public static int getTextHeight(Paint.FontMetrics fontMetrics) {
        return KLineStyle.getTextHeight(fontMetrics);
    }

    public static int getTextWidth(String text, Paint paint) {
        return KLineStyle.measureTextWidth(text, paint);
    }

    public static boolean isZero(double value) {
        // Magnitudes below 1e-9 count as zero, so a double left over from arithmetic, such as 0.1
        // + 0.2 - 0.3, compares as zero where == would not.
        return Math.abs(value) < 1e-9;
    }

    public static int getAxisLabelColor() {
        return KLineStyle.getLabelColor();
    }

    /** Background of the cross line's tags. */
    public static int getBackgroundColor() {
        return KLineStyle.getCrossTextBgColor();
    }

    public static int getTagTextColor() {
        return KLineStyle.getCrossTextColor();
    }

    /** Gradient of the cross line's tags; null: they are filled with getBackgroundColor. */
    public static int[] getTagGradientColors() {
        return null;
    }

    public static int getCostLineColor() {
        return KLineStyle.getTimesharingCostDashColor();
    }

    public static int getCrossLineColor() {
        return KLineStyle.getCrossLineColor();
    }

    public static DashPathEffect getDashPathEffect() {
        return KLineStyle.getShortDashEffect();
    }

    public static Typeface getDefaultTypeface() {
        return KLineStyle.getRegularTypeface();
    }

    public static Typeface getDigitTypeface() {
        return KLineStyle.getMediumTypeface();
    }

    public static int getRiseColor() {
        // The rise and fall colours come from KLineStyle.getChangeColor with sign 1 and -1; the
        // flat colour has its own getter below.
        return KLineStyle.getChangeColor(1);
    }

    public static int getFallColor() {
        return KLineStyle.getChangeColor(-1);
    }

    public static int getFlatColor() {
        return KLineStyle.getFlatColor();
    }

    public static int getGridColor() {
        return KLineStyle.getDividerColor();
    }

    public static void log(String tag, String message) {
        KLineStyle.logMessage(tag, message);
    }
}
