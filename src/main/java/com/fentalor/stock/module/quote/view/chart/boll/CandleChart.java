/*
 * Draws a price panel of candles, or a close-price polyline when candles are at their narrowest
 * width, together with trade markers, company-event dots, five price labels and an optional dashed
 * last-price line. computeRange scans the visible index range for the highest high and lowest low,
 * and setPriceRange turns that range into the maxValue, minValue and scale fields. scale is the
 * number of pixels per price unit, and every price-to-y mapping in draw, drawCandle and the
 * getCandle*Y helpers uses it, so computeRange has to run before draw for positions to match the
 * current data. The paint is shared, so each drawing step sets the style, colour and path effect
 * it needs, and these carry over to later steps unless reset.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * KLine与分时图共用的蜡烛图
 */

public class CandleChart extends BaseChart {

    /**
     * Label used by the draw start and end log messages.
     */
    protected final String tag = getClass().getSimpleName();
    protected float dotRadius = UIUtil.dpToPx(1.0f);

    /**
     * Width of the trade-marker box; dotRadius rounds its corners.
     */
    protected float barWidth = UIUtil.dpToPx(9.0f);

    /**
     * Height of the trade-marker box.
     */
    protected float labelHeight = UIUtil.dpToPx(10.0f);

    /**
     * Gap between the bottom of the trade-marker box and the top of its candle.
     */
    protected float labelPadding = UIUtil.dpToPx(5.0f);

    /**
     * Radius of the company-event dot, and also how far its centre sits above chartRect.bottom.
     */
    protected float eventDotRadius = UIUtil.dpToPx(3.0f);


    /**
     * 财报事件的颜色
     */
    private int financialReportColor = ResourceUtils.getColor(R.color.timesharingCostDashColor);

    /**
     * 分红事件颜色
     */
    private int dividendColor = ResourceUtils.getColor(R.color.timesharingAvgLineColor);

    /**
     * 两个事件都有的颜色
     */
    private int bothEventsColor = ResourceUtils.getColor(R.color.klineOrderDoubleColor);

    /**
     * 订单标记的方框
     */
    protected Rect textRect = new Rect();

    /**
     * K线形态 美国线，还是普通线
     */
    protected int klineShape;

    /**
     * 最大值所在的Index
     */
    protected int maxIndex;

    /**
     * 最小值所在的Index
     */
    protected int minIndex;

    /**
     * Index of the highest high among rows for which isFiltered is true, or -1 when none is in
     * range; computeRange uses it to leave room for a trade marker above that candle.
     */
    protected int maxFilteredIndex;

    /**
     * Lowest-low counterpart of maxFilteredIndex, also -1 when no filtered row is in range.
     */
    protected int minFilteredIndex;
    /**
     * 显示订单交易
     */
    protected boolean showOrderTrade;

    /**
     * 显示公司事件
     */
    protected boolean showCompanyAct;

    /**
     * 显示最新的价格虚线
     */
    protected boolean showPriceLine;

    /**
     * Told the new range and scale after each computeRange, and the chart height after
     * computeRange and setDispRect; may be null.
     */
    protected KLineView.KLineChatListener klineChartListener;

    public CandleChart(Stock stock, List<KLineSnapshot> klineList, Rect chartRect, Rect topTextRect, int
            textSize, int textPadding, int precision) {
        super(stock, klineList, chartRect, topTextRect, textSize, textPadding, precision);
    }

    /**
     * Distance above chartRect.bottom is (price - minValue) * scale, truncated toward zero. With
     * bottom 400, minValue 100 and scale 4, price 150 gives 400 - 200 = 200, so higher prices lie
     * higher on screen.
     */
    public float getYPositionWithPrice(double price) {
        return chartRect.bottom - (int) ((price - minValue) * scale);
    }

    /**
     * The plain candle panel has no header text; EmaChart and MaChart supply their own.
     */
    @Override
    protected TopTextItem[] getTopTextItems(int mCandleWidth, int index, int rightFix) {
        return null;
    }

    /**
     * No indicator series of its own; subclasses return theirs.
     */
    @Override
    protected ChartData getData() {
        return null;
    }

