/*
 * Stores one data series: its values with their running bounds, optional per-value texts, a name
 * and a color. ChartData reads the bounds only when the series is added to it, so normalize must
 * run before that for its widened bounds to count.
 */
package com.fentalor.stock.module.quote.view.finance;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries {
  private int color;
  private List<Double> values = new ArrayList<>();
  private double maxValue;
  private double minValue;
  private List<String> texts;
  // 标签名字
  private String name;
  private int id;

  /**
   * The list is created on first use, so getTexts returns null until a text is added.
   */
  public void addText(String text) {
    if (texts == null) {
      texts = new ArrayList<>();
    }
    texts.add(text);
  }

  public void addValue(double value) {
    if (values.isEmpty()) {
      maxValue = value;
      minValue = value;
    } else {
      maxValue = Math.max(maxValue, value);
      minValue = Math.min(minValue, value);
    }
    values.add(value);
  }

  /**
   * Extends the bounds to include zero and then optionally rounds them outward. For example, min
   * 2.3 and max 7.6 with roundOutward give 0 and 8, and min -3.2 and max -1 give -4 and 0.
   */
  public void normalize(boolean roundOutward) {
    if (minValue > 0) {
      minValue = 0;
    }
    if (maxValue < 0) {
      maxValue = 0;
    }
    if (roundOutward) {
      maxValue = Math.ceil(maxValue);
      minValue = Math.floor(minValue);
    }
  }

  public int getColor() {
    return color;
  }

  public List<String> getTexts() {
    return texts;
  }

  public String getName() {
    return name;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public double getMinValue() {
    return minValue;
  }

  public List<Double> getValues() {
    return values;
  }

  public void setIndex(int index) {
    this.id = index;
  }

  public void setColor(@ColorInt int color) {
    this.color = color;
  }

  public void setName(String name) {
    this.name = name;
  }
}
