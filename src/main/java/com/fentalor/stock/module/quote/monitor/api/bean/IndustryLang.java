package com.fentalor.stock.module.quote.monitor.api.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The industries of each market (HK, US, A-shares) in one language, each list with its version.
 */
@Keep
public class IndustryLang {
    private MarketIndustries hk;
    private MarketIndustries us;
    private MarketIndustries hs;

    public MarketIndustries getHk() {
        return hk;
    }

    public void setHk(MarketIndustries hk) {
        this.hk = hk;
    }

    public MarketIndustries getUs() {
        return us;
    }

    public void setUs(MarketIndustries us) {
        this.us = us;
    }

    public MarketIndustries getHs() {
        return hs;
    }

    public void setHs(MarketIndustries hs) {
        this.hs = hs;
    }

    /** The industries of "hk", "us" or the A-share markets ("hs", "sh", "sz"); empty if unknown. */
    public List<Industry> getIndustriesByMarket(String market) {
        MarketIndustries m = "us".equals(market) ? us : "hk".equals(market) ? hk : hs;
        return m == null || m.list == null ? new ArrayList<>() : m.list;
    }

    /**
     * One market's industries and the version they belong to.
     */
    @Keep
    public static class MarketIndustries {
        private int version;
        private List<Industry> list;

        public int getVersion() {
            return version;
        }
    }
}
