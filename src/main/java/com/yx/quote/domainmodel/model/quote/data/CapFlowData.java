/*
 * Carries one capital flow record as plain stored values: a time, a total, in and out amounts per
 * order size, their net values and their proportions. Each field is set and read on its own and
 * nothing is derived inside the class. The net and proportion fields therefore hold whatever was
 * supplied, and they stay unchanged when an in or out amount is later set.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * Capital flow split by order size (big, mid, small), in and out.
 */
public class CapFlowData {
    /**
     * Primitive fields start at 0, so a value that was never set reads as 0 and cannot be told
     * apart from a real zero.
     */
    private long time;
    private double total;
    private double bin;
    private double min;
    private double sin;
    private double bout;
    private double mout;
    private double sout;
    /**
     * Net fields are not computed from bin and bout or their peers; setting bin to 10 and bout to
     * 4 leaves netbin at whatever was stored, 0 if never set.
     */
    private double netbin;
    private double netmin;
    private double netsin;
    /**
     * in, out and netin are separate from the per-size amounts; the class does not check that in
     * equals bin plus min plus sin.
     */
    private double in;
    private double out;
    private double netin;
    /**
     * Proportion fields are stored, not derived from total, so a zero total cannot cause a
     * division here.
     */
    private double binprop;
    private double minprop;
    private double sinprop;
    private double boutprop;
    private double moutprop;
    private double soutprop;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getBin() {
        return bin;
    }

    public void setBin(double bin) {
        this.bin = bin;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getSin() {
        return sin;
    }

    public void setSin(double sin) {
        this.sin = sin;
    }

    public double getBout() {
        return bout;
    }

    public void setBout(double bout) {
        this.bout = bout;
    }

    public double getMout() {
        return mout;
    }

    public void setMout(double mout) {
        this.mout = mout;
    }

    public double getSout() {
        return sout;
    }

    public void setSout(double sout) {
        this.sout = sout;
    }

    public double getNetbin() {
        return netbin;
    }

    public void setNetbin(double netbin) {
        this.netbin = netbin;
    }

    public double getNetmin() {
        return netmin;
    }

    public void setNetmin(double netmin) {
        this.netmin = netmin;
    }

    public double getNetsin() {
        return netsin;
    }

    public void setNetsin(double netsin) {
        this.netsin = netsin;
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

    public double getBinprop() {
        return binprop;
    }

    public void setBinprop(double binprop) {
        this.binprop = binprop;
    }

    public double getMinprop() {
        return minprop;
    }

    public void setMinprop(double minprop) {
        this.minprop = minprop;
    }

    public double getSinprop() {
        return sinprop;
    }

    public void setSinprop(double sinprop) {
        this.sinprop = sinprop;
    }

    public double getBoutprop() {
        return boutprop;
    }

    public void setBoutprop(double boutprop) {
        this.boutprop = boutprop;
    }

    public double getMoutprop() {
        return moutprop;
    }

    public void setMoutprop(double moutprop) {
        this.moutprop = moutprop;
    }

    public double getSoutprop() {
        return soutprop;
    }

    public void setSoutprop(double soutprop) {
        this.soutprop = soutprop;
    }
}
