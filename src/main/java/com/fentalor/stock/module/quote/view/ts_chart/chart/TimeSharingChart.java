/*
 * Draws an intraday price chart onto a Canvas and maps between prices and screen y: a price line
 * with a filled area under it, an optional average-price line, buy/sell markers and a dashed
 * latest-price line. The load methods merge streams and order events on a pool thread. Each merge,
 * and the recalculateRange call after it, holds the object's monitor, which drawChart also takes,
 * so a draw never runs in the middle of a merge. recalculateRange derives basePrice, upperRange,
 * lowerRange and scale from every node, and toY turns prices into pixels from those values. The
 * constructor must set periodType, data and bounds before any drawing or coordinate query.
 */
package com.fentalor.stock.module.quote.view.ts_chart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.ChartData;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.List;

public class TimeSharingChart {
    private float dotRadius = UIUtil.dpToPx(3);
    protected boolean showOrderEvents;

    protected boolean showLastPriceLine;
    /**
     * Exponent for the fallback range: with priceBase 2, a too-narrow range becomes ±2×10⁻², that
     * is ±0.02. It is set from the stock config in setStock and from each incoming stream.
     */
    protected int priceBase = 2;

    //上下方标记点的大小
    protected float labelRadius = UIUtil.dpToPx(1);
    protected float labelWidth = UIUtil.dpToPx(9);
    protected float labelHeight = UIUtil.dpToPx(10);
    protected float labelOffset = UIUtil.dpToPx(7);

    /**
     * bounds is assigned only in setBounds. labelRect is a scratch rectangle that each order
     * marker draw overwrites.
     */
    protected Rect bounds, labelRect = new Rect();
    protected ChartData data;
    protected int periodType;
    protected View view;
    protected Context context;

    protected Paint paint;
    protected Paint.FontMetrics fontMetrics;
    protected CornerPathEffect cornerEffect;
    protected int textSize;
    /**
     * Pixel width of one group of points: the whole chart width here, one segment's width in
     * subclasses that split the chart.
     */
    protected float segmentWidth;

    protected Stock stock;

    //展示开关一些参数。
    protected boolean showSecondaryLine = true;

    //带事件的标注点
    protected volatile TimeSharingPoint latestNode = null;
    /**
     * Pixels per price unit, set to bounds.height() / (upperRange - lowerRange) and possibly
     * reduced by adjustScaleForOrders.
     */
    protected double scale;
    //上下区间
    protected volatile double upperDelta, lowerDelta, upperRange = 0, lowerRange = 0;
    //最高价、最低价、基准价
    protected volatile double highPrice, lowPrice, basePrice = 0;
    /** 单个点的间距 */
    protected float pointSpacing = 1;

    /**
     * Order matters here. periodType is assigned before setStock so that createData builds data
     * for the right period, and setBounds runs last because it needs data for the node count. For
     * period types 4, 5, 6, 7 and 71 the high and low stay 0, so recalculateRange treats them as
     * absent and takes the range from the nodes alone.
     */
    public TimeSharingChart(View view, Stock stock, int periodType, Rect rect, double preClose, double highPrice, double lowPrice, boolean showSL) {
        this.view = view;
        this.context = view.getContext();
        basePrice = preClose;

        if (periodType != 4 && periodType != 5 && periodType != 6 && periodType != 7 && periodType != 71) {
            //这些周期类型不使用最高价最低价计算范围
            this.highPrice = highPrice;
            this.lowPrice = lowPrice;
        }
        this.showSecondaryLine = showSL;

        updateStockType(stock);

        this.periodType = periodType;

        setStock(stock);

        // When stock is null, setStock sees no change from the initial null and creates nothing,
        // so data is built here.
        if (this.data == null) this.data = createData(stock);
        cornerEffect = new CornerPathEffect(KLineStyle.toPixels(2f));
        textSize = KLineStyle.toPixels(10);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();

        setBounds(rect);
    }


