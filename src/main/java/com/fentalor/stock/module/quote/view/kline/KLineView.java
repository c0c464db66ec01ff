/*
 * Renders a scrollable, zoomable candlestick chart with a main price panel, a time row and an
 * optional indicator panel, and turns drag, fling, pinch, long-press and tap gestures into
 * scrolling, zooming, crosshair and type-switch actions. Candle streams, quote events and history
 * signals are merged on pool threads into a time-keyed TreeMap, guarded by locking on the map
 * itself; each merge produces a fresh oldest-to-newest list, and any chart objects it needs are
 * built on the same thread and handed to the main thread with post. On the main thread,
 * refreshTask recomputes the total strip width and the visible window (startIndex, endIndex,
 * chartOffsetX); onDraw, the crosshair code and the drawing-tool conversions all read that shared
 * window. Chart objects are chosen by lower-case type key and built by reflection. layoutChart
 * must run before refreshTask does real work.
 */
package com.fentalor.stock.module.quote.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.bean.event.LoginEvent;
import com.fentalor.stock.module.quote.view.draw.BaseDrawView;
import com.fentalor.stock.module.quote.view.chart.boll.ArbrChart;
import com.fentalor.stock.module.quote.view.chart.boll.BaseChart;
import com.fentalor.stock.module.quote.view.chart.boll.BollChart;
import com.fentalor.stock.module.quote.view.chart.boll.CandleChart;
import com.fentalor.stock.module.quote.view.chart.boll.CrIndicator;
import com.fentalor.stock.module.quote.view.chart.boll.DmaIndicator;
import com.fentalor.stock.module.quote.view.chart.boll.EmaChart;
import com.fentalor.stock.module.quote.view.chart.boll.EmvIndicator;
import com.fentalor.stock.module.quote.view.chart.boll.TechLineRenderer;
import com.fentalor.stock.module.quote.view.chart.boll.KdjIndicator;
import com.fentalor.stock.module.quote.view.chart.boll.MaChart;
import com.fentalor.stock.module.quote.view.chart.boll.MacdIndicator;
import com.fentalor.stock.module.quote.view.chart.boll.RsiChart;
import com.fentalor.stock.module.quote.view.chart.boll.BollChart2;
import com.fentalor.stock.module.quote.view.chart.boll.TechLineChart;
import com.fentalor.stock.module.quote.view.chart.boll.ZaldavexChannelChart;
import com.fentalor.stock.module.quote.view.chart.boll.VolumeChart;
import com.fentalor.stock.module.quote.view.chart.boll.VolumeMaChart;
import com.fentalor.stock.module.quote.view.chart.boll.WrChart;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.ResourceUtils;
import com.zaldavex.draw.DrawManager;
import com.zaldavex.draw.DrawPoint;
import com.zaldavex.draw.DrawUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.conduct.http.api.response.SignalRightResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.KLineData;
import com.yx.quote.domainmodel.stream.KLineStream;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Keeps scroll position as scrollOffset, the committed pixels from the left end of the whole
 * candle strip, plus dragOffset, the uncommitted delta of a drag or fling in progress. Every
 * visible-range calculation uses their sum, and finished gestures fold dragOffset into
 * scrollOffset.
 */
public class KLineView extends BaseDrawView {
    
    /**
     * K线蜡烛的最小宽度
     */
    public static int minCandleWidth = UIUtil.dpToPx(1.5f);
    /**
     * Height of the tappable type button above each panel; drawTechLabels centers the button
     * vertically inside a textHeight row.
     */
    private int topLabelHeight;
    /**
     * 标题的文字内边距
     */
    private int textPadding;
    /**
     * Lower bound for a type button's width; shorter label text is padded up to this width.
     */
    private int minTechWidth;
    /**
     * 图形里表的横坐标上方的文字高度
     */
    
    private int textHeight;
    /**
     * Set from 10dp in initView and passed into every chart constructor, so charts built earlier
     * keep the size they were given.
     */
    private int textSize;
    private DashPathEffect dashPathEffect;
    private Paint paint;
    /**
     * Horizontal inset of the plot area from the panel frame, and also the horizontal padding
     * inside the crosshair price and time boxes.
     */
    private int innerPadding;
    /**
     * Spacing between stacked rectangles; it is also subtracted once from the available height
     * when chartHeight is computed.
     */
    private int verticalGap;
    /**
     * Length of the arrowhead strokes on the high and low labels drawn by drawExtremeLabel.
     */
    private int techLabelPad;
    /**
     * Length of the leader line from a high or low candle to its price text.
     */
    private int labelPad;
    /**
     * Used as the text size of the high and low price labels, not as padding.
     */
    private int labelTextPad;
    
    /**
     * 图形元素点击回调
     */
    private KLineEventListener klineEventListener;
    /**
     * This class never calls it; it is passed to each main chart when the chart is created and
     * again in setKlineChatListener.
     */
    private KLineChatListener klineChatListener;
    /**
     * 是否停止滚动后隐藏十字指示线
     */
    private boolean autoHideCrossLine;
    /**
     * 视图是否已经准备好
     */
    private boolean readyFlag;
    
    /**
     * 副图是否显示
     */
    private boolean subTechVisible = true;
    /**
     * Shares of chartHeight given to the main and indicator panels; setSubTechVisible switches
     * them between 0.77/0.23 and 1.0/0.0.
     */
    private double mainRatio = 0.77;
    private double subRatio = 0.23;
    /**
     * Number of textHeight rows reserved outside the two panels when chartHeight is computed: 3
     * with the indicator panel, 2 without it.
     */
    private int subTechDivisions = 3;
    /**
     * The inflated label views are never attached to a parent; they are measured and laid out by
     * hand and drawn through canvas translation in drawTechLabels.
     */
    private View mainTechView;
    private View subTechView;
    private TextView mainTechText;
    private TextView subTechText;
    /**
     * Total pixel width of all candles and the gaps between them. 0 means not computed yet, and
     * makes updateScrollWidth treat the next call as a first load that jumps to the newest
     * candles.
     */
    private int scrollWidth;
    /**
     * Fixed once in initView as a third of the starting candle width; zoom changes only
     * candleWidth, so the step between candles is candleWidth + candleGap.
     */
    private int candleGap;
    /**
     * When on, the crosshair time box becomes a prompt that a tap turns into long-press crosshair
     * mode.
     */
    private boolean timeShareEnable;
    /**
     * Callbacks handed to the main chart object; this class only stores the listener and forwards
     * it.
     */
    public interface KLineChatListener {
        /**
         * 选中点位的开收买点击回调
         * @param open
         * @param close
         * @param sell
         */
        void updateChipDistribution(double open,double close,double sell);

        /**
         * 选中点位的下标的回调
         * @param index
         */
        void onKLineScroll(int index);
    }

    /**
     * Host callbacks for crosshair moves, visible range, zoom, label taps, indicator switching and
     * chart clicks; each call is skipped while no listener is set.
     */
    public interface KLineEventListener {
        /**
         * 移动了指示线的回调
         *
         * @param crossIndex 指示线所在的位置
         */
        void onCrossSelected(int crossIndex, KLineSnapshot crossNode);
        
        /**
         * 可视区域结束位置的回调
         *
         * @param endIndex 可视区域最后一个元素的索引
         */
        default void onSelectionChanged(int endIndex, boolean isScroll) {}
        
        /**
         * 当前缩放的回调
         *
         * @param oldCandleWidth 缩放前的蜡烛宽度
         * @param nCurCandleWidth 缩放后的蜡烛宽度
         */
        void onVisibleRangeChanged(int oldCandleWidth, int nCurCandleWidth);
        
        /**
         * 点击了左上角的图形选择按钮的回调
         *
         * @param mainTechLabel 图形按钮在视图中的位置
         */
        void onKLineDescClick(View anchor, Rect mainTechLabel, int clickX, int clickY);
        
        /**
         * 点击了副图形选择按钮的回调
         *
         * @param subTechLabel 图形按钮在视图中的位置
         */
        default void onTechDescClick(View anchor, Rect subTechLabel) {}
        
        /**
         * 可视指示线改变的回调
         *
         * @param startIndex 表的第一个item的指示线
         * @param endIndex   表的最后一个元素的指示线
         */
        default void onVisibleRangeChanged(int candleCount, int startIndex, int endIndex, boolean isScroll) {}
        
        /**
         * 图形类型改变的回调
         *
         */
        void onTechChartChanged(String techType);
        
        /**
         * 点击空白区域的回调
         */
        void onChartClick();
    
        /**
         * Its return value becomes the double-tap result inside the main plot when the double tap
         * is not passed to the default handler.
         */
        default boolean shouldIntercept() { return false; }
        
        /**
         * 长按了十字光标的回调
         */
        default void onTimeShareDataLoaded(List<KLineSnapshot> klines, int selectedIndex) {}
    }
    
    /**
     * k线数据,时间从老到新排列
     */
    private List<KLineSnapshot> klineList;
    /**
     * 图形切换可选的副图类型
     */
    private List<String> techNames;
    /**
     * 股票信息
     */
    private Stock stock;
    /**
     * Last signal-permission response; each newly created channel-type main chart receives it, and
     * setHasSignalRight compares against it to skip equal repeats.
     */
    private SignalRightResponse signalRight = null;
    /**
     * Main price chart; replaced as a whole on type change or full reload, and patched in place
     * for pushed and event updates.
     */
    private CandleChart kLineChart;
    /**
     * 副图形,可能有多个,此处值展示一个
     */
    private BaseChart techChart;
    /**
     * K线类型
     */
    private int kLineType;
    /**
     * Only stored and returned; nothing in this class reads it for drawing.
     */
    private int kLineDirect;
    /**
     * Uncommitted horizontal offset of the current drag or fling. Positive moves toward newer
     * candles, because a drag sets it to touchDownX minus the current x, so swiping left gives a
     * positive value.
     */
    private int dragOffset;
    /**
     * Zoom upper limit, kept odd like candleWidth; with an odd width the pixel at candleWidth / 2
     * splits the candle into equal halves, and zoom steps of 2 keep it odd.
     */
    private int maxCandleWidth;
    /**
     * Pixel distance beyond which a touch counts as a drag instead of a tap; checked against both
     * view and raw coordinates.
     */
    private int flingThreshold = 10;
    private int maxCandleWidthPad;
    /**
     * 十字指示线的索引位置
     */
    private int crossIndex = -1;
    /**
     * Screen position of the crosshair. crossX is snapped to a candle center and crossY is clamped
     * into chartRect; both are -1 while the crosshair is hidden.
     */
    private int crossX;
    private int crossY;
    /**
     * Passed to the charts when they are created and whenever setTopLabelMargins changes them.
     */
    private int mainTopLabelMargin;
    private int subTopLabelMargin;
    /**
     * 主图在屏幕中的矩形
     */
    private Rect mainRect = new Rect();
    /**
     * Main plot area: mainRect inset by innerPadding horizontally and by verticalGap vertically.
     * All x-to-index math is measured from its left edge.
     */
    private Rect chartRect = new Rect();
    /**
     * 主图形的按钮文字显示矩形区域
     */
    private Rect topTechRect = new Rect();
    /**
     * Frame of the indicator panel, placed directly below the indicator label row.
     */
    private Rect bottomRect = new Rect();
    /**
     * Despite its name, this is the plot area of the lower indicator panel inside bottomRect; a
     * tap here cycles the indicator type.
     */
    private Rect mainTechRect = new Rect();
    /**
     * Label row above the indicator panel, right of its type button; a tap here fires
     * onTechDescClick.
     */
    private Rect subTechRect = new Rect();
    /**
     * Row between the two panels that holds the start and end dates and the crosshair time box.
     */
    private Rect timeRect = new Rect();
    /**
     * 主图形按钮在弹出显示的矩形区域
     */
    private Rect mainTechTextRect = new Rect();
    /**
     * Bounds of the indicator type button; its width is zero while techPopEnable is off.
     */
    private Rect subTechTextRect = new Rect();
    /**
     * Handle of the login-event subscription, stored in onSubscribe and disposed in
     * onDetachedFromWindow.
     */
    private Disposable stockSubscription;
    
