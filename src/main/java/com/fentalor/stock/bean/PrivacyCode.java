package com.fentalor.stock.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The channels (phoneSet, smsSet, emailSet, mailSet: 1 on, 0 off) through which the user agrees
 * to be contacted; handed from the login screens to the captcha screen.
 */
public class PrivacyCode implements Serializable {
    private Map<String, Integer> privacyMap;

    public Map<String, Integer> getPrivacyMap() {
        return privacyMap;
    }

    public void setPrivacyMap(Map<String, Integer> privacyMap) {
        this.privacyMap = privacyMap;
    }

    /** The same channel settings, as the request bodies take them. */
    public Map<String, Integer> getPrivacySettings() {
        return privacyMap;
    }
}
