/*
 * Immutable record of closing auction figures: all seven fields are set once in the constructor
 * and only getters are exposed, so an update means building a new instance and handing it to
 * StockData.setCas.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

/**
 * Closing auction session (CAS): price band, reference price, imbalance direction and quantity.
 */
public class CASData {
    private double value1;
    private double value2;
    private double value3;
    private int casType;
    private long count;
    private double value4;
    private long volume;

    /**
     * Arguments must come in exactly this order; value1 to value4 are all doubles, so swapped
     * arguments still compile and go unnoticed.
     */
    public CASData(double value1, double value2, double value3, int casType, long count, double value4, long volume) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.casType = casType;
        this.count = count;
        this.value4 = value4;
        this.volume = volume;
    }

    public double getValue1() {
        return value1;
    }

    public double getValue2() {
        return value2;
    }

    public double getValue3() {
        return value3;
    }

    public int getCasType() {
        return casType;
    }

    public long getCount() {
        return count;
    }

    public double getValue4() {
        return value4;
    }

    public long getVolume() {
        return volume;
    }
}