    /**
     * 十字指示线下的时间文本矩形
     */
    private RectF crossPriceRect = new RectF();
    /**
     * 是否显示现价线
     */
    private boolean showPriceLine;
    /**
     * 是否显示持仓成本线
     */
    private boolean showCostLine;
    /**
     * 是否显示委托和交易信息
     */
    private boolean showOrderTrade;
    /**
     * 是否显示公司行为
     */
    private boolean showCompanyAct;
    /**
     * K线形态
     */
    private int kLineShape;
    /**
     * 是否显示关于数据的图标
     */
    private boolean showAboutIcon;
    /**
     * 是否显示复权类型
     */
    private boolean adjustType;
    /**
     * 主屏上的高度
     */
    private int chartHeight;
    /**
     * k线列表中List的索引，绘制的左边界
     */
    private int startIndex = -1;
    /**
     * k线列表中List的索引，绘制的右边界
     */
    private int endIndex = -1;
    /**
     * 在屏幕中第一根蜡烛的位置
     */
    private int chartOffsetX = 0;
    /**
     * K线蜡烛宽度
     */
    private int candleWidth;
    private FlingHelper gestureHelper;
    /**
     * View coordinates of the last ACTION_DOWN; drag distance and the long-press crosshair
     * position are measured from them.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Screen coordinates of the same down event; they cancel a pending tap by finger travel even
     * if the view itself moves.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    /**
     * True from ACTION_DOWN until movement, a second finger, the long press firing or the up
     * event; the up handler treats the gesture as a tap only while it is still true.
     */
    private boolean tapPending;
    /**
     * Gesture modes: while crossLineActive, moves reposition the crosshair; while zooming,
     * two-finger moves change candle width; otherwise a one-finger move may become a drag.
     */
    private boolean dragging;
    private boolean zooming;
    private boolean crossLineActive;
    private boolean techChangeEnable = true;
    private boolean techPopEnable = true;
    /**
     * Finger distance at the last zoom step, or -1 when the next two-finger move must take a new
     * baseline.
     */
    private int zoomDistance = -1;
    /**
     * Set by every zoom step and cleared on ACTION_DOWN; while set, one-finger moves do not drag,
     * so lifting one finger after a pinch does not scroll the chart.
     */
    private boolean zoomLockedOrDrawn = false;
    /**
     * -1.0 means no cost line; onDraw compares against exactly that value.
     */
    private double holdCostPrice = -1.0;
    /**
     * Sticky crosshair mode entered by tapping the time box. The crosshair then stays drawn while
     * the chart is dragged or flung, moves to each lift point and fling end, and these
     * scroll-driven updates report onTimeShareDataLoaded.
     */
    private boolean longPressCross = false;
    /**
     * 刷新数据的任务
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Does real work only on the main thread after layoutChart has set readyFlag;
            // otherwise it re-posts itself every 100 ms, and postDelayed queues the retry on the
            // main thread even when the first call came from a pool thread. When the list size
            // changed during long-press mode, the crosshair is recomputed so its index still names
            // a real candle; otherwise a redraw is enough.
            if (readyFlag && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                updateScrollWidth();
                if (listChanged && longPressCross) {
                    updateCrossLineAt(crossX, crossY, true);
                } else {
                    postInvalidate();
                }
            } else {
                postDelayed(this, 100L);
            }
        }
    };
    /**
     * 用于3S后收起十字指示线的Handler(方便取消)
     */
    private Runnable delayedCrossHideTask = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag first makes updateCrossLine reset the crosshair to -1 and notify
            // the listener with index -1 and a null snapshot.
            crossLineActive = false;
            updateCrossLine(touchDownX, touchDownY);
        }
    };
    /**
     * 用于展示十字指示线的Handler
     */
    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // Runs 250 ms after a down inside a plot area, only if the touch is still a pending
            // tap, no pinch or drag has begun and both data and the main chart exist; it turns the
            // crosshair on at the down position.
            if (!zooming && !dragging && klineList != null && kLineChart != null && tapPending) {
                tapPending = false;
                crossLineActive = true;
                updateCrossLine(touchDownX, touchDownY);
            }
        }
    };
    /**
     * 触发缩放的像素间隔
     */
    private int zoomOffset = 22;
    /**
     * 股票的价格小数点倍率
     */
    private int priceBase = 2;
    /**
     * 横轴滚动偏移量
     */
    private int scrollOffset;
    /**
     * K线节点表，此处为了K线刷新方便，与K线数据列表分离，
     * 在更新每个K线点时，更新Map中的节点。
     * 在绘制时,转换为K线数据集合对象
     */
    private final TreeMap<Long, KLineSnapshot> nodeMap = new TreeMap<>();
    /**
     * 主图形类型
     */
    private String chartType = "ma";
    /**
     * 副图形类型
     */
    private String techType = "mavol";
    
    public KLineView(Context context) {
        this(context, null);
    }

    /**
     * Finds the candle with exactly this time; an unmatched time gives index -1, which indexToX
     * places one candle step left of index 0.
     */
    private int timeToX(long time) {
        int index = indexOfTime(time);
        return indexToX(index);
    }
    
    public KLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public KLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The base class's drawing view is set up before initView creates the gesture helper and
        // sizes.
        initDrawingView();
        initView();
    }
    
    private void initView() {
        KLineStyle.logMessage("KLineView", "KLineView initView");
        KLineStyle.initResources(getContext());
        gestureHelper = new FlingHelper();
        
        textPadding = KLineStyle.dpToPx(8f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // textSize is still 0 here; the computed size is applied to paint again further down.
        paint.setTextSize(textSize);
        paint.setTypeface(KLineStyle.getRegularTypeface());
        int onePx = KLineStyle.toPixels(1f);
        dashPathEffect = new DashPathEffect(
            new float[] {
                onePx,
                onePx,
                onePx * 2,
                onePx,
                onePx * 3,
                onePx
            },
            0f);
    
        //绘制区域的左右上下的边界线的宽度
        innerPadding = KLineStyle.toPixels(2f);
        verticalGap = KLineStyle.toPixels(1f);
        //蜡烛的宽度
    
        maxCandleWidth = KLineStyle.toPixels(16f);
        // Forcing odd widths keeps candleWidth / 2 on the center pixel, and zoom steps of 2
        // preserve oddness.
        if (maxCandleWidth % 2 == 0) {
            maxCandleWidth += 1;
        }
        candleWidth = KLineStyle.toPixels(4.1f);
        if (candleWidth % 2 == 0) {
            candleWidth += 1;
        }
        //蜡烛的间隔
        candleGap = candleWidth / 3;
        //文字行高
        textHeight = KLineStyle.toPixels(18f);
        topLabelHeight = KLineStyle.toPixels(12.5f);
        //副图的选择与上下开收的文字宽度
        minTechWidth = KLineStyle.toPixels(32f);
        textSize = KLineStyle.toPixels(10f);
        paint.setTextSize(textSize);
        techLabelPad = KLineStyle.toPixels(4f);
        maxCandleWidthPad = KLineStyle.toPixels(4f);
        labelPad = KLineStyle.toPixels(20f);
        labelTextPad = KLineStyle.toPixels(7f);
        
        // Finger-distance change needed for one zoom step; replaces the field's default.
        zoomOffset = KLineStyle.toPixels(15f);
        
    }
    
    /**
     * Returning true for every direction tells any parent that queries it that the chart can
     * consume horizontal scrolls.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }
    
    /**
     * K线的集合是否改变
     */
    private boolean listChanged;
    
    /**
     * Only presence and size are compared, so a push that replaces the last candle in place counts
     * as unchanged while an appended candle counts as changed.
     */
    private boolean isListChanged(List<KLineSnapshot> oldList, List<KLineSnapshot> newList) {
        return oldList == null || newList == null || oldList.size() != newList.size();
    }
    
    /**
     * @param newList - 最新的K线的集合
     * @param snapshot - 最新的k线点
     */
    private void applyPushedSnapshot(List<KLineSnapshot> newList, KLineSnapshot snapshot) {
        // Main-thread half of a push update. Without both charts there is nothing to patch in
        // place, so the update is not applied.
        if (this.kLineChart == null || this.techChart == null) {
            return;
        }
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        // 更新主图(k线数据实例)
        kLineChart.updateLastNode(newList, snapshot);
        // 更新副图(k线数据实例)
        techChart.updateLastNode(klineList, snapshot);
        // 局部刷新
        refreshTask.run();
    }
    
    /**
     * @param newList - 新的k线集合
     * @param candleChart - 新创建的k线图
     * @param techChart - 新创建的技术指标
     */
    private void applyChartData(List<KLineSnapshot> newList, CandleChart candleChart, BaseChart techChart) {
        //如果是一整页则重置位置
        if (scrollWidth < chartRect.width()) {
            // A strip narrower than the plot is reset to 0 so updateScrollWidth takes its
            // first-load branch and recomputes the offset from scratch.
            scrollWidth = 0;
        }
        // Both charts are swapped in before refreshTask runs, so the redraw uses objects built
        // from this same list.
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        // 主副图，K线数据类重新实例化
        this.kLineChart = candleChart;
        this.techChart = techChart;
        
        refreshTask.run();
        
        // A first visible index below 20 means the window shows the oldest loaded candles, and the
        // listener gets the current range at once. isScroll is true only during a pinch or a
        // fling.
        if (startIndex < 20 && klineEventListener != null) {
            klineEventListener.onVisibleRangeChanged(
                klineList != null ? klineList.size() : 0,
                startIndex,
                endIndex,
                zooming || gestureHelper.flinging);
        }
    }
    
    /**
     * 反序列化K线信息，转换为绘制对象
     *
     * @param stream K线JSON对象
     */
    private void processKLineStream(KLineStream stream) {
        // Runs on a pool thread; chart construction also happens here, so only the final install
        // is posted to the main thread.
        List<KLineSnapshot> snapshots = toSnapshots(stream.getDatas());
        List<KLineSnapshot> newList = new ArrayList<>();
        // 是否推送
        KLineSnapshot snapshot = null;
        // The map itself is the lock; every method here that reads or writes nodeMap holds the
        // same lock.
        synchronized (nodeMap) {
            // 如果是推送的数据，则只存在一条数据。如果本地也存在该日期的数据，则更新
            if (stream.isPushSource() && nodeMap.size() > 0
                && snapshots.size() == 1
                && snapshots.get(0).time == nodeMap.lastKey()) {
                // One pushed candle whose time equals the newest stored key is an in-place update
                // of the last candle. The node already in the map is taken as the snapshot for
                // updateLastNode before the loop below replaces it.
                snapshot = nodeMap.lastEntry().getValue();
            }
            for (KLineSnapshot node : snapshots) {
                // 获取Map中相同时间的K线数据
                KLineSnapshot localNode = nodeMap.get(node.time);
                // Quote events and signals arrive through separate calls, so they are copied from
                // the replaced node; otherwise refreshing a candle would drop its markers.
                if (localNode != null) {
                    node.quoteEvent = localNode.quoteEvent;
                    node.signal = localNode.signal;
                }
                // 更新或者插入K线点到Map
                nodeMap.put(node.time, node);
            }
            // 重新创建K线数据集
            newList.addAll(nodeMap.values());
        }
        // TreeMap values come out ordered by time key, which gives the oldest-to-newest list the
        // drawing code expects; duplicate times have already collapsed into one entry. An empty
        // map stops before any chart is built.
        if (newList.size() == 0) {
            return;
        }
        // When either chart is missing, a push falls through to a full build, so the first push
        // after a clear still produces both charts.
        if (snapshot != null && kLineChart != null && techChart != null) {
            //推送K线点
            KLineSnapshot finalSnapshot = snapshot;
            post(() -> applyPushedSnapshot(newList, finalSnapshot));
        } else {
            // Both charts are built here, off the main thread, from the same new list; the posted
            // task installs them together.
            CandleChart newMainChart = createCandleChart(chartType, newList, chartRect, topTechRect);
            BaseChart newTechChart = createTechChart(techType, newList, mainTechRect, subTechRect);
            post(() -> applyChartData(newList, newMainChart, newTechChart));
        }
    }
    
    /**
     * 更新最后一个K线点数据
     *
     * @param newList 最新的K线的集合
     */
    private void applyKlNodeUpdate(List<KLineSnapshot> newList) {
        // Only the main chart receives the new list here; the indicator chart keeps the list it
        // already holds.
        if (kLineChart == null) {
            return;
        }
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        kLineChart.updateKlNode(newList);
        refreshTask.run();
    }
    
    /**
     * 设置主图形的绘制数据
     *
     * @param newList     K线数据集
     * @param candleChart K线数据类
     */
    private void applyCandleChart(List<KLineSnapshot> newList, CandleChart candleChart) {
        // Used when events or signals arrive before any main chart exists: installs a freshly
        // built chart, with the same short-strip reset rule as applyChartData.
        if (this.scrollWidth < this.chartRect.width()) {
            this.scrollWidth = 0;
        }
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        this.kLineChart = candleChart;
        // 重绘K线
        refreshTask.run();
    }
    
    /**
     * 报价事件入口
     *
     * @param response 事件JSON
     */
    private void applyQuoteEvents(QuoteEventsResponse response) {
        // Each event is matched to a candle by exact time key. Events for times not in the map are
        // discarded and not kept anywhere, so a later stream load does not pick them up.
        synchronized (nodeMap) {
            List<KLineSnapshot> newList = new ArrayList<>();
            // 在Map中找到相同日期的K线数据
            for (QuoteEventsResponse.ListBean quoteEvent : response.getListBeans()) {
                KLineSnapshot localNode = nodeMap.get(quoteEvent.getLatestTime());
                if (localNode != null) {
                    // 更新该节点的报价事件数据
                    localNode.quoteEvent = quoteEvent;
                }
            }
            // 重新创建K线数据集
            newList.addAll(nodeMap.values());
            // With no candles yet there is nothing to attach events to, so no chart is built.
            if (newList.isEmpty()) {
                return;
            }
            // When no main chart exists yet, one is built here from the list and installed by the
            // posted task.
            if (kLineChart != null) {
                post(() -> applyKlNodeUpdate(newList));
            } else {
                CandleChart newChart =
                    createCandleChart(chartType, newList, chartRect, topTechRect);
                post(() -> applyCandleChart(newList, newChart));
            }
        }
    }
    
    /**
     * Same steps as applyKlNodeUpdate, used by the history-signal path.
     */
    private void applyKlNodeList(List<KLineSnapshot> newList) {
        if (kLineChart == null) {
            return;
        }
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        kLineChart.updateKlNode(newList);
        refreshTask.run();
    }
    
    /**
     * Same steps as applyCandleChart, used by the history-signal path.
     */
    private void applyCandleChartList(List<KLineSnapshot> newList, CandleChart candleChart) {
        if (this.scrollWidth < this.chartRect.width()) {
            this.scrollWidth = 0;
        }
        this.listChanged = isListChanged(klineList, newList);
        this.klineList = newList;
        this.kLineChart = candleChart;
        // 重绘K线
        refreshTask.run();
    }
    
    /**
     * 更新K线规则信号信息
     *
     * @param list 历史规则信号数组
     */
    private void applyHistorySignals(List<HistorySignalResponse.SignalBean> list) {
        synchronized (nodeMap) {
            List<KLineSnapshot> newList = new ArrayList<>();
            // 遍历信号集合
            for (HistorySignalResponse.SignalBean signal : new ArrayList<>(list)) {
                // The key is derived from the signal date by a fixed multiplier and must equal a
                // candle time key exactly; signals without a matching candle are skipped.
                KLineSnapshot localNode = nodeMap.get(signal.getDate() * 1000000000L);
                if (localNode == null) {
                    continue;
                }
                // 存入信号
                localNode.signal = signal;
            }
            // 重新创建K线数据集
            newList.addAll(nodeMap.values());
            if (newList.isEmpty()) {
                return;
            }
            if (kLineChart != null) {
                post(() -> applyKlNodeList(newList));
            } else {
                CandleChart newChart =
                    createCandleChart(chartType, newList, chartRect, topTechRect);
                post(() -> applyCandleChartList(newList, newChart));
            }
        }
    }
    
    /**
     * 重新创建K线图表
     */
    private void rebuildCandleChart() {
        // Runs on a pool thread. The list reference is captured first so the posted task can check
        // that the chart was built from the list still current at install time.
        List<KLineSnapshot> templateKlineList = klineList;
        CandleChart chart =
            createCandleChart(chartType, templateKlineList, chartRect, topTechRect);
        post(() -> applyRebuiltCandleChart(templateKlineList, chart));
    }
    
    private void applyRebuiltCandleChart(List<KLineSnapshot> templateKlineList, CandleChart chart) {
        // Reference comparison: if the data list was replaced in the meantime, this chart is stale
        // and the whole rebuild is repeated on the pool instead of installing it.
        if (templateKlineList == klineList) {
            this.kLineChart = chart;
            invalidate();
        } else {
            rebuildCandleChartAsync();
        }
    }
    
    private void applyRebuiltTechChart(List<KLineSnapshot> templateKlineList, BaseChart chart) {
        // Same stale-list check as applyRebuiltCandleChart, for the indicator chart.
        if (templateKlineList == klineList) {
            this.techChart = chart;
            invalidate();
        } else {
            rebuildTechChartAsync();
        }
    }
    
    /**
     * 重新创建副图图表
     */
    private void rebuildTechChart() {
        // Same capture-and-verify pattern as rebuildCandleChart, for the indicator chart.
        List<KLineSnapshot> templateKlineList = klineList;
        BaseChart chart =
            createTechChart(techType, templateKlineList, mainTechRect, subTechRect);
        post(() -> applyRebuiltTechChart(templateKlineList, chart));
    }
    
    private void applySignalRight(SignalRightResponse response) {
        // The field is read once into a local so the null check, the type check and the call all
        // use the same instance. Only the channel-type chart takes the response; any other chart
        // is just redrawn.
        CandleChart chart = this.kLineChart;
        if (chart == null) {
            return;
        }
        if (chart instanceof ZaldavexChannelChart) {
            ((ZaldavexChannelChart) chart).setHasSignalRight(response);
        }
        invalidate();
    }
    
    private TextView getMainTechText() {
        // The first call inflates the label layout through getMainTechView and caches its text
        // view.
        if (mainTechText == null) {
            mainTechText = getMainTechView().findViewById(com.fentalor.stock.R.id.tech_tv);
        }
        return mainTechText;
    }
    
    private View getMainTechView() {
        if (mainTechView == null) {
            // The view has no parent, so it is measured and laid out by hand; before the first
            // layout the rect is still empty, and layoutMainTechLabel lays it out again with real
            // bounds.
            mainTechView = View.inflate(getContext(), com.fentalor.stock.R.layout.layout_kline_tech, null);
            if (techPopEnable) {
                mainTechView.measure(mainTechTextRect.width(), mainTechTextRect.height());
                mainTechView.layout(mainTechTextRect.left, mainTechTextRect.top, mainTechTextRect.right, mainTechTextRect.bottom);
            }
        }
        return mainTechView;
    }
    
    private TextView getSubTechText() {
        if (subTechText == null) {
            subTechText = getSubTechView().findViewById(com.fentalor.stock.R.id.tech_tv);
        }
        return subTechText;
    }
    
    private View getSubTechView() {
        // Same lazy inflation as getMainTechView, positioned from subTechTextRect.
        if (subTechView == null) {
            subTechView = View.inflate(getContext(), com.fentalor.stock.R.layout.layout_kline_tech, null);
            if (techPopEnable) {
                subTechView.measure(subTechTextRect.width(), subTechTextRect.height());
                subTechView.layout(subTechTextRect.left, subTechTextRect.top, subTechTextRect.right, subTechTextRect.bottom);
            }
        }
        return subTechView;
    }
    
    /**
     * 根据主图类型通过反射创建K线图表,失败时使用MA图表
     */
    private CandleChart createCandleChart(String chartType, List<KLineSnapshot> list, Rect chartArea, Rect labelArea) {
        // Only reads fields and returns a new object, so it can run on pool threads. A null list
        // gives a null chart, and callers install that null as is.
        if (list == null) {
            return null;
        }
        Class<?> chartClass;
        // Keys arrive lower-case because setKLineChartType lowercases them; any key not listed
        // builds the plain CandleChart.
        switch (chartType) {
            case "zaldavex_channel":
                chartClass = ZaldavexChannelChart.class;
                break;
            case "ma":
                chartClass = MaChart.class;
                break;
            case "ema":
                chartClass = EmaChart.class;
                break;
            case "sar":
                chartClass = BollChart2.class;
                break;
            case "boll":
                chartClass = BollChart.class;
                break;
            default:
                chartClass = CandleChart.class;
                break;
        }
        CandleChart chart;
        try {
            // Each chart class needs a constructor with exactly this seven-parameter signature;
            // setAccessible allows it to be non-public.
            Constructor<?> constructor = chartClass.getDeclaredConstructor(
                Stock.class, List.class, Rect.class, Rect.class, int.class, int.class, int.class);
            constructor.setAccessible(true);
            chart = (CandleChart) constructor.newInstance(stock, list, chartArea, labelArea,
                textSize, textPadding, priceBase);
        } catch (Exception e) {
            AppLog.debug("KLineView", "bulidKLineCandleChart;Exception=" + e + ";" + e.getCause());
            chart = new MaChart(stock, list, chartRect, topTechRect, textSize, textPadding, priceBase);
        }
        // Display flags and listeners are copied from the view's fields so a rebuilt chart keeps
        // the current settings.
        chart.setTopLabelMargin(mainTopLabelMargin);
        chart.setShowPriceLine(showPriceLine);
        chart.setShowOrderTrade(showOrderTrade);
        chart.setShowCompanyAct(showCompanyAct);
        chart.setKLineShape(kLineShape);
        chart.setShowAboutIcon(showAboutIcon);
        chart.setAdjustType(adjustType);
        chart.setKlineChatListener(klineChatListener);
        if (chart instanceof ZaldavexChannelChart) {
            ((ZaldavexChannelChart) chart).setHasSignalRight(signalRight);
        }
        AppLog.debug("KLineView", "bulidKLineCandleChart;techType=" + chartType + ";chart=" + chart);
        return chart;
    }
    
    /**
     * 根据副图类型通过反射创建副图图表,失败时使用成交量图表
     */
    private BaseChart createTechChart(String techType, List<KLineSnapshot> list, Rect chartArea, Rect labelArea) {
        // An empty type key yields no indicator chart; setTechChartType then hides the panel.
        if (list != null && !TextUtils.isEmpty(techType)) {
            Class<?> chartClass;
            switch (techType) {
                case "macd":
                    chartClass = MacdIndicator.class;
                    break;
                case "kdj":
                    chartClass = KdjIndicator.class;
                    break;
                case "rsi":
                    chartClass = RsiChart.class;
                    break;
                case "arbr":
                    chartClass = ArbrChart.class;
                    break;
                case "dma":
                    chartClass = DmaIndicator.class;
                    break;
                case "emv":
                    chartClass = EmvIndicator.class;
                    break;
                case "wr":
                    chartClass = WrChart.class;
                    break;
                case "cr":
                    chartClass = CrIndicator.class;
                    break;
                case "mavol":
                    chartClass = VolumeMaChart.class;
                    break;
                case "iv":
                    chartClass = TechLineRenderer.class;
                    break;
                // volume and every unrecognised key share the VolumeChart case.
                case "volume":
                default:
                    chartClass = VolumeChart.class;
                    break;
            }
            BaseChart chart;
            try {
                // Same reflective construction as the main chart; on failure a VolumeChart is
                // built on the field rects.
                Constructor<?> constructor = chartClass.getDeclaredConstructor(
                    Stock.class, List.class, Rect.class, Rect.class, int.class, int.class, int.class);
                constructor.setAccessible(true);
                chart = (TechLineChart) constructor.newInstance(stock, list, chartArea, labelArea,
                    textSize, textPadding, priceBase);
            } catch (Exception e) {
                chart = new VolumeChart(stock, list, mainTechRect, subTechRect, textSize, textPadding, priceBase);
            }
            chart.setTopLabelMargin(subTopLabelMargin);
            chart.setShowAboutIcon(showAboutIcon);
            return chart;
        }
        return null;
    }
    
    private void postSignalRight(SignalRightResponse response) {
        // Runs on a pool thread under the map lock. With a chart present, the posted task only
        // updates it; without one, a chart is built from the current list, or is null if there is
        // no data yet, and installed together with the response.
        synchronized (nodeMap) {
            if (kLineChart != null) {
                post(() -> applySignalRight(response));
            } else {
                CandleChart newChart =
                    createCandleChart(chartType, klineList, chartRect, topTechRect);
                post(() -> setCandleChartWithSignal(newChart, response));
            }
        }
    }
    
    public boolean isAtStart() {
        // True when the first visible index is at most 20, and also while it is still -1 before
        // any data.
        return startIndex <= 20;
    }
    
    /**
     * 局部刷新,主要时在时间轴的左侧或者右侧添加新的K线时使用
     */
    private void updateScrollWidth() {
        // Called on the main thread whenever the list or layout changes; it keeps the window at a
        // sensible position, then recomputes the visible range.
        int itemSize = klineList != null ? klineList.size() : 0;
        // 1、根据新的数据计算横坐标总的长度
        int newScrollWidth = (candleWidth + candleGap) * itemSize - candleGap;
        int chartWidth = chartRect.width();
        // First load: with 1197 px of candles and a 600 px plot the offset becomes 1197 - 600 =
        // 597, putting the newest candle at the right edge. Later, a growing strip shifts the
        // offset by the growth (1197 to 1209 moves 597 to 609), keeping the same distance from the
        // newest candle; a shrinking strip snaps to the newest page; an unchanged size leaves the
        // offset alone.
        if (this.scrollWidth == 0) {
            //第一次进入
            this.scrollWidth = newScrollWidth;
            //如果可视范围之内则X轴架构位置为0
            if (newScrollWidth <= chartWidth) {
                this.scrollOffset = 0;
            } else {
                //超出可视范围之间设置滚动到最右边
                this.scrollOffset =  newScrollWidth - chartWidth;
            }
        } else if(this.scrollWidth < newScrollWidth){
            //如果是新开头的数值增长了，则需要移动scrollOffset
            this.scrollOffset =  this.scrollOffset + newScrollWidth - this.scrollWidth;
            //重置整体滚动长度
            this.scrollWidth = newScrollWidth;
        }else if(this.scrollWidth > newScrollWidth){
            //结尾的数值增长了，需要调整起点位置
            if(newScrollWidth <= chartWidth){
                //如果新的值不超过一整页，那么起点位置置0
                this.scrollOffset = 0;
            }else{
                //否则需要将起点移动
                this.scrollOffset = newScrollWidth - chartWidth ;
            }
            //重置整体滚动长度
            this.scrollWidth = newScrollWidth;
        }
        // Recomputes startIndex, endIndex and chartOffsetX from the adjusted offsets.
        calculateDisplaySection();
    }
    
    private void setCandleChartWithSignal(CandleChart candleChart, SignalRightResponse response) {
        this.kLineChart = candleChart;
        if (kLineChart instanceof ZaldavexChannelChart) {
            ((ZaldavexChannelChart) kLineChart).setHasSignalRight(response);
        }
        invalidate();
    }
    
    private List<KLineSnapshot> toSnapshots(List<KLineData> datas) {
        List<KLineSnapshot> snapshots = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            snapshots.add(new KLineSnapshot(datas.get(i)));
        }
        return snapshots;
    }
    
    /**
     * 布局/重新布局
     *
     * @param parentWidth
     * @param parentHeight
     */
    private synchronized void layoutChart(int parentWidth, int parentHeight) {
        // Called from onMeasure with the measured size. Lays out the vertical stack from top to
        // bottom: main label row, main panel, time row, indicator label row, indicator panel.
        int innerWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int innerHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        if (innerWidth <= 0 || innerHeight <= 0) {
            return;
        }
    
        int oldMainWidth = mainRect.width();
        //标识主图与副图包含主图的副图标题的高度
        int oldMainHeight = timeRect.bottom - topTechRect.top;
        // Example: inner height 800, textHeight 54, three reserved rows and a gap of 3 give 800 -
        // 162 - 3 = 635; the main panel then gets (int)(635 * 0.77) = 488 and the indicator panel
        // (int)(635 * 0.23) = 146.
        chartHeight = innerHeight - textHeight * subTechDivisions - verticalGap;
        
        //1、主图的标题展示
        layoutMainTechLabel(innerWidth, innerHeight);
        //矩形坐标重置
        mainRect.top = topTechRect.bottom;
        // mainRect sits directly under the label row; its height is the main share of chartHeight,
        // truncated to whole pixels.
        mainRect.bottom = mainRect.top + (int) (chartHeight * mainRatio);
        mainRect.left = getPaddingLeft();
        mainRect.right = mainRect.left + innerWidth;
        //4、处理主图的绘制区域
        chartRect.top = mainRect.top + verticalGap;
        chartRect.bottom = mainRect.bottom - verticalGap;
        chartRect.left = mainRect.left + innerPadding;
        chartRect.right = mainRect.right - innerPadding;
        //5、X轴时间展示矩形区域的坐标
        timeRect.top = mainRect.bottom;
        timeRect.bottom = timeRect.top + textHeight;
        timeRect.left = chartRect.left;
        timeRect.right = chartRect.right;
        //6、副图布局修改
        layoutSubTechLabel(innerWidth, innerHeight);
        bottomRect.top = subTechRect.bottom;
        bottomRect.bottom = bottomRect.top + (int) (chartHeight * subRatio);
        bottomRect.left = mainRect.left;
        bottomRect.right = mainRect.right;
        mainTechRect.top = subTechRect.bottom + verticalGap;
        mainTechRect.bottom = bottomRect.bottom - 1;
        mainTechRect.left = chartRect.left;
        mainTechRect.right = chartRect.right;
        // From here on refreshTask is allowed to do real work.
        readyFlag = true;
        // The base class receives the main plot area for drawing tools.
        updateDrawingRect(chartRect);
        //  如果在布局过程中宽度有所变化则需要重置数据
        if (klineList != null && (oldMainWidth != mainRect.width() || oldMainHeight != (timeRect.bottom - topTechRect.top))) {
            // A changed size invalidates every pixel offset, so scrollWidth is zeroed to make
            // updateScrollWidth treat the data as freshly loaded and jump back to the newest
            // candles.
            this.scrollWidth = 0;
            refreshTask.run();
        }
    }
    
    /**
     * 布局主图图形标签
     *
     * @param parentWidth
     * @param parentHeight
     */
    private void layoutMainTechLabel(int parentWidth, int parentHeight) {
        // Button width is the text width plus 8dp and 5dp of padding, or minTechWidth if that is
        // larger; with techPopEnable off the button has zero width and the label row starts at the
        // left inset.
        int innerWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int innerHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        if (innerWidth <= 0 || innerHeight <= 0) {
            return;
        }
        TextPaint p = new TextPaint();
        p.setTextSize(KLineStyle.dpToPx(10f));
        float ma = p.measureText(this.getMainTechText().getText().toString());
        
        int labelWidth = (KLineStyle.toPixels(8f) + ma + KLineStyle.toPixels(5f) >= minTechWidth) ?
            (int) ma + KLineStyle.toPixels(5f) + KLineStyle.toPixels(8f) :
            minTechWidth;
        mainTechTextRect.top = getPaddingTop();
        mainTechTextRect.bottom = mainTechTextRect.top + topLabelHeight;
        mainTechTextRect.left = getPaddingLeft() + innerPadding;
        // 主图按钮文字不显示，长度设置为0
        mainTechTextRect.right = mainTechTextRect.left + (techPopEnable ? labelWidth : 0);
        
        topTechRect.top = getPaddingTop();
        // The row is at least 12dp tall even when textHeight is set smaller.
        topTechRect.bottom = topTechRect.top + Math.max(textHeight, UIUtil.dpToPx(12f));
        topTechRect.left = mainTechTextRect.right;
        topTechRect.right = getPaddingLeft() + innerWidth - innerPadding;
        
        // Measuring reads the current label text, so setKLineChartType calls this again whenever
        // it changes the text.
        getMainTechView()
            .measure(mainTechTextRect.width(), mainTechTextRect.height());
        getMainTechView().layout(mainTechTextRect.left, mainTechTextRect.top, mainTechTextRect.right, mainTechTextRect.bottom);
    }
    
    /**
     * 布局副图文字标签
     *
     * @param parentWidth
     * @param parentHeight
     */
    private void layoutSubTechLabel(int parentWidth, int parentHeight) {
        // With the panel hidden the label rects keep their previous values; bottomRect then gets
        // zero height because subRatio is 0.
        if (!subTechVisible) {
            return;
        }
        int innerWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int innerHeight = parentHeight - getPaddingTop() - getPaddingBottom();
        if (innerWidth <= 0 || innerHeight <= 0) {
            return;
        }
    
        TextPaint p = new TextPaint();
        p.setTextSize(KLineStyle.dpToPx(10f));
        float ma = p.measureText(this.getSubTechText().getText().toString());
        int labelWidth = (KLineStyle.toPixels(8f) + ma + KLineStyle.toPixels(5f) >= minTechWidth) ?
            (int) ma + KLineStyle.toPixels(5f) + KLineStyle.toPixels(8f) :
            minTechWidth;
        // Chained assignments: the top is set first, and the bottom is that top plus the row
        // height.
        subTechTextRect.bottom = (subTechTextRect.top = timeRect.bottom + verticalGap)
            + topLabelHeight;
        subTechTextRect.right = (subTechTextRect.left = chartRect.left)
            + (techPopEnable ? labelWidth : 0);
        
        subTechRect.bottom = (subTechRect.top = timeRect.bottom + verticalGap)
            + Math.max(textHeight, UIUtil.dpToPx(12f));
        subTechRect.left = subTechTextRect.right;
        subTechRect.right = chartRect.right;
        getSubTechView()
            .measure(subTechTextRect.width(), subTechTextRect.height());
        getSubTechView().layout(subTechTextRect.left, subTechTextRect.top, subTechTextRect.right, subTechTextRect.bottom);
    }
    
    private void notifyCrossLine(boolean isScroll) {
        // An index of -1 sends a null snapshot. In long-press mode, scroll-driven updates also
        // send the whole list and the index through onTimeShareDataLoaded.
        KLineSnapshot snapshot = null;
        if (crossIndex >= 0) {
            snapshot = klineList.get(crossIndex);
        }
        if (klineEventListener != null) {
            klineEventListener.onCrossSelected(crossIndex, snapshot);
            if (longPressCross) {
                if(isScroll){
                    klineEventListener.onTimeShareDataLoaded(klineList, crossIndex);
                }
            }
        }
        KLineStyle.logMessage("KLineView", "mCrossLineIndex = " + crossIndex
            + " mCrossLineX = " + crossX
            + " mCrossLineY = " + crossY
        );
        invalidate();
    }
    
    /**
     * 通知当前可视列表的索引位置
     */
    private void notifyScrollChanged() {
        // Recomputes the window, then reports the range whenever it moved or touches index 0, so a
        // user resting at the oldest candle keeps getting reports; onSelectionChanged fires on
        // every call.
        int oldStartIndex = startIndex;
        int oldEndIndex = endIndex;
        updateScrollWidth();
        if (klineEventListener != null) {
            if (startIndex == 0 || oldStartIndex != startIndex || oldEndIndex != endIndex) {
                klineEventListener.onVisibleRangeChanged(
                    klineList != null ? klineList.size() : 0,
                    startIndex,
                    endIndex,
                    zooming || gestureHelper.flinging);
            }
            klineEventListener.onSelectionChanged(
                endIndex,
                zooming || gestureHelper.flinging);
        }
    }
    
    private void layoutTechLabels(int parentWidth, int parentHeight) {
        // Relays both type buttons from the view's current size.
        layoutMainTechLabel(parentWidth, parentHeight);
        layoutSubTechLabel(parentWidth, parentHeight);
    }
    
    /**
     * 缩放K线
     *
     * @param candleWidth 新的K线宽度
     */
    private void applyZoom(int candleWidth) {
        // Used by each pinch step with the new candle width; the window is scaled around the
        // plot's center point.
        int itemSize = klineList != null ? klineList.size() : 0;
        //重新计算间隔
        int newScrollWidth = (candleWidth + candleGap) * itemSize - candleGap;
        int chartWidth = chartRect.width();
        // If every candle fits on one page there is nothing to scroll and the offset is 0.
        if (newScrollWidth <= chartWidth) {
            this.scrollOffset = 0;
        } else {
            //这里计算原始中间点时需要补充一半的长度
            int oldCenterX = this.scrollOffset + chartWidth / 2;
            //以中间点为中心缩放，按新旧总长度的比例计算缩放因子
            float factor = 1f * newScrollWidth / scrollWidth;
            //将中间点与factor相乘得到新的中间点，再减去一半的长度即可得到新的开始位置
            int newScrollOffset = (int) (oldCenterX * factor) - chartWidth / 2;
            // Example: 600 px plot, offset 597, old width 1197, new width 997; the center 897
            // scaled by 997 / 1197 is 747, minus 300 gives 447, which is clamped to 997 - 600 =
            // 397.
            this.scrollOffset = newScrollOffset;
            //同时做边界限定
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset > newScrollWidth - chartWidth) {
                this.scrollOffset = newScrollWidth - chartWidth;
            }
        }
        // scrollWidth changes only after the factor above has used its old value.
        this.scrollWidth = newScrollWidth;
        this.candleWidth = candleWidth;
        calculateDisplaySection();
    }
    
    /**
     * 计算K线图在当前可视区域内的显示区间
     */
    private void calculateDisplaySection() {
        // Builds startIndex, endIndex and chartOffsetX from scrollOffset + dragOffset. A negative
        // sum, or a strip narrower than the plot, draws from offset 0.
        KLineStyle.logMessage("KLineView", "calculateDispSection");
        int itemSize = klineList != null ? klineList.size() : 0;
        if (itemSize > 0) {
            int absDragOffset = scrollOffset + dragOffset;
            int chartOffsetX =
                (absDragOffset >= 0) && (this.scrollWidth >= this.chartRect.width()) ?
                    absDragOffset :
                    0;
            // The right limit lets scrolling continue until only half a plot of candles remains
            // visible.
            if(this.scrollWidth >= this.chartRect.width()){
                //最多滚动到只剩半屏
                int offset = this.scrollWidth - this.chartRect.width() / 2;
                if(absDragOffset > offset){
                    chartOffsetX = offset;
                }
            }
            //通过偏移量计算得出未能在列表中完整显示的个数
            this.startIndex = chartOffsetX / (candleWidth + candleGap);
            //从列表的前方开始有数据的
            if (this.startIndex <= 0) {
                this.startIndex = 0;
            }
            // chartOffsetX is zero or negative: how far the first visible candle starts left of
            // chartRect. Example: step 12 and offset 597 give startIndex 49 and chartOffsetX 588 -
            // 597 = -9.
            this.chartOffsetX =
                (candleWidth + candleGap) * this.startIndex - chartOffsetX;
            this.endIndex = this.startIndex;
            // Extends endIndex while the candles so far end inside the plot; with -9 and step 12
            // in a 600 px plot it stops at 51 candles, and it never passes the last index.
            do {
                if ((endIndex - startIndex + 1) * (candleWidth + candleGap)
                    + this.chartOffsetX
                    < chartRect.width()) {
                    if (endIndex < itemSize - 1) {      //可视结束点的索引向后递增
                        endIndex++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
        }
        KLineStyle.logMessage("KLineView",
            "calculateDispSection end mStartIndex = "
                + this.startIndex
                + "  mEndIndex = "
                + this.endIndex
                + " mChartOffsetX = "
                + this.chartOffsetX);
    }
    
    /**
     * 在子线程中,重建K线图组件
     */
    private void rebuildCandleChartAsync() {
        // Chart construction runs on the shared pool; the result is installed through post.
        SingleManager.getThreadPool().execute(this::rebuildCandleChart);
    }
    
    /**
     * 在子线程中,重建图形组件
     */
    private void rebuildTechChartAsync() {
        SingleManager.getThreadPool().execute(this::rebuildTechChart);
    }
    
    /**
     * Non-scroll variant, so long-press mode does not send onTimeShareDataLoaded from here.
     */
    private void updateCrossLine(int x, int y) {
        updateCrossLineAt(x, y, false);
    }
    
    /**
     * 更新十字指示线位置
     *
     * @param x X轴坐标
     * @param y Y轴坐标
     */
    private void updateCrossLineAt(int x, int y, boolean isScroll) {
        // The crosshair is hidden unless one of the two crosshair modes is on.
        if (!crossLineActive && !longPressCross) {
            crossIndex = -1;
            crossX = -1;
            crossY = -1;
        } else {
            int itemSize = klineList != null ? klineList.size() : 0;
            // Example: chartRect.left 10, chartOffsetX -9, startIndex 49, step 12 and x = 100 give
            // (100 - 10 + 9) / 12 = 8, so index 57, and with width 9 crossX = 10 - 9 + 96 + 4 =
            // 101.
            crossIndex = startIndex + (x - chartRect.left - chartOffsetX) / (candleWidth + candleGap);
            if (crossIndex >= itemSize) {
                crossIndex = itemSize - 1;
            } else if (crossIndex < 0) {
                crossIndex = 0;
            }
            crossX = chartRect.left + chartOffsetX + (crossIndex - startIndex) * (candleWidth + candleGap) + candleWidth / 2;
            // 十字线超出绘制区域时,向区域内移动
            while (crossX < chartRect.left && crossIndex < itemSize - 1) {
                crossIndex += 1;
                crossX = (chartRect.left + chartOffsetX) + (crossIndex - startIndex) * (candleWidth + candleGap) + candleWidth / 2;
            }
            while (crossX > chartRect.right && crossIndex > 0) {
                crossIndex -= 1;
                crossX = (chartRect.left + chartOffsetX) + (crossIndex - startIndex) * (candleWidth + candleGap) + candleWidth / 2;
            }
            crossIndex = Math.min(crossIndex, itemSize - 1);
            crossIndex = Math.max(crossIndex, 0);
            // Y is free within chartRect so the price readout follows the finger.
            crossY = y;
            if (y < chartRect.top) {
                crossY = chartRect.top;
            } else if (y > chartRect.bottom) {
                crossY = chartRect.bottom;
            }
        }
        notifyCrossLine(isScroll);
    }
    
    /**
     * 绘制极限值线
     *
     * @param canvas
     * @param candleIndex
     * @param indexY
     * @param price
     */
    private void drawExtremeLabel(Canvas canvas, int candleIndex, int indexY, double price) {
        // Nothing is drawn at the smallest zoom width.
        if (this.candleWidth == minCandleWidth) {
            return;
        }
        paint.setTextSize(labelTextPad);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(KLineStyle.getLabelColor());
        paint.setStrokeWidth(1f);
        
        // Candle center x, clamped into the plot so a label still starts at the plot edge.
        int indexX = chartRect.left
            + chartOffsetX
            + (candleIndex - startIndex) * (candleWidth + candleGap)
            + candleWidth / 2;
        if (indexX < chartRect.left) {
            indexX = chartRect.left;
        } else if (indexX > chartRect.right) {
            indexX = chartRect.right;
        }
        String text = KLineStyle.formatVolume(priceBase, price);
        int textWidth = KLineStyle.measureTextWidth(text, paint);
        int totalLen = techLabelPad + textWidth + labelPad;
        
        Path path = new Path();
        int labelDy = KLineStyle.getTextHeight(paint.getFontMetrics()) / 2;
        int labelDyAnchor = indexY;
        // When half the text height would cross the panel edge, the text anchor moves 2 px inward.
        if (indexY + labelDy > mainRect.bottom) {
            labelDyAnchor = indexY - 2;
        } else if (indexY - labelDy < mainRect.top) {
            labelDyAnchor = indexY + 2;
        }
        // The arrow, leader and text go right of the candle when their total length fits before
        // chartRect.right; otherwise they are mirrored to the left.
        if (indexX + totalLen < chartRect.right) {
            //箭头在左
            canvas.drawLine(indexX, indexY, indexX + techLabelPad,
                indexY - maxCandleWidthPad / 2, paint);
            canvas.drawLine(indexX, indexY, indexX + techLabelPad,
                indexY + maxCandleWidthPad / 2, paint);
            //标识线
            canvas.drawLine(indexX, indexY, indexX + labelPad, indexY, paint);
            //绘制文字
            KLineStyle.drawTextAligned(canvas, paint, text, indexX + labelPad, labelDyAnchor, 16);
        } else {
            //箭头在右
            canvas.drawPath(path, paint);
            //箭头
            
            canvas.drawLine(indexX, indexY, indexX - techLabelPad,
                indexY - maxCandleWidthPad / 2, paint);
            canvas.drawLine(indexX, indexY, indexX - techLabelPad,
                indexY + maxCandleWidthPad / 2, paint);
            //标识线
            canvas.drawLine(indexX, indexY, indexX - labelPad, indexY, paint);
            //绘制文字
            KLineStyle.drawTextAligned(canvas, paint, text, indexX - labelPad - textWidth, labelDyAnchor, 16);
        }
    }
    
    /**
     * 绘制选中的指示线,未选中时绘制极限值
     *
     * @param canvas
     */
    private void drawCrossOverlay(Canvas canvas) {
        // With a crosshair and data, draws the price box, the crosshair lines and the time box;
        // otherwise labels the lowest low and highest high reported by the main chart.
        if ((crossLineActive || longPressCross) && CollectionUtils.isNotEmpty(klineList)) {
            paint.setPathEffect(null);
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            // The price comes from the y position through the main chart's scale.
            double price = kLineChart.getPrice(crossY);
            String crossPrice = KLineStyle.formatVolume(priceBase, price);
            int priceTextWidth = KLineStyle.measureTextWidth(crossPrice, paint);
            int priceKuang = innerPadding * 2 + priceTextWidth;
            int txtHeight = KLineStyle.getTextHeight(paint.getFontMetrics());
            // The price box is centered on crossY and then shifted to stay inside mainRect.
            int topY = crossY - txtHeight / 2 - verticalGap;
            int bottomY = topY + txtHeight + verticalGap * 2;
            if (topY < mainRect.top) {
                topY = mainRect.top;
                bottomY = mainRect.top + txtHeight + verticalGap * 2;
            } else if (bottomY > mainRect.bottom) {
                bottomY = mainRect.bottom;
                topY = bottomY - txtHeight - verticalGap * 2;
            }
            int priceKuangLeftX;
            int priceKuangRightX;
            // 横线从价格框边缘画到主图另一侧
            int lineStartX;
            int lineEndX;
            // The price box goes on the side away from the crosshair: a crosshair right of center
            // puts the box at the left edge, and the horizontal line runs from the box to the
            // other side.
            if (crossX > mainRect.centerX()) {
                priceKuangLeftX = mainRect.left;
                priceKuangRightX = priceKuangLeftX + priceKuang;
                lineStartX = priceKuangRightX;
                lineEndX = mainRect.right;
            } else {
                priceKuangLeftX = mainRect.right - priceKuang;
                priceKuangRightX = mainRect.right;
                lineStartX = mainRect.left;
                lineEndX = priceKuangLeftX;
            }
            // A gradient fill is used when the style defines grid colors, a flat background color
            // otherwise.
            if (KLineStyle.getGridColors() != null) {
                Shader shader = new LinearGradient(priceKuangLeftX, topY,
                    priceKuangRightX,
                    bottomY,
                    KLineStyle.getGridColors(),
                    null, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            } else {
                paint.setColor(KLineStyle.getCrossTextBgColor());
            }
            canvas.drawRect(priceKuangLeftX, topY, priceKuangRightX, bottomY, paint);
            paint.setShader(null);
            paint.setColor(KLineStyle.getCrossTextColor());
            
            KLineStyle.drawTextAligned(canvas, paint,
                crossPrice,
                (priceKuangLeftX + priceKuang / 2),
                topY + txtHeight / 2 + 2, 48);
            paint.setColor(KLineStyle.getCrossLineColor());
            paint.setStrokeWidth(1.5f);
            canvas.drawLine(lineStartX, crossY, lineEndX, crossY, paint);
            
            // The vertical line is drawn in two pieces, over the main panel and from the time
            // row's bottom through the indicator panel, leaving the time row itself uncovered.
            canvas.drawLine(crossX, mainRect.top, crossX, mainRect.bottom, paint);
            
            canvas.drawLine(crossX, timeRect.bottom, crossX, bottomRect.bottom, paint);
            
            String time = "";
            if (crossIndex >= 0) {
                // In time-share mode without the long-press crosshair the box shows a fixed prompt
                // string instead of the date, drawn as an accent rounded rectangle with white
                // text.
                if (timeShareEnable && !longPressCross) {
                    time = ResourceUtils.getString(com.fentalor.stock.R.string.check_current_time_share);
                } else {
                    time = KLineStyle.formatDateTime(kLineType,
                        klineList.get(crossIndex).time);
                }
            }
            
            int timeTextWidth = (int) paint.measureText(time);
            int timeKuang = innerPadding * 2 + timeTextWidth;
            // The time box is centered under crossX and clamped into timeRect.
            int timeKuangLeftX = crossX - timeKuang / 2;
            if (timeKuangLeftX < timeRect.left) {
                timeKuangLeftX = timeRect.left;
            } else if (timeKuangLeftX + timeKuang > timeRect.right) {
                timeKuangLeftX = timeRect.right - timeKuang;
            }
            if (KLineStyle.getGridColors() != null) {
                Shader shader = new LinearGradient(timeKuangLeftX, timeRect.top,
                    timeKuangLeftX + timeKuang,
                    timeRect.bottom,
                    KLineStyle.getGridColors(),
                    null, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            } else {
                paint.setColor(KLineStyle.getCrossTextBgColor());
            }
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            // crossPriceRect keeps these bounds after drawing; ACTION_DOWN hit-tests it to enter
            // long-press mode.
            crossPriceRect.set(timeKuangLeftX, timeRect.top, timeKuangLeftX + timeKuang, timeRect.bottom);
            
            if (timeShareEnable && !longPressCross) {
                paint.setColor(KLineStyle.getAccentColor());
                canvas.drawRoundRect(crossPriceRect, UIUtil.dpToPx(1.5f), UIUtil.dpToPx(1.5f), paint);
            } else {
                paint.setColor(KLineStyle.getCrossTextBgColor());
                canvas.drawRect(crossPriceRect, paint);
            }
            paint.setShader(null);
            Paint.FontMetrics fm = paint.getFontMetrics();
            
            if (timeShareEnable && !longPressCross) {
                paint.setColor(KLineStyle.getWhiteColor());
            } else {
                paint.setColor(KLineStyle.getCrossTextColor());
            }
            paint.setTextAlign(Paint.Align.CENTER);
            // Baseline that centers the text vertically in the box, computed from the font
            // metrics.
            int baseLineY = (int) (crossPriceRect.centerY() + (fm.bottom - fm.top) / 2 - fm.descent);
            canvas.drawText(time, crossPriceRect.centerX(), baseLineY, paint);
        } else if (this.kLineChart != null && klineList != null) {
            // getMinIndex and getMaxIndex must return valid list indexes, since they index
            // klineList directly.
            int candleMinIndex = kLineChart.getMinIndex();
            drawExtremeLabel(canvas,
                candleMinIndex,
                kLineChart.getCandleMinY(candleMinIndex),
                klineList.get(candleMinIndex).low);
            
            int candleMaxIndex = kLineChart.getMaxIndex();
            drawExtremeLabel(canvas,
                candleMaxIndex,
                kLineChart.getCandleMaxY(candleMaxIndex),
                klineList.get(candleMaxIndex).high);
        }
    }
    
    /**
     * 绘制主图和副图图形标签
     *
     * @param canvas
     */
    private void drawTechLabels(Canvas canvas) {
        // The label views are drawn through canvas translation because they are not children of
        // this view; nothing is drawn while the indicator panel is hidden.
        if (!subTechVisible) {
            return;
        }
        if (techPopEnable) {
            canvas.save();
            // The vertical shift centers each button in its textHeight row; the indicator button
            // row begins just below timeRect.
            canvas.translate(innerPadding,
                (textHeight - topLabelHeight) / (float) 2);
            getMainTechView().draw(canvas);
            canvas.restore();
            
            canvas.save();
            canvas.translate(innerPadding,
                timeRect.bottom + verticalGap + (textHeight - topLabelHeight) / (float) 2);
            getSubTechView().draw(canvas);
            canvas.restore();
        }
    }
    
    /**
     * A pinch-in narrows candles by 2 px per step, down to minCandleWidth; zoomLockedOrDrawn is
     * set even at the limit so the gesture never turns into a drag.
     */
    private void zoomIn() {
        KLineStyle.logMessage("KLineView", "zoomIn");
        this.zoomLockedOrDrawn = true;
        if (candleWidth == 1) {
            return;
        }
        candleWidth -= 2;
        if (candleWidth < minCandleWidth) {
            candleWidth = minCandleWidth;
        }
        applyZoom(candleWidth);
        invalidate();
    }
    
    /**
     * Linear scan from the oldest candle; -1 when no candle has exactly this time.
     */
    private int indexOfTime(long time) {
        for (int i = 0; i < klineList.size(); i++) {
            if (klineList.get(i).time == time) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * 放大K线图
     */
    private void zoomOut() {
        // A pinch-out widens candles by 2 px per step, up to maxCandleWidth.
        KLineStyle.logMessage("KLineView", "zoomOut");
        this.zoomLockedOrDrawn = true;
        if (candleWidth == maxCandleWidth) {
            return;
        }
        candleWidth += 2;
        if (candleWidth > maxCandleWidth) {
            candleWidth = maxCandleWidth;
        }
        applyZoom(candleWidth);
        invalidate();
    }
    
    /**
     * Inverse of indexToX, capped at the last index.
     */
    private int xToIndex(int x) {
        return Math.min(startIndex + (x - chartRect.left - chartOffsetX)
            / (candleWidth + candleGap), klineList.size() - 1);
    }
    
    /**
     * Time of the candle under a screen x.
     */
    private long xToTime(int x) {
        return klineList.get(xToIndex(x)).time;
    }
    
    /**
     * Center x of a candle from its index, using the current window.
     */
    private int indexToX(int index) {
        return chartOffsetX
            + chartRect.left
            + (index - startIndex) * (candleWidth + candleGap)
            + candleWidth / 2;
    }

    /**
     * Chooses the layer type for the whole view.
     */
    public void setHardwareAccelerationEnabled(boolean enable){
        if (enable){
            //强制硬件加速
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }else {
            //强制软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    /**
     * Only the tap-and-hold crosshair counts here; long-press mode alone is not reported.
     */
    public boolean isCrossLineShowing() {
        return crossLineActive && crossIndex != -1;
    }
    
    /**
     * Drawing-tool shapes use the same window values as the candles, so they scroll and zoom with
     * them.
     */
    @Override
    public void drawShapes(@NonNull Canvas canvas) {
        getDrawingView()
            .drawShapesCached(canvas, chartOffsetX, startIndex, endIndex, candleWidth, candleGap);
    }
    
    /**
     * The framework calls this while drawing; each call advances an active fling by one frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // 移动结束后，重新计算可视节点的数组下标索引
        gestureHelper.updateScroll();
    }
    
    /**
     * 加入K线数据(更新K线数据)
     *
     * @param stream 返回的包含K线信息的JSON对象
     */
    public void updateStream(KLineStream stream) {
        // Only data-source streams with at least one item are processed. priceBase is set here,
        // before the pool task builds charts that receive it.
        KLineStyle.logMessage("KLineView", "addKLineData items = " + stream);
        if (stream == null) {
            return;
        }
        if (stream.isDataSource() && stream.getDatas() != null && stream.getDatas().size() != 0) {
            this.priceBase = stream.getPrice_base();
            KLineStyle.logMessage("KLineView", "items length = " + stream.getDatas().size());
            SingleManager.getThreadPool().execute(() -> processKLineStream(stream));
        }
    }
    
    /**
     * While dragging, zooming or showing the crosshair the parent is told not to intercept;
     * otherwise an up event is passed to KLineTouchTracker.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragging || zooming || crossLineActive) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            KLineTouchTracker.onTouchUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Converts a screen point to time, price and offset ratio for drawing tools. The ratio is the
     * x offset from the candle center divided by candleWidth, e.g. 3 px at width 9 gives 0.33, so
     * the point keeps its place within the candle after zooming.
     */
    @NonNull
    @Override
    public DrawPoint findPoint(@NonNull DrawPoint point, boolean isContain) {
        point.setTime(xToTime((int) point.getX()));
        int x = timeToX(point.getTime());
        float offsetX = point.getX() - x;
        point.setPrice(kLineChart.getPrice((int) point.getY()));
        point.setOffsetRatio(offsetX / candleWidth);
        return point;
    }
    
    /**
     * Null or empty responses are ignored; matching runs on a pool thread.
     */
    public void updateEvents(QuoteEventsResponse response) {
        if (response == null || response.getListBeans() == null || response.getListBeans().isEmpty()) {
            return;
        }
        SingleManager
            .getThreadPool()
            .execute(
                () -> applyQuoteEvents(response)
            );
    }
    
    /**
     * Redraws when drawing tools are enabled or shapes have been drawn.
     */
    @Override
    public void onOutsideTouch() {
        boolean refresh = getDrawingView().isEnabled();
        if (refresh || isDrawn()) {
            postInvalidate();
        }
    }
    
    /**
     * Null or empty lists are ignored; matching runs on a pool thread.
     */
    public void updateSignals(List<HistorySignalResponse.SignalBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SingleManager
            .getThreadPool()
            .execute(
                () -> applyHistorySignals(list)
            );
    }
    
    /**
     * 0 when there is no data.
     */
    public long getBeginNodeTime() {
        KLineSnapshot snapshot = getKLineData(0);
        return snapshot != null ? snapshot.time : 0L;
    }
    
    public String getKLineChartType() {
        return chartType;
    }
    
    public int getKLineDirect() {
        return kLineDirect;
    }
    
    public int getKLineType() {
        return kLineType;
    }
    
    public int getPriceBase() {
        return priceBase;
    }
    
    /**
     * null while endIndex is -1 or out of range.
     */
    public KLineSnapshot getScreenEndNode() {
        return getKLineData(endIndex);
    }
    
    public String getTechChartType() {
        return techType;
    }
    
    public int getTextHeight() {
        return textHeight;
    }
    
    /**
     * Reverse of findPoint: x is rebuilt from the stored time plus offsetRatio times the current
     * candleWidth, and y from the stored price.
     */
    @NonNull
    @Override
    public DrawPoint findMagnetPoint(@NonNull DrawPoint point, boolean isContain) {
        float x = timeToX(point.getTime());
        float y = kLineChart.getYPositionWithPrice(point.getPrice());
        point.setX((float) (x + point.getOffsetRatio() * candleWidth));
        AppLog.debug("KLineView", "dataConvertXY  offsetRatio = " + point.getOffsetRatio());
        point.setY(y);
        return point;
    }
    
    @NonNull
    @Override
    public DrawPoint moveDrawPoint(@NonNull DrawPoint point, float ox, float oy, boolean isMagnet) {
        // A point that has moved before is moved from its last move position, a fresh one from its
        // own position; a new DrawPoint is returned in both cases.
        if (point.getMoveX() != -1 && point.getMoveY() != -1) {
            point = new DrawPoint(point.getMoveX() + ox, point.getMoveY() + oy);
        } else {
            point = new DrawPoint(point.getX() + ox, point.getY() + oy);
        }
        point.setTime(xToTime((int) point.getX()));
        point.setPrice(kLineChart.getPrice((int) point.getY()));
        int x = timeToX(point.getTime());
        float offsetX = (point.getX() - x);
        point.setOffsetRatio(offsetX / candleWidth);
        float magnetOffset = DrawManager.Companion.getInstance().getConfig().getMagnetOffsetX();
        boolean isX = false;
        // Horizontal magnet check against the distance from the candle center.
        if (Math.abs(offsetX) < magnetOffset) {
            isX = true;
        }
        point.setMoveX(point.getX());
        point.setMoveY(point.getY());
        AppLog.debug("KLineView",
            "dataConvertMove isMagnetX = "
                + isX
                + " isMagnet= "
                + isMagnet
                + " magnetOffsetX= "
                + magnetOffset
                + " diffX= "
                + offsetX
                + " xFromTime= "
                + x
                + " x= "
                + point.getX());
        // With magnet on and the point near a center, the price snaps to the high, low, open or
        // close chosen by DrawUtils, but only if that level's y is within the vertical magnet
        // range; the point then sits exactly on the center with ratio 0.
        if (isMagnet && isX) {
            int index = xToIndex((int) point.getX());
            KLineSnapshot node = klineList.get(index);
            AppLog.debug("KLineView",
                "dataConvertMove moveX = " + SingleManager.getGson().toJson(node));
            double price =
                DrawUtils.getClosestPrice(point.getPrice(), node.high, node.low, node.open, node.close);
            //  求出startXY 对应的屏幕坐标;
            float y = kLineChart.getYPositionWithPrice(price);
            float magnetOffsetY = DrawManager.Companion.getInstance().getConfig().getMagnetOffsetY();
            float diff = Math.abs(y - point.getY());
            if (diff < magnetOffsetY) {
                point.setPrice(price);
                point.setY(y);
                point.setX(x);
                point.setOffsetRatio(0D);
            }
        }
        return point;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.verbose("KLineView", "onAttachedToWindow");
        // Subscribes on every attach; a login event reloads the indicator type list and prepends
        // the iv entry for option stocks, as setStock does.
        SingleManager.getRxBus().toObservable(LoginEvent.class)
            .subscribe(new NextObserver<LoginEvent>() {
                @Override
                public void onNext(LoginEvent event) {
                    super.onNext(event);
                    techNames = KLineSettings.getKlineTech().getTechChartTypes();
                    if (stock != null && stock.isUSStockOpt()){
                        techNames.add(0,ResourceUtils.getString(com.fentalor.stock.R.string.iv));
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    stockSubscription = d;
                }
            });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.verbose("KLineView", "onDetachedFromWindow");
        // The handle saved in onSubscribe is disposed and cleared, so the next attach stores a new
        // one.
        if (stockSubscription != null && !stockSubscription.isDisposed()) {
            stockSubscription.dispose();
            stockSubscription = null;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        KLineStyle.logMessage("KLineView", "KLineView onDraw start");
        
        //我们使用 canvas.save(); 保存前面图纸的原始状态
        canvas.save();
        //我们使用 paint.setPathEffect(null);
        paint.setPathEffect(null);
        //我们使用 paint.setColor(KLineStyle.getDividerColor());
        paint.setColor(KLineStyle.getDividerColor());
        //我们使用 paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.STROKE);
        //我们使用 paint.setStrokeWidth(1.0f);
        paint.setStrokeWidth(1.0f);
        //我们使用 paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextAlign(Paint.Align.LEFT);
        // Main panel grid: three horizontal lines at quarters of mainRect height; here top and
        // bottom hold the x limits of those lines.
        int line = KLineStyle.toPixels(1f);
        int top = mainRect.left + line;
        int bottom = mainRect.right - line;
        float hStep = mainRect.height() / 4f;
        float y = mainRect.top;
        for (int i = 1; i < 4; i++) {
            y += hStep;
            canvas.drawLine(top, y, bottom, y, paint);
        }
        
        // Two vertical lines at thirds of the width; here left and right hold the y limits.
        int left = mainRect.top + line;
        int right = mainRect.bottom - line;
        float vStep = 1f * mainRect.width() / 3;
        float x = mainRect.left;
        for (int i = 1; i < 3; i++) {
            x += vStep;
            canvas.drawLine(x, left, x, right, paint);
        }
        KLineStyle.logMessage("KLineView", "mStartIndex = " + startIndex + "  mEndIndex = " + endIndex);
        if (klineList != null && !klineList.isEmpty()) {
            if (startIndex >= 0 && endIndex >= startIndex) {
                int itemSize = klineList == null ? 0 : klineList.size();
                // Indexes are clamped to the list in case it shrank after the window was computed.
                crossIndex = Math.min(crossIndex, itemSize - 1);
                endIndex = Math.min(endIndex, itemSize - 1);
                endIndex = Math.max(endIndex, 0);
                // 1、画主图
                if (kLineChart != null) {
                    AppLog.debug("KLineView", "draw mKLineChart=" + kLineChart);
                    kLineChart.draw(canvas,
                        this.chartOffsetX,
                        startIndex,
                        endIndex,
                        candleWidth,
                        candleGap,
                        crossIndex,
                        kLineType);
                    // Drawing-tool shapes are drawn right after the candles and before the
                    // indicator panel; setDrawn records whether they were drawn this frame.
                    if (getDrawingView().isEnabled()) {
                        getDrawingView()
                            .drawShapesCached(canvas,
                                this.chartOffsetX,
                                startIndex,
                                endIndex,
                                candleWidth,
                                candleGap);
                        setDrawn(true);
                    } else {
                        setDrawn(false);
                    }
                }
                if (subTechVisible && techChart != null) {
                    // 2、画副图
                    techChart.draw(canvas,
                        this.chartOffsetX,
                        startIndex,
                        endIndex,
                        candleWidth,
                        candleGap,
                        crossIndex,
                        kLineType);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(textSize);
                    paint.setColor(KLineStyle.getTitleColor());
                    paint.setTypeface(KLineStyle.getMediumTypeface());
                    
                    // Max, center and min values at the top, middle and bottom of the indicator
                    // plot; the trailing integers are passed through to KLineStyle.
                    KLineStyle.drawTextAligned(canvas,
                        paint,
                        techChart.getMaxValueString(),
                        mainTechRect.left,
                        bottomRect.top - 2,
                        4);
                    
                    KLineStyle.drawTextInRect(canvas,
                        paint,
                        techChart.getCenterValueString(),
                        mainTechRect, 16);
                    
                    KLineStyle.drawTextAligned(canvas,
                        paint,
                        techChart.getMinValueString(),
                        mainTechRect.left,
                        bottomRect.bottom + 2,
                        8);
                    paint.setTypeface(KLineStyle.getRegularTypeface());
                }
            }
            
            drawTechLabels(canvas);
            // 7、绘制成本线
            if (holdCostPrice != -1.0 && showCostLine && kLineChart != null) {
                // The cost line is drawn only when a price is set, the flag is on and its y falls
                // inside the plot.
                paint.setColor(KLineStyle.getTimesharingCostDashColor());
                paint.setStrokeWidth(2.5f);
                paint.setPathEffect(KLineStyle.getLongDashEffect());
                float costPosition = kLineChart.getYPositionWithPrice(holdCostPrice);
                if (costPosition >= chartRect.top && costPosition <= chartRect.bottom) {
                    canvas.drawLine(chartRect.left, costPosition, chartRect.right, costPosition, paint);
                }
            }
            
            // 9、绘制最外面的框
            paint.setPathEffect(null);
            paint.setColor(KLineStyle.getDividerColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            canvas.drawRect(mainRect, paint);
            canvas.drawRect(bottomRect, paint);
            // 10、绘制副图的分隔线
            paint.setPathEffect(null);
            paint.setColor(KLineStyle.getDividerColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            // Divider across the middle of the indicator plot, plus two vertical lines at thirds
            // of bottomRect.
            canvas.drawLine(bottomRect.left,mainTechRect.centerY(),bottomRect.right,mainTechRect.centerY(),paint);
            int line1 = KLineStyle.toPixels(1f);
            int top1 = bottomRect.top + line1;
            int bottom1 = bottomRect.bottom - line1;
            float vStep1 = 1f * bottomRect.width() / 3;
            float x1 = bottomRect.left;
            for (int i = 1; i < 3; i++) {
                x1 += vStep1;
                canvas.drawLine(x1, top1, x1, bottom1, paint);
            }
            // 11、绘制两边显示所绘制开始和结束的索引(起始时间和结束时间)
            if (startIndex >= 0 && endIndex >= startIndex && klineList != null) {
                // First and last visible dates at the two ends of the time row; the crosshair
                // overlay is drawn after this, on top of everything else.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(KLineStyle.getTextColor());
                paint.setTextSize(textSize);
                
                KLineStyle.drawTextInRect(canvas,
                    paint,
                    KLineStyle.formatDateByPeriod(kLineType, klineList.get(startIndex).time),
                    timeRect, 17);
                KLineStyle.drawTextInRect(canvas,
                    paint,
                    KLineStyle.formatDateByPeriod(kLineType, klineList.get(endIndex).time),
                    timeRect, 18);
            }
            // 8、绘制十字指示线,并回调指示线的位置
            drawCrossOverlay(canvas);
            
            KLineStyle.logMessage("KLineView", "KLineView onDraw end");
        }
        canvas.restore();
    }
    
    /**
     * Layout is recomputed on every measure pass from the measured size, not in onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        KLineStyle.logMessage("KLineView",
            "onMeasure widthMeasureSpec = "
                + widthMeasureSpec
                + "  heightMeasureSpec = "
                + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        layoutChart(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        KLineStyle.logMessage("KLineView", "touchEvent:" + event.toString());
        // Active drawing tools take the gesture: the pending long press is cancelled, and false is
        // returned so the event is not consumed here.
        if (getDrawingView().isSelecting() || getDrawingView().isDrawing()) {
            removeCallbacks(longPressTask);
            tapPending = false;
            return false;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        // 未缩放且未显示十字线时，交给惯性滑动手势处理
        if (!this.zooming && !this.crossLineActive && kLineChart != null) {
            // The fling detector sees the event before the switch below handles it.
            gestureHelper.handleTouch(event);
        }
    
        // One specific raw action value is rewritten to ACTION_CANCEL before handling.
        if (event.getAction() == 150994943) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
    
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every down clears the zoom lock, records the start positions and cancels a
                // pending auto-hide.
                this.zoomLockedOrDrawn = false;
                touchDownX = x;
                touchDownY = y;
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                tapPending = true;
                removeCallbacks(delayedCrossHideTask);
                // In long-press mode a new touch becomes a plain drag; the crosshair stays drawn
                // through longPressCross.
                if (longPressCross) {
                    crossLineActive = false;
                    dragOffset = 0;
                    dragging = false;
                } else if (crossLineActive) {
                    // A tap within 30 px horizontally and 20 px vertically of the time box, in
                    // time-share mode, switches to long-press mode; the event is then passed to
                    // the base class as a cancel.
                    if (x <= crossPriceRect.right + 30 && x >= crossPriceRect.left - 30 && y >= crossPriceRect.top - 20 && y <= crossPriceRect.bottom + 20 && timeShareEnable) {
                        longPressCross = true;
                        updateCrossLineAt(crossX, crossY, true);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(event);
                    }
                    //点击在时间标签之外，收起十字指示线
                    crossLineActive = false;
                    tapPending = false;
                    updateCrossLine(x, y);
                } else {
                    tapPending = true;
                    dragOffset = 0;
                    dragging = false;
                }
                // The long press is armed only inside the main plot or the indicator plot.
                if (chartRect.contains(x, y) || mainTechRect.contains(x, y)) {
                    // 带有该边缘标记位的事件不触发长按
                    if ((event.getEdgeFlags() & 0x8000000) == 0) {
                        // Events whose edge flags contain the tested bit never arm the long press.
                        postDelayed(longPressTask, 250L);
                    } else {
                        tapPending = false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch unless the crosshair is showing.
                if (!crossLineActive) {
                    tapPending = false;
                    if (kLineChart != null) {
                        zooming = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The next two-finger move takes a new baseline distance.
                if (zooming) {
                    //松开一根手指后，重新记录缩放距离
                    zoomDistance = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Move handling order: the crosshair follows the finger, else a two-finger pinch
                // zooms, else a one-finger drag scrolls.
                if (crossLineActive) {
                    updateCrossLine(x, y);
                } else if (zooming && event.getPointerCount() >= 2) {
                    float offsetX = event.getX(0) - event.getX(1);
                    float offsetY = event.getY(0) - event.getY(1);
                    // The spread must change by more than zoomOffset since the last step to zoom
                    // once; each step resets the baseline to the current distance, so a long pinch
                    // zooms in several steps.
                    int tmpZoomDistance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    if (zoomDistance > 0) {
                        int ow = candleWidth;
                        if (tmpZoomDistance - zoomDistance > zoomOffset) {//缩放像素间隔；
                            zoomDistance = tmpZoomDistance;
                            zoomOut();
                        } else if (zoomDistance - tmpZoomDistance > zoomOffset) {
                            zoomDistance = tmpZoomDistance;
                            zoomIn();
                        }
                        // Reported on every two-finger move, with equal widths when no step
                        // happened.
                        if (klineEventListener != null) {
                            klineEventListener.onVisibleRangeChanged(ow, candleWidth);
                        }
                    } else {
                        zoomDistance = tmpZoomDistance;
                    }
                } else if (kLineChart != null && !zoomLockedOrDrawn) {
                    // Leftover pinch state is cleared before dragging.
                    if (zooming) {
                        zooming = false;
                        zoomDistance = -1;
                    }
                    //横移
                    int _dragOffset = touchDownX - x;
                    // The drag begins only after more than flingThreshold px of horizontal travel;
                    // from then on the parent cannot intercept.
                    if (!dragging) {
                        dragging = Math.abs(_dragOffset) > flingThreshold;
                        if (dragging) {
                            tapPending = false;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    if (dragging) {
                        // dragOffset stays relative to the down point until the up event commits
                        // it to scrollOffset.
                        this.dragOffset = _dragOffset;
                        notifyScrollChanged();
                        invalidate();
                    }
                }
                // Any move beyond the threshold in raw coordinates cancels the tap.
                if (tapPending) {
                    if (Math.abs(event.getRawX() - touchDownRawX) > flingThreshold
                        || Math.abs(event.getRawY() - touchDownRawY) > flingThreshold) {
                        tapPending = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The 3 s auto-hide is skipped only when long-press mode and time share are both
                // on, or auto-hide is off.
                if (crossLineActive) {
                    if (autoHideCrossLine && (!longPressCross || !timeShareEnable)) {
                        postDelayed(delayedCrossHideTask, 3000L);
                    }
                } else if (zooming) {
                    zooming = false;
                    zoomDistance = -1;
                } else if (dragging) {
                    // Commits the drag and clamps it to between 0 and scrollWidth minus half the
                    // plot width, the same range calculateDisplaySection allows.
                    dragging = false;
                    this.scrollOffset += dragOffset;
                    this.dragOffset = 0;

                    if (this.scrollOffset > this.scrollWidth - this.chartRect.width() / 2) {
                        this.scrollOffset = this.scrollWidth - this.chartRect.width() / 2;
                    }
                    
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    
                    notifyScrollChanged();
                } else if (tapPending
                    && !(Math.abs(event.getRawX() - touchDownRawX) > flingThreshold)
                    && !(Math.abs(event.getRawY() - touchDownRawY) > flingThreshold)) {
                    //点击操作
                    if (topTechRect.contains(x, y)) {
                        // Tap priority: the main label row, then the indicator label row, then the
                        // indicator plot (which cycles the type when switching is enabled),
                        // otherwise a chart click outside long-press mode.
                        if (klineEventListener != null) {
                            klineEventListener.onKLineDescClick(this, topTechRect, x, y);
                        }
                    } else if (subTechRect.contains(x, y)) {
                        if (klineEventListener != null) {
                            klineEventListener.onTechDescClick(this, subTechTextRect);
                        }
                    } else if (techChangeEnable && !chartRect.contains(x, y)) {
                        //点击副图区域切换副图类型
                        if (techChangeEnable && mainTechRect.contains(x, y)) {
                            // Moves to the next name in techNames; the listener hears only real
                            // changes.
                            String newType = nextTechType(techType);
                            if (!techType.equals(newType)) {
                                setTechChartType(newType);
                                if (klineEventListener != null) {
                                    klineEventListener.onTechChartChanged(techType);
                                }
                            }
                        }
                    } else if (klineEventListener != null && !longPressCross) {
                        klineEventListener.onChartClick();
                    }
                }
                // Every up or cancel clears the long-press timer and the pending tap.
                removeCallbacks(longPressTask);
                tapPending = false;
                // 抬手的一瞬间，更新十字线
                if (longPressCross) {
                    // In long-press mode the crosshair moves to the lift point.
                    updateCrossLineAt(x, y, true);
                } else {
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * 切换图形类型
     *
     * @param techType 类型
     */
    private String nextTechType(String techType) {
        // Case-insensitive match in techNames; the last entry and any unknown type wrap to the
        // first, e.g. MACD, KDJ with current kdj gives macd. Results are lower-case. techNames
        // must already be filled by setStock or a login event.
        for (int i = 0; i < techNames.size(); i++) {
            if (techType.equalsIgnoreCase(techNames.get(i))) {
                if (i < techNames.size() - 1) {
                    return techNames.get(i + 1).toLowerCase();
                }
                break;
            }
        }
        return techNames.get(0).toLowerCase();
    }
    
    /**
     * 清除K线数据
     */
    public void clearData() {
        // Full reset of data, stock, charts, scroll and crosshair; scrollWidth 0 makes the next
        // load jump to the newest candles.
        synchronized (nodeMap) {
            nodeMap.clear();
        }
        klineList = null;
        stock = null;
        kLineChart = null;
        techChart = null;
        scrollOffset = 0;
        startIndex = -1;
        endIndex = -1;
        chartOffsetX = 0;
        crossIndex = -1;
        crossLineActive = false;
        scrollWidth = 0;
        zoomDistance = -1;
    }
    
    /**
     * 清除数据(不包含上面的委托标记等)
     */
    public void reloadData() {
        // Keeps charts, stock and scroll state; only stored candles and the crosshair are dropped,
        // so the next stream finds an empty map and rebuilds both charts.
        synchronized (nodeMap) {
            nodeMap.clear();
        }
        crossIndex = -1;
        crossLineActive = false;
        klineList = null;
    }
    
    public void resetCrossLine() {
        // Leaves both crosshair modes and notifies the listener with index -1.
        longPressCross = false;
        crossLineActive = false;
        updateCrossLine(crossX, crossY);
    }
    
    /**
     * 设置收起十字指示线的策略
     *
     * @param autoHide
     */
    public void setAutoHideCrossLine(boolean autoHide) {
        this.autoHideCrossLine = autoHide;
    }
    
    /**
     * 设置十字指示线的位置
     * 使用该方法后，舍弃控件手势下的十字指示线监听
     * 可视指示线的计算也将停用
     *
     * @param crossIndex 十字指示线的位置
     */
    public void setCrossIndex(Integer crossIndex) {
        // Moves the crosshair by one candle step toward the requested index, whatever the
        // distance; when that step would leave the plot, the chart scrolls by the step instead.
        if (crossIndex > this.crossIndex) {
            int tempX = this.crossX + candleGap + candleWidth;
            if (tempX <= chartRect.right) {
                this.crossX = tempX;
            } else {
                scrollOffset += (tempX - this.crossX);
                // At the last index the crosshair is pinned to the right edge.
                if (klineList != null && crossIndex == this.klineList.size() - 1) {
                    this.crossX = chartRect.right;
                }
                notifyScrollChanged();
            }
        } else if (crossIndex < this.crossIndex) {
            int tempX = this.crossX - (candleGap + candleWidth);
            if (tempX >= chartRect.left) {
                this.crossX = tempX;
            } else {
                scrollOffset += (tempX - this.crossX);
                if (crossIndex == 0) {
                    this.crossX = chartRect.left;
                }
                notifyScrollChanged();
            }
        }
        // The resulting index is recomputed from crossX rather than taken from the argument.
        updateCrossLineAt(this.crossX, this.crossY, false);
    }
    
    /**
     * 设置KLineView监听对象
     *
     * @param listener 监听对象实例
     */
    public void setOnKLineListener(KLineEventListener listener) {
        this.klineEventListener = listener;
    }
    
    /**
     * 设置信号权限
     * @param signalRight
     */
    public void setHasSignalRight(SignalRightResponse signalRight) {
        // Equal repeats are skipped; otherwise the response is applied on a pool thread under the
        // map lock.
        if (this.signalRight != null && this.signalRight.equals(signalRight)) return;
        this.signalRight = signalRight;
        SingleManager.getThreadPool().execute(() -> postSignalRight(signalRight));
    }
    
    public void setHoldCostPrice(double holdCostPrice) {
        // The redraw is requested only while the view is shown.
        if (this.holdCostPrice != holdCostPrice) {
            this.holdCostPrice = holdCostPrice;
            if (isShown()) {
                refreshTask.run();
            }
        }
    }
    
    /**
     * 设置主图图形类型
     *
     * @param chartType 类型
     */
    public void setKLineChartType(String chartType) {
        // The label text is updated and relaid before the early return, so the label can change
        // even when the type key does not.
        if (techPopEnable && !getMainTechText().getText().toString().equalsIgnoreCase(chartType)) {
            getMainTechText().setText(chartType.toUpperCase());
            layoutMainTechLabel(this.getWidth(), this.getHeight());
        }
        if (this.chartType.equalsIgnoreCase(chartType)) {
            return;
        }
        // The localized channel name maps to the internal key "zaldavex_channel".
        if (ResourceUtils
            .getString(com.fentalor.stock.R.string.zaldavex_channel)
            .equalsIgnoreCase(chartType)) {
            chartType = "zaldavex_channel";
        }
        // Stored lower-case to match createCandleChart's keys; the rebuild runs on the pool.
        this.chartType = chartType.toLowerCase();
        AppLog.debug("KLineView", "setKLineChartType=" + chartType);
        rebuildCandleChartAsync();
    }
    
    public void setKLineDirect(int kLineDirect) {
        this.kLineDirect = kLineDirect;
    }
    
    /**
     * 设置K线形态
     *
     * @param kLineShape K线形态
     */
    public void setKLineShape(int kLineShape) {
        // Pushed to the current chart directly, without a rebuild.
        if (this.kLineShape != kLineShape) {
            this.kLineShape = kLineShape;
            if (kLineChart != null) {
                kLineChart.setKLineShape(kLineShape);
            }
        }
    }
    
    /**
     * 设置k线类型
     *
     * @param _kLineType k线类型
     */
    public void setKLineType(int _kLineType) {
        // Also forwards the type to setDrawPage in the base class; onDraw and the crosshair use it
        // for date formatting.
        this.kLineType = _kLineType;
        setDrawPage(kLineType);
    }
    
    public void setKlineChatListener(KLineChatListener mKlineChatListener) {
        // Also pushed into the current main chart, since the listener is otherwise handed over
        // only when a chart is created.
        this.klineChatListener = mKlineChatListener;
        if(kLineChart != null) {
            kLineChart.setKlineChatListener(mKlineChatListener);
        }
    }
    
    public void setShowAboutIcon(boolean showAboutIcon) {
        if (this.showAboutIcon != showAboutIcon) {
            this.showAboutIcon = showAboutIcon;
            if (kLineChart != null) {
                kLineChart.setShowAboutIcon(showAboutIcon);
            }
        }
    }
    
    public void setShowAdjustType(boolean adjustType) {
        if (this.adjustType != adjustType) {
            this.adjustType = adjustType;
            if (kLineChart != null) {
                kLineChart.setAdjustType(adjustType);
            }
        }
    }
    
    /**
     * 设置是否显示公司行为
     *
     * @param showCompanyAct 是否显示公司行为
     */
    public void setShowCompanyAct(boolean showCompanyAct) {
        if (this.showCompanyAct != showCompanyAct) {
            this.showCompanyAct = showCompanyAct;
            if (kLineChart != null) {
                kLineChart.setShowCompanyAct(showCompanyAct);
            }
        }
    }
    
    /**
     * 设置是否显示成本线
     *
     * @param showCostLine
     */
    public void setShowCostLine(boolean showCostLine) {
        // Only stored; onDraw reads it on the next redraw.
        if (this.showCostLine != showCostLine) {
            this.showCostLine = showCostLine;
        }
    }
    
    /**
     * 设置是否显示委托和成交信息
     *
     * @param showOrderTrade 是否显示委托和成交信息
     */
    public void setShowOrderTrade(boolean showOrderTrade) {
        if (this.showOrderTrade != showOrderTrade) {
            this.showOrderTrade = showOrderTrade;
            if (kLineChart != null) {
                kLineChart.setShowOrderTrade(showOrderTrade);
            }
        }
    }
    
    public void setShowPriceLine(boolean showPriceLine) {
        if (this.showPriceLine != showPriceLine) {
            this.showPriceLine = showPriceLine;
            if (kLineChart != null) {
                kLineChart.setShowPriceLine(showPriceLine);
            }
        }
    }
    
    /**
     * 设置股票
     *
     * @param stock 股票对象
     */
    public void setStock(Stock stock) {
        // priceBase returns to 2 until the next stream sets it. The type list is reloaded and
        // gains an iv entry at the front for option stocks. stock must be non-null, because the
        // last call reads its code and market.
        this.stock = stock;
        this.priceBase = 2;
        if (this.kLineChart != null) {
            kLineChart.setStock(stock);
        }
        if (this.techChart != null) {
            this.techChart.setStock(stock);
        }
        this.techNames = KLineSettings.getKlineTech().getTechChartTypes();
        if (this.stock != null && this.stock.isUSStockOpt()){
            this.techNames.add(0,ResourceUtils.getString(com.fentalor.stock.R.string.iv));
        }
        setDrawEnableForStock(stock.getCode(), stock.getMarket(), stock.isUSStock());
    }
    
    /**
     * 设置是否显示主副图
     *
     * @param subTechVisible
     */
    public void setSubTechVisible(boolean subTechVisible) {
        // Switches the height split; requestLayout leads to onMeasure and layoutChart, where the
        // size change resets scrolling.
        if (this.subTechVisible == subTechVisible) {
            return;
        }
        this.subTechVisible = subTechVisible;
        if (subTechVisible) {
            this.mainRatio = 0.77;
            this.subRatio = 0.23;
            this.subTechDivisions = 3;
        } else {
            this.mainRatio = 1.0;
            this.subRatio = 0.0;
            this.subTechDivisions = 2;
        }
        rebuildCandleChartAsync();
        requestLayout();
    }
    
    /**
     * 是否可以切换图形类型
     *
     * @param techChangeEnable 切换使能
     */
    public void setTechChartChangeEnable(boolean techChangeEnable) {
        this.techChangeEnable = techChangeEnable;
    }
    
    /**
     * 是否显示图形标签按钮
     *
     * @param isHolding 是否显示
     */
    public void setTechChartPopEnable(boolean isHolding) {
        // Toggles the type buttons, relays both label rows and rebuilds both charts.
        if (this.techPopEnable != isHolding) {
            this.techPopEnable = isHolding;
            layoutTechLabels(this.getWidth(), this.getHeight());
            rebuildCandleChartAsync();
            rebuildTechChartAsync();
        }
    }
    
    /**
     * 设置副图类型
     *
     * @param techType 类型
     */
    public void setTechChartType(String techType) {
        // The label is updated first; an empty key then hides the panel and any other key shows
        // it.
        if (techPopEnable && !getSubTechText().getText().toString().equalsIgnoreCase(techType)) {
            getSubTechText().setText(techType.toUpperCase());
            layoutSubTechLabel(this.getWidth(), this.getHeight());
        }
        if (this.techType.equalsIgnoreCase(techType)) {
            return;
        }
        this.techType = techType.toLowerCase();
        rebuildTechChartAsync();
        setSubTechVisible(!TextUtils.isEmpty(this.techType));
    }
    
    /**
     * Takes effect at the next layoutChart.
     */
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }
    
    public void setTimeShareEnable(boolean timeShareEnable) {
        this.timeShareEnable = timeShareEnable;
    }
    
    /**
     * 设置上下文本的margin
     */
    public void setTopLabelMargin(int topLabelMargin) {
        setTopLabelMargins(topLabelMargin, topLabelMargin);
    }
    
    /**
     * 设置 K线/副图 标题的上下边距
     */
    public void setTopLabelMargins(int mainTopLabelMargin, int subTopLabelMargin) {
        // Each margin is pushed to its current chart only when it changes; new charts take the
        // stored values at creation.
        if (this.mainTopLabelMargin != mainTopLabelMargin) {
            this.mainTopLabelMargin = mainTopLabelMargin;
            if (kLineChart != null) {
                kLineChart.setTopLabelMargin(mainTopLabelMargin);
            }
        }
        if (this.subTopLabelMargin != subTopLabelMargin) {
            this.subTopLabelMargin = subTopLabelMargin;
            if (techChart != null) {
                techChart.setTopLabelMargin(subTopLabelMargin);
            }
        }
    }
    
    /**
     * 根据节点索引值返回K线节点数据
     */
    public KLineSnapshot getKLineData(int index) {
        // Range-checked; returns null instead of throwing.
        if (index >= 0 && klineList != null && index < klineList.size()) {
            return klineList.get(index);
        }
        return null;
    }
    
    /**
     * Drives momentum scrolling with a Scroller: each frame the scroller position becomes
     * dragOffset, and stopFling commits it to scrollOffset.
     */
    private final class FlingHelper {
        //手势检测
        private GestureDetector detector;
        private boolean flinging = false;
        protected Scroller scroller;
        
        private FlingHelper() {
            scroller = new Scroller(getContext());
            detector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    
                    @Override
                    public boolean onDown(MotionEvent event) {
                        // Returning true on down lets the detector go on to report flings and
                        // double taps.
                        return true;
                    }
                    
                    @Override
                    public void onShowPress(MotionEvent e) {
                    }
                    
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }
                    
                    @Override
                    public boolean onScroll(MotionEvent e1,
                                            MotionEvent e2,
                                            float distanceX,
                                            float distanceY) {
                        return false;
                    }
                    
                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap outside the main plot with switching enabled, with no
                        // listener, or in long-press mode goes to the default handler; otherwise
                        // the listener's shouldIntercept decides the result.
                        int x = (int) e.getX();
                        int y = (int) e.getY();
                        if (techChangeEnable && !chartRect.contains(x, y)) {
                            return super.onDoubleTap(e);
                        }

                        if (klineEventListener == null){
                            return super.onDoubleTap(e);
                        }

                        if (longPressCross) {
                            return super.onDoubleTap(e);
                        }

                        return klineEventListener.shouldIntercept();
                    }

                    //velocityX 每秒多少像素的速度
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // The scroller runs from 0 toward velocityX, with the limits ordered by
                        // sign. A positive velocity (finger moving right) makes currX grow and
                        // dragOffset negative, moving the window toward older candles.
                        if (velocityX > 0) {
                            fling(0, (int)velocityX, 0, (int)velocityX);
                        } else {
                            fling(0, (int)velocityX, (int)velocityX, 0);
                        }
                        return false;
                    }

                },
               new Handler(Looper.getMainLooper())
            );
        }
        
        private void updateScroll() {
            if (scroller.computeScrollOffset()) {
                KLineStyle.logMessage("KLineView", "Scroller x = " + scroller.getCurrX());
                // Example: currX 120 gives dragOffset -120, ten candles back at a step of 12.
                dragOffset = -scroller.getCurrX();
                // The fling stops as soon as the combined offset leaves the open range between 0
                // and scrollWidth minus half the plot.
                if ((scrollOffset + dragOffset) < scrollWidth - chartRect.width() / 2
                    && (scrollOffset + dragOffset) > 0) {
                    notifyScrollChanged();
                    postInvalidate();
                } else {
                    stopFling();
                }
            } else if (flinging) {
                KLineStyle.logMessage("KLineView", "Scroller over");
                stopFling();
            }
        }
        
        private void handleTouch(MotionEvent event) {
            detector.onTouchEvent(event);
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // A new touch stops a running fling and commits its offset.
            if (action == MotionEvent.ACTION_DOWN && flinging) {
                stopFling();
            }
        }
        
        /**
         * @param startX startX
         * @param velocityX 滑动速度
         * @param minX minimum x value that the scroller will scroll to
         * @param maxX maximum x value that the scroller will scroll to
         */
        private void fling(int startX, int velocityX, int minX, int maxX) {
            // A fling that arrives while one is running is ignored.
            if (flinging) {
                return;
            }
            flinging = true;
            scroller.fling(startX, 0, velocityX, 0, minX, maxX, 0, 0);
            postInvalidate();
        }
        
        private void stopFling() {
            // Commits dragOffset, clamps it like a finished drag, reports the new range and
            // redraws, recomputing the crosshair in long-press mode.
            if (scroller.computeScrollOffset() || flinging) {
                scroller.forceFinished(true);
                flinging = false;
                scrollOffset += dragOffset;
                dragOffset = 0;
                if (scrollOffset > scrollWidth - chartRect.width() / 2) {
                    scrollOffset = scrollWidth - chartRect.width() / 2;
                }
                
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                notifyScrollChanged();
                // 指示线惯性结束，重新绘制
                if (longPressCross) {
                    AppLog.error("KLineView", "mCrossLineIndex stopFliping");
                    updateCrossLineAt(crossX, crossY, true);
                } else {
                    postInvalidate();
                }
            }
        }
    }
}
