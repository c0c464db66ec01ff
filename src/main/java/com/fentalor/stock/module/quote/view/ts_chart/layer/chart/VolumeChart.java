/*
 * Draws volume as one vertical line per time-sharing point, or turnover amount when
 * KLineStyle.isHkIndex holds for the stock. calculate scans every non-null point in all groups for
 * the maximum and turns it into pixels per unit. draw reuses that scale and maxValue, so it relies
 * on calculate having run for the current data and bounds. After the lines it draws the title with
 * the maximum, a centre divider and a half-maximum label, all clipped to bounds.
 */
package com.fentalor.stock.module.quote.view.ts_chart.layer.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.ChartData;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * 成交量分时图
 */
public class VolumeChart extends BaseChart {
  public static final String TITLE = ResourceUtils.getString(R.string.stock_detail_vol);

  private boolean showTitle = true;
  /**
   * calculate and draw both check this flag, so the scale and the line heights always use the same
   * field.
   */
  private boolean showAmount = false;

  public VolumeChart(Rect rect, ChartData data, float xStep, float barWidth, boolean showTitle) {
    super(rect, data, xStep, barWidth);
    this.showTitle = showTitle;
    showAmount = KLineStyle.isHkIndex(data.stock);
  }

  @Override
  protected synchronized void calculate() {
    maxValue = 0;
    for (TimeSharingPoint[] list : data.points) {
      for (TimeSharingPoint point : list) {
        if (point == null){
          continue;
        }
        maxValue = Math.max(showAmount ? point.amount : point.volume, maxValue);
      }
    }
    // A maximum under 0.1 gives scale 0, which flattens every line instead of dividing by a
    // near-zero value. For example, height 200 and maximum 50000 give 0.004 px per unit.
    if (maxValue < 0.1) {
      scale = 0;
    } else {
      scale = bounds.height() / maxValue;
    }
  }

  @Override
  public synchronized void draw(Canvas canvas, int beginIndex, int endIndex, float zoom) {
    super.draw(canvas, beginIndex, endIndex, zoom);
    if (data == null || !data.loaded) {
      return;
    }
    KLineStyle.logMessage("TimeSharingVolumeChart", "onDraw begin:"+System.currentTimeMillis());
    canvas.save();
    canvas.clipRect(bounds);
    paint.setStyle(Paint.Style.STROKE);
    if(data.points.length == 1){
      paint.setStrokeWidth(3);
    } else {
      paint.setStrokeWidth(1.5f);
    }
    // Group i starts at left + i * xStep, and each point in it moves barWidth further right. With
    // xStep 300 and barWidth 1.2, point 2 of group 1 sits at left + 302.4.
    for (int i = 0; i < data.points.length; i++) {
      float x = bounds.left + i * xStep;
      for (int j = 0; j < data.points[i].length; j++) {
        if(data.points[i][j] == null){
          continue;
        }
        if (data.points[i][j].trend > 0) {
          paint.setColor(KLineStyle.getScreenWidth());
        } else if (data.points[i][j].trend == 0) {
          paint.setColor(KLineStyle.getFlatColor());
        } else {
          paint.setColor(KLineStyle.getScreenHeight());
        }
        // The line rises from bounds.bottom by value * scale. At scale 0.004, a volume of 25000
        // reaches 100 px.
        canvas.drawLine(x, (float) (bounds.bottom - (showAmount ? data.points[i][j].amount : data.points[i][j].volume) * scale), x, bounds.bottom, paint);
        x += barWidth;
      }
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    paint.setTextSize(valueTextSize);
    paint.setColor(KLineStyle.getTextColor());
    int titleWidth = 0, dx = 0;
    if (showTitle) {
      KLineStyle.drawTextAligned(canvas, paint, TITLE, bounds.left, bounds.top - 2, 5);
      titleWidth = (int) paint.measureText(TITLE);
      // a and b are the line heights at the value and label text sizes. Half their difference
      // lowers the smaller maximum label so it lines up with the title; for example, 16 and 13
      // give dx 1 through integer division.
      int a = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
      paint.setTextSize(labelTextSize);
      int b = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);

      dx = (a - b) / 2;
      KLineStyle.drawTextAligned(canvas, paint, String.format(showAmount ? "%s" : ResourceUtils.getString(R.string.stock_unit_str), KLineStyle.formatRate(maxValue)), bounds.left + titleWidth + KLineStyle.toPixels(10), bounds.top - 2 + dx, 5);
    }

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    paint.setColor(KLineStyle.getDividerColor());
    // The centre divider marks half the maximum, which matches the label drawn at the centre
    // further down.
    KLineStyle.drawLine(canvas, paint, bounds.left, bounds.centerY(), bounds.right, bounds.centerY());

    boolean isUS = showAmount;

    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(labelTextSize);
    paint.setColor(KLineStyle.getTitleColor());
    // US options use the option-chain unit string; other stocks use the stock unit.
    String unitStr = ResourceUtils.getFormattedString(stock.isUSStockOpt() ? R.string.option_chain_unit : R.string.stock_detail_unit, KLineStyle.formatLargeNumberWithUnit(maxValue, precision));
    String maxText = showAmount ? String.format("%s", KLineStyle.formatLargeNumberWithUnit(maxValue, precision)) : unitStr;
    KLineStyle.drawTextAligned(canvas, paint, maxText, bounds.left, bounds.top - 2 - KLineStyle.toPixels(2), 4);

    String valueText = KLineStyle.formatLargeNumber(maxValue / 2, precision);
    KLineStyle.drawTextInRect(canvas, paint, valueText, bounds, 16);

    // Drops the clip set at the start, so later layers draw on the full canvas.
    canvas.restore();
    KLineStyle.logMessage("TimeSharingVolumeChart", "onDraw end:"+System.currentTimeMillis());
  }
}
