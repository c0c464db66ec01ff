package com.yx.quote.domainmodel.model.quote;

import java.util.HashMap;
import java.util.Map;

/**
 * Trading status of a market, with its description per language.
 */
public class MarketStatusInfo {
    private String market;
    private long time;
    private int status;
    private String desc;
    private final Map<Integer, String> status_desc = new HashMap<>();

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void putStatus_desc(int lang, String desc) {
        status_desc.put(lang, desc);
    }

    /**
     * The description for the language, or the plain desc when there is none for it.
     */
    public String getStatus_desc(int lang) {
        String text = status_desc.get(lang);
        return text != null ? text : desc;
    }
}
