/*
 * Gson-mapped body of the index list response, holding one list of MonitorIndexBean per market
 * plus a version number; getIndexBeansByMarket lets callers pick a list using the same market key
 * that the monitor fragments receive in their arguments.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class IndexListResponse {

    @SerializedName("version")
    private int version;

    // A-share indices arrive under the "a" key and are exposed as the "hs" market
    @SerializedName("a")
    private List<MonitorIndexBean> hs;
    @SerializedName("hk")
    private List<MonitorIndexBean> hk;
    @SerializedName("us")
    private List<MonitorIndexBean> us;


    public List<MonitorIndexBean> getHk() {
        return hk;
    }

    public List<MonitorIndexBean> getHs() {
        return hs;
    }

    /**
     * Maps "us", "hk" and "hs" to their lists. Any other key, including null, returns null, and so
     * does a market missing from the JSON, so callers must check for null.
     */
    public List<MonitorIndexBean> getIndexBeansByMarket(String market) {
        if ("us".equals(market)) {
            return us;
        } else if ("hk".equals(market)) {
            return hk;
        } else if ("hs".equals(market)) {
            return hs;
        }
        return null;
    }


    public List<MonitorIndexBean> getUs() {
        return us;
    }

    public int getVersion() {
        return version;
    }

    public void setHk(List<MonitorIndexBean> hk) {
        this.hk = hk;
    }

    public void setHs(List<MonitorIndexBean> hs) {
        this.hs = hs;
    }

    public void setUs(List<MonitorIndexBean> us) {
        this.us = us;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
