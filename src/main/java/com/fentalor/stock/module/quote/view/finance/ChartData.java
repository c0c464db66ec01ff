/*
 * Collects everything one chart draws: axis-label sections, a primary group of series and a
 * secondary group, and the combined value bounds of each group. Each add of a series merges that
 * series' current minimum and maximum into its group's bounds. Later changes to a series are not
 * picked up, so it should be filled and normalized before it is added. A group with no series
 * keeps bounds of 0.
 */
package com.fentalor.stock.module.quote.view.finance;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
  private List<ChartSection> sections = new ArrayList<>();
  private List<ChartSeries> primarySeries = new ArrayList<>();
  private List<ChartSeries> secondarySeries = new ArrayList<>();
  private double primaryMax = 0;
  private double primaryMin = 0;
  private double secondaryMax = 0;
  private double secondaryMin = 0;
  /**
   * Read by the view to decide whether the dashed baseline is drawn.
   */
  private boolean selectable = false;

  public void addSection(ChartSection section) {
    sections.add(section);
  }

  /**
   * The first add replaces the initial zeros instead of merging with them. For example, series
   * with bounds [-1, 3] and then [0, 5] leave primaryMin -1 and primaryMax 5.
   */
  public void addPrimarySeries(ChartSeries series) {
    double max = series.getMaxValue();
    double min = series.getMinValue();
    if (primarySeries.isEmpty()) {
      primaryMax = max;
      primaryMin = min;
    } else {
      primaryMax = Math.max(primaryMax, max);
      primaryMin = Math.min(primaryMin, min);
    }
    primarySeries.add(series);
  }

  public void addSecondarySeries(ChartSeries series) {
    double max = series.getMaxValue();
    double min = series.getMinValue();
    if (secondarySeries.isEmpty()) {
      secondaryMax = max;
      secondaryMin = min;
    } else {
      secondaryMax = Math.max(secondaryMax, max);
      secondaryMin = Math.min(secondaryMin, min);
    }
    secondarySeries.add(series);
  }

  public List<ChartSection> getSections() {
    return sections;
  }

  public List<ChartSeries> getPrimarySeries() {
    return primarySeries;
  }

  public double getPrimaryMax() {
    return primaryMax;
  }

  public double getPrimaryMin() {
    return primaryMin;
  }

  public List<ChartSeries> getSecondarySeries() {
    return secondarySeries;
  }

  public double getSecondaryMax() {
    return secondaryMax;
  }

  public double getSecondaryMin() {
    return secondaryMin;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }
}