    /**
     * Completes the emitter with false when there is nothing to merge. Otherwise it merges under
     * the monitor, rebuilds the range and completes with true. Exceptions thrown here reach the
     * Single as an error.
     */
    private void addStreamData(final TimeSharingStream timeSharingStream, SingleEmitter<Boolean> subscriber) throws Throwable {
        if (timeSharingStream == null || timeSharingStream.getDatas() == null) {
            subscriber.onSuccess(false);
            return;
        }
        AppLog.debug("TimeSharingChart", "addData size = " + timeSharingStream.getDatas().size());
        // priceBase is written before the lock is taken, so the range rebuilt below already uses
        // this stream's exponent.
        priceBase = timeSharingStream.getPrice_base();
        synchronized (this) {
            AppLog.debug("TimeSharingChart", "real run addData size = " + timeSharingStream.getDatas().size());
            if (data != null) data.addStream(timeSharingStream);
            recalculateRange();
        }
        subscriber.onSuccess(true);
    }


    /**
     * Same flow as addStreamData, for the multi-day stream; a stream that reports zero days
     * completes with false.
     */
    private void addProStreamData(final TimeSharingProStream timeSharingProStream, final SingleEmitter<Boolean> subscriber) throws Throwable {
        if (timeSharingProStream == null || timeSharingProStream.getDataOfDays() == 0) {
            subscriber.onSuccess(false);
            return;
        }
        AppLog.debug("TimeSharingChart", "addData size = " + timeSharingProStream.getDataOfDays());
        priceBase = timeSharingProStream.getPrice_base();
        synchronized (this) {
            AppLog.debug("TimeSharingChart", "real run addData size = " + timeSharingProStream.getDataOfDays());
            if (data != null) data.addProStream(timeSharingProStream);
            recalculateRange();
        }
        subscriber.onSuccess(true);
    }

    /**
     * Merges order events; a null or empty event list completes with false and leaves the range
     * untouched. The range is rebuilt afterwards because the highest-priced point with an event
     * decides whether scale shrinks to fit its marker.
     */
    private void addOrderEventData(final QuoteEventsResponse quoteEventResponse, SingleEmitter<Boolean> subscriber) throws Throwable {
        if (quoteEventResponse == null || quoteEventResponse.getListBeans() == null || quoteEventResponse.getListBeans().isEmpty()) {
            subscriber.onSuccess(false);
            return;
        }
        AppLog.debug("TimeSharingChart", "addOrderData size = " + quoteEventResponse.getListBeans().size());
        synchronized (this) {
            AppLog.debug("TimeSharingChart", "real run addOrderData size = " + quoteEventResponse.getListBeans().size());
            if (data != null) data.addOrderEvents(quoteEventResponse);

            recalculateRange();
        }
        subscriber.onSuccess(true);
    }

    /**
     * Hong Kong, US and US option stocks get type 0. Everything else, including a null stock, gets
     * type 1, the symmetric layout.
     */
    private void updateStockType(Stock stock) {
        if (stock != null && (stock.isHKStock() || stock.isUSStock() || stock.isUSStockOpt())) {
            setMarketType(0);
        } else {
            setMarketType(1);
        }
    }

