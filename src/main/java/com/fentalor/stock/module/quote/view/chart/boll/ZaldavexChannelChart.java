/*
 * Draws candles with an upper and a lower channel line and a marker under each candle that has a
 * signal. Drawing is gated by mode and by a signal right supplied through setHasSignalRight. In
 * mode 7 with the right granted, draw strokes both channel lines, and the header shows the channel
 * values, hold or signal text, a buy/sell legend and a detail link. When the right is denied, a
 * masked notice asks the user to log in or says there is no right, depending on login state.
 * Outside mode 7 a not-supported notice is drawn. Notice layouts are built on first use and
 * cached.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.kline.chart.data.ZaldavexData;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.quote.conduct.http.api.response.SignalRightResponse;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class ZaldavexChannelChart extends CandleChart {

    private final int maskColor = ResourceUtils.getColor(R.color.mask_zaldavex_channel);
    /**
     * Marker and notice dimensions, converted from dp or sp once per instance.
     */
    private final float dotRadius2 = UIUtil.dpToPx(3);
    private final float stemLength = UIUtil.dpToPx(15);
    private final float iconGap = UIUtil.dpToPx(4);
    /**
     * The constructor's textSize parameter goes to the base class; notice drawing and the layouts
     * below use this 14sp field.
     */
    private final float textSize = UIUtil.spToPx(14);
    private final String notSupportText = ResourceUtils.getString(R.string.zaldavex_channel_not_support);
    private final String noRightText = ResourceUtils.getString(R.string.zaldavex_channel_no_right);
    private final String needLoginText = ResourceUtils.getString(R.string.zaldavex_channel_need_login);
    /**
     * Drawn at the right end of the header. drawTopTextItems reserves its width so the other items
     * stop before it.
     */
    private final String detailText = ResourceUtils.getString(R.string.smart_detail) + " ＞";
    /**
     * Each layout is built on first use with the chartRect width of that moment. Nothing in this
     * class resets them afterwards.
     */
    private StaticLayout noSignalRightLayout;
    private StaticLayout noRightLayout;
    private StaticLayout needLoginLayout;
    /**
     * Stays null until setHasSignalRight is called. While it is null in mode 7, draw adds nothing
     * beyond the candles.
     */
    private SignalRightResponse signalRight = null;
    private final ZaldavexData zaldavexData;
    /**
     * Its width and height place both the notice text and the notice layout widths.
     */
    protected Bitmap noticeIcon;


    public ZaldavexChannelChart(Stock stock, List<KLineSnapshot> snapshotList, Rect chartRect, Rect topTextRect,
                              int textSize, int textPadding, int precision) {
        super(stock, snapshotList, chartRect, topTextRect, textSize, textPadding,
                precision);
        zaldavexData = new ZaldavexData(snapshotList);
        noticeIcon = ImageUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.notice_slices));
    }

    @Override
    protected int drawTopTextItems(BaseChart.TopTextItem[] items, int x, int y, int width, Paint paint) {
        int detailTextWidth = KLineStyle.measureTextWidth(detailText, this.paint);
        // The passed width is ignored. Items get the header width minus the detail text, measured
        // with the chart's own paint.
        return super.drawTopTextItems(items, x, y, topTextRect.width() - detailTextWidth, paint);
    }

    @Override
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth, int space,
            int topY, int mode) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, topY, mode);
        // Mode is checked first, so the not-supported notice appears whether or not a signal right
        // is known.
        if (mode != 7) {
            drawNoticeText(canvas, notSupportText, getNotSupportStaticLayout());
        } else if (signalRight == null) {
            return;
        } else if (signalRight.hasRight) {
            drawSignalLines(canvas, left, startIndex, endIndex, candleWidth, space);
        } else {
            // A denied right shows one of two messages, chosen by the current login state.
            if (SingleManager.getUserInfo().isLogin()) {
                drawNoticeText(canvas, noRightText, getNoRightStaticLayout());
            } else {
                drawNoticeText(canvas, needLoginText, getNeedLoginStaticLayout());
            }
        }
    }

    private void drawNoticeText(Canvas canvas, String message, StaticLayout staticLayout) {
        canvas.save();
        canvas.clipRect(chartRect);
        // The mask fills the whole clipped chart over the candles already drawn; the icon and text
        // are drawn on top of it.
        canvas.drawColor(maskColor);
        paint.setTextSize(textSize);
        paint.setColor(KLineStyle.getTextColor());
        // 重新计算图片与文本在水平方向的起始点，使之居中
        int textWidth = KLineStyle.measureTextWidth(message, paint);
        // Width for centering counts the measured text, the gap and the icon. With a width of
        // 1000, text 300, gap 12 and icon 48, startX is chartRect.left + 320. It is never less than
        // chartRect.left.
        float startX = Math.max(chartRect.left + (chartRect.width() - textWidth - iconGap -
                noticeIcon.getWidth()) / 2f, chartRect.left);
        // The message string is only measured for centring; the text drawn comes from the layout
        // passed in, so the two must match.
        canvas.drawBitmap(noticeIcon, startX, chartRect.centerY() - noticeIcon.getHeight() / 2f,
                paint);
        // The layout's top sits half a line above centre, so a single-line message is centred
        // vertically and wrapped lines extend downward.
        float textHeight = paint.descent() - paint.ascent();
        // The translate moves the origin to the text start because StaticLayout draws at the
        // origin; restore undoes it together with the clip.
        canvas.translate(startX + noticeIcon.getWidth() + iconGap, chartRect.centerY() - textHeight / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override protected void drawPaths(Canvas canvas, Path[] paths) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeWidth(2);
        // Slots left null because no point was added are skipped. Slot 0, the upper line, uses the
        // price-fall colour and slot 1, the lower line, the price-rise colour.
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                continue;
            }
            paint.setColor(i == 0 ? CommonUtils.getPriceFallColor()
                    : CommonUtils.getPriceRiseColor());
            canvas.drawPath(paths[i], paint);
        }
        // Clearing the effect keeps the markers and text drawn later from being dashed.
        paint.setPathEffect(null);
    }

    private void drawSignalLines(Canvas canvas, int left, int startIndex, int endIndex,
                                 int candleWidth, int space) {
        if (candleWidth == KLineView.minCandleWidth) {
            return;
        }
        canvas.save();
        canvas.clipRect(chartRect);
        int sx = chartRect.left + left;
        int bottom = chartRect.bottom;
        int cx;
        float cy;
        Path[] paths = new Path[2];
        for (int i = startIndex; i <= endIndex; i++) {
            cx = candleWidth / 2 + sx;
            // Channel points start at index 19; earlier candles get no point on either line.
            if (i >= 19) {
                // Uses the same mapping as the candles: y = bottom - (value - minValue) * scale.
                addPathPoint(paths, 0, cx, (float) (bottom - (zaldavexData.upValues[i] - minValue) *
                        scale));
                addPathPoint(paths, 1, cx, (float) (bottom - (zaldavexData.downValues[i] - minValue) *
                        scale));
            }
            sx += candleWidth + space;
        }
        drawPaths(canvas, paths);
        canvas.restore();
    }

    private void drawSignalMarker(Canvas canvas, KLineSnapshot snapshot, int left, int topY,
                                  int candleWidth, double pixelScale) {
        if (snapshot.signal == null) {
            return;
        }
        int cx = (int) (left + candleWidth / 2f);
        // The candle's lowest on-screen edge is the largest y among low, open and close. With topY
        // 400, minValue 10, pixelScale 20 and low 12, open 14, close 13, the y values are 360, 320
        // and 340, so candleBottom is 360.
        int candleBottom = Math.max(topY - (int) ((snapshot.low - minValue) * pixelScale),
                Math.max(topY - (int) ((snapshot.open - minValue) * pixelScale),
                        topY - (int) ((snapshot.close - minValue) * pixelScale)));
        // The circle's centre sits one radius below the candle, so its top touches the candle.
        int cy = (int) (candleBottom + dotRadius2);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        String text = QuoteFormatter.getSignalText(snapshot.signal);
        int color = QuoteFormatter.getSignalColor(snapshot.signal);
        // No marker is drawn when the signal has no text, although the paint changes above have
        // already been applied.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, dotRadius2, paint);
        paint.setStyle(Paint.Style.FILL);
        // The stem runs down from the circle's bottom; the label is anchored at the stem's lower
        // end.
        int startY = (int) (cy + dotRadius2);
        canvas.drawLine(cx, startY, cx, startY + stemLength, paint);
        startY = (int) (startY + stemLength);
        paint.setTextSize(UIUtil.spToPx(10));
        KLineStyle.drawTextAligned(canvas, paint, text, cx, startY, 36);
    }

    @Override
    protected void drawCandle(Canvas canvas, KLineSnapshot candleData, int left, int topY,
            int candleWidth, double pixelScale) {
        super.drawCandle(canvas, candleData, left, topY, candleWidth, pixelScale);
        // The marker is drawn after each candle so that it lies on top of it.
        drawSignalMarker(canvas, candleData, left, topY, candleWidth, pixelScale);
    }

    @Override protected BaseChart.TopTextItem[] getTopTextItems(int candleWidth, int index, int mode) {
        if (candleWidth == KLineView.minCandleWidth) {
            return null;
        }
        boolean showName = isShowSettings();
        BaseChart.TopTextItem[] texts;
        int size;

        if (showName) {
            // The size is fixed at 10 with settings or 9 without. Every later index shifts by one
            // with showName. Outside mode 7, or without the right, only the title slots are filled
            // and the rest stay null.
            size = 10;
            texts = new BaseChart.TopTextItem[size];
            texts[0] = new BaseChart.TopTextItem(QuoteFormatter.formatSetting(
                        KLineSettings.getAdjusted().getAdjustedType()), KLineStyle.getTitleColor());
            texts[1] = new BaseChart.TopTextItem(ResourceUtils.getString(R.string.zaldavex_channel_notice),
                        KLineStyle.getTitleColor());
        } else {
            size = 9;
            texts = new BaseChart.TopTextItem[size];
            texts[0] = new BaseChart.TopTextItem(ResourceUtils.getString(R.string.zaldavex_channel_notice),
                        KLineStyle.getTitleColor());
        }
        if (mode == 7 && signalRight != null &&
                signalRight.hasRight) {
            texts[showName ? 2 : 1] = new BaseChart.TopTextItem(
                ResourceUtils.getString(R.string.zaldavex_channel_up) + ":" +
                        KLineStyle.formatVolume(precision, zaldavexData.upValues[index]),
                        CommonUtils.getPriceFallColor());
            texts[showName ? 3 : 2] = new BaseChart.TopTextItem(
                ResourceUtils.getString(R.string.zaldavex_channel_down) + ":" +
                        KLineStyle.formatVolume(precision, zaldavexData.downValues[index]),
                        CommonUtils.getPriceRiseColor());
            // With no signal on this candle, the hold value comes from the nearest earlier signal,
            // or "0%" when there is none.
            KLineSnapshot candleData = klineList.get(index);
            // 信号text
            if (candleData.signal == null) {
                texts[showName ? 4 : 3] = new BaseChart.TopTextItem(
                        ResourceUtils.getString(R.string.zaldavex_channel_hold) + ":",
                        KLineStyle.getTitleColor());

                HistorySignalResponse.SignalBean signal = findLastSignal(index);

                String result;
                if (signal == null) {
                    result = "0%";
                } else {
                    result = signal.getSignalTo();
                }
                texts[showName ? 5 : 4] = new BaseChart.TopTextItem(
                        result,
                        KLineStyle.getTitleColor());
            } else {
                texts[showName ? 4 : 3] = new BaseChart.TopTextItem(
                        ResourceUtils.getString(R.string.zaldavex_channel_signal) + ":",
                        KLineStyle.getTitleColor());
                String text = candleData.signal.processSignalValue();
                texts[showName ? 5 : 4] = new BaseChart.TopTextItem(
                        text,
                        QuoteFormatter.getSignalColor(candleData.signal));
            }

            // The legend uses the same colour pair as the channel lines: price-fall for buy and
            // price-rise for sell.
            texts[showName ? 6 : 5] = new BaseChart.TopTextItem("○",
                    CommonUtils.getPriceFallColor());
            texts[showName ? 7 : 6] = new BaseChart.TopTextItem(ResourceUtils.getString(R.string.zaldavex_channel_signal_buy),
                    KLineStyle.getTitleColor());

            texts[showName ? 8 : 7] = new BaseChart.TopTextItem("○",
                    CommonUtils.getPriceRiseColor());
            texts[showName ? 9 : 8] = new BaseChart.TopTextItem(ResourceUtils.getString(R.string.zaldavex_channel_signal_sell),
                    KLineStyle.getTitleColor());
        }
        return texts;
    }

    @Override
    protected void drawTopExtra(Canvas canvas, int candleWidth, int index, int mode) {
        super.drawTopExtra(canvas, candleWidth, index, mode);
        // Uses the same gating as the channel lines, so the detail link appears only while the
        // lines are drawn.
        if (mode != 7 || signalRight == null || !signalRight.hasRight) {
            return;
        }
        paint.setColor(ResourceUtils.getColor(R.color.colorAccent));
        // Anchored at the header's right edge and centred vertically in it.
        KLineStyle.drawTextAligned(canvas, paint, detailText,
            topTextRect.right, topTextRect.centerY(), 18);
    }

    @Override protected int getTopTextCount(BaseChart.TopTextItem[] items) {
        // A null result comes from getTopTextItems at the minimum candle width and counts as no
        // items.
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override protected ChartData getData() {
        return zaldavexData;
    }

    /**
     * Storing a response chooses between channel lines and a notice on the next draw in mode 7;
     * passing null returns to drawing nothing extra.
     */
    public void setHasSignalRight(SignalRightResponse response) {
        signalRight = response;
    }

    /**
     * Walks backward from index-1 and returns the nearest earlier signal. With signals at 3 and 7,
     * index 10 yields the one at 7. Index 0 or an out-of-range index yields null.
     */
    private HistorySignalResponse.SignalBean findLastSignal(int index) {
        if (index == 0 || index >= klineList.size()) {
            return null;
        }
        int i = index - 1;
        for (; i >= 0; i--) {
            HistorySignalResponse.SignalBean signal = klineList.get(i).signal;
            if (signal != null) {
                return signal;
            }
        }
        return null;
    }

    public StaticLayout getNotSupportStaticLayout() {
        if (noSignalRightLayout == null) {
            // The text size is set before the layout is built because StaticLayout measures with
            // the paint's current settings.
            paint.setTextSize(textSize);
            // The wrap width is the chart width minus the gap and the icon, clamped at 0. With a
            // width of 1000, a gap of 12 and an icon of 48, it is 940.
            int width = Math.max((int) (chartRect.width() - iconGap - noticeIcon.getWidth()), 0);
            noSignalRightLayout = new StaticLayout(notSupportText,
                    paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, true);
        }
        return noSignalRightLayout;
    }

    public StaticLayout getNoRightStaticLayout() {
        if (noRightLayout == null) {
            // Built the same way as the not-supported layout, with the no-right message.
            paint.setTextSize(textSize);
            int width = Math.max((int) (chartRect.width() - iconGap - noticeIcon.getWidth()), 0);
            noRightLayout = new StaticLayout(noRightText,
                    paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, true);
        }
        return noRightLayout;
    }

    public StaticLayout getNeedLoginStaticLayout() {
        if (needLoginLayout == null) {
            // Built the same way as the not-supported layout, with the login message.
            paint.setTextSize(textSize);
            int width = Math.max((int) (chartRect.width() - iconGap - noticeIcon.getWidth()), 0);
            needLoginLayout = new StaticLayout(needLoginText,
                    paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, true);
        }
        return needLoginLayout;
    }
}