    /**
     * start and end are both inclusive indices into the snapshot list.
     */
    @Override
    protected void computeRange(int start, int end) {
        super.computeRange(start, end);

        startIndex = start;
        endIndex = end;

        // Both indices stay at start when every snapshot in range is null.
        maxIndex = minIndex = start;
        // 过滤的CurMax, CurMin
        maxFilteredIndex = minFilteredIndex = -1;

        // These locals shadow the maxValue and minValue fields; the fields change only inside
        // setPriceRange, which receives these raw extremes.
        double maxValue = 0;
        double minValue = Double.MAX_VALUE;

        KLineSnapshot curMax = null;
        KLineSnapshot curMin = null;

        // 过滤的CurMax, CurMin
        KLineSnapshot curMaxFiltered = null;
        KLineSnapshot curMinFiltered = null;

        for (int i = start; i <= end; i++) {
            KLineSnapshot snapshot = getSnapshot(i);

            if (snapshot == null) {
                continue;
            }


            maxValue = Math.max(maxValue, snapshot.high);
            // Using >= lets a later candle win a tie, so with highs 10, 12, 12 maxIndex lands on
            // the third one; the <= test for lows picks the last lowest low the same way.
            if (curMax == null || Double.compare(snapshot.high, curMax.high) >= 0) {
                curMax = snapshot;
                maxIndex = i;
            }

            minValue = Math.min(minValue, snapshot.low);
            if (curMin == null || Double.compare(snapshot.low, curMin.low) <= 0) {
                curMin = snapshot;
                minIndex = i;
            }

            // Filtered rows are tracked with the same tie rule so the trade-marker check below
            // looks only at them.
            if (isFiltered(i)) {

                if (curMaxFiltered == null
                        || Double.compare(snapshot.high, curMaxFiltered.high) >= 0) {
                    curMaxFiltered = snapshot;
                    maxFilteredIndex = i;
                }

                if (curMinFiltered == null
                        || Double.compare(snapshot.low, curMinFiltered.low) <= 0) {
                    curMinFiltered = snapshot;
                    minFilteredIndex = i;
                }
            }
        }

        // 没有有效数据时，最小值取最大值
        if (Double.compare(minValue, Double.MAX_VALUE) == 0) {
            minValue = maxValue;
        }

        // First pass with the full height; the marker check below reads this.minValue and scale
        // from it.
        updatePriceRange(maxValue, minValue);

        // Holds the snapshot at maxFilteredIndex, the filtered row with the highest high.
        KLineSnapshot curMinFiltered1 = getSnapshot(maxFilteredIndex);
        // 如果最大值需要标记成交，需要判断增加偏移
        if (curMinFiltered1 != null && curMinFiltered1.quoteEvent != null &&
                curMinFiltered1.quoteEvent.getOrderEvent() != null &&
                curMinFiltered1.quoteEvent.getOrderEvent().getContent() != null &&
                showOrderTrade
        ) {

            QuoteEventsResponse.ContentBean content =
                    curMinFiltered1.quoteEvent.getOrderEvent().getContent();
            List<QuoteEventsResponse.OrderBean> boughtBeans = content.getBoughtBeans();
            List<QuoteEventsResponse.OrderBean> soldBeans = content.getSoldBeans();
            if ((boughtBeans != null && !boughtBeans.isEmpty()) ||
                    (soldBeans != null && !soldBeans.isEmpty())
            ) {
                // 最高点
                int intMaxY = (int) ((curMinFiltered1.high - this.minValue) * scale);

                double topY = chartRect.bottom - intMaxY - labelHeight - labelPadding;
                double percent = chartRect.height() * 0.1;
                int offsetY = (int) (topY - (chartRect.top + percent));
                if (offsetY < 0) {
                    int diff = -offsetY;
                    setPriceRange(maxValue, minValue, diff);
                }
            }

        }

        // Reports the final fields, including any offset applied above, and then the chart height.
        if (klineChartListener != null) {
            klineChartListener.updateChipDistribution(this.maxValue, this.minValue, scale);

            klineChartListener.onKLineScroll(chartRect.height());
        }

    }

