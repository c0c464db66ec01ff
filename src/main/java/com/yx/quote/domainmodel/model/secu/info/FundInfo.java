/*
 * Fund details added to BaseInfo, stored through plain setters with no validation, so every field
 * holds whatever the caller last passed and a numeric field reads 0 when never set.
 */
package com.yx.quote.domainmodel.model.secu.info;

/**
 * Static info of a fund.
 */
public class FundInfo extends BaseInfo {
    /**
     * nav_ps and dividend are doubles, while issued_share and float_share are longs, so share
     * counts beyond the int range still fit.
     */
    private double nav_ps;
    private int assetType;
    private double totalAsset;
    /**
     * lever is a bare int with no range check.
     */
    private int lever;
    private long issued_share;
    private long float_share;
    private double dividend;

    public void setNav_ps(double nav_ps) {
        this.nav_ps = nav_ps;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setTotalAsset(double totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public void setIssued_share(long issued_share) {
        this.issued_share = issued_share;
    }

    public void setFloat_share(long float_share) {
        this.float_share = float_share;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }

    public int getAssetType() {
        return assetType;
    }

    public double getTotalAsset() {
        return totalAsset;
    }
}
