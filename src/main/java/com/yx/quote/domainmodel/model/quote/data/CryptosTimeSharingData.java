/*
 * Adds string values for one point of a crypto time-sharing series to TimeSharingData; each is set
 * and read on its own and reads null until set.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One minute of a crypto time-sharing chart; values kept as strings.
 */
public class CryptosTimeSharingData extends TimeSharingData {
    /**
     * Strings keep the sent digits; parse with BigDecimal where exact sums are needed.
     */
    private String price_str;
    /**
     * avg_str is stored, not computed from amount_str and volume_str, and change_str and roc_str
     * are likewise stored as received.
     */
    private String avg_str;
    private String volume_str;
    private String amount_str;
    private String change_str;
    private String roc_str;

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public String getAvg_str() {
        return avg_str;
    }

    public void setAvg_str(String avg_str) {
        this.avg_str = avg_str;
    }

    public String getVolume_str() {
        return volume_str;
    }

    public void setVolume_str(String volume_str) {
        this.volume_str = volume_str;
    }

    public String getAmount_str() {
        return amount_str;
    }

    public void setAmount_str(String amount_str) {
        this.amount_str = amount_str;
    }

    public String getChange_str() {
        return change_str;
    }

    public void setChange_str(String change_str) {
        this.change_str = change_str;
    }

    public String getRoc_str() {
        return roc_str;
    }

    public void setRoc_str(String roc_str) {
        this.roc_str = roc_str;
    }
}
