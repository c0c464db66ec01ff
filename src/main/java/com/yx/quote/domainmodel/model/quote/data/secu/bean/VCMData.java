/*
 * Immutable volatility control window, fixed at construction with getters only, so an update means
 * passing a new instance to StockData.setVcm. startTime and endTime are not checked against each
 * other, so an end before the start is kept as given.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

/**
 * Volatility control (VCM) window: start and end time and the three reference prices.
 */
public class VCMData {
    private long startTime;
    private long endTime;
    private double value1;
    private double value2;
    private double value3;

    public VCMData(long startTime, long endTime, double value1, double value2, double value3) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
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
}
