package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

import java.util.List;

@Keep
public class IndexListResponse {

    @c_2("version")
    private int version;

    // A-share indices arrive under the "a" key and are exposed as the "hs" market
    @c_2("a")
    private List<MonitorIndexBean> hs;
    @c_2("hk")
    private List<MonitorIndexBean> hk;
    @c_2("us")
    private List<MonitorIndexBean> us;


    public List<MonitorIndexBean> getHk() {
        return hk;
    }

    public List<MonitorIndexBean> getHs() {
        return hs;
    }

    /**
     * Accepts the market keys the fragments use: "us", "hk" and "hs". Any other key, null
     * included, returns null. MonitorIndexFrag then skips the whole update.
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