    /**
     * 把标注也拉进cache Range 计算
     */
    private void adjustScaleForOrders() {
        // Only the latestNode chosen by recalculateRange is checked, so only the highest-priced
        // event point can shrink the scale.
        if (latestNode == null || data.nodes.length == 0 || latestNode.quoteEvent == null || latestNode.quoteEvent.getOrderEvent() == null || latestNode.quoteEvent.getOrderEvent().getContent() == null) {
            return;
        }
        if (!showOrderEvents) return;
        QuoteEventsResponse.ContentBean orderM = latestNode.quoteEvent.getOrderEvent().getContent();
        List<QuoteEventsResponse.OrderBean> bought = orderM.getBoughtBeans();
        List<QuoteEventsResponse.OrderBean> sold = orderM.getSoldBeans();

        if ((bought == null || bought.isEmpty()) && (sold == null || sold.isEmpty())) return;
        // The marker's top sits labelHeight + labelOffset above the point, and a negative overflow
        // means it would poke above bounds.top. Example: with height 300, the point 5 px below
        // bounds.top and label height plus offset of 17 px, overflow is -12. The scale then
        // becomes 288 / range, so the full range spans 288 px up from the bottom and leaves 12 px
        // free at the top.
        float labelY = getValueY(latestNode) - labelHeight - labelOffset;
        int overflow = (int) (labelY - bounds.top);
        if (overflow < 0) {
            scale = (bounds.height() + overflow) / (upperRange - lowerRange);
        }
    }


    /**
     * Draws a rounded label above a point that carries order events: T when there are both bought
     * and sold entries, S for sold only, B for bought only, each in its own order colour. The
     * label is centred on x with its bottom labelOffset above y and is joined to the point by a
     * short dashed pin.
     */
    private void drawOrderMarker(final Canvas canvas, TimeSharingPoint node, float x, float y) {
        if (data.nodes.length == 0 || node.quoteEvent == null || node.quoteEvent.getOrderEvent() == null || node.quoteEvent.getOrderEvent().getContent() == null) {
            return;
        }
        if (!showOrderEvents) return;
        QuoteEventsResponse.ContentBean orderM = node.quoteEvent.getOrderEvent().getContent();
        List<QuoteEventsResponse.OrderBean> bought = orderM.getBoughtBeans();
        List<QuoteEventsResponse.OrderBean> sold = orderM.getSoldBeans();

        if ((bought == null || bought.isEmpty()) && (sold == null || sold.isEmpty())) return;
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        String symbol = "";
        if (sold != null && !sold.isEmpty()) {
            if (bought != null && !bought.isEmpty()) {
                symbol = "T";
                paint.setColor(KLineStyle.getOrderDoubleColor());
            } else {
                symbol = "S";
                paint.setColor(KLineStyle.getOrderSellColor());
            }
        } else {
            symbol = "B";
            paint.setColor(KLineStyle.getOrderBoughtColor());
        }

        if (!TextUtils.isEmpty(symbol)) {
            labelRect.left = (int) (x - labelWidth / 2f);
            labelRect.bottom = (int) (y - labelOffset);
            labelRect.top = (int) (labelRect.bottom - labelHeight);
            labelRect.right = (int) (labelRect.left + labelWidth);
            canvas.drawRoundRect(labelRect.left, labelRect.top, labelRect.right, labelRect.bottom, labelRadius, labelRadius, paint);

            //标记的针脚虚线
            paint.setPathEffect(KLineStyle.getShortDashEffect());
            canvas.drawLine(x, y, x, y - labelOffset, paint);

            paint.setPathEffect(null);
            paint.setColor(Color.WHITE);

            paint.setTextSize(UIUtil.spToPx(8));
            labelRect.bottom -= 2;
            KLineStyle.drawTextInRect(canvas, paint, symbol, labelRect, Gravity.TOP);

        }
    }


    /**
     * Average-price y; the path built from it is the secondary line drawn for non-index stocks.
     */
    private float getLowY(TimeSharingPoint node) {
        return toY(node.avgPrice);
    }

    private float getValueY(TimeSharingPoint node) {
        return toY(node.price);
    }

    public int getNodeCount() {
        return data.getNodeCount(periodType);
    }

    public float getBasePriceY() {
        return toY(getBasePrice());
    }

    /**
     * 函数意义：求出点所在点Y值。
     */
    public float toY(double price) {
        // lowerRange maps to bounds.bottom, and y rises by scale pixels per price unit. Example:
        // bottom 400, height 300, base 10 and range −0.5..0.5 give scale 300; price 10.5 gives 400
        // − 300 × 1.0 = 100, the top edge, and price 9.5 gives 400.
        return (float) (bounds.bottom - scale * (price - basePrice - lowerRange));
    }

