/*
 * Holds the bar items and the total that CapFlowBarChart divides the plot height by. The items are
 * mutable holders of a value, name and colour.
 */
package com.fentalor.stock.module.quote.view.turnover;

import java.util.List;

public class CapFlowData2 {
    private List<CapFlowItem> items;
    /**
     * Denominator for the bar heights. It is not computed from the items; the caller supplies it.
     */
    private double total;

    public CapFlowData2(List<CapFlowItem> items, double total) {
        this.items = items;
        this.total = total;
    }

    public List<CapFlowItem> getItems() {
        return items;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Orders items by value, ascending, through Double.compare, so a sorted list starts with the
     * smallest value.
     */
    public static class CapFlowItem implements Comparable<CapFlowItem>{
        private double value;
        private String name;
        private int color;



        @Override
        public int compareTo(CapFlowItem o) {
            return Double.compare(getValue(), o.getValue());
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }

        public double getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
