/*
 * Extends KLineData with string copies of a bar's values, as the server sends them; each field is
 * set and read on its own, and all read null until set.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One crypto K-line bar; values kept as the server's decimal strings.
 */
public class CryptosKLineData extends KLineData {
    /**
     * Strings keep every sent digit, which a double cannot do for all decimals; parse with
     * BigDecimal where exact arithmetic is needed.
     */
    private String pclose_str;
    private String open_str;
    private String close_str;
    private String high_str;
    private String low_str;
    /**
     * Volume and amount are strings too, so they can carry more digits than a long or double holds
     * without loss.
     */
    private String volume_str;
    private String amount_str;
    /**
     * change_str and roc_str are stored as received, not derived from close_str and pclose_str, so
     * setting those two leaves them unchanged.
     */
    private String change_str;
    private String roc_str;

    public String getPclose_str() {
        return pclose_str;
    }

    public void setPclose_str(String pclose_str) {
        this.pclose_str = pclose_str;
    }

    public String getOpen_str() {
        return open_str;
    }

    public void setOpen_str(String open_str) {
        this.open_str = open_str;
    }

    public String getClose_str() {
        return close_str;
    }

    public void setClose_str(String close_str) {
        this.close_str = close_str;
    }

    public String getHigh_str() {
        return high_str;
    }

    public void setHigh_str(String high_str) {
        this.high_str = high_str;
    }

    public String getLow_str() {
        return low_str;
    }

    public void setLow_str(String low_str) {
        this.low_str = low_str;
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
