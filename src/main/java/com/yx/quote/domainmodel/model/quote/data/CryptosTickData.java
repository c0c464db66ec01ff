/*
 * Adds string price and volume to a TickData tick; both read null until set, and keeping them as
 * strings preserves the sent digits exactly.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One crypto trade tick; price and volume kept as strings.
 */
public class CryptosTickData extends TickData {
    private String price_str;
    private String volume_str;

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public String getVolume_str() {
        return volume_str;
    }

    public void setVolume_str(String volume_str) {
        this.volume_str = volume_str;
    }
}
