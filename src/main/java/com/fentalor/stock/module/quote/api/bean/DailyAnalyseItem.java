/*
 * Adds a read-only summary text to everything the MarketItem base class carries.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class DailyAnalyseItem extends com.fentalor.stock.bean.market.MarketItem {
    private String summarize;

    public String getSummarize() {
        return summarize;
    }
}
