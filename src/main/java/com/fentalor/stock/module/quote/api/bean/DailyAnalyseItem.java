package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class DailyAnalyseItem {
    private String summarize;

    public String getSummarize() {
        return summarize;
    }
}
