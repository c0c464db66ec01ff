/*
 * Pairs a numeric value with the text label drawn for it on an axis or in the popup title.
 */
package com.fentalor.stock.module.quote.view.finance;

public class ChartPoint {
  private String label;
  private double value;

  public ChartPoint(double value, String label) {
    this.value = value;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public double getValue() {
    return value;
  }
}
