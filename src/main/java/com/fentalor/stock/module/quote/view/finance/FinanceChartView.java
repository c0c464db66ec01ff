/*
 * Draws a combined bar and line chart from a ChartData and, after a long press on a column, shows
 * a popup with each series' text for that column. setData picks the X labels and the column count,
 * onSizeChanged fixes the content area, and onDraw draws axis labels, the X axis, bars for primary
 * series, polylines for secondary series, the popup and a dashed zero line. Everything shares one
 * column layout. With n columns (at least 4), the content width is split into n + 1 parts and
 * column i is centred at paddingLeft + colWidth * (i + 1). Touch handling sets showPopup and
 * selectedIndex, which drawPopup reads.
 */
package com.fentalor.stock.module.quote.view.finance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import com.yx.basic.util.LocaleUtils;

public class FinanceChartView extends View {
  /**
   * These hold the widest right and left Y label measured so far. They only grow, and they inset
   * the X axis and the baseline from the view edges.
   */
  private float rightLabelWidth;
  private float leftLabelWidth;
  private PathEffect dashEffect;

  /**
   * Gesture state. showPopup is set while the popup is visible, touchMoved is set once the finger
   * strays more than 10 px before the long press fires, and pressed is set between down and up or
   * cancel.
   */
  private boolean showPopup = false;
  private boolean touchMoved = false;
  private boolean pressed = false;
  /**
   * A scratch rectangle reused for every bar and for the popup box, so each draw overwrites it.
   */
  private RectF highlightRect;
  /**
   * Reused for each polyline and reset before each one.
   */
  private Path linePath;
  private int touchX;
  private int touchY;

  // 感应半径
  private float hitRadius;
  // 浮层宽度
  private float popupWidth;
  // 浮层高度
  private float popupHeight;
  /**
   * The gap from the popup edges to its title and row text, also added once to the box height.
   */
  private float popupPadding;

  private float paddingLeft;
  private float paddingTop;
  private float paddingRight;
  private float paddingBottom;
  private float barSpacing;
  private float strokeWidth;
  private float textSize;
  private int textColor;
  private int leftTextColor;
  private int rightTextColor;
  private Typeface typeface;

  // 视图尺寸
  private int viewWidth;
  private int viewHeight;

  // 内容区域
  private float contentWidth;
  private float contentHeight;

  // 图表数据
  private ChartData data;

  /**
   * A shared paint for the axis, bars, lines, baseline and popup box. Each user sets the color and
   * style it needs, and the dash and shadow are cleared after use.
   */
  private Paint paint;
  private TextPaint axisTextPaint;
  private TextPaint smallTextPaint;
  private TextPaint titlePaint;

  /**
   * The column under the finger, or -1 when there is none.
   */
  private int selectedIndex = -1;

  // 柱子个数
  private int columnCount = 0;
  /**
   * The points of the X-axis section. Their count sets columnCount, and their labels title the
   * popup.
   */
  private List<ChartPoint> labels = new ArrayList<>();

  // 报告期
  private String quarterName;

