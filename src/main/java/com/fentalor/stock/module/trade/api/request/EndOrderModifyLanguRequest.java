package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the statement language change: 1 simplified Chinese, 2 traditional Chinese, 3 English.
 */
@Keep
public class EndOrderModifyLanguRequest {
    private int language;

    public void setLanguage(int language) {
        this.language = language;
    }
}
