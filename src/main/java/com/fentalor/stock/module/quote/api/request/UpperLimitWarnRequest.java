/*
 * The constructor fills market, a String offset and a count for one page. The fields stay public,
 * so callers may still change them after construction.
 */
package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

@Keep
public class UpperLimitWarnRequest {
    public String market;
    public String offset;
    public int count;

    public UpperLimitWarnRequest(String market, String offset, int count) {
        this.market = market;
        this.offset = offset;
        this.count = count;
    }
}
