/*
 * Holds the labelled points of one axis and keeps their running minimum and maximum, so the view
 * can map each value to a pixel position.
 */
package com.fentalor.stock.module.quote.view.finance;

import java.util.ArrayList;
import java.util.List;

public class ChartSection {
  private List<ChartPoint> points = new ArrayList<>();
  private double maxValue;
  private double minValue;
  private int type;

  public void addPoint(ChartPoint cp) {
    if (points.isEmpty()) {
      maxValue = minValue = cp.getValue();
    } else {
      maxValue = Math.max(cp.getValue(), maxValue);
      minValue = Math.min(cp.getValue(), minValue);
    }
    points.add(cp);
  }

  public List<ChartPoint> getPoints() {
    return points;
  }

  public int getType() {
    return type;
  }

  public double getMinValue() {
    return minValue;
  }

  /**
   * This is 0 for an empty section or one whose points all share a value, and the view then draws
   * a single placeholder label.
   */
  public double getRange() {
    return maxValue - minValue;
  }

  public void setType(int type) {
    this.type = type;
  }
}
