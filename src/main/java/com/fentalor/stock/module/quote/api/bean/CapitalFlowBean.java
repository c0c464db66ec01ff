package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

/**
 * One day of Stock Connect money flow: net flow of each channel, the reference indices' points and
 * turnover, all already scaled by the series' price base. time is yyyyMMddHHmmssSSS.
 */
@Keep
public class CapitalFlowBean {
    public long time;
    public double hkschsFlow;
    public double hkscshFlow;
    public double hkscszFlow;
    public double hsschkFlow;
    public double shschkFlow;
    public double szschkFlow;
    public double shIndex;
    public double szIndex;
    public double hsiIndex;
    public double amount000001;
    public double amount399001;
    public double hsiAmount;
}