    /**
     * start is the offset of the first slot inside chartRect; startIndex and endIndex are
     * inclusive. The animation indices are passed only to the base draw.
     */
    @Override
    public void draw(Canvas canvas, int start, int startIndex, int endIndex,
                     int candleWidth, int space, int startAnimationIndex, int endAnimationIndex) {
        super.draw(canvas, start, startIndex, endIndex, candleWidth, space, startAnimationIndex,
                endAnimationIndex);

        KLineStyle.logMessage(tag, "KLineChartCandle draw start " +
                "startIndex = " + startIndex + " endIndex = " + endIndex + " mMaxValue = " + maxValue + " mMinValue = " +
                minValue);
        // Everything below is clipped to chartRect and the canvas state is restored at the end.
        canvas.save();
        canvas.clipRect(chartRect);

        // start is relative to chartRect.left. Each slot advances by candleWidth + space.
        int left = chartRect.left + start;

        int bottom = chartRect.bottom;

        // 蜡烛宽度最小的时候，画一条分时线
        if (candleWidth == KLineView.minCandleWidth) {

            // A null snapshot still advances x but adds no point, so the line joins the points on
            // either side of the gap.
            Path path = null;
            int pointCount = 0;
            KLineSnapshot lastSnapshot = null;

            for (int i = startIndex; i <= endIndex; i++) {
                pointCount++;
                // lastSnapshot ends as the final slot's snapshot, which may be null.
                KLineSnapshot snapshot = lastSnapshot = getSnapshot(i);
                if (snapshot == null) {
                    left = left + candleWidth + space;
                    continue;
                }

                int y = bottom - (int) ((snapshot.close - minValue) * scale);
                if (path == null) {
                    path = new Path();
                    path.moveTo(left, y);
                } else {
                    path.lineTo(left, y);
                }

                // Line mode passes candleWidth 0, so the marker and dot centre on the point
                // itself, and the marker's top is the close y.
                drawOrderMarker(canvas, snapshot, left, y, y, 0);

                drawEventDot(canvas, snapshot, left, 0);

                left = left + candleWidth + space;
            }

            // 只有一个点时补一段线
            if ((pointCount == 1) && (lastSnapshot != null)) {
                // left has already moved one slot past the point, so the extra segment is a flat
                // stub of width candleWidth + space that makes a lone point visible.
                int y = bottom - (int) ((lastSnapshot.close - minValue) * scale);
                path.lineTo(left, y);
            }

            if (path != null) {
                paint.setStyle(Paint.Style.STROKE);
                // Stroke width is in pixels, not dp.
                paint.setStrokeWidth(1.6f);
                paint.setAntiAlias(true);
                paint.setColor(TimeSharingConfig.getPriceLineColor());
                canvas.drawPath(path, paint);
            }

        } else {
            // Set once for all candle outlines, wicks and flat bodies; drawCandle sets the style
            // and colour for each candle.
            paint.setStrokeWidth(1.6f);
            for (int i = startIndex; i <= endIndex; i++) {
                KLineSnapshot snapshot = getSnapshot(i);
                if (snapshot != null) {
                    drawCandle(canvas, snapshot, left, bottom, candleWidth, scale);
                }

                left = left + candleWidth + space;
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(KLineStyle.getTitleColor());

        // Five labels mark the max, three quarters, half, one quarter and the min of the range;
        // with max 120 and min 100 they read 120, 115, 110, 105 and 100.
        KLineStyle.drawTextInRect(canvas, paint, KLineStyle.formatVolume(precision, maxValue),
                chartRect, 4);

        double valueIn34 = (maxValue * 3 + minValue) / 4;
        KLineStyle.drawTextInRect(canvas, paint, KLineStyle.formatVolume(precision, valueIn34),
                chartRect, 260);

        double valueIn12 = (maxValue + minValue) / 2;
        KLineStyle.drawTextInRect(canvas, paint, KLineStyle.formatVolume(precision, valueIn12),
                chartRect, 16);

        double valueIn14 = (maxValue + minValue * 3) / 4;
        KLineStyle.drawTextInRect(canvas, paint, KLineStyle.formatVolume(precision, valueIn14),
                chartRect, 264);


        KLineStyle.drawTextInRect(canvas, paint, KLineStyle.formatVolume(precision, minValue),
                chartRect, 8);
        //显示最新的价格虚线
        KLineSnapshot lastSnapshot = klineList.get(klineList.size() - 1);
        // The line follows the close of the list's last element, whatever range is on screen, so
        // it is clipped away when that price lies outside the range.
        if (lastSnapshot != null) {
            if (showPriceLine) {
                int lastPriceDashColor = KLineStyle.getTimesharingPriceDashColor();
                paint.setColor(lastPriceDashColor);
                paint.setStrokeWidth(2.5f);
                paint.setPathEffect(KLineStyle.getLongDashEffect());
                //最新价格
                int lastPriceY = bottom - (int) ((lastSnapshot.close - minValue) * scale);
                canvas.drawLine(chartRect.left, lastPriceY, chartRect.right, lastPriceY, paint);
                // The dash effect is cleared so that later strokes with the shared paint are
                // solid.
                paint.setPathEffect(null);
            }
        }
        canvas.restore();

        KLineStyle.logMessage(tag, "KLineChartCandle draw end");

    }

    /**
     * The dot rests on the bottom edge of chartRect. When both events are present, the combined
     * colour wins over the report colour, which wins over the dividend colour.
     */
    private void drawEventDot(Canvas canvas, KLineSnapshot snapshot, int left, int candleWidth) {
        // 在K线底部画公司事件点：财报、分红或两者都有
        if (snapshot.quoteEvent != null) {

            // A dot needs an event of either kind and showCompanyAct; the colour test below checks
            // the combined case first.
            if (snapshot.quoteEvent.hasFinancialReport() || snapshot.quoteEvent.hasDividend()) {
                if (showCompanyAct) {
                    // Clears any dash effect left on the shared paint.
                    paint.setPathEffect(null);
                    paint.setStyle(Paint.Style.FILL);
                    if (snapshot.quoteEvent.hasFinancialReport() &&
                            snapshot.quoteEvent.hasDividend()) {
                        paint.setColor(bothEventsColor);
                    } else if (snapshot.quoteEvent.hasFinancialReport()) {
                        paint.setColor(financialReportColor);
                    } else {
                        paint.setColor(dividendColor);
                    }
                    // Centred on the slot; with candleWidth 0 from line mode it sits exactly at
                    // left.
                    float x = left + candleWidth / 2.0f;
                    float y = chartRect.bottom - eventDotRadius;
                    canvas.drawCircle(x, y,
                            eventDotRadius, paint);

                }
            }
        }
    }

    /**
     * Draws a one-letter box above a candle when showOrderTrade is set and the event lists at
     * least one buy or sell: T for both, S for sell only, B for buy only. top is the highest point
     * of the candle as a pixel y, and the box is centred on the slot.
     */
    private void drawOrderMarker(Canvas canvas, KLineSnapshot snapshot, int left, int top,
                                 int bottom, int candleWidth) {

        if (snapshot.quoteEvent != null &&
                snapshot.quoteEvent.getOrderEvent() != null &&
                snapshot.quoteEvent.getOrderEvent().getContent() != null &&
                showOrderTrade
        ) {

            QuoteEventsResponse.ContentBean content =
                    snapshot.quoteEvent.getOrderEvent().getContent();
            List<QuoteEventsResponse.OrderBean> boughtBeans = content.getBoughtBeans();
            List<QuoteEventsResponse.OrderBean> soldBeans = content.getSoldBeans();
            if ((boughtBeans != null && !boughtBeans.isEmpty()) ||
                    (soldBeans != null && !soldBeans.isEmpty())
            ) {

                String label;
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);

                if (soldBeans != null && !soldBeans.isEmpty()) {

                    if (boughtBeans != null && !boughtBeans.isEmpty()) {
                        label = "T";
                        paint.setColor(KLineStyle.getOrderDoubleColor());
                    } else {
                        label = "S";
                        paint.setColor(KLineStyle.getOrderSellColor());
                    }
                } else {
                    label = "B";
                    paint.setColor(KLineStyle.getOrderBoughtColor());
                }

                if (!TextUtils.isEmpty(label)) {
                    // Worked example in pixels: left 100, candleWidth 20, barWidth 27, top 200,
                    // labelPadding 15 and labelHeight 30 give a box from x 96 to 123 and y 155 to
                    // 185.
                    textRect.left = (int) (left + candleWidth / 2.0f - barWidth / 2);
                    textRect.bottom = (int) (top - labelPadding);
                    textRect.top = (int) (textRect.bottom - labelHeight);
                    textRect.right = (int) (textRect.left + barWidth);
                    canvas.drawRoundRect(textRect.left, textRect.top, textRect.right,
                            textRect.bottom, dotRadius, dotRadius, paint);
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(UIUtil.spToPx(8));
                    // The text rect is lifted 2 pixels above the box, to 153 through 183 in that
                    // example, before the white letter is drawn.
                    textRect.bottom = (int) (top - labelPadding - 2f);
                    textRect.top = (int) (textRect.bottom - labelHeight);
                    KLineStyle.drawTextInRect(canvas, paint, label, textRect, 48);
                }
            }
        }
    }

    /**
     * 画蜡烛图
     *
     * @param canvas     画布
     * @param snapshot   看线数据快照
     * @param left       从画布的left开始画
     * @param bottom     从画布的bottom开始画
     * @param candleWidth 蜡烛图宽度
     */
    protected void drawCandle(Canvas canvas, KLineSnapshot snapshot, int left,
                              int bottom, int candleWidth, double scale) {
        // Clears any dash effect on the shared paint before the marker, dot and candle strokes.
        paint.setPathEffect(null);
        // Smaller y is higher on screen, so topY comes from the high and bottomY from the low.
        int topY = bottom - (int) ((snapshot.high - minValue) * scale);
        int bottomY = bottom - (int) ((snapshot.low - minValue) * scale);
        int intOpenY = bottom - (int) ((snapshot.open - minValue) * scale);
        int intCloseY = bottom - (int) ((snapshot.close - minValue) * scale);

        // The marker sits above the highest of high, open and close, so it stays clear of the body
        // even if the high lies below it.
        drawOrderMarker(canvas, snapshot, left, Math.min(topY, Math.min(intOpenY, intCloseY)),
                Math.max(bottomY, Math.max(intOpenY, intCloseY)), candleWidth);

        drawEventDot(canvas, snapshot, left, candleWidth);

        if (klineShape == 1) { // 空心K线
            // intOpenY > intCloseY means the close is above the open, so rising candles are
            // outlined and falling ones filled.
            paint.setStyle(intOpenY > intCloseY ? Paint.Style.STROKE : Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(KLineStyle.getCandleColor(snapshot));

        // 蜡烛图，至少已经设置在2个像素以上才开始绘制
        if (candleWidth > 1) {
            if (klineShape == 2) { // 美国线
                float centerX = left + (float) candleWidth / 2;
                // 最高值和最低值之间的连线
                canvas.drawLine(centerX, topY, centerX, bottomY, paint);
                // 向左横线
                canvas.drawLine(left, intOpenY, centerX, intOpenY, paint);
                // 向右横线
                canvas.drawLine(centerX, intCloseY, left + candleWidth, intCloseY, paint);
            } else {
                //画快
                if (intOpenY == intCloseY) {
                    // Equal open and close give a flat body drawn as a single line.
                    canvas.drawLine(left, intOpenY, left + candleWidth, intCloseY, paint);
                } else {
                    canvas.drawRect(left, Math.min(intOpenY, intCloseY), left + candleWidth,
                            Math.max(intOpenY, intCloseY), paint);
                }

                // 最大值画线，蜡烛图只是在最大值和开收较大的插值画线
                if (topY < Math.min(intOpenY, intCloseY)) {
                    // Wicks cover only the part outside the body, from the body edge to the high
                    // or the low.
                    float centerX = left + (float) candleWidth / 2;
                    canvas.drawLine(centerX, Math.min(intOpenY, intCloseY), centerX, topY, paint);
                }

                // 最小值画线
                if (bottomY > Math.max(intOpenY, intCloseY)) {
                    float centerX = left + (float) candleWidth / 2;
                    canvas.drawLine(centerX, Math.max(intOpenY, intCloseY), centerX, bottomY, paint);
                }
            }
        }
    }

    /**
     * Sets the range with the whole chart height available.
     */
    protected void updatePriceRange(double maxValue, double minValue) {
        setPriceRange(maxValue, minValue, 0);
    }

    /**
     * Rounds both extremes to precision, widens the range, then sets scale in pixels per price
     * unit over the height minus yOffset.
     */
    protected void setPriceRange(double maxValue, double minValue, int yOffset) {
        // ======= 按精度取整 =========
        maxValue = Double.valueOf(KLineStyle.formatVolume(precision, maxValue));
        minValue = Double.valueOf(KLineStyle.formatVolume(precision, minValue));
        // =============== 扩大最大和最小值范围 ========================
        maxValue = maxValue + (maxValue - minValue) * 0.1f;
        minValue = minValue - (maxValue - minValue) * 0.1f;

        // A flat range at a positive price is widened by one unit of the last shown digit, so with
        // precision 2 a price of 50 becomes 49.99 to 50.01 and the scale stays finite.
        if (Double.compare(maxValue, minValue) == 0 && minValue > 0) {
            minValue = minValue - Math.pow(10, -precision);
            maxValue = maxValue + Math.pow(10, -precision);
        }

        this.maxValue = maxValue;
        this.minValue = minValue;
        // Example: height 400, yOffset 0 and range 98.9 to 111 give scale 400 / 12.1, about 33
        // pixels per price unit.
        this.scale = (chartRect.height() - yOffset) / (this.maxValue - this.minValue);
    }

    @Override
    public void setDispRect(Rect dispRect) {
        super.setDispRect(dispRect);
        if (klineChartListener != null) {
            klineChartListener.onKLineScroll(this.chartRect.height());
        }

    }

    /**
     * y of the upper end of the body, from the larger of open and close, one pixel above the plain
     * mapping. The index must address a non-null snapshot, as it is dereferenced directly.
     */
    public final int getCandleTopY(int index) {
        KLineSnapshot snapshot = getSnapshot(index);
        double maxValue = Double.compare(snapshot.close, snapshot.open) > 0 ?
                snapshot.close : snapshot.open;
        return chartRect.bottom - (int) ((maxValue - minValue) * scale) - 1;
    }

    /**
     * y of the lower end of the body, from the smaller of open and close, with the same one-pixel
     * lift.
     */
    public final int getCandleBottomY(int index) {
        KLineSnapshot snapshot = getSnapshot(index);
        double minValue = Double.compare(snapshot.close, snapshot.open) > 0 ?
                snapshot.open : snapshot.close;
        return chartRect.bottom - (int) ((minValue - this.minValue) * scale) - 1;
    }

    /**
     * y of the low wick tip, with the same one-pixel lift.
     */
    public final int getCandleMinY(int index) {
        KLineSnapshot snapshot = getSnapshot(index);
        double minValue = snapshot.low;
        return chartRect.bottom - (int) ((minValue - this.minValue) * scale) - 1;
    }

    /**
     * y of the high wick tip, with the same one-pixel lift.
     */
    public final int getCandleMaxY(int index) {
        KLineSnapshot snapshot = getSnapshot(index);
        double maxValue = snapshot.high;
        return chartRect.bottom - (int) ((maxValue - this.minValue) * scale) - 1;
    }

    /**
     * Inverse of the price mapping: with bottom 400, minValue 100 and scale 4, y 200 gives 200 / 4
     * + 100 = 150. Nothing is truncated here, so a round trip can differ by less than one pixel's
     * worth of price.
     */
    public final double getPrice(int y) {
        // 指定Y坐标距离底部的高度
        int bottomY = chartRect.bottom - y;
        // 高度除以比例再加上最小值，即为该位置的价格
        return bottomY / scale + this.minValue;
    }

    /**
     * Index of the last candle with the highest high in the most recently computed range.
     */
    public final int getMaxIndex() {
        return maxIndex;
    }

    /**
     * Index of the last candle with the lowest low in the most recently computed range.
     */
    public final int getMinIndex() {
        return minIndex;
    }

    /**
     * Read by the next computeRange and draw; nothing is redrawn here.
     */
    public void setShowOrderTrade(boolean showOrderTrade) {
        if (this.showOrderTrade != showOrderTrade) {
            this.showOrderTrade = showOrderTrade;
        }
    }

    public void setShowPriceLine(boolean showPriceLine) {
        if (this.showPriceLine != showPriceLine) {
            this.showPriceLine = showPriceLine;
        }
    }

    public void setShowCompanyAct(boolean showCompanyAct) {
        this.showCompanyAct = showCompanyAct;
    }


    /**
     * 1 draws rising candles hollow, 2 draws open-high-low-close bars, and any other value draws
     * filled candles; drawCandle reads it on the next draw.
     */
    public void setKLineShape(int kLineShape) {
        if (this.klineShape != kLineShape) {
            this.klineShape = kLineShape;
        }
    }

    public void setKlineChatListener(KLineView.KLineChatListener klineChartListener) {
        this.klineChartListener = klineChartListener;
    }

    /**
     * Accepts the new list only when it is non-null and, if a list already exists, of the same
     * size; otherwise the call is ignored. On success the list reference is replaced and the chart
     * is flagged dirty.
     */
    public void updateKlNode(List<KLineSnapshot> snapshots) {
        if (snapshots == null ||
                (klineList != null && (snapshots.size()) != klineList.size()
                )) {
            return;
        }
        this.klineList = snapshots;
        this.dirty = true;
    }
}