    public boolean hasSingleGroup() {
        // True for a chart with one line, and for every chart once recalculateRange has run, since
        // rangeFixed is only ever set to true.
        return data.nodes.length == 1 || rangeFixed;
    }

    /**
     * 判断是不是中国股市
     */
    public boolean isDomesticMarket() {
        // Type 1 selects ranges that are symmetric about basePrice in recalculateRange and
        // computePriceRange.
        return marketType == 1;
    }

    /**
     * 绘制分时图
     */
    public void drawChart(Canvas canvas, int currentEndIndex, int visibleCount, float itemWidth) {
        KLineStyle.logMessage("TimeSharingChart", "TimeSharingChart onDraw start");

        // A right edge of 0 means bounds have not been laid out yet, so nothing is drawn.
        if (bounds.right == 0) return;
        // Holding the monitor keeps a pool-thread merge from changing nodes or the range partway
        // through a draw.
        synchronized (this) {
            if (data == null || !data.loaded) return;
            //画分时线
            drawLines(canvas);
        }
        KLineStyle.logMessage("TimeSharingChart", "TimeSharingChart onDraw end");
    }

    public void setShowSecondaryLine(boolean showSecondaryLine) {
        this.showSecondaryLine = showSecondaryLine;
    }

    public void setBounds(Rect rect) {
        this.bounds = rect;
        // The whole width is one segment. With N slots per line there are N − 1 gaps, so the first
        // point sits at the left edge and the last at the right; for example, width 240 with 241
        // slots gives 1 px spacing.
        segmentWidth = bounds.width() / 1f;
        pointSpacing = segmentWidth / (data.getNodeCount(periodType) - 1);
        recalculateRange();
    }

    public void setShowOrderEvents(boolean showOrder) {
        if (showOrderEvents == showOrder) return;
        showOrderEvents = showOrder;
    }

    public void setShowLastPriceLine(boolean show) {
        if (showLastPriceLine == show) return;
        showLastPriceLine = show;
    }

    /**
     * 设置关联的股票
     */
    public void setStock(Stock stock) {
        // The comparison is by identity: only a different Stock object resets priceBase and
        // replaces data, and replacing data drops anything merged so far.
        if (this.stock != stock) {
            this.stock = stock;
            priceBase = TimeSharingConfig.getPriceScale(stock);
            data = createData(stock);
        }
    }

    /**
     * 市场类型
     */
    protected int marketType = 1;

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    /**
     * 更新价格区间.
     */
    public synchronized void updatePriceRange(final double highPrice, final double lowPrice) {
        // This only widens the range. computePriceRange must return true, and a new delta must lie
        // outside the current upper or lower bound. It then rescales and requests a redraw through
        // postInvalidate, which may be called from a non-UI thread.
        if (computePriceRange(highPrice,lowPrice) && (upperDelta > upperRange || lowerDelta < lowerRange)) {
            if (upperDelta > upperRange) upperRange = upperDelta;
            if (lowerDelta < lowerRange) lowerRange = lowerDelta;
            //区间过小时使用默认区间
            if ((upperRange - lowerRange) < 0.00001) {
                upperRange = 2 * Math.pow(10, -priceBase);
                lowerRange = -upperRange;
            }
            scale = bounds.height() / (upperRange - lowerRange);
            adjustScaleForOrders();
            view.postInvalidate();
        }
    }

