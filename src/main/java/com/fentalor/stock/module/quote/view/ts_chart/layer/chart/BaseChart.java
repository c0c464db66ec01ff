/*
 * Base class for chart layers that draw ChartData inside a bounds rectangle. The constructor
 * records the bounds and step sizes and copies precision and stock from the data. It also prepares
 * one anti-aliased paint at label size, with cached font metrics and font height. Subclasses
 * derive their scale in calculate(), which setBounds and updateData rerun only when the data is
 * loaded and bounds.right is non-zero. draw is an empty hook for subclasses to override.
 */
package com.fentalor.stock.module.quote.view.ts_chart.layer.chart;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.ChartData;
import com.yx.quote.domainmodel.model.Stock;

public abstract class BaseChart {
  protected String tag;
  protected int labelTextSize = KLineStyle.toPixels(10);
  protected int valueTextSize = KLineStyle.toPixels(12);

  /**
   * Volatile, so values written in calculate are visible to threads that read them later.
   */
  protected volatile double minValue = 0;
  protected volatile double maxValue = 0;
  protected int precision;
  /**
   * Pixels per data unit. Subclasses set it in calculate and read it when drawing.
   */
  protected double scale;
  protected float barWidth;        //每个数据点的水平步长
  protected float xStep;            //每组数据的水平偏移步长
  protected Rect bounds;
  protected ChartData data;
  protected int fontHeight;
  protected Stock stock;

  protected Paint paint;
  protected Paint.FontMetrics fontMetrics;
  protected CornerPathEffect cornerEffect;

  public BaseChart(Rect rect, ChartData data, float xStep, float barWidth) {
    tag = getClass().getSimpleName();
    // Runs before data is assigned, so setBounds returns at its data check. calculate first runs
    // on a later setBounds or updateData call.
    setBounds(rect, xStep, barWidth);
    this.data = data;
    precision = data.precision;
    stock = data.stock;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(labelTextSize);
    paint.setTypeface(KLineStyle.getMediumTypeface());
    fontMetrics = paint.getFontMetrics();
    fontHeight = KLineStyle.getTextHeight(fontMetrics);

    cornerEffect = new CornerPathEffect(KLineStyle.toPixels(2));
  }

  /**
   * 计算数据
   */
  protected abstract void calculate();

  public synchronized void draw(Canvas canvas, int beginIndex, int endIndex, float zoom) {
  }

  public void setBounds(Rect rect, float xstep, float barwidth) {
    this.bounds = rect;
    xStep = xstep;
    barWidth = barwidth;
    if (data == null || !data.loaded) {
      return;
    }
    // A right edge of 0 leaves no width to scale against, so calculate waits until the rectangle
    // has real size.
    if (rect.right != 0) {
      calculate();
    }
  }

  public void updateData(ChartData data) {
    KLineStyle.logMessage(tag, "updateData begin:"+System.currentTimeMillis());
    this.data = data;
    precision = data.precision;
    if (data != null && data.loaded && bounds.right != 0) {
      calculate();
    }
    KLineStyle.logMessage(tag, "updateData end:"+System.currentTimeMillis());
  }
}
