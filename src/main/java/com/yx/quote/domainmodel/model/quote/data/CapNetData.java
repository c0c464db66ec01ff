/*
 * Holds one net capital inflow point whose natural order compares netin alone.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One point of net capital inflow; points order by their net inflow.
 */
public class CapNetData implements Comparable<CapNetData> {
    private long time;
    private double in;
    private double out;
    private double netin;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getIn() {
        return in;
    }

    public void setIn(double in) {
        this.in = in;
    }

    public double getOut() {
        return out;
    }

    public void setOut(double out) {
        this.out = out;
    }

    public double getNetin() {
        return netin;
    }

    public void setNetin(double netin) {
        this.netin = netin;
    }

    @Override
    public int compareTo(CapNetData other) {
        // Double.compare sorts ascending, so a point with netin 3.5 ranks above one with -1.2.
        // Time, in and out are ignored, so two different points with equal netin compare as 0, and
        // NaN sorts above every number.
        return Double.compare(netin, other.netin);
    }
}