    /**
     * 根据最高价最低价计算上下区间差.
     *
     * @return 是否需要更新区间
     */
    public boolean computePriceRange(double high, double low) {
        int periodType = this.periodType;
        // For regular period types, the given high and low replace the stored ones. Deltas are
        // produced only when hasSingleGroup holds and both prices are non-zero. Example: base 10,
        // high 10.3 and low 9.8 give ±0.3 for a domestic stock and +0.3 / −0.2 otherwise.
        if (periodType != 4 && periodType != 5 && periodType != 6 && periodType != 7 && periodType != 71) {
            this.highPrice = high;
            this.lowPrice = low;
            if (hasSingleGroup() && highPrice != 0 && lowPrice != 0) {
                if (isDomesticMarket()) {
                    //上下对称
                    upperDelta = Math.max(Math.abs(highPrice - basePrice), Math.abs(lowPrice - basePrice));
                    lowerDelta = -upperDelta;
                } else {
                    upperDelta = highPrice - basePrice;
                    lowerDelta = lowPrice - basePrice;
                }
                return true;
            }
            return false;
        }
        // For period types 4, 5, 6, 7 and 71, the deltas just follow the current range and the
        // method never returns true, so updatePriceRange never widens these charts. Because &&
        // binds tighter than ||, this block runs when there is a single group and the upper delta
        // differs, or whenever the lower delta differs.
        if (hasSingleGroup() && upperDelta != upperRange || lowerDelta != lowerRange) {
            upperDelta = upperRange;
            lowerDelta = lowerRange;
            //区间过小时使用默认区间
            if ((upperRange - lowerRange) < 0.00001) {
                upperRange = 2 * Math.pow(10, -priceBase);
                lowerRange = -upperRange;
            }
            scale = bounds.height() / (upperRange - lowerRange);
            adjustScaleForOrders();
            view.postInvalidate();
        }
        return false;
    }

