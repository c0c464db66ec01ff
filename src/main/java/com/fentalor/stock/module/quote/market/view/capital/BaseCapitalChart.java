/*
 * Keeps the state shared by the capital-flow charts: the entry list, a text paint, the visible
 * index range and the value range that is mapped onto a fixed rectangle. A subclass's draw calls
 * this draw first. It stores the layout values and calls onRangeChanged when the list was replaced
 * or the start or end index moved. The override recomputes maxValue, minValue and scale, which
 * valueToY then uses to turn a value into a pixel row.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.CallSuper;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.market.util.ChartUtils;
import com.yx.basic.utils.log.AppLog;

import java.util.List;

public abstract class BaseCapitalChart {

    protected int textSize;
    private int itemWidth;
    private int leftOffset;
    private int itemSpace;

    private int halfTextSize;
    protected int startIndex = -1;
    protected int endIndex = -1;
    double maxValue = 0, minValue = 0;
    int decimalPlaces = 2;
    protected int gridLines = 4;
    final int fixedDigits = 2;
    /**
     * Set by the constructor and by setQuoteList, so the first draw after new data recomputes the
     * range even when the indexes are unchanged.
     */
    private volatile boolean dataDirty;
    protected final String logTag = this.getClass().getSimpleName();
    private List<CapitalFlowBean> quoteList;
    CornerPathEffect cornerEffect;
    Rect bounds;
    double scale;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaseCapitalChart(List<CapitalFlowBean> quoteList, Rect rect, int textSize) {
        this.quoteList = quoteList;
        this.setBounds(rect);
        this.applyTextSize(textSize);
        cornerEffect = new CornerPathEffect(ChartUtils.dpToPx(2f));
        dataDirty = true;
    }

    private void applyTextSize(int textSize) {
        this.textSize = textSize;
        this.halfTextSize = textSize / 2;
        this.paint.setTextSize(textSize);
        this.paint.setTypeface(ChartUtils.getTypeface());
    }

    @CallSuper
    public void draw(Canvas canvas, int leftOffset, int startIndex, int endIndex, int itemWidth,
                     int itemSpace, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.itemWidth = itemWidth;
        this.itemSpace = itemSpace;
        AppLog.debug(logTag,
                "mStartIndex=" + this.startIndex + ";newStart=" + startIndex + ";mEndIndex=" + this.endIndex
                        + ";newEnd=" + endIndex);
        // This class never writes startIndex or endIndex itself; overrides of onRangeChanged store
        // them, and without that every draw would count as a range change.
        if (dataDirty || (this.startIndex != startIndex || this.endIndex != endIndex)) {
            this.onRangeChanged(startIndex, endIndex);
            dataDirty = false;
        }

    }

    protected void onRangeChanged(int startIndex, int endIndex) {
    }

    protected CapitalFlowBean getQuote(int index) {
        // Returns null when no list is set or the index falls outside it.
        if (quoteList != null && index >= 0 && index < quoteList.size()) {
            return quoteList.get(index);
        }
        return null;
    }

    public float valueToY(double v) {
        // Example: bottom 200, scale 2, minValue -10 and v 40 give 200 - 2 * 50 = 100.
        return (float) (this.bounds.bottom - this.scale * (v - this.minValue));
    }

    public void setGridLines(int gridLines) {
        this.gridLines = gridLines;
    }

    private void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setQuoteList(List<CapitalFlowBean> quoteList) {
        this.quoteList = quoteList;
        this.dataDirty = true;
    }
}
