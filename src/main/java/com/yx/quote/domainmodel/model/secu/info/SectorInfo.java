/*
 * Holds a sector's issued and floating share counts on top of the fields inherited from BaseInfo,
 * each filled through a plain setter.
 */
package com.yx.quote.domainmodel.model.secu.info;

/**
 * Static info of a sector (plate).
 */
public class SectorInfo extends BaseInfo {
    private long issued_share;
    private long float_share;

    public void setIssued_share(long issued_share) {
        this.issued_share = issued_share;
    }

    public void setFloat_share(long float_share) {
        this.float_share = float_share;
    }
}