    public io.reactivex.rxjava3.core.Single<Boolean> loadProStream(TimeSharingProStream timeSharingProStream) {
        // The merge runs only once the Single is subscribed, on the shared pool's executor. It
        // emits true when data was merged and false when the input was empty.
        return io.reactivex.rxjava3.core.Single.<Boolean>create(subscriber -> addProStreamData(timeSharingProStream, subscriber))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(SingleManager.getThreadPool().getExecutor()));
    }


    public io.reactivex.rxjava3.core.Single<Boolean> loadStream(TimeSharingStream timeSharingStream) {
        // Same scheduling as loadProStream, for a single-day stream.
        return io.reactivex.rxjava3.core.Single.<Boolean>create(subscriber -> addStreamData(timeSharingStream, subscriber))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(SingleManager.getThreadPool().getExecutor()));
    }

    public io.reactivex.rxjava3.core.Single<Boolean> loadOrderEvents(QuoteEventsResponse quoteEventResponse) {
        return io.reactivex.rxjava3.core.Single.<Boolean>create(subscriber -> addOrderEventData(quoteEventResponse, subscriber))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(SingleManager.getThreadPool().getExecutor()));
    }

    /**
     * Reached from the constructor through setStock, so periodType must already be set; subclasses
     * override it to supply their own data layout.
     */
    protected ChartData createData(Stock stock) {
        return new ChartData(stock, periodType);
    }

    /**
     * 重新计算上下区间和缩放比例。
     */
    protected synchronized void recalculateRange() {
        // Everything starts from zero, so a chart whose data is not loaded returns with range and
        // scale at 0.
        upperRange = lowerRange = scale = 0;
        if (data == null || data.nodes == null || !data.loaded) return;
        Double max = null, min = null, price = null;
        // A stored high or low of 0 counts as absent. Non-zero values seed the extremes, so the
        // range covers them even when no node reaches them.
        max = highPrice != 0 ? highPrice : null;
        min = lowPrice != 0 ? lowPrice : null;
        latestNode = null;
        boolean isNonIndex = TimeSharingConfig.isNonIndexStock(stock);
        for (TimeSharingPoint[] line : data.nodes) {
            for (TimeSharingPoint nodes : line) {
                if (nodes != null) {
                    // basePrice comes from the first non-null node in line order and replaces the
                    // preClose given to the constructor. That node's own price is used when its
                    // preClose is not valid.
                    if (price == null) {
                        //获取前收盘价为参考值；
                        price = nodes.preClose;
                        if (!KLineStyle.isValidValue(price)) price = nodes.price;
                    }
                    // Among points that carry an event, the highest price wins, and a later point
                    // with an equal price replaces an earlier one.
                    if (nodes.quoteEvent != null && (latestNode == null || Double.compare(nodes.price, latestNode.price) >= 0)) {
                        latestNode = nodes;//有事件的点中取价格最高的
                    }
                    if (max == null) max = nodes.price;
                    else max = Math.max(nodes.price, max.doubleValue());
                    if (min == null) min = nodes.price;
                    else min = Math.min(nodes.price, min.doubleValue());
                    // For non-index stocks the average price also widens the extremes, so the
                    // average line stays inside bounds.
                    if (isNonIndex) {
                        max = Math.max(nodes.avgPrice, max.doubleValue());
                        min = Math.min(nodes.avgPrice, min.doubleValue());
                    }
                }
            }
        }
        if (price != null) basePrice = price.doubleValue();
        if (max != null && min != null) {
            // Example with base 10, max 10.3 and min 9.8: the domestic case gives ±0.3, keeping
            // the base line centred; other markets give +0.3 and −0.2.
            if (isDomesticMarket()) {
                //上下对称
                upperRange = Math.max(Math.abs(max.doubleValue() - basePrice), Math.abs(min.doubleValue() - basePrice));
                lowerRange = -upperRange;
            } else {
                upperRange = max.doubleValue() - basePrice;
                lowerRange = min.doubleValue() - basePrice;
            }
        }

        //区间过小时使用默认区间
        if ((upperRange - lowerRange) < 0.00001) {
            // A flat series, with every price equal to base, gives a zero span and would make
            // scale infinite; the default span avoids that.
            upperRange = 2 * Math.pow(10, -priceBase);
            lowerRange = -upperRange;
        }

        scale = bounds.height() / (upperRange - lowerRange);
        // From here on hasSingleGroup is true, which lets computePriceRange produce deltas.
        rangeFixed = true;
        adjustScaleForOrders();
    }

    /**
     * 区间是否已计算过
     */
    private boolean rangeFixed = false;

    protected void drawLines(Canvas canvas) {
        if (data != null && data.nodes != null) {
            // Only the first line of nodes is drawn here; subclasses with several lines override
            // drawLines.
            drawNodeLine(canvas, data.nodes[0], bounds.left, 2.5f, UIUtil.dpToPx(1));
        }
    }

    protected void drawNodeLine(Canvas canvas, TimeSharingPoint[] nodes, float startX, float strokeWidth, float lineWidth) {
        drawSeries(canvas, nodes, startX, strokeWidth, lineWidth, pointSpacing);
    }

    /**
     * 画出分时图形、均价曲线、分时图形的阴影。
     */
    protected void drawSeries(Canvas canvas, TimeSharingPoint[] nodes, float startX, float strokeWidth, float lineWidth, float spacing) {
        // Null arrays and zero spacing draw nothing.
        if (nodes == null || spacing == 0) return;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setShader(null);
        //价格线、填充区域、均价线路径
        Path valuePath = null, fillPath = null, lowPath = null;

        float lastX = startX, nextX = startX;
        TimeSharingPoint lastNode = null;

        int index = 0;
        int n;

        // A null slot still advances x by one spacing, so later points keep their time position.
        // The paths join the points on either side of the gap with a straight segment.
        for (n = 0, index = 0; index < nodes.length; index++) {
            if (nodes[index] == null) {
                nextX += spacing;

            } else { //累加n,可能最后只剩一个点。
                n++;
                lastNode = nodes[index];

                // Markers are drawn while points are visited, before the clip is set, so a label
                // may extend past bounds.
                drawOrderMarker(canvas, lastNode, nextX, getValueY(lastNode));

                if (valuePath == null) {
                    valuePath = new Path();
                    fillPath = new Path();

                    valuePath.moveTo(nextX, getValueY(lastNode));
                    fillPath.moveTo(nextX, getValueY(lastNode));
                } else {
                    valuePath.lineTo(nextX, getValueY(lastNode));
                    fillPath.lineTo(nextX, getValueY(lastNode));
                }

                if (lowPath == null) {
                    lowPath = new Path();
                    lowPath.moveTo(nextX, getLowY(lastNode));

                } else {
                    lowPath.lineTo(nextX, getLowY(lastNode));
                }

                lastX = nextX; //最后一个有效点的x
                nextX += spacing;
            }
        }

        //只有一个点,补充一个点的距离,仍然能够画线
        if (n == 1 && lastNode != null) {
            // A lone point gets a flat segment ending at startX + spacing, so all three paths have
            // a visible length.
            valuePath.lineTo(startX + spacing, getValueY(lastNode));
            fillPath.lineTo(startX + spacing, getValueY(lastNode));
            lowPath.lineTo(startX + spacing, getLowY(lastNode));
        }

        //最新价虚线
        TimeSharingPoint last = data.getLastNode();
        // Only the series that starts at bounds.left draws the dashed latest-price line, so charts
        // that call drawSeries once per segment draw it only once. Its y comes from
        // data.getLastNode().
        if (last != null && startX == bounds.left && showLastPriceLine) {
            paint.setColor(KLineStyle.getTimesharingPriceDashColor());
            paint.setPathEffect(KLineStyle.getLongDashEffect());
            paint.setStrokeWidth(2.5f);

            float valueY = getValueY(last);
            canvas.drawLine(bounds.left, valueY, bounds.right, valueY, paint);
            paint.setPathEffect(null);

        }

        // The end dot appears only when data has a single line. Its cutoff is chosen first by
        // stock flags and then by periodType.
        if (lastNode != null && data.nodes.length == 1) {
            long endPeriod;

            String timeSt = String.valueOf(lastNode.time);
            float y = getValueY(lastNode);

            if(this.stock.isStmStock() || this.stock.isGemStock())
            {
                endPeriod=1530;
            }
            else if(this.stock.isHSStock())
            {
                endPeriod=1500;
            }
            else if(stock.getGrey_flag() == 1)
            {
                endPeriod= 1830;
            }
            else if(stock.getGrey_flag() == 2)
            {
                endPeriod=1630;
            }
            else if(periodType == 4)
            {
                endPeriod=930;
            }
            else if(periodType == 5 || periodType == 7)
            {
                endPeriod=2000;
            }
            else if(periodType == 6 || periodType == 71)
            {
                endPeriod=1700;
            }
            else
            {
                endPeriod=1600;
            }

            // The last four digits of the point's time are compared with the cutoff. For example,
            // with cutoff 1500 a time ending in 1430 draws the dot, and one ending in 1500 does
            // not.
            if (Integer.parseInt(timeSt.substring(timeSt.length() - 4)) < endPeriod) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(TimeSharingConfig.getPriceLineColor());
                canvas.drawCircle(lastX, y, dotRadius, paint);
            }
        }

        canvas.save();
        canvas.clipRect(bounds);

        //填充部分
        if (fillPath != null) {
            // Closes the fill down to bounds.bottom between the last drawn x and startX, so the
            // shaded area sits under the price line.
            fillPath.lineTo(lastX, bounds.bottom);
            fillPath.lineTo(startX, bounds.bottom);
            fillPath.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            if (TimeSharingConfig.getLineGradientColors() != null) {
                // The gradient runs from y = bounds.height() to 0 in canvas coordinates and
                // mirrors outside that span.
                LinearGradient linearGradient = new LinearGradient(0, bounds.height(), 0, 0, TimeSharingConfig.getLineGradientColors(), null, Shader.TileMode.MIRROR);
                paint.setShader(linearGradient);
            } else {
                paint.setColor(TimeSharingConfig.getPriceLineShadowColor());
            }

            canvas.drawPath(fillPath, paint);
        }

        //价格线
        paint.setShader(null);
        if (valuePath != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(TimeSharingConfig.getPriceLineColor());

            canvas.drawPath(valuePath, paint);
        }
        // The average line needs both the secondary-line switch and a non-index stock.
        if (showSecondaryLine && (TimeSharingConfig.isNonIndexStock(stock)) && lowPath != null) {
            //均价线
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(TimeSharingConfig.getAvgLineColor());

            canvas.drawPath(lowPath, paint);
        }

        // Undoes the clip set above, so later drawing on this canvas is not limited to bounds.
        canvas.restore();
    }

    public int getIndexAt(float offset) {
        // Example with segmentWidth 200: an offset 450 px past the left edge gives index 2. At
        // 400.05 px the remainder 0.05 is below 0.1, so the index steps back to 1. The result is
        // clamped to the range of lines in data.nodes.
        int index = (int) ((offset - bounds.left) / segmentWidth);
        float rect = offset - bounds.left - segmentWidth * index;
        if (rect < 0.1) index--;

        if (index >= data.nodes.length) index = data.nodes.length - 1;

        else if (index < 0) index = 0;
        return index;
    }

    /**
     * 单个区间宽
     */
    public float getSegmentWidth() {
        return segmentWidth;
    }

    public double getPriceAt(float y, float height) {
        // A height of 0 returns 0 instead of dividing by zero.
        if (height == 0) return 0;
        return getBasePrice() + getDeltaAt(y, height);
    }

    public double getDeltaAt(float rate, float height) {
        if (height == 0) return 0;
        // rate is the pixel distance from the bottom, mapped linearly onto the range. With range
        // −0.5..0.5 and height 300, rate 150 gives delta 0 (the base price) and rate 300 gives
        // 0.5.
        return getLowerRange() + (getUpperRange() - getLowerRange()) * rate / height;
    }

    /**
     * 获取最大价格
     */
    public double getMaxPrice() {
        return getBasePrice() + getUpperRange();
    }

    /**
     * 获取最小价格
     */
    public double getMinPrice() {
        return getBasePrice() + getLowerRange();
    }

    /**
     * 上区间差
     */
    public double getUpperRange() {
        return upperRange;
    }

    /**
     * 获取下区间差
     */
    public double getLowerRange() {
        return lowerRange;
    }

    /**
     * 单个点的平均间距
     */
    public float getPointSpacing() {
        return pointSpacing;
    }

    /**
     * Every slot shares one spacing here; charts drawn per segment override this.
     */
    public float getSpacingAt(int index) {
        return getPointSpacing();
    }


    /**
     * 基准价格
     */
    public double getBasePrice() {
        return basePrice;
    }

    public String getPercentText(float offset, float height) {
        // The delta divided by the base, as a percentage with two decimals; a base of 0 yields the
        // fixed text "0.00%".
        return getBasePrice() == 0 ? "0.00%" : KLineStyle.formatVolume(2, getDeltaAt(offset, height) / getBasePrice() * 100) + "%";
    }

    public double getPriceAtY(float offset) {
        // Screen y becomes distance from the bottom, clamped to 0..height. With bottom 400 and
        // height 300, y 50 clamps to 300 and yields the maximum price.
        float space = bounds.bottom - offset;
        if (space > bounds.height()) space = bounds.height();
        else if (space < 0) space = 0;

        return getPriceAt(space, bounds.height());
    }

    public double getPercentAtY(float offset) {
        float space = bounds.bottom - offset;
        if (space > bounds.height()) space = bounds.height();
        else if (space < 0) space = 0;

        // Same clamping as getPriceAtY, but the result is the change from basePrice in percent.
        return getDeltaAt(space, bounds.height()) / getBasePrice() * 100;
    }

    public ChartData getData() {
        return data;
    }
}
