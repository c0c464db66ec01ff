/*
 * Draws one group of flow bars per visible entry, plus value labels for evenly spaced grid steps.
 * The northBound flag picks which three flow fields can be shown, and capitalFlowKey picks which
 * of them are shown. onRangeChanged scans the visible entries for the largest and smallest
 * selected flow, starting both at zero so the zero line always lies in range, and sets scale. draw
 * then places the zero line at startY, and drawBar splits each item width into equal bars that
 * rise for positive values and drop for negative ones. barStartY and barEndY turn a value into the
 * top and bottom pixel rows of its bar.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.market.util.ChartUtils;
import com.yx.basic.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CapitalFlowChart extends BaseCapitalChart {

    /**
     * Selected flow keys. The constructor keeps the caller's list itself rather than this empty
     * one, and with two keys the list order decides which bar goes on the left.
     */
    private List<String> capitalFlowKey = new ArrayList<>();

    /**
     * True selects the hsschk, shschk and szschk fields; false selects hkschs, hkscsh and hkscsz.
     */
    private boolean northBound = false;

    public CapitalFlowChart(List<CapitalFlowBean> quoteList, Rect rect, int textSize, List<String> capitalFlowKey, boolean northBound) {
        super(quoteList, rect, textSize);
        this.capitalFlowKey = capitalFlowKey;
        this.northBound = northBound;
    }

    /**
     * 画柱状
     */
    private void drawBar(Canvas canvas, CapitalFlowBean capitalFlowBean, int left, int bottom, int startY, int itemWidth, double scale) {
        // The bars are plain filled rectangles, so any path effect left on the shared paint is
        // cleared first.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (northBound){
            // With three keys the fields are drawn in a fixed order, whatever the list order.
            // Integer division sizes the thirds: itemWidth 10 gives columns 0-3, 3-6 and 6-10, so
            // the last bar takes the remainder.
            if (capitalFlowKey.size() == 3){
                paint.setColor(ChartUtils.getCapitalFlowSharesColor("HSSCHK"));
                canvas.drawRect(left, barStartY(capitalFlowBean.hsschkFlow, bottom, startY, scale), left + itemWidth / 3, barEndY(capitalFlowBean.hsschkFlow, bottom, startY, scale), paint);

                paint.setColor(ChartUtils.getCapitalFlowSharesColor("SHSCHK"));
                canvas.drawRect(left + itemWidth / 3, barStartY(capitalFlowBean.shschkFlow, bottom, startY, scale), left + itemWidth * 2 / 3, barEndY(capitalFlowBean.shschkFlow, bottom, startY, scale), paint);

                paint.setColor(ChartUtils.getCapitalFlowSharesColor("SZSCHK"));
                canvas.drawRect(left + itemWidth * 2 / 3, barStartY(capitalFlowBean.szschkFlow, bottom, startY, scale), left + itemWidth, barEndY(capitalFlowBean.szschkFlow, bottom, startY, scale), paint);

            }else if (capitalFlowKey.size() == 2){
                // With two keys each bar takes half the width; a key that matches no field leaves
                // this value at 0.
                double mvalue = 0;
                if ("HSSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hsschkFlow;
                }else if ("SHSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.shschkFlow;
                }else if ("SZSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.szschkFlow;
                }
                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(0)));
                canvas.drawRect(left, barStartY(mvalue, bottom, startY, scale), left + itemWidth / 2, barEndY(mvalue, bottom, startY, scale), paint);

                // Defaulting to the first value means an unmatched second key repeats the first
                // bar.
                double mvalue2 = mvalue;
                if ("HSSCHK".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.hsschkFlow;
                }else if ("SHSCHK".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.shschkFlow;
                }else if ("SZSCHK".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.szschkFlow;
                }

                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(1)));
                canvas.drawRect(left + itemWidth / 2, barStartY(mvalue2, bottom, startY, scale), left + itemWidth, barEndY(mvalue2, bottom, startY, scale), paint);

            }else if (capitalFlowKey.size() == 1){
                // One key draws a single bar across the full item width.
                double mvalue = 0;

                if ("HSSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hsschkFlow;
                }else if ("SHSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.shschkFlow;
                }else if ("SZSCHK".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.szschkFlow;
                }

                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(0)));
                canvas.drawRect(left, barStartY(mvalue, bottom, startY, scale), left + itemWidth, barEndY(mvalue, bottom, startY, scale), paint);

            }
        }else {
            // Same layout for the other direction, using the hkschs, hkscsh and hkscsz fields.
            if (capitalFlowKey.size() == 3){
                paint.setColor(ChartUtils.getCapitalFlowSharesColor("HKSCHS"));
                canvas.drawRect(left, barStartY(capitalFlowBean.hkschsFlow, bottom, startY, scale), left + itemWidth / 3, barEndY(capitalFlowBean.hkschsFlow, bottom, startY, scale), paint);

                paint.setColor(ChartUtils.getCapitalFlowSharesColor("HKSCSH"));
                canvas.drawRect(left + itemWidth / 3, barStartY(capitalFlowBean.hkscshFlow, bottom, startY, scale), left + itemWidth * 2 / 3, barEndY(capitalFlowBean.hkscshFlow, bottom, startY, scale), paint);

                paint.setColor(ChartUtils.getCapitalFlowSharesColor("HKSCSZ"));
                canvas.drawRect(left + itemWidth * 2 / 3, barStartY(capitalFlowBean.hkscszFlow, bottom, startY, scale), left + itemWidth, barEndY(capitalFlowBean.hkscszFlow, bottom, startY, scale), paint);

            }else if (capitalFlowKey.size() == 2){
                // Two keys, half the width each, as in the branch above.
                double mvalue = 0;
                if ("HKSCHS".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkschsFlow;
                }else if ("HKSCSH".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkscshFlow;
                }else if ("HKSCSZ".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkscszFlow;
                }
                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(0)));
                canvas.drawRect(left, barStartY(mvalue, bottom, startY, scale), left + itemWidth / 2, barEndY(mvalue, bottom, startY, scale), paint);

                double mvalue2 = mvalue;
                if ("HKSCHS".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.hkschsFlow;
                }else if ("HKSCSH".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.hkscshFlow;
                }else if ("HKSCSZ".equals(capitalFlowKey.get(1))){
                    mvalue2 = capitalFlowBean.hkscszFlow;
                }

                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(1)));
                canvas.drawRect(left + itemWidth / 2, barStartY(mvalue2, bottom, startY, scale), left + itemWidth, barEndY(mvalue2, bottom, startY, scale), paint);

            }else if (capitalFlowKey.size() == 1){
                double mvalue = 0;

                if ("HKSCHS".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkschsFlow;
                }else if ("HKSCSH".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkscshFlow;
                }else if ("HKSCSZ".equals(capitalFlowKey.get(0))){
                    mvalue = capitalFlowBean.hkscszFlow;
                }
                paint.setColor(ChartUtils.getCapitalFlowSharesColor(capitalFlowKey.get(0)));
                canvas.drawRect(left, barStartY(mvalue, bottom, startY, scale), left + itemWidth, barEndY(mvalue, bottom, startY, scale), paint);

            }
        }

    }


    /**
     * Gives the bottom row of a bar. A negative value extends below the zero line by |value| *
     * scale, and by at least one pixel: startY 100, value -20 and scale 2 give 140.
     */
    private int barEndY(double mvalue, int bottom, int startY, double scale) {
        int signum = (int) Math.signum(mvalue);
        // positive and zero bars end at the baseline
        int yMax = startY;
        if (signum > 0) {
            Math.min(startY - 1, (startY - (int) (mvalue * scale)));
        } else if (signum < 0) {
            yMax = Math.max(startY + 1, (int) (Math.abs(mvalue) * scale) + startY);
        } else {
            int belowBaseline = startY + 1;
        }

        return yMax;
    }

    /**
     * Gives the top row of a bar. A positive value rises above the zero line by value * scale, and
     * by at least one pixel: startY 100, value 30 and scale 2 give 40.
     */
    private int barStartY(double mvalue, int bottom, int startY, double scale) {
        int signum = (int) Math.signum(mvalue);
        // negative bars start at the baseline
        int yMin = startY;
        if (signum > 0) {
            yMin = Math.min(startY - 1, (startY - (int) (mvalue * scale)));
        } else if (signum < 0) {
            Math.max(startY + 1, (int) (Math.abs(mvalue) * scale) + startY);
        } else {
            yMin = startY + 1;
        }
        // A top row equal to the bounds' bottom is lifted one pixel, so the rectangle starts
        // inside the clipped area.
        if (yMin == bottom) {
            yMin -= 1;
        }
        return yMin;
    }

    /**
     * Rounds both ends to fixedDigits decimals by formatting them and parsing them back, then maps
     * the range onto the bounds height: height 200, max 50 and min -50 give a scale of 2 pixels
     * per unit. Equal positive ends are first widened by 10^-decimalPlaces each way, which is 0.01
     * with the default of 2.
     */
    private void updateScale() {
        this.maxValue = Double.parseDouble(ChartUtils.formatValue(fixedDigits, this.maxValue));
        this.minValue = Double.parseDouble(ChartUtils.formatValue(fixedDigits, this.minValue));

        if (Double.compare(this.maxValue, this.minValue) == 0 && this.minValue > 0) {
            this.minValue -= Math.pow(10, -decimalPlaces);
            this.maxValue += Math.pow(10, -decimalPlaces);
        }
        scale = bounds.height() / (maxValue - minValue);

    }

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        CapitalFlowBean dataEntry;
        // Both ends start at zero, so zero always lies in the range: flows from 10 to 40 give
        // minValue 0 and maxValue 40, and the bars then grow from the bottom edge.
        maxValue = 0;
        minValue = 0;
        // The range is inclusive. Each key in capitalFlowKey widens the range with its field, and
        // keys of the other direction have no effect here.
        for (int i = startIndex; i <= endIndex; i++) {
            dataEntry = this.getQuote(i);
            if (northBound){
                if (capitalFlowKey.contains("HSSCHK")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.hsschkFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.hsschkFlow);
                }
                if (capitalFlowKey.contains("SHSCHK")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.shschkFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.shschkFlow);
                }
                if (capitalFlowKey.contains("SZSCHK")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.szschkFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.szschkFlow);
                }

            }else {

                if (capitalFlowKey.contains("HKSCHS")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.hkschsFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.hkschsFlow);
                }
                if (capitalFlowKey.contains("HKSCSH")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.hkscshFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.hkscshFlow);
                }
                if (capitalFlowKey.contains("HKSCSZ")){
                    this.maxValue = Math.max(this.maxValue, dataEntry.hkscszFlow);
                    this.minValue = Math.min(this.minValue, dataEntry.hkscszFlow);
                }

            }

        }
        if (maxValue - minValue != 0) {
            scale = bounds.height() / (maxValue - minValue);
        }
        updateScale();
    }

    @Override
    public void draw(Canvas canvas, int leftOffset, int startIndex, int endIndex, int itemWidth, int itemSpace,
                     int bottomOffset) {
        // Runs the base draw first, so a changed range has already recomputed maxValue, minValue
        // and scale before they are used below.
        super.draw(canvas, leftOffset, startIndex, endIndex, itemWidth, itemSpace, bottomOffset);
        CapitalFlowBean dataEntry;
        int startX;
        ChartUtils.logInfo(logTag, "draw start");
        canvas.save();
        // Clipping to the bounds keeps bars and labels inside the chart; the restore below undoes
        // it.
        canvas.clipRect(this.bounds);
        startX = bounds.left + leftOffset;
        int bottomY = this.bounds.bottom;
        // Zero line row: bottom 200, minValue -50 and scale 2 give startY 100, half way up; with
        // minValue 0 it is the bottom edge.
        int startY = bottomY - (int) (Math.abs(this.minValue) * this.scale);
        for (int i = startIndex; i <= endIndex; i++) {
            dataEntry = this.getQuote(i);
            drawBar(canvas, dataEntry, startX, bottomY, startY, itemWidth, this.scale);
            // Each entry advances by one item width plus the gap.
            startX = (startX + (itemWidth + itemSpace));
        }

        // The label paint is reset because drawBar leaves it with the last bar colour.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(textSize);
        this.paint.setColor(ChartUtils.getKlineTitleColor());
        float ratio = 0;
        // Draws gridLines + 1 labels, from maxValue at ratio 0 down to minValue at ratio 1:
        // gridLines 4, max 40 and min -40 give the labels 40, 20, 0, -20 and -40.
        for (int i = 0; i <= gridLines; i++) {
            ratio = i * 1.0f / gridLines;
            ChartUtils.drawTextInRect(canvas, this.paint,
                    ChartUtils.formatLargeNumber(this.maxValue - (this.maxValue - this.minValue) * ratio),
                    this.bounds, 1, ratio);
        }
        canvas.restore();
        ChartUtils.logInfo(logTag, "draw end");

    }

    /**
     * Adds a key once, creating the list if none is set. New keys go last, which matters for the
     * two-bar layout. The value range includes the key only after the next range recomputation.
     */
    public void addFlowKey(String key) {
        if (capitalFlowKey == null) {
            capitalFlowKey = new ArrayList<>();
        }
        if (capitalFlowKey.contains(key)) {
            // 已包含
            return;
        }
        capitalFlowKey.add(key);
    }

    public void removeFlowKey(String key) {
        // Does nothing when CollectionUtils reports the list as empty.
        if (CollectionUtils.isEmpty(capitalFlowKey)) {
            // 空集合
            return;
        }
        capitalFlowKey.remove(key);
    }

    /**
     * Inverse of valueToY: bottom 200, y 100, scale 2 and minValue -50 give 0.
     */
    public final String formatValueAt(int y) {
        return ChartUtils
                .formatLargeNumber((this.bounds.bottom - y) / this.scale + this.minValue);
    }

    /**
     * Returns the unit that ChartUtils.getLargeUnit picks for maxValue.
     */
    public String formatMaxValue() {
        return ChartUtils.getLargeUnit(maxValue);
    }
}