  public FinanceChartView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // initAttributes must run before initPaints, which reads the text size, typeface and colors it
    // loads.
    initAttributes(context, attrs);
    initPaints();
  }

  /**
   * Uses at least 4 slots even with fewer labels, the same minimum the drawing methods apply, so
   * hit-testing and the popup line up with the drawn columns.
   */
  private void getLongClickSize() {
    if (labels == null) {
      columnCount = 4;
      return;
    }
    columnCount = Math.max(4, labels.size());
  }

  private void drawSections(Canvas canvas) {
    List<ChartSection> sections = data.getSections();
    if (CollectionUtils.isEmpty(sections)) {
      return;
    }
    for (ChartSection section : sections) {
      // 200: 右侧Y轴, 300: X轴, 400: 左侧Y轴
      switch (section.getType()) {
        case 200:
          drawRightYLabels(canvas, section);
          break;
        case 300:
          drawXLabels(canvas, section);
          break;
        case 400:
          drawLeftYLabels(canvas, section);
          break;
        default:
          break;
      }
    }
  }

  /**
   * 绘制X轴的label
   */
  private void drawXLabels(Canvas canvas, ChartSection section) {
    List<ChartPoint> list = section.getPoints();

    // For example, 3 labels over a 500 px content width still use 4 columns, so colWidth is 100
    // and the labels centre at paddingLeft + 100, 200 and 300. Their baseline is the bottom edge
    // of the view, inside the bottom padding.
    int columnCount = Math.max(list.size(), 4);
    // 预留一份间距给左右
    double colWidth = (contentWidth + 0F) / (columnCount + 1D);
    int index;
    axisTextPaint.setTextAlign(Paint.Align.CENTER);
    for (index = 0; index < list.size(); index++) {
      ChartPoint point = list.get(index);
      canvas.drawText(point.getLabel(), (float) (paddingLeft + colWidth * (index + 1)), viewHeight, axisTextPaint);
    }
  }

  /**
   * 绘制右侧Y轴的label
   */
  private void drawRightYLabels(Canvas canvas, ChartSection section) {
    axisTextPaint.setTextAlign(Paint.Align.RIGHT);
    List<ChartPoint> list = section.getPoints();
    ChartPoint point;
    double range = section.getRange();
    // 做个保护
    if (range == 0) {
      // When every point is equal, the range is 0 and no value can be mapped, so only a 0% label
      // at the bottom right is drawn.
      canvas.drawText("0%", viewWidth, viewHeight - paddingBottom, axisTextPaint);
      return;
    }
    // Pixels per value unit. A point at the section minimum lands on the content bottom, and one
    // at the maximum lands on the content top.
    double tempPercent = (contentHeight + 0D) / range;
    int index;
    Paint.FontMetrics fontMetrics = axisTextPaint.getFontMetrics();
    // 下伸部和本身的距离
    float f = fontMetrics.bottom;
    // 总高度
    float totalHeight = f - fontMetrics.top;
    // true baseline
    float v = totalHeight / 2 - f;
    // Adding v shifts the baseline so the text box is vertically centred on the mapped y. yBefore
    // holds the previous label's baseline, with 0 meaning there is none yet.
    float yBefore = 0;
    for (index = 0; index < list.size(); index++) {
      point = list.get(index);
      float y = (float) (viewHeight - paddingBottom - (point.getValue() - section.getMinValue()) * tempPercent + v);
      if (yBefore == 0) {
        yBefore = y;
      } else {
        // Each label goes at least one line height above the previous one, so labels are expected
        // in ascending value. For example, with a 20 px line, a previous baseline of 300 and a
        // mapped y of 290, the label is drawn at 280.
        yBefore = Math.min(y, yBefore - totalHeight);
      }
      String label = point.getLabel();
      // The text is right-aligned at the view's right edge, so its width is how far it reaches
      // into the chart.
      rightLabelWidth = Math.max(rightLabelWidth, axisTextPaint.measureText(label));
      canvas.drawText(label, viewWidth, yBefore, axisTextPaint);
    }
  }

  /**
   * 绘制左侧Y轴的label
   */
  private void drawLeftYLabels(Canvas canvas, ChartSection section) {
    List<ChartPoint> list = section.getPoints();
    ChartPoint point;
    double range = section.getRange();
    axisTextPaint.setTextAlign(Paint.Align.LEFT);
    // 做个保护
    if (range == 0) {
      // A flat section gets just a 0 at the bottom left.
      canvas.drawText("0", 0, viewHeight - paddingBottom, axisTextPaint);
      return;
    }
    double tempPercent = (contentHeight + 0D) / range;
    int index;
    Paint.FontMetrics fontMetrics = axisTextPaint.getFontMetrics();
    // 下伸部和本身的距离
    float f = fontMetrics.bottom;
    // 总高度
    float totalHeight = f - fontMetrics.top;
    // true baseline
    float v = totalHeight / 2 - f;
    float yBefore = 0;
    for (index = 0; index < list.size(); index++) {
      point = list.get(index);
      float y = (float) (viewHeight - paddingBottom - (point.getValue() - section.getMinValue()) * tempPercent + v);
      if (yBefore == 0) {
        yBefore = y;
      } else {
        // Unlike the right axis, labels may run either way. Going down, a label is pushed at least
        // one line below the previous baseline; otherwise it goes at least one line above. For
        // example, a previous baseline of 100, a 20 px line and a mapped y of 110 give 120.
        if (y > yBefore) {
          yBefore = Math.max(y, yBefore + totalHeight);
        } else {
          yBefore = Math.min(y, yBefore - totalHeight);
        }
      }
      String label = point.getLabel();
      leftLabelWidth = Math.max(leftLabelWidth, axisTextPaint.measureText(label));
      canvas.drawText(label, 0, yBefore, axisTextPaint);
    }
  }

  /**
   * Draws the X axis at the content bottom, from past the widest left label to before the widest
   * right label, each at least the padding. onDraw draws the labels first so these widths are
   * current.
   */
  private void drawAxis(Canvas canvas) {
    paint.setColor(getResources().getColor(R.color.finance_axis_color));
    paint.setStrokeWidth(strokeWidth);
    // 只绘制X轴
    canvas.drawLine(Math.max(paddingLeft, leftLabelWidth), viewHeight - paddingBottom,
            viewWidth - Math.max(paddingRight, rightLabelWidth), viewHeight - paddingBottom, paint);
  }

  /**
   * Each bar call gets the number of primary series and that series' position, so bars for the
   * same column sit side by side. Lines are drawn independently.
   */
  private void drawSeries(Canvas canvas) {
    List<ChartSeries> series = null;
    int len = 0;
    int i;
    series = data.getPrimarySeries();
    len = series == null ? 0 : series.size();
    for (i = 0; i < len; i++) {
      ChartSeries ics = series.get(i);
      drawBars(canvas, ics, len, i);
    }
    series = data.getSecondarySeries();
    len = series == null ? 0 : series.size();
    for (i = 0; i < len; i++) {
      ChartSeries ics = series.get(i);
      drawLine(canvas, ics, series, i);
    }
  }

  /**
   * All lines share the secondary bounds from ChartData, so they use one vertical scale. A zero
   * range draws nothing.
   */
  private void drawLine(Canvas canvas, ChartSeries series, List<ChartSeries> seriesList, int position) {
    paint.setColor(series.getColor());
    paint.setStyle(Paint.Style.STROKE);
    List<Double> values = series.getValues();
    double seriesValueRangeValue = data.getSecondaryMax() - data.getSecondaryMin();
    double seriesMinValue = data.getSecondaryMin();
    if (seriesValueRangeValue == 0) {
      return;
    }
    if (linePath == null) {
      linePath = new Path();
    } else {
      linePath.reset();
    }
    // 底边距离
    float startY = viewHeight - paddingBottom;
    // 预留空白给左右
    int columnCount = Math.max(4, values.size());
    float colWidth = contentWidth / (columnCount + 1);
    for (int i = 0; i < values.size(); i++) {
      double val = values.get(i);
      // The height above the content bottom is the value's distance from the secondary minimum,
      // scaled to contentHeight. For example, min -2, max 8, contentHeight 200 and value 3 give
      // 100 px.
      float y = (float) (Math.abs(val - seriesMinValue) * contentHeight / seriesValueRangeValue);
      float x = paddingLeft + colWidth * (i + 1);
      float cy = startY - y;
      if (i == 0) {
        linePath.moveTo(x, cy);
      } else {
        linePath.lineTo(x, cy);
      }
    }
    canvas.drawPath(linePath, paint);
  }

  /**
   * Draws one primary series as bars barSpacing wide, against a zero line computed from the
   * primary bounds of all series.
   */
  private void drawBars(Canvas canvas, ChartSeries series, int size, int position) {
    paint.setColor(series.getColor());
    paint.setStyle(Paint.Style.FILL);
    List<Double> values = series.getValues();
    double yv;

    // 柱子个数
    int columnCount = 0;
    double seriesValueRangeValue = data.getPrimaryMax() - data.getPrimaryMin();
    if (seriesValueRangeValue == 0) {
      return;
    }
    if (highlightRect == null) {
      highlightRect = new RectF();
    }

    columnCount = Math.max(4, values.size());

    float colWidth = contentWidth / (columnCount + 1);

    double posRangeValue;
    posRangeValue = Math.abs(data.getPrimaryMin());

    // The zero line sits |primaryMin| above the content bottom on the primary scale. That is the
    // value 0 when primaryMin is not positive, which ChartSeries.normalize yields. For example,
    // bounds -10..30 with contentHeight 200 put it 50 px up, and a value of 20 becomes a 100 px
    // bar above it.
    float startY = (float) (viewHeight - paddingBottom - posRangeValue * contentHeight / seriesValueRangeValue);
    for (int i = 0; i < values.size(); i++) {
      double val = values.get(i);
      yv = Math.abs(val);
      float y = (float) (yv * contentHeight / seriesValueRangeValue);

      // The bars of one column are centred on it. With 2 series and barSpacing 12, position 0
      // spans centre-12 to centre, and position 1 spans centre to centre+12.
      highlightRect.left = paddingLeft + colWidth * (i + 1) - barSpacing * size / 2 + barSpacing * position;
      highlightRect.right = highlightRect.left + barSpacing;
      // Positive values grow up from the zero line; zero and negative values grow down.
      if (val > 0) {
        highlightRect.bottom = startY;
        highlightRect.top = startY - y;
      } else {
        highlightRect.top = startY;
        highlightRect.bottom = startY + y;
      }
      canvas.drawRect(highlightRect, paint);
    }
  }

  // 绘制基准线
  private void drawBaseline(Canvas canvas) {
    List<ChartSeries> series = data.getSecondarySeries();

    // no series
    if (series == null || series.isEmpty()) {
      return;
    }

    // Drawn only for data marked selectable.
    if (!data.isSelectable()) {
      return;
    }

    double seriesValueRangeValue = data.getSecondaryMax() - data.getSecondaryMin();
    double seriesMinValue = data.getSecondaryMin();

    if (seriesValueRangeValue == 0) {
      return;
    }

    // Uses the same zero-line formula as the bars, on the secondary scale. For example, bounds
    // -5..15 with contentHeight 200 put it 50 px above the content bottom.
    float baseY = (float) (viewHeight - paddingBottom - Math.abs(seriesMinValue) * contentHeight * 1D / seriesValueRangeValue);

    float startX = Math.max(paddingLeft, leftLabelWidth);
    float endX = viewWidth - Math.max(paddingRight, rightLabelWidth);

    paint.setPathEffect(dashEffect);
    paint.setColor(getResources().getColor(R.color.finance_axis_color));
    paint.setStrokeWidth(strokeWidth);

    canvas.drawLine(startX, baseY, endX, baseY, paint);

    // Clears the dash so later drawing with the shared paint is solid.
    paint.setPathEffect(null);
  }

  private void drawPopup(Canvas canvas) {
    // Needs a visible popup and a selected column that has an X label.
    if (!showPopup || selectedIndex < 0 || columnCount == 0 || labels == null || labels.size() <= selectedIndex) {
      return;
    }
    // 设置绘制阴影的层级
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // 绘制阴影
    paint.setColor(ResourceUtils.getColorFrom(getContext(), R.color.backgroundSecond));
    paint.setStyle(Paint.Style.FILL);
    paint.setShadowLayer(DensityUtils.dpToPx(10F), 0, 0, ResourceUtils.getColor(R.color.klineDividerColor));

    // 计算标题高度
    Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
    float titlePaintHeight = fontMetrics.bottom - fontMetrics.top;

    // 计算行高
    Paint.FontMetrics metrics = smallTextPaint.getFontMetrics();
    float textHeight = metrics.bottom - metrics.top;

    if (highlightRect == null) {
      highlightRect = new RectF();
    }

    List<ChartSeries> series = data.getPrimarySeries();
    int primarySize = series == null ? 0 : series.size();

    List<ChartSeries> secondarySeries = data.getSecondarySeries();
    int secondarySize = secondarySeries == null ? 0 : secondarySeries.size();

    float colWidth = contentWidth / (columnCount + 1);

    // Columns in the left half open the popup to the right of their bar group, and the rest open
    // it to the left. For example, with 4 columns, indices 0 and 1 open right. The 10 dp gap is
    // added beyond half the group width, barSpacing * primarySize / 2.
    float x = paddingLeft + colWidth * (selectedIndex + 1);

    // 绘制在右侧
    if (selectedIndex < columnCount / 2) {
      highlightRect.left = x + barSpacing * primarySize / 2 + DensityUtils.dpToPx(10F);
      highlightRect.right = highlightRect.left + popupWidth;
    } else {
      highlightRect.right = x - barSpacing * primarySize / 2 - DensityUtils.dpToPx(10F);
      highlightRect.left = highlightRect.right - popupWidth;
    }

    // The box starts at the top padding. Its height is the padding plus the title line plus one
    // line per primary and secondary series.
    highlightRect.top = paddingTop;
    // 内边距 + 标题高度 + 各行高度
    highlightRect.bottom = highlightRect.top + popupPadding + titlePaintHeight + (primarySize + secondarySize) * textHeight;

    canvas.drawRect(highlightRect, paint);

    // 关闭阴影效果
    paint.setShadowLayer(0, 0, 0, ResourceUtils.getColor(R.color.klineDividerColor));

    // 绘制标题
    canvas.drawText(labels.get(selectedIndex).getLabel() + quarterName, highlightRect.left + popupPadding, highlightRect.top + titlePaintHeight, titlePaint);

    // 绘制左侧标题
    smallTextPaint.setColor(leftTextColor);
    smallTextPaint.setTextAlign(Paint.Align.LEFT);
    // 行文字大小
    smallTextPaint.setTextSize(DensityUtils.spToPx(10F));
    ChartSeries cs;
    // Series names go left-aligned in rows under the title, primary series first and then
    // secondary.
    for (int i = 0; i < primarySize; i++) {
      cs = series.get(i);
      if (cs != null) {
        canvas.drawText(cs.getName(), highlightRect.left + popupPadding, highlightRect.top + textHeight * (i + 1) + titlePaintHeight, smallTextPaint);
      }
    }
    for (int i = 0; i < secondarySize; i++) {
      cs = secondarySeries.get(i);
      if (cs != null) {
        canvas.drawText(cs.getName(), highlightRect.left + popupPadding, highlightRect.top + textHeight * (i + 1 + primarySize) + titlePaintHeight, smallTextPaint);
      }
    }
    // 绘制右侧数据
    smallTextPaint.setColor(rightTextColor);
    smallTextPaint.setTextAlign(Paint.Align.RIGHT);
    // 行文字大小
    smallTextPaint.setTextSize(DensityUtils.spToPx(10F));
    // Values go right-aligned in the same rows. The guard checks the values list but the text is
    // read from getTexts, so every series shown needs a text for each value index.
    for (int i = 0; i < primarySize; i++) {
      cs = series.get(i);
      if (cs == null || cs.getValues() == null || cs.getValues().size() <= selectedIndex) {
        continue;
      }
      String val = cs.getTexts().get(selectedIndex);
      canvas.drawText(val, highlightRect.right - popupPadding, highlightRect.top + textHeight * (i + 1) + titlePaintHeight, smallTextPaint);
    }
    for (int i = 0; i < secondarySize; i++) {
      cs = secondarySeries.get(i);
      if (cs == null || cs.getValues() == null || cs.getValues().size() <= selectedIndex) {
        continue;
      }
      String val = cs.getTexts().get(selectedIndex);
      canvas.drawText(val, highlightRect.right - popupPadding, highlightRect.top + textHeight * (i + 1 + primarySize) + titlePaintHeight, smallTextPaint);
    }
  }

  private void initAttributes(Context context, @Nullable AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FinanceChartView);
    // Attributes are read by their position in the styleable array, each with a dp or sp default.
    paddingLeft = ta.getDimension(2, DensityUtils.dpToPxIn(context, 30F));
    paddingRight = ta.getDimension(3, DensityUtils.dpToPxIn(context, 30F));
    paddingTop = ta.getDimension(4, DensityUtils.dpToPxIn(context, 30F));
    paddingBottom = ta.getDimension(1, DensityUtils.dpToPxIn(context, 28F));
    barSpacing = ta.getDimension(0, DensityUtils.dpToPxIn(context, 12F));
    strokeWidth = ta.getDimension(6, DensityUtils.dpToPxIn(context, 1F));
    textSize = ta.getDimension(8, DensityUtils.spToPxIn(context, 12));
    textColor = ta.getColor(7, getContext().getResources().getColor(R.color.textColorHint));
    int fontId = ta.getResourceId(5, R.font.dinpro_regular);
    typeface = ResourcesCompat.getFont(getContext(), fontId);
    // A column is hit when the finger is within half of this width from its centre.
    hitRadius = DensityUtils.dpToPx(50F);
    // The popup is wider in English.
    if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
      popupWidth = DensityUtils.dpToPx(140F);
    } else {
      popupWidth = DensityUtils.dpToPx(120F);
    }
    popupHeight = DensityUtils.dpToPx(66F);
    // 浮层内边距 上下左右 4dp
    popupPadding = DensityUtils.dpToPx(4F);
    leftTextColor = ResourceUtils.getColorFrom(getContext(), R.color.colorPrimaryDark);
    rightTextColor = ResourceUtils.getColorFrom(getContext(), R.color.dark_default_text_color);
    ta.recycle();

    quarterName = ResourceUtils.getString(R.string.financial_report_quarter_4);

    // The baseline dash: 8 px on, 8 px off.
    dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 0);

    // The view starts with a software layer; drawPopup sets one again before adding its shadow.
    setHardwareAccelerationEnabled(false);
  }

  private void initPaints() {
    paint = new Paint();
    paint.setAntiAlias(true);

    axisTextPaint = new TextPaint();
    axisTextPaint.setTextSize(textSize);
    axisTextPaint.setColor(textColor);
    axisTextPaint.setTypeface(typeface);

    smallTextPaint = new TextPaint();
    smallTextPaint.setAntiAlias(true);
    // 行文字大小
    smallTextPaint.setTextSize(DensityUtils.spToPx(10F));
    smallTextPaint.setColor(rightTextColor);

    titlePaint = new TextPaint();
    titlePaint.setAntiAlias(true);
    // 标题文字大小
    titlePaint.setTextSize(DensityUtils.spToPx(12F));
    titlePaint.setColor(rightTextColor);
    titlePaint.setTextAlign(Paint.Align.LEFT);
    // 加粗标题
    titlePaint.setFakeBoldText(true);
  }

  /**
   * Picks the first column whose centre is strictly within hitRadius / 2 of touchX, else -1. For
   * example, centres 40 px apart with a 50 px hitRadius give overlapping windows, and the lower
   * index wins.
   */
  private void updateSelectedIndex() {
    float t;
    float colWidth = contentWidth / (columnCount + 1);
    for (int i = 0; i < columnCount; i++) {
      t = paddingLeft + colWidth * (i + 1);

      if (touchX < t + hitRadius / 2 && touchX > t - hitRadius / 2) {
        selectedIndex = i;
        return;
      }
    }
    selectedIndex = -1;
  }

  private void refreshSelection() {
    updateSelectedIndex();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Labels are drawn first because they update the label widths that the axis and baseline use.
    // The popup comes after the series, so it covers the bars.
    super.onDraw(canvas);
    if (data == null) {
      return;
    }
    drawSections(canvas);
    drawAxis(canvas);
    drawSeries(canvas);
    drawPopup(canvas);
    drawBaseline(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    // All value and column mapping is scaled into this area, which is 0 until the first size
    // change.
    contentWidth = w - paddingLeft - paddingRight;
    contentHeight = h - paddingTop - paddingBottom;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returns true for every event so the view keeps getting the whole gesture.
    int x = (int) event.getX();
    int y = (int) event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchX = x;
        touchY = y;
        touchMoved = false;
        pressed = true;

        // A down while the popup is shown only clears the flag. Otherwise the long press is
        // scheduled for the system long-press timeout.
        if (showPopup) {
          showPopup = false;
        } else {
          postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (showPopup) {
          // With the popup shown, horizontal moves of more than 10 px move the selection with the
          // finger.
          if (Math.abs(touchX - x) > 10) {
            touchX = x;
            touchY = y;
            refreshSelection();
          }
        } else {
          // Before the long press fires, any move of more than 10 px in either direction cancels
          // it.
          if (!touchMoved && (Math.abs(touchX - x) > 10 || Math.abs(touchY - y) > 10)) {
            touchMoved = true;
            removeCallbacks(longPressRunnable);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (showPopup) {
          hidePopup();
        }
        pressed = false;
        removeCallbacks(longPressRunnable);
        break;
    }
    return true;
  }

  /**
   * Runs after the long-press timeout and does nothing if the finger has moved or lifted.
   */
  private Runnable longPressRunnable = new Runnable() {
    @Override
    public void run() {
      if (touchMoved || !pressed) {
        return;
      }
      updateSelectedIndex();
      // 有选中点才显示浮层
      if (selectedIndex >= 0 && columnCount != 0 && labels != null && labels.size() > selectedIndex) {
        // Stops parents from taking over the gesture, so later moves keep updating the selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        showPopup = true;
        invalidate();
      }
    }
  };

  private void hidePopup() {
    showPopup = false;
    invalidate();
  }

  public void setData(ChartData data) {
    // Labels come from the first type-300 section; if there is none, the previous labels stay.
    // With null data, onDraw draws nothing. postInvalidate lets this be called off the UI thread.
    this.data = data;
    if (data != null) {
      List<ChartSection> sections = data.getSections();
      if (sections != null) {
        for (ChartSection section : sections) {
          if (section.getType() == 300) {
            labels = section.getPoints();
            break;
          }
        }
      }
    }
    getLongClickSize();
    postInvalidate();
  }

  /**
   * 是否开启硬件加速
   */
  public void setHardwareAccelerationEnabled(boolean enabled) {
    if (enabled) {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  /**
   * The suffix appended to the X label in the popup title; it defaults to a string resource.
   */
  public void setQuarterName(String quarterName) {
    this.quarterName = quarterName;
  }
}
